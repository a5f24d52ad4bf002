package cn.com.daltator.opm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.com.daltator.opm.api.util.HttpClients;
import cn.com.daltator.opm.exception.CpmsConnException;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class HttpGetTest {

	@Test
	public void fetchesBodyWithLinesJoined() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", ex -> {
			byte[] body = "第一行\nline2".getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "text/plain;charset=utf-8");
			ex.sendResponseHeaders(200, body.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		String url = "http://localhost:" + server.getAddress().getPort() + "/x";
		try {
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
		assertNull(PoolingHttpClientUtil.getAsString(url, "utf-8", 5000));
		new HttpClients().httpGetMethod(url, 5000, "utf-8");
	}
}
