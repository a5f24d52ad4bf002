/*
 * Asks the CAS server for user details: getUserInfo builds GET userUrl?userid=... through the
 * static get helper, which AuthTokenService also uses, and parses the JSON reply.
 */
package cn.com.daltator.opm.api.cas;

import cn.com.daltator.opm.util.GsonUtil;
import cn.com.daltator.opm.util.PoolingHttpClientUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 从CAS服务器获取用户信息。
 */
public class UserService {
	private static final int TIMEOUT = 5000; // 超时时间(毫秒)

	private String userUrl;

	public UserService(String userUrl) {
		this.userUrl = userUrl;
	}

	/**
	 * CAS服务器无应答时返回null
	 */
	public UserInfoResult getUserInfo(String userid) {
		// Gson returns null for a null reply, so an unanswered request yields null here.
		return GsonUtil.json2bean(get(userUrl, "userid", userid), UserInfoResult.class);
	}

	/**
	 * GET url?name=value（UTF-8编码），CAS服务器无应答时返回null
	 */
	static String get(String url, String name, String value) {
		try {
			// The value is URL-encoded as UTF-8, so a space becomes "+"; the 5000 ms TIMEOUT
			// applies to every call made through this helper.
			return PoolingHttpClientUtil.getAsString(url + "?" + name + "=" + URLEncoder.encode(value, "utf-8"), "utf-8", TIMEOUT);
		} catch (UnsupportedEncodingException e) {
			// Every JVM must support UTF-8, so this branch is not expected to run.
			throw new IllegalStateException(e);
		}
	}
}
