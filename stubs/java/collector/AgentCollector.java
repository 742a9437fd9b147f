// Stand-in for the monitoring agent's collector (which can't be had): a loopback HTTP server that
// takes what the agent sends and keeps it in memory.
package collector;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The collector of com.pelrovo.agent.android.ruem on an ephemeral loopback port.
 * <ul>
 * <li>POST /events: one visit ({"appId", "visitId", "events": [...]}, plain or gzip); each event is kept.</li>
 * <li>POST /crashes: {"settings", "crash"}; POST /anrs: {"anrs": [...]}.</li>
 * <li>GET /services/ip: the location service; it answers with the caller's address.</li>
 * </ul>
 * A body that is not the JSON its path takes is refused with 400, an unknown path with 404. Every
 * answer to a POST carries the collector's clock as {"serverTime": ms}. The agent is pointed at
 * it by its CollectorUrl setting ({@code AdkSettings.getInstance().collectorUrl = collector.url()}).
 */
public final class AgentCollector {
    private final HttpServer server;
    private final List<JSONObject> events = new ArrayList<>();
    private final List<JSONObject> crashes = new ArrayList<>();
    private final List<JSONObject> anrs = new ArrayList<>();
    private final List<Map<String, String>> requests = new ArrayList<>();

    private AgentCollector(HttpServer server) {
        this.server = server;
    }

    public static AgentCollector start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        AgentCollector collector = new AgentCollector(server);
        server.createContext("/", collector::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return collector;
    }

    /** The base URL to give the agent as its CollectorUrl. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Every event received so far, in the order they came. */
    public synchronized List<JSONObject> events() {
        return new ArrayList<>(events);
    }

    public synchronized List<JSONObject> crashes() {
        return new ArrayList<>(crashes);
    }

    public synchronized List<JSONObject> anrs() {
        return new ArrayList<>(anrs);
    }

    /** The requests served (method, path and headers, names in lower case), in order. */
    public synchronized List<Map<String, String>> requests() {
        return new ArrayList<>(requests);
    }

    /** Waits up to timeoutMs for a crash to arrive; true when one has. */
    public boolean awaitCrash(long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (this) {
            while (crashes.isEmpty() && System.currentTimeMillis() < end) {
                wait(Math.max(1, end - System.currentTimeMillis()));
            }
            return !crashes.isEmpty();
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        log(exchange);
        try {
            if ("GET".equals(method) && "/services/ip".equals(path)) {
                JSONObject data = new JSONObject();
                data.put("ip", exchange.getRemoteAddress().getAddress().getHostAddress());
                data.put("country", "");
                data.put("region", "");
                data.put("city", "");
                answer(exchange, 200, new JSONObject().put("code", 0).put("data", data));
                return;
            }
            if (!"POST".equals(method)) {
                answer(exchange, 404, error("no such endpoint"));
                return;
            }
            JSONObject body = new JSONObject(readBody(exchange));
            synchronized (this) {
                switch (path) {
                    case "/events":
                        JSONArray list = body.getJSONArray("events");
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject event = list.getJSONObject(i);
                            event.put("visitId", body.optString("visitId"));
                            events.add(event);
                        }
                        break;
                    case "/crashes":
                        body.getJSONObject("crash");
                        crashes.add(body);
                        break;
                    case "/anrs":
                        JSONArray reports = body.getJSONArray("anrs");
                        for (int i = 0; i < reports.length(); i++) {
                            anrs.add(reports.getJSONObject(i));
                        }
                        break;
                    default:
                        answer(exchange, 404, error("no such endpoint"));
                        return;
                }
                notifyAll();
            }
            answer(exchange, 200, new JSONObject().put("serverTime", System.currentTimeMillis()));
        } catch (JSONException e) {
            answer(exchange, 400, error("malformed report: " + e.getMessage()));
        }
    }

    private static JSONObject error(String message) {
        JSONObject body = new JSONObject();
        try {
            body.put("error", message);
        } catch (JSONException ignored) {
        }
        return body;
    }

    private synchronized void log(HttpExchange exchange) {
        Map<String, String> entry = new LinkedHashMap<>();
        entry.put("method", exchange.getRequestMethod());
        entry.put("path", exchange.getRequestURI().getPath());
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            entry.put(header.getKey().toLowerCase(), String.join(",", header.getValue()));
        }
        requests.add(entry);
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8.name());
    }

    private static void answer(HttpExchange exchange, int code, JSONObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
