/*
 * Tests two HTTP GET helpers, HttpClients.httpGetMethod and PoolingHttpClientUtil.getAsString.
 * They run against a JDK HttpServer on a free port, and the second test checks how each behaves
 * when nothing listens.
 */
package cn.com.daltator.opm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.com.daltator.opm.api.util.HttpClients;
import cn.com.daltator.opm.exception.CpmsConnException;

import java.net.InetSocketAddress;
import java.net.ServerSocket;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import standin.HttpUtil;

public class HttpGetTest {

	@Test
	public void fetchesBodyWithLinesJoined() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", ex -> HttpUtil.send(ex, "text/plain", "第一行\nline2"));
		server.start();
		String url = "http://localhost:" + server.getAddress().getPort() + "/x";
		try {
			// The reply has two lines; both helpers join them with no line break, and UTF-8
			// decoding keeps the non-ASCII first line intact.
			assertEquals("第一行line2", new HttpClients().httpGetMethod(url, 5000, "utf-8"));
			assertEquals("第一行line2", PoolingHttpClientUtil.getAsString(url, "utf-8", 5000));
		} finally {
			server.stop(0);
		}
	}

	@Test(expected = CpmsConnException.class)
	public void failsWhenNothingListens() throws Exception {
		String url;
		try (ServerSocket s = new ServerSocket(0)) {
			url = "http://localhost:" + s.getLocalPort() + "/x";
		}
		// getAsString answers null on a refused connection, while httpGetMethod throws
		// CpmsConnException, which the expected attribute requires.
		assertNull(PoolingHttpClientUtil.getAsString(url, "utf-8", 5000));
		new HttpClients().httpGetMethod(url, 5000, "utf-8");
	}
}
