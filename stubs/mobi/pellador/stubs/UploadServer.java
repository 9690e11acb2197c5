// Stand-in for the maker's upload server, which cannot be had: takes each POSTed JSON upload,
// keeps its fields, and answers with the number of uploads it holds. Listens on localhost.
package mobi.pellador.stubs;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UploadServer {

	public static final int PORT = 8765;
	public final List<JSONObject> uploads = new CopyOnWriteArrayList<>();
	private final HttpServer server;

	public UploadServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", exchange -> {
			int status = 405;
			String answer = "";
			if (exchange.getRequestMethod().equals("POST")) {
				try {
					uploads.add(new JSONObject(new String(exchange.getRequestBody().readAllBytes(),
							StandardCharsets.UTF_8)));
					status = 200;
					answer = String.valueOf(uploads.size());
				} catch (Exception e) {
					status = 400;
				}
			}
			byte[] body = answer.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		new UploadServer(PORT);
		System.out.println("Upload stand-in on http://localhost:" + PORT + "/upload");
	}
}
