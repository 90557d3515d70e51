/*
 * Reads the routes once at construction, binds a free port and starts serving. Each request is
 * recorded before routing, so getExchanges returns a copy of every request seen, whether matched
 * or not. Routes are tried in file order, and the first match wins. With no match, the reply is
 * 404 with a plain-text body.
 */
package server;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the game's server and image hosts: a small HTTP server on 127.0.0.1 that answers
 * from its data files. The app's hosts reach it through the JVM proxy setting
 * (http.proxyHost=127.0.0.1, http.proxyPort=getPort()), so it sees absolute request URLs.
 * routes.txt in the data directory (system property "standin.server.data", default
 * stubs/server/data) holds one route a line: METHOD HOST PATH FILE, where a PATH ending in "*"
 * matches every path with that prefix; "//" in a request path counts as "/" and the query is
 * ignored. A new endpoint is a data file and one line there.
 */
public class StandInServer {
    private final File dataDir;
    private final List<String[]> routes = new ArrayList<>();
    private final List<Exchange> exchanges = Collections.synchronizedList(new ArrayList<>());
    private final HttpServer server;

    /**
     * One request as the server received it.
     */
    public static class Exchange {
        public final String method, host, path, body;
        public final Headers headers;

        Exchange(String method, String host, String path, Headers headers, String body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.headers = headers;
            this.body = body;
        }
    }

    private StandInServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        for (String line : Files.readAllLines(new File(dataDir, "routes.txt").toPath(), StandardCharsets.UTF_8)) {
            String[] route = line.trim().split("\\s+");
            if (route.length == 4 && !line.startsWith("#")) routes.add(route);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    public static StandInServer start() throws IOException {
        return new StandInServer(new File(System.getProperty("standin.server.data", "stubs/server/data")));
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public List<Exchange> getExchanges() {
        return new ArrayList<>(exchanges);
    }

    private void serve(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        // When the request line holds only a path, the host comes from the Host header with any
        // port removed.
        String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host").replaceAll(":\\d+$", "");
        String path = uri.getPath().replaceAll("/{2,}", "/");
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        exchanges.add(new Exchange(exchange.getRequestMethod(), host, path, exchange.getRequestHeaders(), body));

        File file = null;
        for (String[] route : routes) {
            boolean prefix = route[2].endsWith("*");
            String pattern = prefix ? route[2].substring(0, route[2].length() - 1) : route[2];
            if (route[0].equals(exchange.getRequestMethod()) && route[1].equals(host)
                    && (prefix ? path.startsWith(pattern) : path.equals(pattern))) {
                file = new File(dataDir, route[3]);
                break;
            }
        }
        byte[] answer = file != null ? Files.readAllBytes(file.toPath()) : ("no route for " + host + path).getBytes(StandardCharsets.UTF_8);
        String name = file != null ? file.getName() : "";
        exchange.getResponseHeaders().set("Content-Type", name.endsWith(".json") ? "application/json; charset=utf-8"
                : name.endsWith(".png") ? "image/png" : "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(file != null ? 200 : 404, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }
}
