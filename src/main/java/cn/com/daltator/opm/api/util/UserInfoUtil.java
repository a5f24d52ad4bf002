/*
 * Resolves the current user from the HTTP session, falling back to the opm-token cookie, which is
 * checked against the CAS login endpoint. It also fetches user details from the CAS user-info
 * endpoint. Both methods build their endpoint by appending a path directly to the session's
 * casServerPrefix, so that prefix must end with a path separator.
 */
package cn.com.daltator.opm.api.util;

import cn.com.daltator.opm.api.cas.AuthTokenService;
import cn.com.daltator.opm.api.cas.LoginResult;
import cn.com.daltator.opm.api.cas.UserInfoResult;
import cn.com.daltator.opm.api.cas.UserService;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

/**
 * 获取用户信息工具类。
 */
public class UserInfoUtil {
	/**
	 * 获取用户id(userid)
	 */
	public static String getOpmUserId(HttpServletRequest req) {
		String userId = (String) req.getSession().getAttribute("userid");
		String url = (String) req.getSession().getAttribute("casServerPrefix");
		url += "cas/login";
		
		AuthTokenService authService = new AuthTokenService(url);

		if (userId == null) {
			// 判断cookie是否登录，如果登录的话获得userid
			String token = null;
			Cookie cookie = CookieUtil.getCookieByName(req, "opm-token");
			if (cookie != null) {
				token = cookie.getValue();
			}
			if (token != null) {
				//opm token
				LoginResult lr = authService.login(token);
				// On success the session timeout follows the login result and the user id is
				// cached in the session, so later calls skip the token check.
				if (lr.isSuccess()) {
					req.getSession().setMaxInactiveInterval(lr.getSessionTimeOutInSec());
					userId = lr.getUserid();
					req.getSession().setAttribute("userid", userId);
				}
			}
		}

		return userId;
	}
	
	/**
	 * 获取OPM用户详细信息
	 * 
	 * @param req
	 * @param userId
	 */
	public static UserInfoResult getOpmUserInfo(HttpServletRequest req, String userId) {
		UserInfoResult ui = (UserInfoResult) req.getSession().getAttribute("userInfo");

		if (ui == null) {
			String url = (String) req.getSession().getAttribute("casServerPrefix");
			url += "cas/getUserInfo";
			
			UserService userService = new UserService(url);

			ui = userService.getUserInfo(userId);
		}

		return ui;
	}
}
