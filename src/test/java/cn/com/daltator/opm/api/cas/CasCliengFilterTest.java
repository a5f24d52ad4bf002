/*
 * Tests the CAS client filter and UserInfoUtil against the local HTTP server that
 * StandIns.startHttp starts once per class, whose port builds PREFIX. Before each test the filter
 * is initialized with casServerPrefix pointing at that server. run passes a mock request through
 * doFilter, and a null chain request means the filter redirected instead of continuing. The tests
 * cover login by token parameter or opm-token cookie, reuse of a logged-in session, redirects for
 * a missing, refused or unanswered token, and user lookup through the session or CAS.
 */
package cn.com.daltator.opm.api.cas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import cn.com.daltator.opm.api.util.UserInfoUtil;

import java.net.ServerSocket;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpSession;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;

import standin.StandIns;

public class CasCliengFilterTest {
	/**
	 * Ends with "/" because the redirect targets are asserted as PREFIX plus "casMsg.jsp?msg=...".
	 */
	private static final String PREFIX = "http://localhost:" + StandIns.HTTP_PORT + "/";
	private CasCliengFilter filter = new CasCliengFilter();

	@BeforeClass
	public static void startStandIn() throws Exception {
		StandIns.startHttp();
	}

	@Before
	public void init() throws Exception {
		MockFilterConfig config = new MockFilterConfig();
		config.addInitParameter("casServerPrefix", PREFIX);
		// Runs before every test, so a test that re-initializes the filter with another prefix
		// cannot affect the next one.
		filter.init(config);
	}

	/** Runs the filter; returns the chain, whose request is null when the filter stopped it. */
	private MockFilterChain run(MockHttpServletRequest req, MockHttpServletResponse resp) throws Exception {
		MockFilterChain chain = new MockFilterChain();
		filter.doFilter(req, resp, chain);
		return chain;
	}

	@Test
	public void logsInWithTokenFromParameterOrCookie() throws Exception {
		MockHttpServletRequest req = new MockHttpServletRequest();
		req.setParameter("token", "tk-zhangsan");
		// The id is captured before login so that a later check can prove the filter replaced the
		// session once the token was accepted.
		String preLoginId = req.getSession().getId();
		MockHttpServletResponse resp = new MockHttpServletResponse();
		assertNotNull(run(req, resp).getRequest());
		HttpSession session = req.getSession();
		assertNotEquals(preLoginId, session.getId());
		assertEquals("u1001", session.getAttribute("userid"));
		assertEquals("tk-zhangsan", session.getAttribute("token"));
		assertEquals("张三", ((UserInfoResult) session.getAttribute("userInfo")).getUserName());
		assertEquals(PREFIX, session.getAttribute("casServerPrefix"));
		assertEquals(1800, session.getMaxInactiveInterval());
		// The accepted token is written back as the opm-token cookie, the same cookie the byCookie
		// request below uses to log in.
		assertEquals("tk-zhangsan", resp.getCookie("opm-token").getValue());

		MockHttpServletRequest again = new MockHttpServletRequest();
		again.setSession(session);
		// The same session with no token still passes, and the filter copies the session's token
		// onto the request.
		assertNotNull(run(again, new MockHttpServletResponse()).getRequest());
		assertEquals("tk-zhangsan", again.getAttribute("token"));

		MockHttpServletRequest byCookie = new MockHttpServletRequest();
		byCookie.setCookies(new Cookie("opm-token", "tk-lisi"));
		assertNotNull(run(byCookie, new MockHttpServletResponse()).getRequest());
		assertEquals("u1002", byCookie.getSession().getAttribute("userid"));
	}

	@Test
	public void redirectsWithoutTokenOrWithRefusedToken() throws Exception {
		MockHttpServletResponse resp = new MockHttpServletResponse();
		// With no parameter, cookie or session the chain never runs, and the browser is sent to
		// the message page.
		assertNull(run(new MockHttpServletRequest(), resp).getRequest());
		assertEquals(PREFIX + "casMsg.jsp?msg=url.with.out.token", resp.getRedirectedUrl());

		MockHttpServletRequest req = new MockHttpServletRequest();
		req.setParameter("token", "tk-unknown");
		resp = new MockHttpServletResponse();
		assertNull(run(req, resp).getRequest());
		assertEquals(PREFIX + "casMsg.jsp?msg=token.invalid", resp.getRedirectedUrl());
		assertNull(req.getSession().getAttribute("userid"));

		String down;
		// Binding port 0 and then closing the socket yields a port nothing listens on, so the CAS
		// call gets no answer and the redirect carries cas.server.error.
		try (ServerSocket s = new ServerSocket(0)) {
			down = "http://localhost:" + s.getLocalPort() + "/";
		}
		MockFilterConfig config = new MockFilterConfig();
		config.addInitParameter("casServerPrefix", down);
		filter.init(config);
		resp = new MockHttpServletResponse();
		assertNull(run(req, resp).getRequest());
		assertEquals(down + "casMsg.jsp?msg=cas.server.error", resp.getRedirectedUrl());
	}

	@Test
	public void userInfoUtilReadsSessionOrAsksCas() {
		MockHttpServletRequest req = new MockHttpServletRequest();
		MockHttpSession session = new MockHttpSession();
		session.setAttribute("casServerPrefix", PREFIX);
		req.setSession(session);
		req.setCookies(new Cookie("opm-token", "tk-lisi"));
		// The session has no userid yet, so the opm-token cookie is sent to CAS at the session's
		// casServerPrefix and the answer is stored back in the session.
		assertEquals("u1002", UserInfoUtil.getOpmUserId(req));
		assertEquals("u1002", session.getAttribute("userid"));
		assertEquals("张三", UserInfoUtil.getOpmUserInfo(req, "u1001").getUserName());
	}
}
