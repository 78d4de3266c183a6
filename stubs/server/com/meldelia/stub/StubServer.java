/*
 * Stand-in for the Meldelia backend, which cannot be had here: a small HTTP server (JDK only)
 * that answers the calls the app's presenters make, with in-memory state (Store) seeded with a
 * company, an advocate and a sales rep with advocates under him. Each area's calls live in their
 * own *Routes class. Start it with `java com.meldelia.stub.StubServer <port>`; tests start it
 * in-process through shared().
 */
package com.meldelia.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StubServer {

    /** Answers one request: a Map or List is sent as JSON with status 200, a Reply as it is. */
    public interface Route {
        Object handle(Request request);
    }

    /** A reply with its own status code (HttpServer gives the code's standard reason phrase). */
    public static final class Reply {
        final int status;
        final Object body;

        public Reply(int status, Object body) {
            this.status = status;
            this.body = body;
        }
    }

    private static StubServer shared;

    public final Store store = new Store();
    private final HttpServer server;
    private final Map<String, Route> routes = new LinkedHashMap<>();

    public StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::dispatch);
        // each area's calls
        ChangePasswordRoutes.register(this);
        CreateAccountRoutes.register(this);
        DashboardRoutes.register(this);
        ShareRoutes.register(this);
        AdvocateInfoRoutes.register(this);
    }

    public static void main(String[] args) throws IOException {
        StubServer stub = new StubServer(Integer.parseInt(args[0]));
        stub.start();
        System.out.println("Stub server listening on port " + args[0]);
    }

    /** The server the app's setting "meldelia.server" points at, started once per JVM. */
    public static synchronized StubServer shared() throws IOException {
        if (shared == null) {
            URI address = URI.create(System.getProperty("meldelia.server", "http://localhost:8080/"));
            shared = new StubServer(address.getPort());
            shared.start();
        }
        return shared;
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Registers a route. A path ending in "/" also answers every path below it; the rest of the
     * path is the request's pathParam.
     */
    public void route(String method, String path, Route route) {
        routes.put(method + " " + path, route);
    }

    private Route find(Request request) {
        Route exact = routes.get(request.method + " " + request.path);
        if (exact != null) return exact;
        Route best = null;
        int bestLength = -1;
        for (Map.Entry<String, Route> entry : routes.entrySet()) {
            String key = entry.getKey();
            String prefix = key.substring(key.indexOf(' ') + 1);
            if (key.startsWith(request.method + " ") && prefix.endsWith("/")
                    && request.path.startsWith(prefix) && prefix.length() > bestLength) {
                best = entry.getValue();
                bestLength = prefix.length();
                request.pathParam = request.path.substring(prefix.length());
            }
        }
        return best;
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Object result;
        int status = 200;
        try {
            Request request = Request.read(exchange);
            Route route = find(request);
            if (route == null) {
                status = 404;
                result = Json.map("success", "0", "message", "No such call: " + request.method + " " + request.path);
            } else {
                synchronized (store) {
                    result = route.handle(request);
                }
            }
        } catch (RuntimeException e) {
            status = 500;
            result = Json.map("success", "0", "message", String.valueOf(e.getMessage()));
        }
        if (result instanceof Reply) {
            Reply reply = (Reply) result;
            status = reply.status;
            result = reply.body;
        }
        byte[] body = Json.write(result).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** One request: its query, form and multipart fields in one map, and its uploaded files. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();
        public String pathParam = "";

        private Request(String method, String path) {
            this.method = method;
            this.path = path;
        }

        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        static Request read(HttpExchange exchange) throws IOException {
            URI uri = exchange.getRequestURI();
            Request request = new Request(exchange.getRequestMethod(), uri.getPath());
            for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
                request.headers.put(header.getKey().toLowerCase(), header.getValue().get(0));
            }
            parseForm(uri.getRawQuery(), request.params);
            byte[] body = readAll(exchange.getRequestBody());
            String type = request.headers.getOrDefault("content-type", "");
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), request.params);
            } else if (type.startsWith("multipart/")) {
                Multipart.parse(body, type.substring(type.indexOf("boundary=") + 9), request);
            }
            return request;
        }

        private static void parseForm(String raw, Map<String, String> into) {
            if (raw == null || raw.isEmpty()) return;
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }

    /** multipart/form-data: text parts become params, parts with a file name become files. */
    static final class Multipart {
        static void parse(byte[] body, String boundary, Request request) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            String delimiter = "--" + boundary;
            List<String> parts = new ArrayList<>();
            for (int start = text.indexOf(delimiter); start >= 0; ) {
                int next = text.indexOf(delimiter, start + delimiter.length());
                if (next < 0) break;
                parts.add(text.substring(start + delimiter.length() + 2, next - 2));
                start = next;
            }
            for (String part : parts) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String head = part.substring(0, split);
                String content = part.substring(split + 4);
                String name = attribute(head, "name");
                String fileName = attribute(head, "filename");
                if (fileName == null) {
                    request.params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                } else {
                    request.files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
                }
            }
        }

        private static String attribute(String head, String name) {
            String marker = " " + name + "=\"";
            int at = head.indexOf(marker);
            if (at < 0) marker = ";" + name + "=\"";
            at = head.indexOf(marker);
            if (at < 0) return null;
            int from = at + marker.length();
            return head.substring(from, head.indexOf('"', from));
        }
    }
}
