// Stand-in for the app's server (which can't be had): a loopback HTTP server with an in-memory store.
package backend;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import app.util.PrefsStore;

/**
 * The backend stand-in: an HTTP server on an ephemeral loopback port that answers the app's API
 * requests from an in-memory store.
 *
 * <h2>Running it</h2>
 * <pre>
 *   Backend backend = Backend.start();          // serves http://127.0.0.1:PORT/gapp/
 *   backend.pointApp(context);                  // the app's own test setting: env_config/ken_env_host
 *   ...
 *   backend.stop();
 * </pre>
 * The app is a test build in the tests (its channel is "developer", see pom.xml), so
 * utils.net.ApiRequest puts the stored host in place of "https://host/gapp/" in every request URL:
 * a request to {@code https://api-gw.x.example/gapp/supplier/v1.2/g/guides/accounts/login} arrives
 * here with the path {@code /gapp/supplier/v1.2/g/guides/accounts/login}.
 *
 * <h2>Adding endpoints (one file per part)</h2>
 * Write {@code stubs/java/backend/<Part>Api.java} implementing {@link Part}, put its seed data in
 * {@code stubs/resources/backend/<part>.json}, and add one line to {@link #PARTS}:
 * <pre>
 * public class OrdersApi implements Backend.Part {
 *     public void register(Backend backend) {
 *         backend.seed("orders.json");                       // tables into the store
 *         backend.on("trade/v1.2/g/order/list", req -&gt; {    // path after "/gapp/", any method
 *             Map&lt;String, Object&gt; guide = backend.guide(req);  // by the "ut" token header, or throws 10003
 *             return backend.store().where("orders", "guideId", guide.get("guideId"));
 *         });
 *     }
 * }
 * </pre>
 * A handler gets a {@link Request} (method, path, headers, and its parameters from the query, a form
 * body and a JSON object body alike: {@link Request#param}) and returns the "data" of the answer
 * (a Map, a List, a String or a number; null gives ""), which goes out as
 * {@code {"status":200,"message":"","data":...}}, the shape ResponseParser.parseRequestResult reads
 * (RequestResult.getData is the JSON text of "data"). To refuse, throw {@link ApiError}: its status
 * and message go out with HTTP 200 as {@code {"status":..,"message":..,"data":""}} (the app shows the
 * message). A {@link Page} goes out as it is, as text/html. A path nobody registered answers HTTP 404.
 *
 * <h2>The store</h2>
 * {@link Store} holds named tables of rows (JSON objects as maps, numbers as Double when they come
 * from a seed file). Seed files are JSON objects whose members are tables:
 * {@code {"guides":[{"guideId":"1001",...}], "orders":[...]}}; a table seeded by two parts is
 * joined. Actions change the rows the next call reads.
 */
public final class Backend {

    /** The parts of the server; each part registers its endpoints and seeds its tables. */
    private static final Part[] PARTS = {
            new CoreApi(),
            new ChatApi(),
            new AccountApi(),
            new LibsApi(),
            new OrdersApi(),
            new MoneyApi(),
            new CalendarApi(),
            new WebApi(),
            new MainApi(),
            new OldMoneyApi(),
            new OlderApi(),
            new OldOrdersApi(),
            new OldOrderInfoApi(),
            new OldOrderListApi(),
            new OldFinishOrderApi(),
            new OldOrderDetailApi(),
            new OldWorkOrderApi(),
    };

    /** One part's endpoints and seed data. */
    public interface Part {
        void register(Backend backend);
    }

    /** One endpoint. */
    public interface Handler {
        Object handle(Request request) throws ApiError;
    }

    /** A refused request: status and message as the app's API sends them. */
    public static class ApiError extends Exception {
        public final int status;

        public ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** One request, with its parameters from the query string, a form body or a JSON object body. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> headers;
        public final Map<String, String> params;
        public final String body;

        Request(String method, String path, Map<String, String> headers, Map<String, String> params, String body) {
            this.method = method;
            this.path = path;
            this.headers = headers;
            this.params = params;
            this.body = body;
        }

        /** The parameter, or null. */
        public String param(String name) {
            return params.get(name);
        }

        /** The parameter, or an ApiError(status, message) when it is missing or empty. */
        public String required(String name, int status, String message) throws ApiError {
            String value = params.get(name);
            if (value == null || value.isEmpty()) {
                throw new ApiError(status, message);
            }
            return value;
        }

        /** A request header (names in lower case), or "". */
        public String header(String name) {
            String value = headers.get(name.toLowerCase());
            return value == null ? "" : value;
        }
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    private final HttpServer server;
    private final Store store = new Store();
    private final Map<String, Handler> handlers = new HashMap<>();

    private Backend() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::serve);
        for (Part part : PARTS) {
            part.register(this);
        }
    }

    /** Starts a server with a freshly seeded store on an ephemeral loopback port. */
    public static Backend start() {
        try {
            Backend backend = new Backend();
            backend.server.start();
            return backend;
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in did not start", e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    /** The API host as the app stores it: "http://127.0.0.1:PORT/gapp/". */
    public String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/gapp/";
    }

    /** Points the app at this server through its own setting (what DevSettingActivity stores). */
    public void pointApp(Context context) {
        PrefsStore.putString(context, PrefsStore.KEY_ENV_CONFIG, PrefsStore.KEY_ENV_HOST, url());
    }

    public Store store() {
        return store;
    }

    /** Registers an endpoint under its path after "/gapp/" (for any method). */
    public void on(String path, Handler handler) {
        handlers.put(trim(path), handler);
    }

    /** The endpoint registered under the path, for a later part that answers more fields of it. */
    public Handler handler(String path) {
        return handlers.get(trim(path));
    }

    /** Loads a seed file from stubs/resources/backend/ into the store. */
    public void seed(String file) {
        try (InputStream in = Backend.class.getResourceAsStream("/backend/" + file)) {
            if (in == null) {
                throw new IllegalStateException("no seed file backend/" + file);
            }
            Map<String, List<Map<String, Object>>> tables = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                    new TypeToken<Map<String, List<Map<String, Object>>>>() {}.getType());
            for (Map.Entry<String, List<Map<String, Object>>> table : tables.entrySet()) {
                for (Map<String, Object> row : table.getValue()) {
                    store.insert(table.getKey(), row);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The guide whose token the request carries (header "ut"); without a valid token the request is
     * refused with status 10003, as for an expired login.
     */
    public Map<String, Object> guide(Request request) throws ApiError {
        String token = request.header("ut");
        Map<String, Object> guide = token.isEmpty() ? null : store.first("guides", "token", token);
        if (guide == null) {
            throw new ApiError(10003, "登录已失效，请重新登录");
        }
        return guide;
    }

    private static String trim(String path) {
        int gapp = path.indexOf("/gapp/");
        if (gapp >= 0) {
            path = path.substring(gapp + "/gapp/".length());
        }
        while (path.startsWith("/")) {
            path = path.substring(1);
        }
        return path;
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = trim(exchange.getRequestURI().getPath());
            Handler handler = handlers.get(path);
            if (handler == null) {
                send(exchange, 404, "{\"status\":404,\"message\":\"no such endpoint: " + path + "\",\"data\":\"\"}");
                return;
            }
            Map<String, String> headers = new HashMap<>();
            for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
                if (!header.getValue().isEmpty()) {
                    headers.put(header.getKey().toLowerCase(), header.getValue().get(0));
                }
            }
            String body = read(exchange.getRequestBody());
            Map<String, String> params = new LinkedHashMap<>();
            parseQuery(exchange.getRequestURI().getRawQuery(), params);
            String type = headers.get("content-type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseQuery(body, params);
            } else if (body.trim().startsWith("{")) {
                JsonObject json = JsonParser.parseString(body).getAsJsonObject();
                for (Map.Entry<String, JsonElement> member : json.entrySet()) {
                    JsonElement value = member.getValue();
                    params.put(member.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
                }
            }
            Request request = new Request(exchange.getRequestMethod(), path, headers, params, body);
            Map<String, Object> answer = new LinkedHashMap<>();
            try {
                Object data;
                synchronized (store) {
                    data = handler.handle(request);
                }
                if (data instanceof Page) {
                    send(exchange, 200, ((Page) data).html, "text/html; charset=utf-8");
                    return;
                }
                answer.put("status", 200);
                answer.put("message", "");
                answer.put("data", data == null ? "" : data);
            } catch (ApiError error) {
                answer.put("status", error.status);
                answer.put("message", error.getMessage());
                answer.put("data", "");
            }
            send(exchange, 200, GSON.toJson(answer));
        } catch (RuntimeException e) {
            send(exchange, 500, "{\"status\":500,\"message\":\"" + e + "\",\"data\":\"\"}");
        }
    }

    private static void parseQuery(String query, Map<String, String> params) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int code, String json) throws IOException {
        send(exchange, code, json, "application/json; charset=utf-8");
    }

    private static void send(HttpExchange exchange, int code, String text, String type) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A handler's answer that goes out as it is, an HTML page (a web screen's), not in the JSON envelope. */
    public static final class Page {
        final String html;

        public Page(String html) {
            this.html = html;
        }
    }

    /** Named tables of rows; every call of a handler holds the store's lock. */
    public static class Store {
        private final Map<String, List<Map<String, Object>>> tables = new HashMap<>();

        /** The table's rows (a live list; an unknown table is empty). */
        public List<Map<String, Object>> table(String name) {
            return tables.computeIfAbsent(name, k -> new ArrayList<>());
        }

        public Map<String, Object> insert(String table, Map<String, Object> row) {
            Map<String, Object> copy = new LinkedHashMap<>(row);
            table(table).add(copy);
            return copy;
        }

        /** Rows whose field equals the value (compared as text, so 1001 matches "1001"). */
        public List<Map<String, Object>> where(String table, String field, Object value) {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> row : table(table)) {
                if (same(row.get(field), value)) {
                    rows.add(row);
                }
            }
            return rows;
        }

        /** The first row whose field equals the value, or null. */
        public Map<String, Object> first(String table, String field, Object value) {
            List<Map<String, Object>> rows = where(table, field, value);
            return rows.isEmpty() ? null : rows.get(0);
        }

        public static boolean same(Object a, Object b) {
            return a != null && b != null && text(a).equals(text(b));
        }

        /** A value as text: 1001.0 from a seed file reads "1001". */
        public static String text(Object value) {
            if (value instanceof Double && ((Double) value) == Math.rint((Double) value)) {
                return String.valueOf(((Double) value).longValue());
            }
            return String.valueOf(value);
        }
    }
}
