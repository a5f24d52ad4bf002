/*
 * Base for the OPM HTTP clients. The constructor copies the timeout from the CpmsConnection and
 * posts the user and password to obtain a session key, which subclasses put on each request.
 * getSrvUrl builds the full address for a method path and serves both this login and the
 * subclasses. If fetching the key fails, the error is logged, sessionKey stays null and
 * isAvailable returns false.
 */
package cn.com.daltator.opm.api.services.impl;

import cn.com.daltator.opm.api.mgr.CpmsConnection;
import cn.com.daltator.opm.api.util.ConfigUtil;
import cn.com.daltator.opm.api.util.HttpClients;
import cn.com.daltator.opm.exception.CpmsConnException;
import cn.com.daltator.opm.util.GsonUtil;
import cn.com.daltator.opm.util.LogInfoUtil;

import org.apache.commons.httpclient.NameValuePair;

public class BaseApiServiceImpl {
	protected HttpClients http = new HttpClients();
	protected int timeout; // 超时时间
	protected String sessionKey; // OPM系统授权码

	private CpmsConnection conn;

	private String srvUrl; // OPM服务地址

	/**
	 * 初始化并自动获取授权码(sessionKey)
	 */
	public BaseApiServiceImpl(CpmsConnection conn) {
		this.conn = conn;
		this.timeout = conn.getTimeout();
		try {
			// Runs inside the constructor, so conn and timeout must be assigned before this line.
			this.sessionKey = this.getSessionKey();
		} catch (CpmsConnException e) {
			LogInfoUtil.error(this.getClass(), null, "Can not connect to OPM server:" + e.getMessage(), e);
		}
	}

	/**
	 * 拼接OPM服务地址
	 */
	protected String getSrvUrl(String methodUrl) {
		StringBuilder url = new StringBuilder();
		url.append("http://");
		url.append(this.conn.getHost());
		url.append(":");
		url.append(this.conn.getPort());

		// A null context is left out; methodUrl is appended as given, so it must bring its own
		// leading slash.
		if (this.conn.getContext() != null) {
			url.append("/");
			url.append(this.conn.getContext());
		}
		url.append(methodUrl);
		// Each call overwrites srvUrl, so the field holds only the most recently built URL.
		this.srvUrl = url.toString();
		return srvUrl;
	}

	/**
	 * 利用地址、用户账号、密码获取授权码(sessionKey)
	 */
	private String getSessionKey() throws CpmsConnException {
		try {
			String url = ConfigUtil.getConfigValue("getSessionKeyUrl");
			url = this.getSrvUrl(url);
			NameValuePair[] params = {
					new NameValuePair("user", this.conn.getUser()),
					new NameValuePair("password", this.conn.getPassword())
			};

			String res = http.httpPostMethod(url, this.timeout, params, "utf-8");
			// The reply body is parsed as a JSON string value to get the key.
			return GsonUtil.json2bean(res, String.class);
		} catch (Exception e) {
			// Any failure, from the config lookup through the post to the parsing, is wrapped in
			// CpmsConnException, which the constructor logs.
			throw new CpmsConnException("获取授权码出错", e);
		}
	}

	/**
	 * 判断授权码是否获取
	 */
	public boolean isAvailable() {
		// True exactly when the constructor obtained a key.
		boolean flag = true;
		if (this.sessionKey == null) {
			flag = false;
		}
		return flag;
	}
}
