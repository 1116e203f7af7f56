/*
 * Imitates the app's API server on loopback. Each request has its headers, query string and form
 * or multipart body merged into a Req. Under a lock on the shared Store, the request is logged and
 * routed to one of four places: an uploaded file or a generated placeholder PNG, a four-digit
 * captcha PNG, the upload answer, or the {"code","msg","data"} envelope built by Api. On the
 * envelope path, an MD5 sign over the sorted params is checked only after verifySign has set a
 * key. Then the session user is resolved, and the answer has "_" fields dropped and "{host}"
 * replaced by the base URL. An ApiError becomes its code and msg, with HTTP 404 only for code 404.
 * Any other RuntimeException becomes a plain-text 500.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Replacement of the app's API server, on loopback. Answers the endpoints of the app's Retrofit
 * services (see Api) with the envelope {"code","msg","data"}, plus the raw calls: the upload URL
 * that User/GetUploadUrl hands out (answer {"error","img","url","path","imgx750"}), the captcha
 * image Utils/captcha and the files under /files/ (uploads, or small generated PNGs for seed images).
 *
 * <pre>
 *   ApiServer server = ApiServer.start(8088);   // seed: stubs/server/server/seed.json (or -Dserver.seed)
 *   server.store().users() ...; server.stop();
 * </pre>
 */
public final class ApiServer {

    public static final int DEFAULT_PORT = 8088;
    public static final String SEED = "stubs/server/server/seed.json";
    /** Seed strings starting with this are answered with the server's base URL in its place. */
    static final String HOST = "{host}";

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService executor;
    private final Store store;
    private final Api api;
    private volatile String signKey;

    private ApiServer(HttpServer http, Store store) {
        this.http = http;
        this.store = store;
        this.api = new Api(this);
        this.executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
    }

    /** Starts on 127.0.0.1:8088, the manifest's API_HOST, with the default seed. */
    public static ApiServer start() {
        return start(DEFAULT_PORT);
    }

    /** Starts on 127.0.0.1:port (0 = any free port) with the default seed. */
    public static ApiServer start(int port) {
        return start(port, defaultSeed());
    }

    public static ApiServer start(int port, Path seed) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            ApiServer server = new ApiServer(http, Store.load(seed));
            http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on 127.0.0.1:" + port, e);
        }
    }

    /** -Dserver.seed, else stubs/server/server/seed.json under the working directory or a parent. */
    public static Path defaultSeed() {
        String prop = System.getProperty("server.seed");
        if (prop != null && !prop.isBlank()) {
            return Paths.get(prop);
        }
        Path dir = Paths.get("").toAbsolutePath();
        for (Path d = dir; d != null; d = d.getParent()) {
            if (Files.exists(d.resolve(SEED))) {
                return d.resolve(SEED);
            }
        }
        return dir.resolve(SEED);
    }

    /** Runs the server until killed: java ... server.ApiServer [port]. */
    public static void main(String[] args) throws InterruptedException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("API server on " + server.baseUrl());
        Thread.currentThread().join();
    }

    public Store store() {
        return store;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:port (no trailing slash). */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** Checks the sign param of every API request with this BASE_KEY (null: no check, the default). */
    public ApiServer verifySign(String baseKey) {
        this.signKey = baseKey;
        return this;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    // ---------------------------------------------------------------- requests

    /** One request: merged query, form and multipart text params, multipart files, the caller. */
    static final class Req {
        final String method;
        final String path;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, Store.Upload> files = new LinkedHashMap<>();
        final Map<String, String> headers = new HashMap<>();
        /** The logged-in user, when user_id and session_id name an open session. */
        JsonObject user;
        Store.Session session;
        /** "none" (user_id 0 or absent), "valid", "invalid" (session unknown or closed). */
        String sessionState = "none";

        Req(String method, String path) {
            this.method = method;
            this.path = path;
        }

        String str(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        int num(String key, int def) {
            try {
                return Integer.parseInt(str(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** A required param; blank answers code 1 with the given message. */
        String need(String key, String msg) {
            String v = str(key);
            if (v.isEmpty()) {
                throw new ApiError(1, msg);
            }
            return v;
        }

        String userId() {
            return user == null ? null : user.get("user_id").getAsString();
        }

        /** The caller's device: the device model of the User-Agent, else its IEID. */
        String device() {
            String ua = headers.getOrDefault("user-agent", "");
            int slash = ua.lastIndexOf('/');
            String model = slash >= 0 ? ua.substring(slash + 1).trim() : "";
            return !model.isEmpty() ? model : (str("IEID").isEmpty() ? "未知设备" : "设备 " + str("IEID"));
        }
    }

    /** A business failure: answered as an envelope with this code, msg and data. */
    static final class ApiError extends RuntimeException {
        final int code;
        final JsonElement data;

        ApiError(int code, String msg) {
            this(code, msg, JsonNull.INSTANCE);
        }

        ApiError(int code, String msg, JsonElement data) {
            super(msg);
            this.code = code;
            this.data = data;
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            Req r = new Req(ex.getRequestMethod(), path);
            ex.getRequestHeaders().forEach((k, v) -> r.headers.put(k.toLowerCase(Locale.ROOT), v.isEmpty() ? "" : v.get(0)));
            parseForm(ex.getRequestURI().getRawQuery(), r.params);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = r.headers.getOrDefault("content-type", "");
            if (type.startsWith("multipart/")) {
                parseMultipart(body, type, r);
            } else if (body.length > 0 && !type.startsWith("application/json")) {
                parseForm(new String(body, StandardCharsets.UTF_8), r.params);
            }
            synchronized (store) {
                store.requests().add(r.method + " " + path);
                if (path.startsWith("files/")) {
                    file(ex, path.substring("files/".length()));
                } else if (path.equalsIgnoreCase("Utils/captcha")) {
                    captcha(ex, r);
                } else if (path.equalsIgnoreCase(Api.UPLOAD_PATH)) {
                    send(ex, 200, "application/json", GSON.toJson(api.upload(r)).getBytes(StandardCharsets.UTF_8));
                } else {
                    envelope(ex, r);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void envelope(HttpExchange ex, Req r) throws IOException {
        JsonObject out = new JsonObject();
        int status = 200;
        try {
            checkSign(r);
            api.resolveUser(r);
            JsonElement data = api.handle(r);
            out.addProperty("code", 0);
            // a text answer is also the message (User/SupplierUpdate shows msg)
            boolean text = data != null && data.isJsonPrimitive() && data.getAsJsonPrimitive().isString();
            out.addProperty("msg", text ? data.getAsString() : "ok");
            out.add("data", clean(data == null ? JsonNull.INSTANCE : data));
        } catch (ApiError e) {
            status = e.code == 404 ? 404 : 200;
            out.addProperty("code", e.code);
            out.addProperty("msg", e.getMessage());
            out.add("data", clean(e.data));
        }
        send(ex, status, "application/json;charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    private void checkSign(Req r) {
        String key = signKey;
        if (key == null) {
            return;
        }
        TreeMap<String, String> sorted = new TreeMap<>(r.params);
        sorted.remove("sign");
        sorted.remove("Sign");
        sorted.remove("Timestamp");
        StringBuilder sb = new StringBuilder(key);
        sorted.forEach((k, v) -> sb.append(k).append(v));
        sb.append(key);
        if (!md5(sb.toString()).equals(r.str("sign"))) {
            store.count("bad_sign");
            throw new ApiError(1001, "签名错误");
        }
    }

    /** A copy without "_" fields, "{host}" turned into the base URL. */
    JsonElement clean(JsonElement e) {
        if (e == null) {
            return JsonNull.INSTANCE;
        }
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                if (!en.getKey().startsWith("_")) {
                    o.add(en.getKey(), clean(en.getValue()));
                }
            }
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            e.getAsJsonArray().forEach(x -> a.add(clean(x)));
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().contains(HOST)) {
            return new JsonPrimitive(e.getAsString().replace(HOST, baseUrl()));
        }
        return e;
    }

    // ---------------------------------------------------------------- files and images

    private void file(HttpExchange ex, String name) throws IOException {
        Store.Upload up = store.uploads().get(name);
        if (up != null) {
            send(ex, 200, up.contentType(), up.bytes());
        } else {
            send(ex, 200, "image/png", Png.placeholder(name));
        }
    }

    private void captcha(HttpExchange ex, Req r) throws IOException {
        String text = String.format("%04d", new Random().nextInt(10000));
        store.captchas().put(r.str("IEID"), text);
        send(ex, 200, "image/png", Png.digits(text));
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    // ---------------------------------------------------------------- parsing

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static void parseMultipart(byte[] body, String type, Req r) {
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = type.substring(b + 9).split(";")[0].replace("\"", "").trim();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = attr(head, "name");
            String fileName = attr(head, "filename");
            if (fileName != null) {
                String ct = "application/octet-stream";
                for (String line : head.split("\r\n")) {
                    if (line.toLowerCase(Locale.ROOT).startsWith("content-type:")) {
                        ct = line.substring(13).trim();
                    }
                }
                r.files.put(name, new Store.Upload(null, null, fileName, ct, content));
            } else if (name != null) {
                r.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] p, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - p.length; i++) {
            for (int j = 0; j < p.length; j++) {
                if (a[i + j] != p[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Minimal PNG writer: placeholders for seed images and the digits of the captcha. */
    static final class Png {
        private Png() {
        }

        /** A 160x160 tile, its colour taken from the name, with a lighter inner square. */
        static byte[] placeholder(String name) {
            int w = 160;
            int h = 160;
            int c = 0x404040 | (name.hashCode() & 0xBFBFBF);
            int light = ((c >> 1) & 0x7F7F7F) + 0x808080;
            int[] px = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    boolean inner = x > w / 4 && x < w * 3 / 4 && y > h / 4 && y < h * 3 / 4;
                    px[y * w + x] = inner ? light : c;
                }
            }
            return encode(w, h, px);
        }

        // seven segments a..g per digit
        private static final int[] SEGMENTS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};

        static byte[] digits(String text) {
            int w = 24 * text.length() + 16;
            int h = 40;
            int[] px = new int[w * h];
            java.util.Arrays.fill(px, 0xF2F2F2);
            for (int i = 0; i < text.length(); i++) {
                int seg = SEGMENTS[text.charAt(i) - '0'];
                int x0 = 10 + 24 * i;
                int y0 = 6;
                int[][] rects = {
                        {x0, y0, 14, 3}, {x0 + 12, y0, 3, 14}, {x0 + 12, y0 + 13, 3, 15},
                        {x0, y0 + 25, 14, 3}, {x0, y0 + 13, 3, 15}, {x0, y0, 3, 14}, {x0, y0 + 12, 14, 3}};
                for (int s = 0; s < 7; s++) {
                    if ((seg & (1 << s)) != 0) {
                        int[] rc = rects[s];
                        for (int y = rc[1]; y < rc[1] + rc[3]; y++) {
                            for (int x = rc[0]; x < rc[0] + rc[2]; x++) {
                                px[y * w + x] = 0x1A4FA0;
                            }
                        }
                    }
                }
            }
            return encode(w, h, px);
        }

        static byte[] encode(int w, int h, int[] rgb) {
            try {
                ByteArrayOutputStream raw = new ByteArrayOutputStream();
                try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                    for (int y = 0; y < h; y++) {
                        z.write(0);
                        for (int x = 0; x < w; x++) {
                            int p = rgb[y * w + x];
                            z.write(p >> 16 & 0xFF);
                            z.write(p >> 8 & 0xFF);
                            z.write(p & 0xFF);
                        }
                    }
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
                byte[] ihdr = {0, 0, 0, 0, 0, 0, 0, 0, 8, 2, 0, 0, 0};
                put32(ihdr, 0, w);
                put32(ihdr, 4, h);
                chunk(out, "IHDR", ihdr);
                chunk(out, "IDAT", raw.toByteArray());
                chunk(out, "IEND", new byte[0]);
                return out.toByteArray();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
            byte[] len = new byte[4];
            put32(len, 0, data.length);
            out.write(len);
            byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
            out.write(t);
            out.write(data);
            CRC32 crc = new CRC32();
            crc.update(t);
            crc.update(data);
            byte[] c = new byte[4];
            put32(c, 0, (int) crc.getValue());
            out.write(c);
        }

        private static void put32(byte[] b, int off, int v) {
            b[off] = (byte) (v >>> 24);
            b[off + 1] = (byte) (v >>> 16);
            b[off + 2] = (byte) (v >>> 8);
            b[off + 3] = (byte) v;
        }
    }
}
