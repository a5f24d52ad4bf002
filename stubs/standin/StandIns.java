/*
 * Stand-in starter: starts the stand-ins for the servers this SDK talks to, none of which can be had here.
 *   HTTP on localhost:8081  - CAS sign-in server (CasStandIn) and OPM API server under /opm (OpmApiStandIn)
 *   LDAP on localhost:10389 - LdapStandIn
 *   MongoDB on localhost:27017 - MongoStandIn
 * Tests start the ones they need in-process; main starts them all for a manual run.
 */
package standin;

import java.io.IOException;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpServer;

public class StandIns {
	public static final int HTTP_PORT = 8081;
	private static HttpServer http;

	/** Starts the CAS and OPM API stand-ins once per JVM. */
	public static synchronized void startHttp() throws IOException {
		if (http == null) {
			http = HttpServer.create(new InetSocketAddress("localhost", HTTP_PORT), 0);
			CasStandIn.register(http);
			OpmApiStandIn.register(http);
			http.start();
		}
	}

	public static void main(String[] args) throws Exception {
		startHttp();
		LdapStandIn.start();
		MongoStandIn.start();
		MongoStandIn.seed("cache_user", "cache_menu");
		System.out.println("stand-ins running: CAS and OPM API on http://localhost:" + HTTP_PORT
				+ "/, LDAP on ldap://localhost:" + LdapStandIn.PORT + ", MongoDB on localhost:" + MongoStandIn.PORT
				+ " (Ctrl+C stops them)");
		Thread.currentThread().join();
	}
}
