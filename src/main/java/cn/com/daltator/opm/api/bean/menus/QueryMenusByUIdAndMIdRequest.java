/*
 * Request for the menus a user may see under one menu: userId picks the user and menuId the parent
 * menu, as the client test shows by asking for menu 10 and getting entries 11 and 12.
 */
package cn.com.daltator.opm.api.bean.menus;

import cn.com.daltator.opm.api.bean.BaseRequest;

import java.io.Serializable;

public class QueryMenusByUIdAndMIdRequest extends BaseRequest implements Serializable {
	private static final long serialVersionUID = 1L;
	private String userId;
	private String menuId;

	/**
	 * @return the userId
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * @param userId the userId to set
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * @return the menuId
	 */
	public String getMenuId() {
		return menuId;
	}

	/**
	 * @param menuId the menuId to set
	 */
	public void setMenuId(String menuId) {
		this.menuId = menuId;
	}
}
