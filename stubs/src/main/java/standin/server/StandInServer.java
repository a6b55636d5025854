/*
 * Stand-in for every backend the project calls (the bridge gateways, the platform server, the seltezo
 * and talsaro servers): one HTTP server on 127.0.0.1. The code keeps its fixed URLs; a run points the
 * JVM's HTTP proxy setting (http.proxyHost/http.proxyPort) at this server, which then sees the absolute
 * URI and answers by host and path. Each backend's routes live in a class of their own in this package.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StandInServer {

    /** Answers one request; the returned bytes are the reply body (HTTP 200). */
    public interface Route {
        byte[] answer(Request request) throws Exception;
    }

    /** One request as a route sees it. */
    public static final class Request {
        public final String host;
        public final String path;
        public final Map<String, String> headers = new LinkedHashMap<String, String>();
        public final byte[] body;
        private final Map<String, String> params = new LinkedHashMap<String, String>();

        Request(String host, String path, String query, byte[] body) {
            this.host = host;
            this.path = path;
            this.body = body;
            parse(query);
        }

        /** The body as UTF-8 text. */
        public String text() {
            try {
                return new String(body, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }

        /** A query or form parameter (after {@link #parseForm}), or null. */
        public String param(String name) {
            return params.get(name);
        }

        /** Adds the body's form fields to the parameters. */
        public Request parseForm() {
            parse(text());
            return this;
        }

        private void parse(String pairs) {
            if (pairs == null || pairs.length() == 0) {
                return;
            }
            for (String pair : pairs.split("&")) {
                int eq = pair.indexOf('=');
                try {
                    String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                    params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (Exception e) {
                    // a malformed pair is left out
                }
            }
        }
    }

    private static StandInServer running;

    private final HttpServer server;
    private final Map<String, Route> routes = new LinkedHashMap<String, Route>();

    private StandInServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
    }

    /**
     * Starts the server once per JVM on the port that http.proxyPort names, with every backend's
     * routes, and returns it.
     */
    public static synchronized StandInServer start() throws IOException {
        if (running == null) {
            StandInServer s = new StandInServer(Integer.parseInt(System.getProperty("http.proxyPort")));
            GatewayRoutes.register(s);
            PlatformRoutes.register(s);
            SeltezoRoutes.register(s);
            TalsaroRoutes.register(s);
            s.server.start();
            running = s;
        }
        return running;
    }

    /** Registers a route for a host (without port) and a path prefix, e.g. "api.example/login.php". */
    public synchronized void route(String hostAndPath, Route route) {
        routes.put(hostAndPath, route);
    }

    private synchronized Route find(String key) {
        Route best = null;
        int bestLength = -1;
        for (Map.Entry<String, Route> e : routes.entrySet()) {
            if (key.startsWith(e.getKey()) && e.getKey().length() > bestLength) {
                best = e.getValue();
                bestLength = e.getKey().length();
            }
        }
        return best;
    }

    private void serve(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
        if (host != null && host.indexOf(':') > 0) {
            host = host.substring(0, host.indexOf(':'));
        }
        Request request = new Request(host, uri.getRawPath(), uri.getRawQuery(), readAll(exchange.getRequestBody()));
        for (Map.Entry<String, java.util.List<String>> h : exchange.getRequestHeaders().entrySet()) {
            request.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
        }
        Route route = find(host + request.path);
        byte[] reply;
        int status = 200;
        try {
            if (route == null) {
                status = 404;
                reply = ("no route for " + host + request.path).getBytes("UTF-8");
            } else {
                reply = route.answer(request);
            }
        } catch (Exception e) {
            status = 500;
            reply = String.valueOf(e).getBytes("UTF-8");
        }
        exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
        OutputStream out = exchange.getResponseBody();
        out.write(reply);
        out.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
