/*
 * Menu tree helpers: search walks a MenuInfoVo tree depth-first and returns the children of the
 * first menu whose id matches; parse flattens nested map rows into one list of small camelCase
 * maps; splitSystemMenu regroups flat menu rows into systems and nested menu levels. search and
 * parse keep their results in instance fields, so one instance carries state between calls, while
 * splitSystemMenu builds new lists on every call and calls itself once per deeper level.
 */
package cn.com.daltator.opm.util;

import cn.com.daltator.opm.api.bean.menus.MenuInfoVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class RecursionSearchUtil {
    /**
     * Holds the value search returns; it is reassigned only on a match or after a recursive call,
     * so it persists between calls on one instance.
     */
    private List<MenuInfoVo> childMenuList = new ArrayList<MenuInfoVo>();
    /**
     * Accumulator for parse; entries are only appended, so repeated calls on one instance also
     * return earlier rows.
     */
    private List<Map> newChildMenuList = new ArrayList<Map>();

    /**
     * For tree A{B{C,D}} and param "B": A does not match, so the call recurses into [B]; B matches
     * and the field becomes [C,D], that loop breaks, and A's loop then sees a non-empty result and
     * breaks too. param must be non-null or equals throws NullPointerException.
     */
    public List search(List<MenuInfoVo> childMenuList, String param) {
        if (childMenuList != null && !childMenuList.isEmpty()) {
            for (MenuInfoVo menu : childMenuList) {
                String menuId = menu.getMenuId();
                List<MenuInfoVo> childMenu = menu.getChildren();
                if (param.equals(menuId)) {
                    // A match with no children gives an empty list, which does not stop the loop,
                    // so later siblings are still searched.
                    this.childMenuList = childMenu != null ? childMenu : new ArrayList<MenuInfoVo>();
                } else if (childMenu != null) {
                    this.childMenuList = search(childMenu, param);
                }
                // 找到非空结果后停止遍历
                if (!this.childMenuList.isEmpty()) {
                    break;
                }
            }
        }
        return this.childMenuList;
    }

    /**
     * Pre-order flattening: each row is added before its CHILDREN are parsed, so a parent always
     * precedes its descendants. The four values must be Strings or null, or the cast throws
     * ClassCastException.
     */
    public List parse(List<Map> menuMaps) {
        for (Map m : menuMaps) {
            Map<String, String> menuInfo = new HashMap<>();
            List<Map> childMap = (List<Map>) m.get("CHILDREN");
            menuInfo.put("menuId", (String) m.get("MENU_ID"));
            menuInfo.put("menuParentId", (String) m.get("MENU_PARENT_ID"));
            menuInfo.put("menuName", (String) m.get("MENU_NAME"));
            menuInfo.put("menuPath", (String) m.get("MENU_PATH"));
            newChildMenuList.add(menuInfo);
            if (childMap != null) {
                parse(childMap);
            }
        }
        return newChildMenuList;
    }

    /**
     * 菜单级别为0时按系统分组，否则按级别和父菜单ID递归组装子菜单
     *
     * @param menuList   List列表
     * @param menu_level 菜单级别
     * @return
     */
    public LinkedList<Map> splitSystemMenu(LinkedList<Map> menuList, String menu_level, String menu_parent_id,
                                           boolean hasChildren) {
        LinkedList<Map> all = new LinkedList<Map>();
        // Level 0 starts a new group whenever SID differs from the previous row's, so rows must
        // arrive sorted by SID; rows with SID 1,1,2 give two system maps, the first holding two
        // rows. Each group is built into menus from level 1 under parent "0".
        if ("0".equals(menu_level)) {
            String system_id = "";
            Map<String, Object> sys = null;
            LinkedList<Map> menus = null;
            if (menuList != null && menuList.size() > 0) {
                for (int i = 0; i < menuList.size(); i++) {
                    Map map = menuList.get(i);
                    // Values are compared as strings via + "", so a null SID becomes "null";
                    // leading rows whose SID string is empty match the starting system_id and are
                    // skipped while menus is still null.
                    if (!system_id.equals(map.get("SID") + "")) {
                        if (menus != null && sys != null && menus.size() > 0) {
                            sys.put("CHILDREN",
                                    splitSystemMenu(menus, (Integer.parseInt(menu_level) + 1) + "", "0", hasChildren));
                            all.add(sys);
                        }
                        system_id = map.get("SID") + "";
                        sys = new HashMap<String, Object>();
                        sys.put("SYSTEM_ID", system_id);
                        sys.put("SYSTEM_HTML", map.get("SYSTEM_HTML") + "");
                        sys.put("SYSTEM_PATH", map.get("SYSTEM_PATH") + "");
                        sys.put("SYSTEM_NAME", map.get("SYSTEM_NAME") + "");
                        menus = new LinkedList<Map>();
                    }
                    if (menus != null) {
                        menus.add(map);
                    }
                }
                // Closes the last group, which the loop never closes because no later SID change
                // follows it.
                if (menus != null && sys != null && menus.size() > 0) {
                    sys.put("CHILDREN",
                            splitSystemMenu(menus, (Integer.parseInt(menu_level) + 1) + "", "0", hasChildren));
                    all.add(sys);
                }
            }
        } else {
            String menu_id = "";
            Map<String, Object> menu = null;
            LinkedList<Map> menus = null;
            if (menuList != null && menuList.size() > 0) {
                for (int i = 0; i < menuList.size(); i++) {
                    Map map = menuList.get(i);
                    // Unlike level-0 grouping, row order does not matter here: every call rescans
                    // the whole list for rows at exactly this level under this parent.
                    if (menu_level.equals(map.get("MENU_LEVEL") + "")
                            && menu_parent_id.equals(map.get("MENU_PARENT_ID") + "")) {
                        menu_id = map.get("MID") + "";
                        menu = new HashMap<String, Object>();
                        menu.put("MENU_ID", menu_id);
                        menu.put("MENU_NAME", map.get("MENU_NAME") + "");
                        menu.put("MENU_PATH", map.get("MENU_PATH") + "");
                        menu.put("SYSTEM_ID", map.get("SYSTEM_ID") + "");
                        menu.put("MENU_PARENT_ID", map.get("MENU_PARENT_ID") + "");

                        if (hasChildren) {
                            // menu_level must be numeric or parseInt throws NumberFormatException;
                            // CHILDREN is set only when the next level has entries.
                            LinkedList<Map> l = splitSystemMenu(menuList, (Integer.parseInt(menu_level) + 1) + "", menu_id,
                                    hasChildren);
                            if (l != null && l.size() > 0) {
                                menu.put("CHILDREN", l);
                            }
                        }
                        all.add(menu);
                    }
                }
            }
            if (all == null || all.size() == 0) {
                hasChildren = false;
            }
        }
        return all;
    }
}
