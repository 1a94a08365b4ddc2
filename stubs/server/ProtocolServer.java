/*
 * Stand-in for the game's protocol server (POST /admintool/protocol/protocol.php: op 101 billing
 * types, op 102 redeem codes, op 106 control numbers) and for the IP information service
 * (GET /service/getIpInfo2.php). It listens on 127.0.0.1 and answers from stubs/protocol-data.json.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import com.evvator.DataTools;
import com.evvator.HttpUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtocolServer {

	public static final String PROTOCOL_PATH = "/admintool/protocol/protocol.php";
	public static final String IP_INFO_PATH = "/service/getIpInfo2.php";
	private static final Charset UTF8 = Charset.forName("UTF-8");

	private final JSONObject data;
	private final Set<String> usedCodes = new HashSet<String>();
	private final HttpServer http;

	public ProtocolServer(String dataFile) throws IOException, JSONException {
		data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), UTF8));
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext(PROTOCOL_PATH, new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				protocol(exchange);
			}
		});
		http.createContext(IP_INFO_PATH, new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				ipInfo(exchange);
			}
		});
		http.start();
	}

	public String url(String path) {
		return "http://127.0.0.1:" + http.getAddress().getPort() + path;
	}

	public void stop() {
		http.stop(0);
	}

	// Request and answer: int length, int op, then length - 4 bytes of JSON.
	private void protocol(HttpExchange exchange) throws IOException {
		try {
			ByteBuffer body = ByteBuffer.wrap(HttpUtil.readStream(exchange.getRequestBody()));
			int length = DataTools.readBody(body);
			int op = body.getInt();
			JSONObject request = new JSONObject(new String(body.array(), 8, length - 4, UTF8));
			JSONObject app = data.getJSONObject("apps")
					.optJSONObject(request.optString("AppID") + "/" + request.optString("ChinID"));
			Object answer;
			if (op == 102) {
				answer = redeem(request.optString("inviteCode"));
			} else if (op == 101 && app != null) {
				answer = app.getJSONArray("types");
			} else if (op == 106 && app != null) {
				answer = app.getJSONArray("control");
			} else {
				send(exchange, 404, new byte[0]);
				return;
			}
			send(exchange, 200, DataTools.writeBody(op, Collections.singletonMap("data", answer)).array());
		} catch (Exception e) {
			send(exchange, 400, new byte[0]);
		}
	}

	// A known code gives its value once; a used, unknown or empty one gives 0.
	private synchronized int redeem(String code) throws JSONException {
		int value = data.getJSONObject("invites").optInt(code);
		return usedCodes.add(code) ? value : 0;
	}

	private void ipInfo(HttpExchange exchange) throws IOException {
		String caller = exchange.getRemoteAddress().getAddress().getHostAddress();
		try {
			String region = data.getJSONObject("regions").optString(caller, null);
			JSONObject answer = new JSONObject().put("code", region == null ? "1" : "0")
					.put("data", new JSONObject().put("region_id", region));
			send(exchange, 200, answer.toString().getBytes(UTF8));
		} catch (JSONException e) {
			send(exchange, 500, new byte[0]);
		}
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
