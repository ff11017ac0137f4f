/*
 * Stand-in for the app's remote settings server, on this machine's loopback, at the host, port
 * and paths of the URLs it is given (the app's strings getvalueurl and appstarturl). A settings
 * request, ?field=F&pkg=P, is answered with F's value from a plain settings file, read anew at
 * each request; a field that the file lacks gets a 404, so the app takes its default. A start-up
 * report, ?pkg=P, is counted per package and printed.
 */
package settingsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class SettingsServer {
	private final HttpServer http;
	private final Map<String, Integer> reports = new ConcurrentHashMap<>();

	public SettingsServer(final Path settings, String getValueUrl, String appStartUrl) throws IOException {
		URI values = URI.create(getValueUrl);
		http = HttpServer.create(new InetSocketAddress(values.getHost(), values.getPort()), 0);
		http.createContext(values.getPath(), exchange -> {
			Properties file = new Properties();
			try (Reader in = Files.newBufferedReader(settings)) {
				file.load(in);
			}
			String value = file.getProperty(query(exchange).get("field"));
			reply(exchange, value == null ? 404 : 200, value == null ? "no such field" : value);
		});
		http.createContext(URI.create(appStartUrl).getPath(), exchange -> {
			String pkg = query(exchange).get("pkg");
			int count = reports.merge(pkg, 1, Integer::sum);
			System.out.println("settings server: start-up report from " + pkg + " (" + count + ")");
			reply(exchange, 200, "ok");
		});
		http.start();
	}

	/** How many start-up reports the package has sent. */
	public int reports(String pkg) {
		return reports.getOrDefault(pkg, 0);
	}

	public void stop() {
		http.stop(0);
	}

	private static Map<String, String> query(HttpExchange exchange) {
		Map<String, String> params = new HashMap<>();
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			String[] kv = pair.split("=", 2);
			params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
					kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		return params;
	}

	/** jsoup takes only HTML or XML, so every reply is text/html. */
	private static void reply(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
