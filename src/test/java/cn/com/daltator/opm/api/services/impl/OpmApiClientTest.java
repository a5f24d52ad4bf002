/*
 * Tests the OPM API clients QueryMenuListServiceImpl and QueryLogServiceImpl against the HTTP
 * server that StandIns.startHttp starts once per class. Each test builds a CpmsConnection with
 * conn. With the right password the client gets menus back; a wrong password gets code "101", and
 * a port with no listener gets code "108". The log test reads back what the server received from
 * OpmApiStandIn.LOGS.
 */
package cn.com.daltator.opm.api.services.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.com.daltator.opm.api.bean.log.LogVo;
import cn.com.daltator.opm.api.bean.log.QueryLogRequest;
import cn.com.daltator.opm.api.bean.log.QueryLogResponse;
import cn.com.daltator.opm.api.bean.menus.MenuInfoVo;
import cn.com.daltator.opm.api.bean.menus.QueryMenusByUIdAndMIdRequest;
import cn.com.daltator.opm.api.bean.menus.QueryMenusByUserIdRequest;
import cn.com.daltator.opm.api.bean.menus.QueryMenusByUserIdResponse;
import cn.com.daltator.opm.api.mgr.CpmsConnection;
import cn.com.daltator.opm.api.services.QueryMenuListService;

import java.net.ServerSocket;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.OpmApiStandIn;
import standin.StandIns;

public class OpmApiClientTest {

	@BeforeClass
	public static void startStandIn() throws Exception {
		StandIns.startHttp();
	}

	private static CpmsConnection conn(int port, String password) {
		CpmsConnection conn = new CpmsConnection();
		conn.setHost("localhost");
		conn.setPort(port);
		conn.setContext("opm");
		conn.setUser("opmapp");
		conn.setPassword(password);
		conn.setTimeout(5000);
		return conn;
	}

	private static QueryMenusByUserIdRequest byUser(String userId) {
		QueryMenusByUserIdRequest req = new QueryMenusByUserIdRequest();
		req.setUserId(userId);
		return req;
	}

	@Test
	public void sessionKeyAndMenusByUserId() {
		QueryMenuListServiceImpl service = new QueryMenuListServiceImpl(conn(StandIns.HTTP_PORT, "opmapp-pass"));
		// isAvailable is true here only because the credentials are accepted; errorPaths shows it
		// false with a bad password.
		assertTrue(service.isAvailable());
		QueryMenusByUserIdResponse resp = service.getMenusByUserId(byUser("u1001"));
		assertEquals(OpmApiStandIn.SUCCESS, resp.getRespCode());
		List<MenuInfoVo> menus = resp.getMenuInfos();
		// The user's menus come back as one flat list of five entries, and the entry at index 1 is
		// a child of menu 10.
		assertEquals(5, menus.size());
		MenuInfoVo m = menus.get(1);
		assertEquals("11|10|用户管理|/sys/user", m.getMenuId() + "|" + m.getMenuParentId() + "|" + m.getMenuName() + "|" + m.getMenuPath());
		assertEquals("20", menus.get(3).getMenuId());
	}

	@Test
	public void menusByUserIdAndMenuId() {
		QueryMenuListService service = new QueryMenuListServiceImpl(conn(StandIns.HTTP_PORT, "opmapp-pass"));
		QueryMenusByUIdAndMIdRequest req = new QueryMenusByUIdAndMIdRequest();
		req.setUserId("u1001");
		req.setMenuId("10");
		// Asking under menu 10 returns only its two children, in order.
		List<MenuInfoVo> menus = service.getMenusByUserIdAndMenuId(req).getMenuInfos();
		assertEquals(2, menus.size());
		assertEquals("11,12", menus.get(0).getMenuId() + "," + menus.get(1).getMenuId());
	}

	@Test
	public void recordLogs() {
		LogVo log = new LogVo();
		log.setModuleName("登录");
		log.setType("系统");
		log.setCreateTime("2026-12-16 10:00:00");
		log.setContent("用户u1001登录");
		QueryLogRequest req = new QueryLogRequest();
		req.setLogVo(log);
		QueryLogResponse resp = new QueryLogServiceImpl(conn(StandIns.HTTP_PORT, "opmapp-pass")).recordLogs(req);
		assertEquals(OpmApiStandIn.SUCCESS, resp.getRespCode());
		// The newest entry the server received must carry all four fields unchanged, non-ASCII
		// text included.
		LogVo got = OpmApiStandIn.LOGS.get(OpmApiStandIn.LOGS.size() - 1).getLogVo();
		assertEquals("登录|系统|2026-12-16 10:00:00|用户u1001登录",
				got.getModuleName() + "|" + got.getType() + "|" + got.getCreateTime() + "|" + got.getContent());
	}

	@Test
	public void errorPaths() throws Exception {
		QueryMenuListServiceImpl wrong = new QueryMenuListServiceImpl(conn(StandIns.HTTP_PORT, "bad"));
		assertFalse(wrong.isAvailable());
		QueryMenusByUserIdResponse refused = wrong.getMenusByUserId(byUser("u1001"));
		assertEquals("101", refused.getRespCode());
		// A refused call may leave the list null or empty; both are accepted.
		assertTrue(refused.getMenuInfos() == null || refused.getMenuInfos().isEmpty());

		int port;
		// The port comes from a closed ServerSocket(0), so every connection attempt to it fails.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		QueryMenuListServiceImpl down = new QueryMenuListServiceImpl(conn(port, "opmapp-pass"));
		assertFalse(down.isAvailable());
		QueryMenusByUserIdResponse resp = down.getMenusByUserId(byUser("u1001"));
		assertEquals("108", resp.getRespCode());
		assertEquals("OPM系统连接异常:读取OPM Server返回数据流出错", resp.getRespDesc());
		// Even an empty log request gets "108" when the server cannot be reached.
		QueryLogResponse logResp = new QueryLogServiceImpl(conn(port, "opmapp-pass")).recordLogs(new QueryLogRequest());
		assertEquals("108", logResp.getRespCode());
	}
}
