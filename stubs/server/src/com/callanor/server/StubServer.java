/*
 * Backend replacement for the app's cloud server (a stand-in, not the real service).
 * A small JDK HttpServer that serves exactly the paths the app calls, with the JSON shapes it reads,
 * keeping an in-memory store loaded from the seed files in stubs/server/seed/.
 * Tests start it in-process on a free loopback port; `main` starts it alone.
 */
package com.callanor.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Function;

public class StubServer {

    /** What a path answers: a JSON-able object, or a {@link Raw} body. */
    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    /** A non-JSON answer: a page or a media file. */
    public static class Raw {
        final String contentType;
        final byte[] body;

        public Raw(String contentType, byte[] body) {
            this.contentType = contentType;
            this.body = body;
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public final Store store;
    private final Map<String, Handler> routes = new HashMap<>();
    private Function<String, Handler> fallback = path -> null;
    private final Map<String, Long> sessions = new ConcurrentHashMap<>();
    private HttpServer http;

    public StubServer(String seedDir) {
        store = new Store(seedDir);
        UserRoutes.register(this);
        HrvRoutes.register(this);
        HomeRoutes.register(this);
        TrainRoutes.register(this);
        TestingRoutes.register(this);
        PressureRoutes.register(this);
        ConsultRoutes.register(this);
        TopicRoutes.register(this);
        ReportRoutes.register(this);
        StartRoutes.register(this);
    }

    /** Sets what the path answers; returns what it answered before (null: nothing). */
    public Handler route(String path, Handler handler) {
        return routes.put(path, handler);
    }

    /** Finds, when it is asked for, the handler of a path that no route names (null: none). */
    public void fallback(Function<String, Handler> fallback) {
        this.fallback = fallback;
    }

    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Opens a session for the user and returns its id (sent back by the app as the JSESSIONID cookie). */
    public String openSession(long userId) {
        String id = UUID.randomUUID().toString().replace("-", "");
        sessions.put(id, userId);
        return id;
    }

    public void closeSession(String sessionId) {
        if (sessionId != null) sessions.remove(sessionId);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange);
        Handler handler = routes.get(exchange.getRequestURI().getPath());
        if (handler == null) handler = fallback.apply(exchange.getRequestURI().getPath());
        byte[] body;
        String type = "application/json;charset=utf-8";
        int status = 200;
        try {
            if (handler == null) {
                status = 404;
                body = ("no such path: " + exchange.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8);
                type = "text/plain;charset=utf-8";
            } else {
                Object result = handler.handle(request);
                if (result instanceof Raw) {
                    type = ((Raw) result).contentType;
                    body = ((Raw) result).body;
                } else {
                    body = (result instanceof JsonElement ? result.toString() : GSON.toJson(result)).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            type = "text/plain;charset=utf-8";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The usual envelope: {success, msg, obj, attributes}. */
    public static JsonObject envelope(boolean success, String msg, Object obj, Object attributes) {
        JsonObject json = new JsonObject();
        json.addProperty("success", success);
        json.addProperty("msg", msg);
        json.add("obj", GSON.toJsonTree(obj));
        json.add("attributes", GSON.toJsonTree(attributes));
        return json;
    }

    public static JsonObject ok(Object obj, Object attributes) {
        return envelope(true, "操作成功", obj, attributes);
    }

    public static JsonObject fail(String msg) {
        return envelope(false, msg, null, null);
    }

    /** A blank 1x1 PNG served for every seed image. */
    public static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");

    /** MPEG-1 Layer III frames (128 kbit/s, 44.1 kHz) with empty side info: plays as silence. */
    public static byte[] silentMp3(int millis) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int frames = millis * 44100 / 1152 / 1000 + 1;
        for (int i = 0; i < frames; i++) {
            byte[] frame = new byte[417];
            frame[0] = (byte) 0xFF;
            frame[1] = (byte) 0xFB;
            frame[2] = (byte) 0x90;
            frame[3] = (byte) 0x64;
            out.write(frame, 0, frame.length);
        }
        return out.toByteArray();
    }

    /** A plain HTML page for the web paths the app loads. */
    public static Raw page(String title, String text) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3><p>" + text + "</p></body></html>";
        return new Raw("text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** One request: its query and form parameters and the session's user. */
    public class Request {
        public final String path;
        public final String method;
        /** http://host:port the app called, for absolute media addresses. */
        public final String home;
        public final Map<String, String> params = new HashMap<>();
        private final String sessionId;

        Request(HttpExchange exchange) throws IOException {
            path = exchange.getRequestURI().getPath();
            method = exchange.getRequestMethod();
            home = "http://" + exchange.getRequestHeaders().getFirst("Host");
            parse(exchange.getRequestURI().getRawQuery());
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                in.transferTo(bytes);
                String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
                if (contentType == null || contentType.startsWith("application/x-www-form-urlencoded")) {
                    parse(bytes.toString(StandardCharsets.UTF_8));
                }
            }
            String cookie = exchange.getRequestHeaders().getFirst("Cookie");
            String id = null;
            if (cookie != null) {
                for (String part : cookie.split(";")) {
                    String[] kv = part.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals("JSESSIONID")) id = kv[1];
                }
            }
            sessionId = id;
        }

        private void parse(String query) {
            if (query == null || query.isEmpty()) return;
            for (String pair : query.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }

        public String param(String name) {
            return params.get(name);
        }

        public String param(String name, String fallback) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? fallback : value;
        }

        public int intParam(String name, int fallback) {
            return Integer.parseInt(param(name, String.valueOf(fallback)));
        }

        public String sessionId() {
            return sessionId;
        }

        /** The user of this session, else the user named by a userId/user_id parameter, else null. */
        public Long userId() {
            Long id = sessionId == null ? null : sessions.get(sessionId);
            if (id != null) return id;
            String named = param("userId", param("user_id"));
            return named == null ? null : Long.valueOf(named);
        }

        public JsonObject user() {
            Long id = userId();
            return id == null ? null : store.find("users", id);
        }
    }

    private static StubServer shared;

    /**
     * The one in-process server of a test JVM, on a free loopback port; the app is pointed at it
     * through the callanor.api system property, which MyApplication reads.
     */
    public static synchronized StubServer shared() {
        if (shared == null) {
            try {
                StubServer server = new StubServer("stubs/server/seed");
                System.setProperty("callanor.api", "http://127.0.0.1:" + server.start(0));
                shared = server;
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return shared;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer server = new StubServer(args.length > 1 ? args[1] : "stubs/server/seed");
        int bound = server.start(port);
        System.out.println("Server replacement listening on http://127.0.0.1:" + bound);
        System.out.println("Start the app against it with -Dcallanor.api=http://127.0.0.1:" + bound);
    }
}
