/*
 * Describes one menu entry and, through children, the entries beneath it, so a list of these can
 * be flat or a tree. Entries are tied by id: a child's menuParentId holds its parent's menuId, as
 * in the client test where entry 11 has parent 10.
 */
package cn.com.daltator.opm.api.bean.menus;

import java.io.Serializable;
import java.util.List;

public class MenuInfoVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String menuId;
	private String menuParentId;
	private String menuName;
	private String menuPath;
	/**
	 * Null until set; setChildren keeps the given list itself, not a copy, so later changes to
	 * that list show here.
	 */
	private List<MenuInfoVo> children;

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

	/**
	 * @return the menuParentId
	 */
	public String getMenuParentId() {
		return menuParentId;
	}

	/**
	 * @param menuParentId the menuParentId to set
	 */
	public void setMenuParentId(String menuParentId) {
		this.menuParentId = menuParentId;
	}

	/**
	 * @return the menuName
	 */
	public String getMenuName() {
		return menuName;
	}

	/**
	 * @param menuName the menuName to set
	 */
	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}

	/**
	 * @return the menuPath
	 */
	public String getMenuPath() {
		return menuPath;
	}

	/**
	 * @param menuPath the menuPath to set
	 */
	public void setMenuPath(String menuPath) {
		this.menuPath = menuPath;
	}

	/**
	 * @return the children
	 */
	public List<MenuInfoVo> getChildren() {
		return children;
	}

	/**
	 * @param children the children to set
	 */
	public void setChildren(List<MenuInfoVo> children) {
		this.children = children;
	}
}
