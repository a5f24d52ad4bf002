/*
 * Stand-in for the CAS single sign-on server (a sign-in service, not rebuilt here).
 * Tokens and users come from stubs/cas-users.properties:
 *   GET /cas/login?token=T         {"success":true,"userid":U,"sessionTimeOutInSec":1800}, or success false, msg "token.invalid"
 *   GET /cas/getUserInfo?userid=U  {"userid":U,"userName":N}, or null for an unknown user
 *   GET /casMsg.jsp?msg=M          a page showing M
 */
package standin;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

public class CasStandIn {
	private static final Properties DATA = new Properties();
	private static final Gson GSON = new Gson();

	static void register(HttpServer server) throws IOException {
		try (InputStreamReader in = new InputStreamReader(new FileInputStream("stubs/cas-users.properties"), StandardCharsets.UTF_8)) {
			DATA.load(in);
		}
		server.createContext("/cas/login", ex -> {
			String userid = DATA.getProperty("token." + HttpUtil.params(ex).get("token"));
			JsonObject res = new JsonObject();
			res.addProperty("success", userid != null);
			if (userid != null) {
				res.addProperty("userid", userid);
				res.addProperty("sessionTimeOutInSec", 1800);
			} else {
				res.addProperty("msg", "token.invalid");
			}
			HttpUtil.send(ex, "application/json", res.toString());
		});
		server.createContext("/cas/getUserInfo", ex -> {
			String userid = HttpUtil.params(ex).get("userid");
			String name = DATA.getProperty("user." + userid);
			JsonObject res = null;
			if (name != null) {
				res = new JsonObject();
				res.addProperty("userid", userid);
				res.addProperty("userName", name);
			}
			HttpUtil.send(ex, "application/json", GSON.toJson(res));
		});
		server.createContext("/casMsg.jsp", ex -> {
			Map<String, String> p = HttpUtil.params(ex);
			String msg = String.valueOf(p.get("msg")).replace("&", "&amp;").replace("<", "&lt;");
			HttpUtil.send(ex, "text/html", "<html><body><p>CAS: " + msg + "</p></body></html>");
		});
	}
}
