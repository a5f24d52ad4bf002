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
		String res = null;
		try {
			res = PoolingHttpClientUtil.getAsString(userUrl + "?userid=" + URLEncoder.encode(userid, "utf-8"), "utf-8", TIMEOUT);
		} catch (UnsupportedEncodingException e) {
		}
		return GsonUtil.json2bean(res, UserInfoResult.class);
	}
}
