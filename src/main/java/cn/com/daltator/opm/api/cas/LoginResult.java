/*
 * Login reply from the CAS server, filled by Gson from the JSON fields success, msg, userid and
 * sessionTimeOutInSec, or built directly by AuthTokenService when the server is silent. JSON
 * fields that are missing keep the Java defaults: success false, sessionTimeOutInSec 0, strings
 * null.
 */
package cn.com.daltator.opm.api.cas;

import java.io.Serializable;

public class LoginResult implements Serializable {
	private static final long serialVersionUID = 1L;
	private boolean success;
	private String msg;
	private String userid;
	private int sessionTimeOutInSec;

	/**
	 * @return the success
	 */
	public boolean isSuccess() {
		return success;
	}

	/**
	 * @param success the success to set
	 */
	public void setSuccess(boolean success) {
		this.success = success;
	}

	/**
	 * @return the msg
	 */
	public String getMsg() {
		return msg;
	}

	/**
	 * @param msg the msg to set
	 */
	public void setMsg(String msg) {
		this.msg = msg;
	}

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
	 * @return the sessionTimeOutInSec
	 */
	public int getSessionTimeOutInSec() {
		return sessionTimeOutInSec;
	}

	/**
	 * @param sessionTimeOutInSec the sessionTimeOutInSec to set
	 */
	public void setSessionTimeOutInSec(int sessionTimeOutInSec) {
		this.sessionTimeOutInSec = sessionTimeOutInSec;
	}
}
