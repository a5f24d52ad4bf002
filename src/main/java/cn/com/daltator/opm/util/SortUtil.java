/*
 * Builds a menu forest from a flat MenuInfoVo list by linking each item to the item whose menuId
 * equals its menuParentId. Roots are items whose parent id matches no menuId in the list; the
 * others are attached beneath them recursively by setting children on the passed-in objects.
 */
package cn.com.daltator.opm.util;

import cn.com.daltator.opm.api.bean.menus.MenuInfoVo;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;

public class SortUtil {

    /**
     * 递归
     * 用于树
     * @param dirs
     * @return
     */
    public List<MenuInfoVo> buildListToTree(List<MenuInfoVo> dirs) {
        List<MenuInfoVo> roots = findRoots(dirs);
        List<MenuInfoVo> notRoots = (List<MenuInfoVo>) CollectionUtils.subtract(dirs, roots);
        for (MenuInfoVo root : roots) {
            root.setChildren(findChildren(root, notRoots));
        }
        return roots;
    }

    //判断是否为根节点
    private List<MenuInfoVo> findRoots(List<MenuInfoVo> allMenuInfoVos) {
        List<MenuInfoVo> results = new ArrayList<MenuInfoVo>();
        for (MenuInfoVo menuInfoVo : allMenuInfoVos) {
            boolean isRoot = true;
            for (MenuInfoVo comparedOne : allMenuInfoVos) {
                // A null menuId throws NullPointerException here; items in a parent cycle,
                // including one whose parent id is its own id, never become roots and are left out
                // of the tree.
                if (comparedOne.getMenuId().equals(menuInfoVo.getMenuParentId())) {
                    isRoot = false;
                    break;
                }
            }
            if (isRoot) {
                results.add(menuInfoVo);
            }
        }
        return results;
    }

    private List<MenuInfoVo> findChildren(MenuInfoVo root, List<MenuInfoVo> allMenuInfoVos) {
        List<MenuInfoVo> children = new ArrayList<MenuInfoVo>();
        for (MenuInfoVo comparedOne : allMenuInfoVos) {
            if (root.getMenuId().equals(comparedOne.getMenuParentId())) {
                children.add(comparedOne);
            }
        }
        // Found children leave the pool before recursing, so deeper levels search only what
        // remains: root 1 with items 2 (parent 1) and 3 (parent 2) gets [2], and 2 gets [3] from
        // the pool [3].
        List<MenuInfoVo> notChildren = (List<MenuInfoVo>) CollectionUtils.subtract(allMenuInfoVos, children);
        if (notChildren != null && !notChildren.isEmpty()) {
            for (MenuInfoVo child : children) {
                List<MenuInfoVo> tmpChildren = findChildren(child, notChildren);
                child.setChildren(tmpChildren);
            }
        }
        return children;
    }

    public static void main(String[] args) {
    }
}
