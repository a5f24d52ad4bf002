/*
 * Stand-in for the OPM API server (context "opm" on the HTTP stand-in's port).
 * One account and each user's menus come from stubs/opm-api.json:
 *   POST /opm/api/getSessionKey                 form user, password: a new key as a JSON string, or JSON null
 *   POST /opm/api/getMenusByUserId              form jsonStr {key, userId}: that user's menus
 *   POST /opm/api/getMenusByUserIdAndMenuId     form jsonStr {key, userId, menuId}: that user's menus under menuId
 *   POST /opm/api/recordLog                     form log {key, logVo}: keeps and prints the log
 * An unknown key is refused with respCode "101".
 */
package standin;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import cn.com.daltator.opm.api.bean.log.QueryLogRequest;
import cn.com.daltator.opm.api.bean.menus.MenuInfoVo;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class OpmApiStandIn {
	public static final String SUCCESS = "000";
	/** Every log that recordLog accepted, oldest first. */
	public static final List<QueryLogRequest> LOGS = Collections.synchronizedList(new ArrayList<QueryLogRequest>());

	private static final Gson GSON = new Gson();
	private static final Set<String> KEYS = ConcurrentHashMap.newKeySet();
	private static Data data;

	static class Data {
		String user;
		String password;
		Map<String, List<MenuInfoVo>> menus;
	}

	static void register(HttpServer server) throws IOException {
		try (InputStreamReader in = new InputStreamReader(new FileInputStream("stubs/opm-api.json"), StandardCharsets.UTF_8)) {
			data = GSON.fromJson(in, Data.class);
		}
		server.createContext("/opm/api/getSessionKey", ex -> {
			Map<String, String> p = HttpUtil.params(ex);
			String key = null;
			if (data.user.equals(p.get("user")) && data.password.equals(p.get("password"))) {
				key = UUID.randomUUID().toString();
				KEYS.add(key);
			}
			HttpUtil.send(ex, "application/json", GSON.toJson(key));
		});
		server.createContext("/opm/api/getMenusByUserId", ex -> menus(ex, false));
		server.createContext("/opm/api/getMenusByUserIdAndMenuId", ex -> menus(ex, true));
		server.createContext("/opm/api/recordLog", ex -> {
			QueryLogRequest req = GSON.fromJson(HttpUtil.params(ex).get("log"), QueryLogRequest.class);
			JsonObject res = answer(req.getKey());
			if (SUCCESS.equals(res.get("respCode").getAsString())) {
				LOGS.add(req);
				System.out.println("OPM stand-in recordLog: " + GSON.toJson(req.getLogVo()));
			}
			HttpUtil.send(ex, "application/json", res.toString());
		});
	}

	private static void menus(HttpExchange ex, boolean byParent) throws IOException {
		JsonObject req = GSON.fromJson(HttpUtil.params(ex).get("jsonStr"), JsonObject.class);
		JsonObject res = answer(req.has("key") ? req.get("key").getAsString() : null);
		if (SUCCESS.equals(res.get("respCode").getAsString())) {
			List<MenuInfoVo> found = new ArrayList<MenuInfoVo>();
			List<MenuInfoVo> all = data.menus.get(req.get("userId").getAsString());
			for (MenuInfoVo m : all == null ? new ArrayList<MenuInfoVo>() : all) {
				if (!byParent || m.getMenuParentId().equals(req.get("menuId").getAsString())) {
					found.add(m);
				}
			}
			res.add("menuInfos", GSON.toJsonTree(found));
		}
		HttpUtil.send(ex, "application/json", res.toString());
	}

	private static JsonObject answer(String key) {
		JsonObject res = new JsonObject();
		boolean known = key != null && KEYS.contains(key);
		res.addProperty("respCode", known ? SUCCESS : "101");
		res.addProperty("respDesc", known ? "success" : "invalid session key");
		return res;
	}
}
