package ranking;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Stand-in for the game's ranking site, a server that is not rebuilt here. It takes the
 * registration GET that EntryRecord sends (recl, rect, lang, name), keeps the entries while it
 * runs and answers with the new entry's rank among the entries of its mode, as a "key":"message"
 * pair with spaces as +. Start it with: java -cp target/classes ranking.RankingSite [port]
 */
public class RankingSite implements HttpHandler {
	/** mode and time of each entry so far */
	private final List<String[]> entries = new ArrayList<String[]>();

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", new RankingSite());
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("ranking site stand-in: http://127.0.0.1:" + server.getAddress().getPort()
				+ "/clearsisen_reg.php");
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		String mode = query.get("recl");
		String time = query.get("rect");
		String name = query.get("name");
		String answer;
		if (name == null || name.trim().isEmpty() || time == null || time.isEmpty()) {
			answer = "{\"error\":\"No+name+or+time\"}";
		} else {
			int rank = 1;
			int count = 1;
			synchronized (entries) {
				for (String[] entry : entries) {
					if (Objects.equals(entry[0], mode)) {
						count++;
						if (entry[1].compareTo(time) < 0) { rank++; }
					}
				}
				entries.add(new String[] { mode, time });
			}
			answer = "{\"message\":\"Rank+" + rank + "+of+" + count + "\"}";
		}
		byte[] body = answer.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
