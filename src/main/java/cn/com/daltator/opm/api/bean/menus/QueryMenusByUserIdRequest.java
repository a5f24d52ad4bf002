/*
 * Request for all menus of one user, named by userId; the key inherited from BaseRequest travels
 * with it when serialized.
 */
package cn.com.daltator.opm.api.bean.menus;

import cn.com.daltator.opm.api.bean.BaseRequest;

import java.io.Serializable;

public class QueryMenusByUserIdRequest extends BaseRequest implements Serializable {
	private static final long serialVersionUID = 1L;
	private String userId;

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
}
