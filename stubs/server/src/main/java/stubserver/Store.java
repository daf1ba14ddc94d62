// Replacement for the app's backend (stubs/server), written from the app's calls.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Replacement for the app's backend, written from the app's calls: the in-memory state. It is the
 * seed file (seed.json on the class path) loaded at start, one JSON array per collection, plus the
 * sessions, SMS codes and uploaded files. Keys starting with "_" are server-only and never sent.
 */
public class Store {
    static final Gson GSON = new Gson();
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Seed strings may name days relative to the start: ${d-3} is three days ago, ${m-1} last month, ${w+1} the Saturday after next. */
    private static final Pattern REL = Pattern.compile("\\$\\{([dmw])([+-]\\d+)?}");
    private static final SecureRandom RANDOM = new SecureRandom();

    final JsonObject db;
    /** token -> guardianId */
    final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** mobile -> last SMS code sent to it */
    final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** mobile -> code handed out by checkSmsCode for modifyPwd; guardianId -> code from checkParent for setPwd */
    final Map<String, String> resetCodes = new ConcurrentHashMap<>();
    final Map<String, String> parentCodes = new ConcurrentHashMap<>();
    /** stored path (group1/...) -> bytes */
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final AtomicLong ids = new AtomicLong(1000);

    Store(JsonObject db) throws IOException {
        this.db = db;
        JsonObject images = db.has("images") ? db.getAsJsonObject("images") : new JsonObject();
        for (Entry<String, JsonElement> e : images.entrySet()) files.put(e.getKey(), png(e.getValue().getAsString()));
        String app = str(obj(db, "version"), "appUrl");
        if (app != null) files.put(app, apk());
        // a child's age as the app shows it: whole months since birth
        for (JsonElement c : all("children"))
            c.getAsJsonObject().addProperty("age", String.valueOf(ChronoUnit.MONTHS.between(LocalDate.parse(str(c.getAsJsonObject(), "birth").substring(0, 10)), LocalDate.now())));
    }

    static Store fromSeed() throws IOException {
        try (InputStream in = Store.class.getClassLoader().getResourceAsStream("seed.json")) {
            if (in == null) throw new IOException("seed.json not on the class path");
            return new Store(resolve(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))).getAsJsonObject());
        }
    }

    private static JsonElement resolve(JsonElement e) {
        if (e.isJsonObject()) e.getAsJsonObject().entrySet().forEach(x -> x.setValue(resolve(x.getValue())));
        else if (e.isJsonArray()) { JsonArray a = e.getAsJsonArray(); for (int i = 0; i < a.size(); i++) a.set(i, resolve(a.get(i))); }
        else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().contains("${")) {
            Matcher m = REL.matcher(e.getAsString());
            StringBuilder sb = new StringBuilder();
            while (m.find()) {
                int n = m.group(2) == null ? 0 : Integer.parseInt(m.group(2));
                m.appendReplacement(sb, m.group(1).equals("d") ? LocalDate.now().plusDays(n).format(DAY)
                        : m.group(1).equals("w") ? LocalDate.now().with(TemporalAdjusters.next(DayOfWeek.SATURDAY)).plusWeeks(n).format(DAY) : YearMonth.now().plusMonths(n).toString());
            }
            m.appendTail(sb);
            return new JsonPrimitive(sb.toString());
        }
        return e;
    }

    /** A solid placeholder picture in the given colour, for the seed's image paths. */
    private static byte[] png(String colour) throws IOException {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.decode(colour).getRGB();
        for (int x = 0; x < 96; x++) for (int y = 0; y < 96; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** The package offered by app/version: a zip with one entry, enough for a download to complete. */
    private byte[] apk() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(String.valueOf(str(obj(db, "version"), "ver")).getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- generic JSON helpers

    JsonArray all(String coll) {
        if (!db.has(coll)) db.add(coll, new JsonArray());
        return db.getAsJsonArray(coll);
    }

    List<JsonObject> where(String coll, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : all(coll)) if (p.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        return out;
    }

    JsonObject find(String coll, String key, String id) {
        if (id == null) return null;
        for (JsonElement e : all(coll)) if (id.equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        return null;
    }

    JsonObject get(String coll, String key, String id) {
        JsonObject o = find(coll, key, id);
        if (o == null) throw new StubServer.Fail("记录不存在");
        return o;
    }

    JsonObject add(String coll, JsonObject o) {
        all(coll).add(o);
        return o;
    }

    void remove(String coll, JsonObject o) {
        all(coll).remove(o);
    }

    String newId(String prefix) {
        return prefix + ids.incrementAndGet();
    }

    static String str(JsonObject o, String k) {
        if (o == null || !o.has(k) || o.get(k).isJsonNull()) return null;
        JsonElement e = o.get(k);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonObject o, String k, int def) {
        String s = str(o, k);
        try { return s == null || s.isEmpty() ? def : (int) Double.parseDouble(s); } catch (NumberFormatException e) { return def; }
    }

    static JsonObject obj(JsonObject o, String k) {
        return o != null && o.has(k) && o.get(k).isJsonObject() ? o.getAsJsonObject(k) : null;
    }

    static JsonArray arr(JsonObject o, String k) {
        return o != null && o.has(k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray();
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    static JsonObject copy(JsonObject o) {
        return o == null ? null : o.deepCopy();
    }

    static JsonArray array(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    /** Copies every key of src onto target except the listed ones and server-only ("_") keys. */
    static JsonObject merge(JsonObject target, JsonObject src, String... keep) {
        List<String> k = List.of(keep);
        for (Entry<String, JsonElement> e : src.entrySet())
            if (!k.contains(e.getKey()) && !e.getKey().startsWith("_") && !e.getValue().isJsonNull()) target.add(e.getKey(), e.getValue().deepCopy());
        return target;
    }

    /** Deep copy without the server-only keys. */
    static JsonElement pub(JsonElement e) {
        if (e == null) return null;
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) if (!x.getKey().startsWith("_")) o.add(x.getKey(), pub(x.getValue()));
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            e.getAsJsonArray().forEach(x -> a.add(pub(x)));
            return a;
        }
        return e;
    }

    /** One page of a list: {page (from 1), limit (default 10)} of the request body. */
    static JsonArray page(List<? extends JsonElement> items, JsonObject body) {
        int page = Math.max(1, num(body, "page", 1)), limit = num(body, "limit", 10);
        if (limit <= 0) limit = 10;
        int from = (page - 1) * limit;
        return array(from >= items.size() ? List.of() : items.subList(from, Math.min(items.size(), from + limit)));
    }

    static <T extends JsonElement> List<T> newestFirst(List<T> items, String key) {
        return items.stream().sorted(Comparator.comparing((T o) -> String.valueOf(str(o.getAsJsonObject(), key))).reversed()).collect(Collectors.toList());
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    static String today() {
        return LocalDate.now().format(DAY);
    }

    static String hash(String pwd) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(pwd.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String code(int digits) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits; i++) sb.append(RANDOM.nextInt(10));
        return sb.toString();
    }

    // ---------------------------------------------------------------- family and scoping

    JsonObject guardian(String id) {
        return find("guardians", "guardianId", id);
    }

    JsonObject guardianByTel(String tel) {
        return find("guardians", "tel", tel);
    }

    /** The main guardian of g's family (g itself when its mainGuaId is empty). */
    JsonObject mainOf(JsonObject g) {
        String m = str(g, "mainGuaId");
        return empty(m) ? g : guardian(m);
    }

    static boolean linked(JsonObject child, String guardianId) {
        for (JsonElement e : arr(child, "_guardianIds")) if (e.getAsString().equals(guardianId)) return true;
        return false;
    }

    List<JsonObject> children(JsonObject g) {
        String id = str(g, "guardianId");
        return where("children", c -> linked(c, id));
    }

    /** Every guardian of g's family, main guardian first. */
    List<JsonObject> family(JsonObject g) {
        JsonObject main = mainOf(g);
        String mid = str(main, "guardianId");
        List<JsonObject> out = new ArrayList<>(List.of(main));
        out.addAll(where("guardians", o -> mid.equals(str(o, "mainGuaId"))));
        return out;
    }

    /** The caller's child with that id; another family's child is refused. */
    JsonObject child(JsonObject me, String childId) {
        JsonObject c = find("children", "childId", childId);
        if (c == null || !linked(c, str(me, "guardianId"))) throw new StubServer.Fail("403", "无权查看该幼儿信息");
        return c;
    }

    /** Items meant for a child: its own (childId), its class's (classId) or its kindergarten's (orgCode). */
    List<JsonObject> forChild(String coll, JsonObject child) {
        return where(coll, o -> o.has("childId") ? str(child, "childId").equals(str(o, "childId"))
                : o.has("classId") ? String.valueOf(str(child, "classId")).equals(str(o, "classId"))
                : String.valueOf(str(child, "orgCode")).equals(str(o, "orgCode")));
    }

    /** A login answer: a new token, the guardian and its children. */
    JsonObject signIn(JsonObject g) {
        String token = java.util.UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, str(g, "guardianId"));
        JsonObject out = new JsonObject();
        out.addProperty("token", token);
        out.add("guardian", g);
        out.add("childs", array(children(g)));
        out.addProperty("hasBind", empty(str(g, "openId")) ? 0 : 1);
        return out;
    }

    /** Sends (logs) a fresh SMS code to a mobile. */
    String sendSms(String mobile) {
        String c = code(6);
        smsCodes.put(mobile, c);
        System.out.println("[stub-server] SMS code for " + mobile + ": " + c);
        return c;
    }

    /** Checks and uses up the last SMS code sent to a mobile. */
    void useSms(String mobile, String code) {
        if (empty(code) || !code.equals(smsCodes.get(mobile))) throw new StubServer.Fail("验证码错误");
        smsCodes.remove(mobile);
    }
}
