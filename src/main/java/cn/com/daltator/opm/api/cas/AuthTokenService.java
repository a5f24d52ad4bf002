package cn.com.daltator.opm.api.cas;

import cn.com.daltator.opm.util.GsonUtil;
import cn.com.daltator.opm.util.PoolingHttpClientUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 用token到CAS服务器登录。
 */
public class AuthTokenService {
	private static final int TIMEOUT = 5000; // 超时时间(毫秒)

	private String loginUrl;

	public AuthTokenService(String loginUrl) {
		this.loginUrl = loginUrl;
	}

	/**
	 * CAS服务器无应答时返回失败结果，msg为"cas.server.error"
	 */
	public LoginResult login(String token) {
		String res = null;
		try {
			res = PoolingHttpClientUtil.getAsString(loginUrl + "?token=" + URLEncoder.encode(token, "utf-8"), "utf-8", TIMEOUT);
		} catch (UnsupportedEncodingException e) {
		}
		if (res == null || res.isEmpty()) {
			LoginResult lr = new LoginResult();
			lr.setSuccess(false);
			lr.setMsg("cas.server.error");
			return lr;
		}
		return GsonUtil.json2bean(res, LoginResult.class);
	}
}
