/*
 * Logs in to the CAS server with a token: login sends GET loginUrl?token=... through
 * UserService.get and turns the JSON reply into a LoginResult.
 */
package cn.com.daltator.opm.api.cas;

import cn.com.daltator.opm.util.GsonUtil;

/**
 * 用token到CAS服务器登录。
 */
public class AuthTokenService {
	private String loginUrl;

	public AuthTokenService(String loginUrl) {
		this.loginUrl = loginUrl;
	}

	/**
	 * CAS服务器无应答时返回失败结果，msg为"cas.server.error"
	 */
	public LoginResult login(String token) {
		String res = UserService.get(loginUrl, "token", token);
		// UserService.get gives null when the server does not answer; null and empty replies both
		// become a failed result, so callers do not get null in that case.
		if (res == null || res.isEmpty()) {
			LoginResult lr = new LoginResult();
			lr.setSuccess(false);
			lr.setMsg("cas.server.error");
			return lr;
		}
		return GsonUtil.json2bean(res, LoginResult.class);
	}
}
