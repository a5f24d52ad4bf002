/*
 * Response bean for the menus-by-user-id call, holding the returned menu list next to the
 * BaseResponse status fields.
 */
package cn.com.daltator.opm.api.bean.menus;

import cn.com.daltator.opm.api.bean.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QueryMenusByUserIdResponse extends BaseResponse implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Starts as an empty list, so a response built locally, such as the error response on
	 * connection failure, has a list here unless the setter or deserialisation replaces it.
	 */
	private List<MenuInfoVo> menuInfos = new ArrayList<MenuInfoVo>();

	/**
	 * @return the menuInfos
	 */
	public List<MenuInfoVo> getMenuInfos() {
		return menuInfos;
	}

	/**
	 * @param menuInfos the menuInfos to set
	 */
	public void setMenuInfos(List<MenuInfoVo> menuInfos) {
		this.menuInfos = menuInfos;
	}
}
