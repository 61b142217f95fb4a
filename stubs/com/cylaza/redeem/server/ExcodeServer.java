// Stand-in for the redeem-code server (GET /api/i/excode.do), serving on 127.0.0.1 from the list in excodes.txt; runs reach it as their HTTP proxy.
package com.cylaza.redeem.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** Answers {code:"200", content:{name, desc, award:{diamond, bomb, shield}}} for a known code, once per device; else {code, msg}. */
public final class ExcodeServer {
	public static final String CODES = "stubs/com/cylaza/redeem/server/excodes.txt";

	/** Usage: ExcodeServer [port [codes file]]; the port is the http.proxyPort that play and the tests set (18617). */
	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 18617, Paths.get(args.length > 1 ? args[1] : CODES));
	}

	public static HttpServer start(int port, Path codesFile) throws IOException {
		final Map<String, String[]> codes = new HashMap<>();
		for (String line : Files.readAllLines(codesFile, StandardCharsets.UTF_8)) {
			String[] f = line.trim().split("\\|");
			if (f.length == 6 && !line.startsWith("#")) {
				codes.put(f[0], f);
			}
		}
		final Set<String> used = new HashSet<>();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/api/i/excode.do", exchange -> {
			Map<String, String> q = new HashMap<>();
			String query = exchange.getRequestURI().getRawQuery();
			for (String pair : query == null ? new String[0] : query.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0) {
					q.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
				}
			}
			String code = q.get("excode"), reply;
			String[] f = code == null ? null : codes.get(code.toUpperCase());
			if (!"2".equals(q.get("v")) || code == null) {
				reply = error("400", "参数错误");
			} else if (f == null) {
				reply = error("404", "兑换码无效");
			} else if (!used.add(f[0] + "/" + q.get("android_id"))) {
				reply = error("409", "兑换码已使用");
			} else {
				reply = "{\"code\":\"200\",\"msg\":\"ok\",\"content\":{\"name\":" + quote(f[1]) + ",\"desc\":" + quote(f[2])
						+ ",\"award\":{\"diamond\":" + Integer.parseInt(f[3]) + ",\"bomb\":" + Integer.parseInt(f[4])
						+ ",\"shield\":" + Integer.parseInt(f[5]) + "}}}";
			}
			byte[] body = reply.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}

	private static String error(String code, String msg) {
		return "{\"code\":\"" + code + "\",\"msg\":" + quote(msg) + "}";
	}

	private static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
