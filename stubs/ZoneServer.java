/*
 * Stand-in for the app's server, not the real one: answers the home page's two requests from the JSON files
 * beside it (index-<zid>.json, service-<zid>.json), checks sig as HomePageFragment builds it, and serves
 * /file/<name> as a small PNG of one colour computed from the name.
 * Run from the project root: java stubs/ZoneServer.java [port]  (default 8080, loopback only)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

public class ZoneServer {

	// The same values as HomePageFragment's CHANNEL and SIG_KEY
	static final String CHANNEL = "YOUR_CHANNEL_ID";
	static final String SIG_KEY = "YOUR_SIG_KEY";

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", ZoneServer::handle);
		server.start();
		System.out.println("ZoneServer on port " + port);
	}

	static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(kv[0], kv.length > 1 ? kv[1] : "");
		}
		byte[] body;
		String type = "application/json; charset=utf-8";
		if (path.startsWith("/file/")) {
			body = png(path.substring(6));
			type = "image/png";
		} else if (path.equals("/zone/index")) {
			body = answer("index", query, "channel", "app_ver", "zid", "timestamp");
		} else if (path.equals("/merchant/distribmerchant")) {
			body = answer("service", query, "channel", "app_ver", "timestamp", "zid");
		} else {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.getResponseHeaders().add("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	/** The zone's data under result "0", or a non-zero result with its msg for a bad sig or an unknown zone. */
	static byte[] answer(String kind, Map<String, String> query, String... signed) throws IOException {
		StringBuilder sig = new StringBuilder();
		for (String name : signed) {
			sig.append(name).append('=').append(query.get(name));
		}
		String zid = query.getOrDefault("zid", "");
		Path file = Path.of("stubs", kind + "-" + zid + ".json");
		String json;
		if (!CHANNEL.equals(query.get("channel")) || !md5(sig + SIG_KEY).equals(query.get("sig"))) {
			json = "{\"info\":{\"result\":\"1\",\"msg\":\"签名错误\"}}";
		} else if (!zid.matches("\\d+") || !Files.exists(file)) {
			json = "{\"info\":{\"result\":\"2\",\"msg\":\"小区不存在\"}}";
		} else {
			json = "{\"info\":{\"result\":\"0\",\"msg\":\"\"},\"data\":" + Files.readString(file) + "}";
		}
		return json.getBytes(StandardCharsets.UTF_8);
	}

	static String md5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static byte[] png(String name) throws IOException {
		BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 16; x++) {
			for (int y = 0; y < 16; y++) {
				image.setRGB(x, y, name.hashCode() & 0xffffff);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
