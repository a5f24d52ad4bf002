/*
 * User details from the CAS server, parsed by Gson in UserService.getUserInfo from the JSON fields
 * userid and userName; a field missing from the reply stays null.
 */
package cn.com.daltator.opm.api.cas;

import java.io.Serializable;

public class UserInfoResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private String userid;
	private String userName;

	/**
	 * @return the userid
	 */
	public String getUserid() {
		return userid;
	}

	/**
	 * @param userid the userid to set
	 */
	public void setUserid(String userid) {
		this.userid = userid;
	}

	/**
	 * @return the userName
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * @param userName the userName to set
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}
}
