// Replacement for the app's backend (stubs/server), written from the app's calls.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Replacement for the app's backend, written from the app's calls (parent/api/Api.kt, base/api/Api.kt,
 * camera/api/Api.kt). JDK HTTP server, state in memory ({@link Store}).
 * <ul>
 * <li>/skdy-api-app/&lt;group&gt;/&lt;action&gt; and /skdy-api-app/&lt;group&gt;/nuy/&lt;action&gt; reach one handler;</li>
 * <li>answers are {"status":"200","msg":["..."],"data":...}; a refused call keeps HTTP 200 with another status;</li>
 * <li>header "token" from a login; missing or unknown answers HTTP 401, except on the calls made before login;</li>
 * <li>POST /skdy-api-res/upload (multipart part "file") keeps the file and answers [group, path, group/path];
 *     kept files and the seed's pictures are served at /&lt;stored path&gt; (the app's "img" base).</li>
 * </ul>
 * Start: java -jar target/stub-server-1.0.jar [port] (default 18080, the port of the app's conf.properties).
 */
public class StubServer {
    /** One endpoint: returns the data of the answer, or throws {@link Fail}. */
    public interface Route {
        Object call(Req q) throws Exception;
    }

    /** A refused call: HTTP 200 with this status and message, or HTTP 401 for status "401". */
    public static class Fail extends RuntimeException {
        final String status;

        Fail(String msg) {
            this("400", msg);
        }

        Fail(String status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    /** A call: query parameters, JSON body, the signed-in guardian and the base URL the client used. */
    public static class Req {
        final Map<String, String> query = new HashMap<>();
        JsonElement body = JsonNull.INSTANCE;
        JsonObject me;
        /** called on the /nuy/ path (children of kindergartens other than skdy_cd001) */
        boolean nuy;
        String base, contentType;
        byte[] raw;

        String q(String k) {
            return query.get(k);
        }

        String need(String k) {
            String v = query.get(k);
            if (Store.empty(v)) throw new Fail("缺少参数" + k);
            return v;
        }

        JsonObject obj() {
            if (!body.isJsonObject()) throw new Fail("请求数据错误");
            return body.getAsJsonObject();
        }

        /** params of a paging body {page, limit, params:{...}} */
        String param(String k) {
            return Store.str(Store.obj(obj(), "params"), k);
        }
    }

    /** The calls the app makes before it has a token. */
    static final Set<String> OPEN = Set.of("guardian/signIn", "guardian/signInSms", "guardian/getSmsCode",
            "guardian/checkSmsCode", "guardian/modifyPwd", "app/version", "wx/signIn");
    private static final String API = "/skdy-api-app/", UPLOAD = "/skdy-api-res/upload";

    public final Store store;
    private final Map<String, Route> routes = new HashMap<>();
    private HttpServer http;

    StubServer(Store store) {
        this.store = store;
        AccountApi.register(this);
        ChildApi.register(this);
        SchoolApi.register(this);
        on("upload", q -> upload(q.contentType, q.raw));
    }

    void on(String key, Route r) {
        routes.put(key, r);
    }

    // ---------------------------------------------------------------- Java API for tests

    /** Starts a server with a fresh state from the seed on 127.0.0.1; port 0 takes a free port. */
    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(Store.fromSeed());
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.createContext("/", s::handle);
        s.http.start();
        System.out.println("[stub-server] listening on http://127.0.0.1:" + s.port() + "/");
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The last SMS code sent to a mobile and not used yet, or null. */
    public String lastSmsCode(String mobile) {
        return store.smsCodes.get(mobile);
    }

    /** Sets the version that app/version offers (forUpdate 1 = forced). */
    public void setAppVersion(String ver, int forUpdate) {
        JsonObject v = Store.obj(store.db, "version");
        v.addProperty("ver", ver);
        v.addProperty("forUpdate", forUpdate);
    }

    /** Removes the offered version: app/version then answers no newer version. */
    public void clearAppVersion() {
        Store.obj(store.db, "version").remove("ver");
    }

    /** A collection of the state (guardians, children, leaves, ...), live. */
    public JsonArray collection(String name) {
        return store.all(name);
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        // from the raw request line: "//group1/..." (img base + "/...") is no authority here
        String path = dec(ex.getRequestURI().toString().replaceFirst("[?#].*", ""));
        int code = 200;
        JsonObject answer = new JsonObject();
        try {
            Req q = new Req();
            q.base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) for (String p : raw.split("&")) {
                int i = p.indexOf('=');
                if (i > 0) q.query.put(dec(p.substring(0, i)), dec(p.substring(i + 1)));
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            String key = path.startsWith(API) ? key(path.substring(API.length())) : path.equals(UPLOAD) ? "upload" : null;
            if (key == null) {
                serveFile(ex, path);
                return;
            }
            Route r = routes.get(key);
            if (r == null) {
                code = 404;
                throw new Fail("404", "接口不存在");
            }
            if (!OPEN.contains(key)) {
                String g = store.sessions.get(String.valueOf(ex.getRequestHeaders().getFirst("token")));
                q.me = g == null ? null : store.guardian(g);
                if (q.me == null) throw new Fail("401", "登陆失效,请重新登陆");
            }
            q.nuy = path.startsWith(API) && !key.equals(path.substring(API.length()));
            q.raw = body;
            q.contentType = ex.getRequestHeaders().getFirst("Content-Type");
            if (body.length > 0 && !key.equals("upload")) q.body = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            Object data = r.call(q);
            answer.addProperty("status", "200");
            // the upload answer has its own response class in the app: no msg there
            if (!key.equals("upload")) answer.add("msg", msg("操作成功"));
            answer.add("data", Store.pub(data instanceof JsonElement ? (JsonElement) data : Store.GSON.toJsonTree(data)));
        } catch (Fail f) {
            if (f.status.equals("401")) code = 401;
            answer.addProperty("status", f.status);
            answer.add("msg", msg(f.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            answer.addProperty("status", "500");
            answer.add("msg", msg("服务器错误:" + e));
        }
        System.out.println("[stub-server] " + ex.getRequestMethod() + " " + path + " -> " + code + " " + answer.get("status"));
        send(ex, code, "application/json;charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** "child/nuy/leaveList" and "child/leaveList" -> "child/leaveList" */
    private static String key(String rest) {
        String[] p = rest.split("/");
        return p.length == 3 && p[1].equals("nuy") ? p[0] + "/" + p[2] : rest;
    }

    private static String dec(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static JsonArray msg(String text) {
        JsonArray a = new JsonArray();
        a.add(text);
        return a;
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        byte[] data = store.files.get(path.replaceAll("/+", "/").replaceFirst("^/", ""));
        if (data == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        String type = Map.of("png", "image/png", "jpg", "image/jpeg", "jpeg", "image/jpeg", "gif", "image/gif",
                "mp4", "video/mp4", "apk", "application/vnd.android.package-archive").getOrDefault(ext, "application/octet-stream");
        send(ex, 200, type, data);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(code, head ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (!head) out.write(data);
        }
    }

    /** Keeps the multipart part "file" under group1/M00/00/00/ and answers [group, path, stored path]. */
    private JsonArray upload(String contentType, byte[] body) {
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) throw new Fail("请上传文件");
        byte[] boundary = ("--" + contentType.substring(b + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        for (int at = indexOf(body, boundary, 0); at >= 0; ) {
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), at);
            int next = indexOf(body, boundary, at + boundary.length);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, at, headEnd - at, StandardCharsets.UTF_8);
            if (head.contains("name=\"file\"")) {
                if (next - 2 <= headEnd + 4) break; // an empty file is no file
                int f = head.indexOf("filename=\"");
                String name = f < 0 ? "" : head.substring(f + 10, head.indexOf('"', f + 10));
                String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : "";
                String rel = "M00/00/00/" + store.newId("up") + ext;
                store.files.put("group1/" + rel, Arrays.copyOfRange(body, headEnd + 4, next - 2));
                JsonArray out = new JsonArray();
                out.add("group1");
                out.add(rel);
                out.add("group1/" + rel);
                return out;
            }
            at = next;
        }
        throw new Fail("请上传文件");
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) if (data[i + j] != part[j]) continue outer;
            return i;
        }
        return -1;
    }
}
