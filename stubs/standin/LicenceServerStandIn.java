/*
 * Stand-in for the licence server, which cannot be had here (named in the README). An HTTP server
 * on loopback that answers every request, the app's GET /ppa.aspx among them, with a refusal,
 * <Result value="-1"/>: a licence server stand-in always refuses. It prints each request it gets.
 * The app's URL names no port, so it listens on port 80 unless given another.
 *
 *   LicenceServerStandIn [<port>]
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LicenceServerStandIn implements Closeable {
	private static final byte[] REFUSAL = "<?xml version=\"1.0\" encoding=\"utf-8\"?><Result value=\"-1\"/>"
			.getBytes(StandardCharsets.UTF_8);

	/** The path and query of every request received. */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	private final HttpServer server;

	public LicenceServerStandIn(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String request = exchange.getRequestURI().toString();
				requests.add(request);
				System.out.println("Licence server stand-in: " + exchange.getRequestMethod() + " " + request + " -> refused");
				exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
				exchange.sendResponseHeaders(200, REFUSAL.length);
				exchange.getResponseBody().write(REFUSAL);
				exchange.close();
			}
		});
		server.start();
	}

	@Override
	public void close() {
		server.stop(0);
	}

	public static void main(String[] args) throws Exception {
		new LicenceServerStandIn(args.length > 0 ? Integer.parseInt(args[0]) : 80);
		System.out.println("Licence server stand-in: refusing every request on port " + (args.length > 0 ? args[0] : "80"));
	}
}
