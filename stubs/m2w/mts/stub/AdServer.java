// Stand-in for the cross-promotion ad server: serves a folder (stubs/adserver by default) over HTTP
// on 127.0.0.1 at a free port, the ad config adtoolcfg and the promo images under its popup_dir. In
// the config, "{base}" becomes this server's address, as the real server names its own host. Counts
// the requests per path.
package m2w.mts.stub;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class AdServer {

	private final File root;
	private final Map<String, Integer> hits = new ConcurrentHashMap<String, Integer>();
	private HttpServer server;
	private String base;

	public AdServer() {
		this(new File("stubs/adserver"));
	}

	public AdServer(final File root) {
		this.root = root;
	}

	/** Starts serving and answers the base address, "http://127.0.0.1:port/". */
	public String start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		server.createContext("/", this::serve);
		server.start();
		return base;
	}

	public void stop() {
		server.stop(0);
	}

	/** Requests seen for path, e.g. "popup/d/a.png". */
	public int hits(final String path) {
		return hits.getOrDefault(path, 0);
	}

	private void serve(final HttpExchange exchange) throws IOException {
		final String path = exchange.getRequestURI().getPath().substring(1);
		hits.merge(path, 1, Integer::sum);
		final File file = new File(root, path);
		byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
		if (body != null && !path.endsWith(".png")) {
			body = new String(body, StandardCharsets.UTF_8).replace("{base}", base)
					.getBytes(StandardCharsets.UTF_8);
		}
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		if (body != null) {
			final OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		}
		exchange.close();
	}
}
