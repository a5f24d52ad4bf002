/*
 * Holds a user's directory attributes (userCName, email, mobile, title) as plain strings, each
 * null until set. It is Serializable with a fixed serialVersionUID, so serialized copies stay
 * readable as long as the fields stay the same.
 */
package cn.com.daltator.opm.comm.bean;

import java.io.Serializable;

public class LdapUser implements Serializable {
	private static final long serialVersionUID = 1L;
	private String userCName;
	private String email;
	private String mobile;
	private String title;

	/**
	 * @return the userCName
	 */
	public String getUserCName() {
		return userCName;
	}

	/**
	 * @param userCName the userCName to set
	 */
	public void setUserCName(String userCName) {
		this.userCName = userCName;
	}

	/**
	 * @return the email
	 */
	public String getEmail() {
		return email;
	}

	/**
	 * @param email the email to set
	 */
	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * @return the mobile
	 */
	public String getMobile() {
		return mobile;
	}

	/**
	 * @param mobile the mobile to set
	 */
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}
}
