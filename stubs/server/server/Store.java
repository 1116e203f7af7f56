package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * In-memory data of the replacement API server, seeded from seed.json. Seed collections are Gson
 * JsonObjects with the app's model field names; fields starting with "_" are server-side only
 * (passwords, filters) and never answered. Everything a request changes stays here, so tests can
 * assert on it. Callers that read while the server runs should synchronize on the store.
 */
public final class Store {

    /** A stored upload; path is the key, also the part of its URL after "/files/". */
    public record Upload(String path, String type, String fileName, String contentType, byte[] bytes) {
    }

    /** A login session: issued by every login, checked through the session_id/user_id params. */
    public record Session(String sessionId, String userId, long loginTime, String device) {
    }

    private final JsonObject data;
    private final Map<String, Map<String, Long>> productFollows = new HashMap<>();
    private final Map<String, Map<String, Long>> merchantFollows = new HashMap<>();
    private final Map<String, Session> sessions = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> captchas = new HashMap<>();
    private final Set<String> verifiedMobiles = new HashSet<>();
    private final Map<String, Upload> uploads = new LinkedHashMap<>();
    private final Map<String, List<Map<String, String>>> records = new LinkedHashMap<>();
    private final Map<String, Integer> counters = new HashMap<>();
    private final List<String> requests = new ArrayList<>();

    Store(JsonObject data) {
        this.data = data;
        JsonObject follows = object("follows");
        for (String userId : follows.keySet()) {
            JsonObject f = follows.getAsJsonObject(userId);
            long time = System.currentTimeMillis() / 1000;
            for (JsonElement id : array(f, "products")) {
                productFollows(userId).put(id.getAsString(), time--);
            }
            for (JsonElement id : array(f, "merchants")) {
                merchantFollows(userId).put(id.getAsString(), time--);
            }
        }
    }

    public static Store load(Path seed) {
        try {
            return new Store(JsonParser.parseString(Files.readString(seed, StandardCharsets.UTF_8)).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed " + seed.toAbsolutePath(), e);
        }
    }

    private static JsonArray array(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** A seed collection (users, merchants, products, adverts, ...), live: additions stay. */
    public List<JsonObject> list(String name) {
        JsonArray a = data.has(name) ? data.getAsJsonArray(name) : new JsonArray();
        data.add(name, a);
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** A seed array as it stands (lists of strings, e.g. keywords). */
    public JsonArray array(String name) {
        JsonArray a = data.has(name) ? data.getAsJsonArray(name) : new JsonArray();
        data.add(name, a);
        return a;
    }

    /** A seed object (upgrade, filterMenu, settings, ...), live. */
    public JsonObject object(String name) {
        JsonObject o = data.has(name) ? data.getAsJsonObject(name) : new JsonObject();
        data.add(name, o);
        return o;
    }

    public void add(String collection, JsonObject item) {
        array(collection).add(item);
    }

    /** Finds an item of a collection whose field equals the value. */
    public JsonObject find(String collection, String field, String value) {
        if (value == null) {
            return null;
        }
        for (JsonObject o : list(collection)) {
            if (o.has(field) && !o.get(field).isJsonNull() && value.equals(o.get(field).getAsString())) {
                return o;
            }
        }
        return null;
    }

    public List<JsonObject> users() {
        return list("users");
    }

    /** A user by user_id, username or mobile; null when none. */
    public JsonObject user(String idNameOrMobile) {
        JsonObject u = find("users", "user_id", idNameOrMobile);
        if (u == null) {
            u = find("users", "username", idNameOrMobile);
        }
        return u != null ? u : find("users", "mobile", idNameOrMobile);
    }

    public List<JsonObject> merchants() {
        return list("merchants");
    }

    public List<JsonObject> products() {
        return list("products");
    }

    public JsonObject product(String id) {
        return find("products", "id", id);
    }

    public JsonObject merchant(String uid) {
        return find("merchants", "uid", uid);
    }

    public JsonObject settings() {
        return object("settings");
    }

    /** Product ids the user follows (live, in follow order) mapped to the follow time (s). */
    public Map<String, Long> productFollows(String userId) {
        return productFollows.computeIfAbsent(userId, k -> new LinkedHashMap<>());
    }

    /** Merchant uids the user follows (live) mapped to the follow time (s). */
    public Map<String, Long> merchantFollows(String userId) {
        return merchantFollows.computeIfAbsent(userId, k -> new LinkedHashMap<>());
    }

    /** Number of users following the merchant. */
    public int followersOf(String merchantUid) {
        int n = 0;
        for (Map<String, Long> m : merchantFollows.values()) {
            n += m.containsKey(merchantUid) ? 1 : 0;
        }
        return n;
    }

    /** Open sessions by session_id. */
    public Map<String, Session> sessions() {
        return sessions;
    }

    /** The last SMS code issued to the mobile (null when none). */
    public String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    public Map<String, String> smsCodes() {
        return smsCodes;
    }

    /** The image captcha last drawn for a device (the IEID param), null when none. */
    public String captcha(String ieid) {
        return captchas.get(ieid);
    }

    public Map<String, String> captchas() {
        return captchas;
    }

    /** Mobiles whose SMS code was checked by User/VerifyCode (next step may omit the code). */
    public Set<String> verifiedMobiles() {
        return verifiedMobiles;
    }

    public Map<String, Upload> uploads() {
        return uploads;
    }

    /**
     * Submitted forms by kind: complaint, feedback, order, sms, certify, cancel, weixin_record,
     * publish, ad_click, event, ... Each record holds the business params plus user_id and time.
     */
    public List<Map<String, String>> records(String kind) {
        return records.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    public Map<String, List<Map<String, String>>> records() {
        return Collections.unmodifiableMap(records);
    }

    public List<Map<String, String>> complaints() {
        return records("complaint");
    }

    public List<Map<String, String>> feedbacks() {
        return records("feedback");
    }

    public List<Map<String, String>> orders() {
        return records("order");
    }

    /** Counters (contact views, image searches per day ...). */
    public Map<String, Integer> counters() {
        return counters;
    }

    int count(String key) {
        return counters.merge(key, 1, Integer::sum);
    }

    /** Every request served, as "METHOD path", in order. */
    public List<String> requests() {
        return requests;
    }
}
