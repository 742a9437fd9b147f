// Stand-in for the app's server (which can't be had): upload grants, and the object storage the app uploads to.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The libraries' endpoints: "passport/v1.0/ossToken" grants a signed upload into the guide's own folder, and the
 * object storage (a second loopback server, as the real storage is another host) takes form uploads that carry a
 * valid grant and serves every stored object by its key, the app update packages among them.
 */
public class LibsApi implements Backend.Part {

    static final String ACCESS_ID = "libs-access-id";
    private static final String SECRET = "libs-access-secret";
    private static final long GRANT_MILLIS = 30 * 60 * 1000L;
    private static final long MAX_SIZE = 10 * 1024 * 1024L;

    @Override
    public void register(Backend backend) {
        backend.on("passport/v1.0/ossToken", req -> {
            Map<String, Object> guide = backend.guide(req);
            String dir = "guide/" + Backend.Store.text(guide.get("guideId")) + "/";
            JsonObject policy = new JsonObject();
            // The expiry is written as epoch milliseconds, which only this stub's own upload check
            // reads; OSS expects an ISO 8601 time string as a POST policy's expiration.
            policy.addProperty("expiration", System.currentTimeMillis() + GRANT_MILLIS);
            JsonArray conditions = new JsonArray();
            JsonArray startsWith = new JsonArray();
            startsWith.add("starts-with");
            startsWith.add("$key");
            startsWith.add(dir);
            conditions.add(startsWith);
            policy.add("conditions", conditions);
            String encoded = Base64.getEncoder().encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
            String url = Storage.get().url();
            Map<String, Object> token = new LinkedHashMap<>();
            token.put("accessId", ACCESS_ID);
            token.put("policy", encoded);
            token.put("signature", sign(encoded));
            token.put("urlPic", url);
            token.put("address", url);
            token.put("cdnHost", url.substring(0, url.length() - 1));
            token.put("dir", dir);
            return token;
        });
    }

    /** Puts a file into the storage as the platform publishes one (an update package); returns its URL. */
    public static String publish(String key, byte[] content) {
        Storage.get().objects.put(key, content);
        return Storage.get().url() + key;
    }

    static String sign(String policy) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(policy.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The object storage: one per test run, objects by key. */
    static final class Storage {
        private static Storage instance;
        final Map<String, byte[]> objects = new ConcurrentHashMap<>();
        private final HttpServer server;

        static synchronized Storage get() {
            if (instance == null) {
                try {
                    instance = new Storage();
                } catch (IOException e) {
                    throw new IllegalStateException("storage stand-in did not start", e);
                }
            }
            return instance;
        }

        private Storage() throws IOException {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread thread = new Thread(r, "storage-stand-in");
                thread.setDaemon(true);
                return thread;
            }));
            server.createContext("/", this::serve);
            server.start();
        }

        String url() {
            return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
        }

        private void serve(HttpExchange exchange) throws IOException {
            try {
                if ("POST".equals(exchange.getRequestMethod())) {
                    upload(exchange);
                } else {
                    byte[] content = objects.get(exchange.getRequestURI().getPath().substring(1));
                    if (content == null) {
                        // A missing key answers with the bare code as plain text, unlike OSS,
                        // which sends an XML error document.
                        send(exchange, 404, "NoSuchKey".getBytes(StandardCharsets.UTF_8));
                    } else {
                        send(exchange, 200, content);
                    }
                }
            } catch (RuntimeException e) {
                send(exchange, 400, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        }

        /** A form upload: the grant's fields, the object key and the file. */
        private void upload(HttpExchange exchange) throws IOException {
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            int b = type == null ? -1 : type.indexOf("boundary=");
            if (b < 0) {
                send(exchange, 400, "not a form upload".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, byte[]> parts = parseForm(read(exchange.getRequestBody()), type.substring(b + 9));
            String policy = text(parts.get("policy"));
            String key = text(parts.get("key"));
            byte[] file = parts.get("file");
            String refusal = null;
            if (!ACCESS_ID.equals(text(parts.get("OSSAccessKeyId"))) || !sign(policy).equals(text(parts.get("signature")))) {
                refusal = "SignatureDoesNotMatch";
            } else {
                JsonObject grant = JsonParser.parseString(new String(Base64.getDecoder().decode(policy), StandardCharsets.UTF_8)).getAsJsonObject();
                String dir = grant.getAsJsonArray("conditions").get(0).getAsJsonArray().get(2).getAsString();
                if (grant.get("expiration").getAsLong() < System.currentTimeMillis()) {
                    refusal = "RequestExpired";
                } else if (key.isEmpty() || !key.startsWith(dir)) {
                    refusal = "AccessDenied";
                } else if (file == null || file.length > MAX_SIZE) {
                    refusal = "InvalidArgument";
                }
            }
            if (refusal != null) {
                // Each refusal goes out as status 403 with the bare code as text, unlike OSS,
                // which sends an XML error document and gives 400 for InvalidArgument.
                send(exchange, 403, refusal.getBytes(StandardCharsets.UTF_8));
                return;
            }
            objects.put(key, file);
            String status = text(parts.get("success_action_status"));
            // Any number in success_action_status is sent back as the status; OSS honours only
            // 200, 201 and 204 (201 with an XML body) and answers 204 for any other value.
            send(exchange, status.isEmpty() ? 204 : Integer.parseInt(status), new byte[0]);
        }

        private static Map<String, byte[]> parseForm(byte[] body, String boundary) {
            Map<String, byte[]> parts = new HashMap<>();
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int start = indexOf(body, delimiter, 0);
            while (start >= 0) {
                int headersStart = start + delimiter.length + 2;
                int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
                int next = indexOf(body, delimiter, headersStart);
                if (headersEnd < 0 || next < 0) {
                    break;
                }
                String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
                int n = headers.indexOf("name=\"");
                if (n >= 0) {
                    String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
                    int contentStart = headersEnd + 4;
                    byte[] content = new byte[Math.max(0, next - 2 - contentStart)];
                    System.arraycopy(body, contentStart, content, 0, content.length);
                    parts.put(name, content);
                }
                start = next;
            }
            return parts;
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }

        private static String text(byte[] value) {
            return value == null ? "" : new String(value, StandardCharsets.UTF_8);
        }

        private static byte[] read(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }

        private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
            exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
