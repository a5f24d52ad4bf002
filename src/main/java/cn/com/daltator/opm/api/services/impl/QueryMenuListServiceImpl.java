/*
 * Menu queries against the OPM server, using the session key, timeout and URL building of
 * BaseApiServiceImpl. Both methods follow the same steps. They set the key on the request, look up
 * the method path from config and serialise the request to JSON in the jsonStr form field. They
 * then post it as UTF-8 and parse the reply into the matching response type.
 */
package cn.com.daltator.opm.api.services.impl;

import cn.com.daltator.opm.api.bean.menus.QueryMenusByUIdAndMIdRequest;
import cn.com.daltator.opm.api.bean.menus.QueryMenusByUIdAndMIdResponse;
import cn.com.daltator.opm.api.bean.menus.QueryMenusByUserIdRequest;
import cn.com.daltator.opm.api.bean.menus.QueryMenusByUserIdResponse;
import cn.com.daltator.opm.api.mgr.CpmsConnection;
import cn.com.daltator.opm.api.services.QueryMenuListService;
import cn.com.daltator.opm.api.util.ConfigUtil;
import cn.com.daltator.opm.exception.CpmsConnException;
import cn.com.daltator.opm.util.GsonUtil;

import org.apache.commons.httpclient.NameValuePair;

public class QueryMenuListServiceImpl extends BaseApiServiceImpl implements QueryMenuListService {

	private final static String VAR_JSONSTR = "jsonStr";
	private final static String VAR_DECODE = "utf-8";

	public QueryMenuListServiceImpl(CpmsConnection conn) {
		super(conn);
	}

	@Override
	public QueryMenusByUserIdResponse getMenusByUserId(QueryMenusByUserIdRequest request) {
		// Changes the caller's request in place; a null sessionKey left by a failed constructor
		// login is sent as is.
		request.setKey(sessionKey);
		String url = ConfigUtil.getConfigValue("getMenusByUserIdUrl");
		// getSrvUrl also overwrites the srvUrl field in the base class.
		url = super.getSrvUrl(url);
		String jsonStr = GsonUtil.bean2json(request);
		NameValuePair[] params = {
				new NameValuePair(VAR_JSONSTR, jsonStr)
		};

		QueryMenusByUserIdResponse response;
		try {
			String res = http.httpPostMethod(url, timeout, params, VAR_DECODE);
			response = GsonUtil.json2bean(res, QueryMenusByUserIdResponse.class);
		} catch (CpmsConnException e) {
			response = new QueryMenusByUserIdResponse();
			response.setRespCode("108");
			response.setRespDesc("OPM系统连接异常:" + e.getMessage());
		}
		return response;
	}

	@Override
	public QueryMenusByUIdAndMIdResponse getMenusByUserIdAndMenuId(QueryMenusByUIdAndMIdRequest request) {
		// Differs from getMenusByUserId only in the config key and the response type.
		request.setKey(sessionKey);
		String url = ConfigUtil.getConfigValue("getMenusByUserIdAndMenuIdUrl");
		url = super.getSrvUrl(url);
		String jsonStr = GsonUtil.bean2json(request);
		NameValuePair[] params = {
				new NameValuePair(VAR_JSONSTR, jsonStr)
		};

		QueryMenusByUIdAndMIdResponse response;
		try {
			String res = http.httpPostMethod(url, timeout, params, VAR_DECODE);
			response = GsonUtil.json2bean(res, QueryMenusByUIdAndMIdResponse.class);
		} catch (CpmsConnException e) {
			// Same code-108 fallback; the new response starts with an empty menuInfos list.
			response = new QueryMenusByUIdAndMIdResponse();
			response.setRespCode("108");
			response.setRespDesc("OPM系统连接异常:" + e.getMessage());
		}
		return response;
	}

}
