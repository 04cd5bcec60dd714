// Stand-in for the ad servers (expanded ad images, redirects and counts; the promo server), which are not rebuilt.
package adserver;

import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the ad servers, which are not rebuilt. It runs on this machine's loopback only:
 * over HTTP it serves the files and redirects that the run gives it and records every request
 * (ad images, tap redirects, count URLs); over TCP, on the promo server's port, it answers each
 * request line with the line that the run gives for its method ("none" when none is given).
 */
public final class AdServerStub implements Closeable {
	private final HttpServer http;
	private final ServerSocket promo;
	private final Map<String, byte[]> files = new ConcurrentHashMap<>();
	private final Map<String, String> redirects = new ConcurrentHashMap<>();
	private final Map<Integer, String> answers = new ConcurrentHashMap<>();
	private final List<String> requests = new CopyOnWriteArrayList<>();
	private final List<String> promoRequests = new CopyOnWriteArrayList<>();

	public AdServerStub(int promoPort) throws IOException {
		InetAddress loopback = InetAddress.getLoopbackAddress();
		http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
		http.createContext("/", this::handle);
		http.start();
		promo = new ServerSocket();
		promo.setReuseAddress(true);
		promo.bind(new InetSocketAddress(loopback, promoPort));
		Thread thread = new Thread(this::servePromo, "promo-stub");
		thread.setDaemon(true);
		thread.start();
	}

	/** The address of a path on the HTTP side. */
	public String url(String path) {
		return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + http.getAddress().getPort() + path;
	}

	public void serve(String path, byte[] body) {
		files.put(path, body);
	}

	public void redirect(String path, String location) {
		redirects.put(path, location);
	}

	/** The line that answers the promo requests of this method. */
	public void answer(int method, String line) {
		answers.put(method, line);
	}

	/** Every HTTP request so far, path and query. */
	public List<String> requests() {
		return requests;
	}

	/** Every promo request line so far. */
	public List<String> promoRequests() {
		return promoRequests;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		requests.add(exchange.getRequestURI().toString());
		byte[] body = files.get(path);
		if (redirects.containsKey(path)) {
			exchange.getResponseHeaders().set("Location", redirects.get(path));
			exchange.sendResponseHeaders(302, -1);
		} else if (body != null) {
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		} else {
			exchange.sendResponseHeaders(404, -1);
		}
		exchange.close();
	}

	private void servePromo() {
		while (!promo.isClosed()) {
			try (Socket socket = promo.accept()) {
				BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
				String line = in.readLine();
				if (line == null) {
					continue;
				}
				promoRequests.add(line);
				int method = JsonParser.parseString(line).getAsJsonObject().get("method").getAsInt();
				Writer out = new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8);
				out.write(answers.getOrDefault(method, "none") + "\n");
				out.flush();
				// the client closes once it has the answer
				in.read();
			} catch (IOException e) {
				// closed, or the client went away
			}
		}
	}

	@Override
	public void close() throws IOException {
		http.stop(0);
		promo.close();
	}
}
