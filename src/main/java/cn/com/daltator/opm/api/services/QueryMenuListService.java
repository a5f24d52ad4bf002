/*
 * Contract for fetching menus from the OPM server, either all menus for a user id or those for a
 * user id and a menu id, each returning a menu-list response.
 */
package cn.com.daltator.opm.api.services;

import cn.com.daltator.opm.api.bean.menus.QueryMenusByUIdAndMIdRequest;
import cn.com.daltator.opm.api.bean.menus.QueryMenusByUIdAndMIdResponse;
import cn.com.daltator.opm.api.bean.menus.QueryMenusByUserIdRequest;
import cn.com.daltator.opm.api.bean.menus.QueryMenusByUserIdResponse;

public interface QueryMenuListService {

	public QueryMenusByUserIdResponse getMenusByUserId(QueryMenusByUserIdRequest request);
	public QueryMenusByUIdAndMIdResponse getMenusByUserIdAndMenuId(QueryMenusByUIdAndMIdRequest request);
}
