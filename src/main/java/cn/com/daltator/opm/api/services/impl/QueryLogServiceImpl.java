/*
 * Posts a log request to the OPM server. It stamps the session key from the base class on the
 * request and serialises the request to JSON in the form field log. It then posts it as UTF-8 and
 * parses the reply into a QueryLogResponse.
 */
package cn.com.daltator.opm.api.services.impl;

import cn.com.daltator.opm.api.bean.log.QueryLogRequest;
import cn.com.daltator.opm.api.bean.log.QueryLogResponse;
import cn.com.daltator.opm.api.mgr.CpmsConnection;
import cn.com.daltator.opm.api.services.QueryLogService;
import cn.com.daltator.opm.api.util.ConfigUtil;
import cn.com.daltator.opm.exception.CpmsConnException;
import cn.com.daltator.opm.util.GsonUtil;

import org.apache.commons.httpclient.NameValuePair;

public class QueryLogServiceImpl extends BaseApiServiceImpl implements QueryLogService {
	private final static String VAR_JSONSTR = "log";
	private final static String VAR_DECODE = "utf-8";

	public QueryLogServiceImpl(CpmsConnection conn) {
		super(conn);
	}

	@Override
	public QueryLogResponse recordLogs(QueryLogRequest request) {
		// Changes the caller's request object in place; if the key fetch failed at construction,
		// sessionKey is null and the request is sent without a key.
		request.setKey(this.sessionKey);
		String url = ConfigUtil.getConfigValue("recordLogUrl");
		url = super.getSrvUrl(url);
		String jsonStr = GsonUtil.bean2json(request);
		NameValuePair[] params = { new NameValuePair(VAR_JSONSTR, jsonStr) };

		QueryLogResponse response;
		try {
			String res = this.http.httpPostMethod(url, this.timeout, params, VAR_DECODE);
			response = GsonUtil.json2bean(res, QueryLogResponse.class);
		} catch (CpmsConnException e) {
			response = new QueryLogResponse();
			response.setRespCode("108");
			response.setRespDesc("OPM系统连接异常:" + e.getMessage());
		}
		return response;
	}
}
