// Stand-in for the game's score server, www.scores.example, which can't be had here: a plain HTTP server on
// this machine's loopback address. The game reaches it through the JVM settings http.proxyHost=127.0.0.1 and
// http.proxyPort=<port>, so each request line holds the whole URL. It keeps the submitted scores in memory
// (backend/scoresubmission.asp) and answers the scorecard (backend/scorecard.asp) with them, highest first,
// one a line. Start: java stubs/ScoreServer.java [port] (8090 if none is given).
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ScoreServer {

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("score server stand-in on 127.0.0.1:" + server.getAddress().getPort());
    }

    static HttpServer start(int port) throws IOException {
        List<Map<String, String>> scores = new ArrayList<Map<String, String>>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/backend/scoresubmission.asp", exchange -> {
            Map<String, String> entry = query(exchange);
            if (entry.get("name") == null || entry.get("country") == null || !String.valueOf(entry.get("score")).matches("\\d+")) {
                reply(exchange, 400, "nick, score and country are needed\n");
                return;
            }
            synchronized (scores) {
                scores.add(entry);
            }
            reply(exchange, 200, "OK\n");
        });
        server.createContext("/backend/scorecard.asp", exchange -> {
            StringBuilder card = new StringBuilder();
            synchronized (scores) {
                scores.sort((a, b) -> Integer.parseInt(b.get("score")) - Integer.parseInt(a.get("score")));
                for (Map<String, String> entry : scores) {
                    card.append(entry.get("name")).append(' ').append(entry.get("score"))
                        .append(' ').append(entry.get("country")).append('\n');
                }
            }
            reply(exchange, 200, card.toString());
        });
        server.start();
        return server;
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> values = new HashMap<String, String>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : (query == null ? "" : query).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && eq < pair.length() - 1) {
                values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return values;
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
