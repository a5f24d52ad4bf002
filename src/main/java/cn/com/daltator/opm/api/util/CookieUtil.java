/*
 * Reads and writes servlet cookies: getCookieByName scans the request's cookies for an exact name
 * match, and addCookie sets one with path "/" for the whole site.
 */
package cn.com.daltator.opm.api.util;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Cookie读写工具类。
 */
public class CookieUtil {

	/**
	 * 按名称获取cookie，没有时返回null
	 */
	public static Cookie getCookieByName(HttpServletRequest request, String name) {
		Cookie[] cookies = request.getCookies();
		// getCookies returns null rather than an empty array when the request carries no cookies.
		if (cookies != null) {
			for (Cookie cookie : cookies) {
				if (name.equals(cookie.getName())) {
					return cookie;
				}
			}
		}
		return null;
	}

	/**
	 * 添加cookie，路径为"/"
	 *
	 * @param maxAge 有效期（秒）
	 */
	public static void addCookie(HttpServletResponse response, String name, String value, int maxAge) {
		Cookie cookie = new Cookie(name, value);
		cookie.setPath("/");
		// Under the servlet rules, 0 deletes the cookie and a negative value keeps it only for the
		// browser session.
		cookie.setMaxAge(maxAge);
		response.addCookie(cookie);
	}
}
