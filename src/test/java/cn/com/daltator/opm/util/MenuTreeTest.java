/*
 * Exercises the menu helpers on small fixtures. SortUtil nests a flat MenuInfoVo list into trees
 * by menuParentId, and RecursionSearchUtil.search returns the menus below a given id. parse
 * flattens nested upper-case maps into camel-case maps, and splitSystemMenu groups menu rows by
 * system and nests each system's menus by parent.
 */
package cn.com.daltator.opm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.com.daltator.opm.api.bean.menus.MenuInfoVo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class MenuTreeTest {

	private static MenuInfoVo menu(String id, String parentId) {
		MenuInfoVo m = new MenuInfoVo();
		m.setMenuId(id);
		m.setMenuParentId(parentId);
		m.setMenuName("m" + id);
		m.setMenuPath("/" + id);
		return m;
	}

	/**
	 * Takes alternating keys and values, e.g. row("A", 1, "B", 2) gives {A=1, B=2}; an odd count
	 * throws ArrayIndexOutOfBoundsException at kv[i + 1].
	 */
	private static Map<String, Object> row(Object... kv) {
		Map<String, Object> m = new HashMap<String, Object>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	@Test
	public void buildsAndSearchesMenuTree() {
		List<MenuInfoVo> flat = new ArrayList<MenuInfoVo>(Arrays.asList(menu("1", "0"), menu("11", "1"),
				menu("111", "11"), menu("112", "11"), menu("2", "0"), menu("21", "2")));
		List<MenuInfoVo> roots = new SortUtil().buildListToTree(flat);
		// Menus whose parent is "0" become the roots, 1 then 2 in input order; 11 hangs under 1
		// with 111 and 112 under it, and 21 under 2.
		assertEquals(2, roots.size());
		assertEquals("11", roots.get(0).getChildren().get(0).getMenuId());
		assertEquals(2, roots.get(0).getChildren().get(0).getChildren().size());
		assertEquals("21", roots.get(1).getChildren().get(0).getMenuId());

		// Searching for 11 yields its two children, 111 first, while a menu with no children
		// yields an empty list.
		List<MenuInfoVo> found = new RecursionSearchUtil().search(roots, "11");
		assertEquals("111", found.get(0).getMenuId());
		assertEquals(2, found.size());
		assertTrue(new RecursionSearchUtil().search(Arrays.asList(menu("3", "0")), "3").isEmpty());
	}

	@Test
	public void parsesAndSplitsMenuMaps() {
		Map leaf = row("MENU_ID", "11", "MENU_PARENT_ID", "1", "MENU_NAME", "n11", "MENU_PATH", "/11");
		Map top = row("MENU_ID", "1", "MENU_PARENT_ID", "0", "MENU_NAME", "n1", "MENU_PATH", "/1", "CHILDREN",
				Arrays.asList(leaf));
		// The parent map comes out first and the child second, with MENU_ID and MENU_PARENT_ID
		// renamed to menuId and menuParentId.
		List<Map> flat = new RecursionSearchUtil().parse(Arrays.<Map>asList(top));
		assertEquals(2, flat.size());
		assertEquals("11", flat.get(1).get("menuId"));
		assertEquals("1", flat.get(1).get("menuParentId"));

		LinkedList<Map> rows = new LinkedList<Map>();
		rows.add(row("SID", "S1", "SYSTEM_NAME", "sys1", "MID", "1", "MENU_LEVEL", "1", "MENU_PARENT_ID", "0"));
		rows.add(row("SID", "S1", "SYSTEM_NAME", "sys1", "MID", "11", "MENU_LEVEL", "2", "MENU_PARENT_ID", "1"));
		rows.add(row("SID", "S2", "SYSTEM_NAME", "sys2", "MID", "2", "MENU_LEVEL", "1", "MENU_PARENT_ID", "0"));
		// Rows S1/1, S1/11 and S2/2 give two systems in row order: sys1 holds menu 1 with 11
		// nested under it, and sys2 holds menu 2. The rows carry MID, but the result is read back
		// as MENU_ID.
		LinkedList<Map> systems = new RecursionSearchUtil().splitSystemMenu(rows, "0", "0", true);
		assertEquals(2, systems.size());
		assertEquals("sys1", systems.get(0).get("SYSTEM_NAME"));
		List<Map> menus = (List<Map>) systems.get(0).get("CHILDREN");
		assertEquals(1, menus.size());
		assertEquals("11", ((List<Map>) menus.get(0).get("CHILDREN")).get(0).get("MENU_ID"));
		assertEquals("2", ((List<Map>) systems.get(1).get("CHILDREN")).get(0).get("MENU_ID"));
	}
}
