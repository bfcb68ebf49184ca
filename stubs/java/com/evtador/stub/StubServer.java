/*
 * Stand-in for the society's web services, which can't be had here: a small HTTP server on the
 * JDK's com.sun.net.httpserver and Gson that answers every path the app calls. Each area of the
 * app registers its paths (the Area classes beside this one); the data lives in memory, seeded
 * from stubs/seed.json. Every reply is the app's envelope: ResponseCode "1" on success, and
 * ResponseData a token of three dot-separated Base64URL parts whose middle part is the data.
 */
package com.evtador.stub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {

    /** One area of the app: registers the paths it answers. */
    public interface Area {
        void register(StubServer server);
    }

    /** Answers one path; what it returns is the reply's data (a String as it is, else as JSON). */
    public interface Route {
        Object handle(Request request) throws Fail;
    }

    /** A refusal: the reply carries ResponseCode "0" and this message, which keeps no dots. */
    public static class Fail extends Exception {
        public Fail(String message) {
            super(message);
        }
    }

    /** Bytes sent as they are, for files and images rather than the envelope. */
    public static class Raw {
        final byte[] bytes;
        final String type;

        public Raw(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
        }
    }

    public class Request {
        public final String path;
        public final JsonObject body;

        Request(String path, JsonObject body) {
            this.path = path;
            this.body = body;
        }

        /** The signed-in member whose token the body carries anywhere, or null. */
        public JsonObject user() {
            return findUser(body);
        }

        public JsonObject requireUser() throws Fail {
            JsonObject user = user();
            if (user == null) {
                throw new Fail("Invalid or expired token");
            }
            return user;
        }

        /** This server's own address, for the URLs its replies carry. */
        public String baseUrl() {
            return url();
        }
    }

    public static final Gson GSON = new Gson();

    public final JsonObject seed;
    /** Signed-in members by their access token. */
    public final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final HttpServer http;

    private StubServer(HttpServer http, JsonObject seed) {
        this.http = http;
        this.seed = seed;
    }

    /** Starts the server on 127.0.0.1; port 0 takes a free one. */
    public static StubServer start(int port) throws IOException {
        String seedFile = System.getProperty("evtador.seed", "stubs/seed.json");
        JsonObject seed = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8)).getAsJsonObject();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        StubServer server = new StubServer(http, seed);
        for (Area area : new Area[]{
                new SignIn(),
                new Chapters(),
                new Profile(),
                new Events(),
                new Content(),
                new Membership(),
                new Shop(),
        }) {
            area.register(server);
        }
        http.createContext("/", server::serve);
        http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
        System.out.println("stand-in server on " + server.url());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Registers a path such as "IshraehqRESTServices.svc/getCountryList/json"; a path ending in "*" answers every path it begins. */
    public void on(String path, Route route) {
        routes.put(path, route);
    }

    JsonObject findUser(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonPrimitive()) {
            return sessions.get(element.getAsString());
        }
        Iterable<JsonElement> children = element.isJsonObject()
                ? element.getAsJsonObject().entrySet().stream().map(Map.Entry::getValue)::iterator
                : element.getAsJsonArray();
        for (JsonElement child : children) {
            JsonObject user = findUser(child);
            if (user != null) {
                return user;
            }
        }
        return null;
    }

    private Route route(String path) {
        Route route = routes.get(path);
        if (route != null) {
            return route;
        }
        String best = null;
        for (String key : routes.keySet()) {
            if (key.endsWith("*") && path.startsWith(key.substring(0, key.length() - 1)) && (best == null || key.length() > best.length())) {
                best = key;
            }
        }
        return best == null ? null : routes.get(best);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        byte[] out;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try {
            String text = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).trim();
            JsonObject body = text.isEmpty() ? new JsonObject() : new JsonParser().parse(text).getAsJsonObject();
            Route route = route(path);
            if (route == null) {
                status = 404;
                out = envelope("0", "No such service", "").getBytes(StandardCharsets.UTF_8);
            } else {
                Object data = route.handle(new Request(path, body));
                if (data instanceof Raw) {
                    out = ((Raw) data).bytes;
                    type = ((Raw) data).type;
                } else {
                    String plain = data instanceof String ? (String) data : GSON.toJson(data);
                    out = envelope("1", "Success", token(plain)).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Fail fail) {
            out = envelope("0", fail.getMessage(), "").getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            out = envelope("0", "Server error", "").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    /** The member of a request object as text, or "" when it is missing or null. */
    static String text(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String envelope(String code, String message, String data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("ResponseCode", code);
        reply.addProperty("ResponseMessage", message);
        reply.addProperty("ResponseData", data);
        return GSON.toJson(reply);
    }

    /** Header, data and a digest of the two, each Base64URL without padding, joined by dots. */
    static String token(String data) {
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        String head = encoder.encodeToString("{\"alg\":\"SHA256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8))
                + "." + encoder.encodeToString(data.getBytes(StandardCharsets.UTF_8));
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(head.getBytes(StandardCharsets.UTF_8));
            return head + "." + encoder.encodeToString(digest);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }
}
