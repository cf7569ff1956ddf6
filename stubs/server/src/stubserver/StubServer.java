package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

/**
 * Stands in for the app's servers: every placeholder host (stubs/hosts points them at 127.0.0.1)
 * is answered on 127.0.0.1 (or stub.server.address, for a hosts file that names another loopback
 * address) from the files under stubs/server/data.
 * A request for host H, path P and query Q gets data/H/P@Q, else data/H/P; a page (.php, .html
 * or a folder) that has no file gets data/page.html with {path} filled in; the rest is 404.
 * A file whose root carries buildcode="N" keeps its tip only for a BUILDCODE header below N.
 * A request that accepts gzip (the older XML pipeline) gets the body gzipped; one with a Range
 * "bytes=N-" (a resumed download) gets the rest of the file from byte N (206).
 * The body of each POST is kept in POSTED as "host path body", in the order they came; every
 * request is kept in REQUESTED as "host path?query".
 * A test's own call to answer(host + path, body) answers that path with body until it calls it with null;
 * an empty body answers 503, the server out of reach for that path.
 */
public class StubServer {
	private static final File DATA = new File(System.getProperty("stub.server.data", "stubs/server/data"));
	private static final Pattern BUILDCODE = Pattern.compile("buildcode=\"(\\d+)\"");
	private static StubServer running;
	private static final Map<String, String> ANSWERS = new ConcurrentHashMap<>();
	public static final List<String> POSTED = Collections.synchronizedList(new ArrayList<String>());
	public static final List<String> REQUESTED = Collections.synchronizedList(new ArrayList<String>());

	private final HttpServer server;
	private final ExecutorService pool = Executors.newCachedThreadPool();

	private StubServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(System.getProperty("stub.server.address", "127.0.0.1")), port), 0);
		server.createContext("/", this::handle);
		server.setExecutor(pool);
		server.start();
	}

	/** Only for tests: answers host + path (e.g. "test.tickets.example/index.php") with body; null gives the data file again. */
	public static void answer(String hostPath, String body) {
		if (body == null) {
			ANSWERS.remove(hostPath);
		} else {
			ANSWERS.put(hostPath, body);
		}
	}

	/** Starts the server on 127.0.0.1 (port from stub.server.port, default 80), or returns the one running. */
	public static synchronized StubServer start() throws IOException {
		if (running == null) {
			running = new StubServer(Integer.getInteger("stub.server.port", 80));
		}
		return running;
	}

	public synchronized void stop() {
		server.stop(0);
		pool.shutdown();
		running = null;
	}

	private void handle(HttpExchange ex) throws IOException {
		String sent = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "").toLowerCase();
		String path = ex.getRequestURI().getPath();
		String query = ex.getRequestURI().getRawQuery();
		REQUESTED.add(host + path + (query == null ? "" : "?" + query));
		if ("POST".equals(ex.getRequestMethod())) {
			POSTED.add(host + path + " " + sent);
		}
		File file = new File(DATA, host + path + "@" + query);
		if (query == null || !file.isFile()) {
			file = new File(DATA, host + path);
		}
		int status = 200;
		byte[] body;
		if (ANSWERS.containsKey(host + path)) {
			body = ANSWERS.get(host + path).getBytes(StandardCharsets.UTF_8);
			status = body.length == 0 ? 503 : 200;
		} else if (file.isFile()) {
			body = Files.readAllBytes(file.toPath());
		} else if (!path.startsWith("/api/") && (file.isDirectory() || path.matches(".*\\.(php|html?)"))) {
			body = Files.readAllBytes(new File(DATA, "page.html").toPath());
			body = new String(body, StandardCharsets.UTF_8).replace("{path}", host + path).getBytes(StandardCharsets.UTF_8);
		} else {
			status = 404;
			body = ("not found: " + host + path).getBytes(StandardCharsets.UTF_8);
		}
		String text = new String(body, StandardCharsets.UTF_8);
		Matcher m = BUILDCODE.matcher(text);
		if (m.find() && buildCode(ex.getRequestHeaders().getFirst("BUILDCODE")) >= Long.parseLong(m.group(1))) {
			body = text.replaceAll("(?s)<tip\\b.*?</tip>", "").getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", status == 404 ? "text/plain; charset=UTF-8" : type(file.getName(), text));
		String range = ex.getRequestHeaders().getFirst("Range");
		if (status == 200 && range != null && range.matches("bytes=\\d+-")) {
			// a download resumed from byte N (the older data library) gets the rest of the file
			int from = Math.min(Integer.parseInt(range.substring(6, range.length() - 1)), body.length);
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
			body = java.util.Arrays.copyOfRange(body, from, body.length);
			status = 206;
		}
		String encoding = ex.getRequestHeaders().getFirst("Accept-Encoding");
		if (status == 200 && encoding != null && encoding.contains("gzip")) {
			ByteArrayOutputStream zipped = new ByteArrayOutputStream();
			try (GZIPOutputStream out = new GZIPOutputStream(zipped)) {
				out.write(body);
			}
			body = zipped.toByteArray();
			ex.getResponseHeaders().set("Content-Encoding", "gzip");
		}
		// one request a connection: no client is handed a kept-alive connection that the server has let go
		ex.getResponseHeaders().set("Connection", "close");
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static long buildCode(String header) {
		return header == null ? 0 : Long.parseLong(header.trim());
	}

	private static String type(String name, String text) {
		if (name.endsWith(".png")) {
			return "image/png";
		}
		if (name.endsWith(".jpg")) {
			return "image/jpeg";
		}
		if (text.startsWith("[") || text.startsWith("{")) {
			return "application/json; charset=UTF-8";
		}
		if (text.startsWith("<?xml")) {
			return "text/xml; charset=UTF-8";
		}
		return "text/html; charset=UTF-8";
	}

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("stub server on 127.0.0.1:" + Integer.getInteger("stub.server.port", 80) + ", data " + DATA.getAbsolutePath());
	}
}
