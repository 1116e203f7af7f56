package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import server.ApiServer.ApiError;
import server.ApiServer.Req;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * The endpoints, one block per family (common, information, merchant, photography, product,
 * search, upload, user). Paths are matched ignoring case; "auth" routes need an open session.
 */
final class Api {

    static final String UPLOAD_PATH = "Upload/image";

    interface Handler {
        JsonElement handle(Req r);
    }

    private final ApiServer server;
    private final Store store;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Set<String> authRoutes = new HashSet<>();
    private final SecureRandom random = new SecureRandom();

    Api(ApiServer server) {
        this.server = server;
        this.store = server.store();
        common();
        information();
        merchant();
        photography();
        product();
        search();
        user();
    }

    private void on(String path, Handler h) {
        routes.put(path.toLowerCase(Locale.ROOT), h);
    }

    private void auth(String path, Handler h) {
        on(path, h);
        authRoutes.add(path.toLowerCase(Locale.ROOT));
    }

    JsonElement handle(Req r) {
        String key = r.path.toLowerCase(Locale.ROOT);
        Handler h = routes.get(key);
        if (h == null) {
            throw new ApiError(404, "接口不存在: " + r.path);
        }
        if (authRoutes.contains(key)) {
            requireUser(r);
        }
        return h.handle(r);
    }

    /** Sets r.user when user_id and session_id name an open session of that user. */
    void resolveUser(Req r) {
        String uid = r.str("user_id");
        if (uid.isEmpty() || uid.equals("0")) {
            return;
        }
        Store.Session s = store.sessions().get(r.str("session_id"));
        JsonObject u = store.find("users", "user_id", uid);
        if (s != null && s.userId().equals(uid) && u != null && !flag(u, "_cancelled")) {
            r.user = u;
            r.session = s;
            r.sessionState = "valid";
        } else {
            r.sessionState = "invalid";
        }
    }

    private JsonObject requireUser(Req r) {
        if (r.user == null) {
            throw new ApiError(10087, "none".equals(r.sessionState) ? "请先登录" : "登录已过期，请重新登录");
        }
        if (flag(r.user, "_disabled")) {
            throw new ApiError(10086, "账号已被禁用");
        }
        return r.user;
    }

    // ================================================================ common

    private void common() {
        on("Supplier/ActiveSeller", r -> page(store.list("activeSellers"), r, "items", o -> o));
        on("Advert/AdvList", r -> {
            JsonElement parsed = JsonParser.parseString(r.need("channel", "缺少广告位"));
            JsonArray channels = parsed.isJsonArray() ? parsed.getAsJsonArray() : new JsonArray();
            if (parsed.isJsonObject()) {
                channels.add(parsed);
            }
            JsonObject out = new JsonObject();
            for (JsonElement c : channels) {
                String channel = s(c.getAsJsonObject(), "channel");
                int num = (int) num(s(c.getAsJsonObject(), "num"), 0);
                JsonArray items = new JsonArray();
                for (JsonObject ad : store.list("adverts")) {
                    if (channel.equals(s(ad, "_channel")) && (num <= 0 || items.size() < num)) {
                        items.add(ad);
                    }
                }
                out.add(channel.equals("AD_BANNER") ? "ADBANNER" : channel, obj("items", items));
            }
            return out;
        });
        on("Advert/Advertisement", r -> {
            List<JsonObject> items = filter(store.list("advertisements"), Map.of("_position", r.str("position")));
            return obj("total", items.size(), "items", arr(items));
        });
        on("Advert/Click", r -> {
            record("ad_click", r, "id");
            return str("ok");
        });
        on("Utils/DomainWhitelist", r -> store.array("domainWhitelist"));
        on("Notice/EmergencyNoticeList", r -> page(notices(r), r, "list", o -> o));
        on("Notice/HomeEmergencyNotice", r -> {
            List<JsonObject> items = notices(r);
            return obj("total", items.size(), "list", arr(items));
        });
        on("Utils/Scanner", r -> scan(r.need("content", "扫码内容为空")));
        on("Utils/UmengEvent", r -> {
            record("event", r, "event", "label", "extra");
            return str("ok");
        });
        on("Utils/Upgrade", r -> store.object("upgrade"));
    }

    private List<JsonObject> notices(Req r) {
        String type = r.str("user_type");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : store.list("emergencyNotices")) {
            JsonArray types = n.has("_user_types") ? n.getAsJsonArray("_user_types") : null;
            if (types == null || types.contains(new JsonPrimitive(type)) || types.contains(new JsonPrimitive(num(type, -9)))) {
                out.add(n);
            }
        }
        return sort(out, "create_time");
    }

    /** type/data for AppNavigator.dispatchAppAction: product, supplier, sheying, link or info. */
    private JsonElement scan(String content) {
        String id = content;
        int q = content.indexOf('?');
        if (q >= 0) {
            Map<String, String> query = where(content.substring(q + 1));
            id = query.getOrDefault("id", query.getOrDefault("uid", ""));
        } else if (content.contains("/")) {
            id = content.substring(content.lastIndexOf('/') + 1);
        }
        if (store.product(id) != null && !content.contains("sheying")) {
            return obj("type", "product", "data", id);
        }
        if (store.merchant(id) != null) {
            return obj("type", "supplier", "data", id);
        }
        if (store.find("photographers", "uid", id) != null) {
            return obj("type", "sheying", "data", id);
        }
        if (content.startsWith("http://") || content.startsWith("https://")) {
            return obj("type", "link", "data", content);
        }
        return obj("type", "info", "data", content);
    }

    // ================================================================ information

    private void information() {
        on("Information/InformationList", r -> {
            Map<String, String> conds = where(r.str("where"));
            // the tabs ask by the category's key (chan); a row holds its category's name
            JsonObject category = store.find("informationCategories", "key", conds.get("chan"));
            if (category != null) {
                conds.put("chan", s(category, "name"));
            }
            List<JsonObject> items = filter(store.list("information"), conds, "title", "from");
            return page(sort(items, "create_time"), r, "items", o -> without(o, "detail"));
        });
        on("Information/InformationDetail", r -> {
            String url = r.need("url", "缺少资讯地址").replace(server.baseUrl(), ApiServer.HOST);
            JsonObject info = store.find("information", "url", url);
            info = info != null ? info : store.find("information", "id", url);
            if (info == null) {
                throw new ApiError(1, "资讯不存在");
            }
            return info;
        });
        on("Information/Category", r -> {
            List<JsonObject> items = store.list("informationCategories");
            return obj("total", items.size(), "items", arr(items));
        });
    }

    // ================================================================ merchant

    private static final String[] MERCHANT_TEXT = {"title", "brand", "history_title", "history_brand", "firstAddress"};

    private void merchant() {
        on("supplier/SupplierList", r -> {
            List<JsonObject> items = filter(store.merchants(), where(r.str("where")), MERCHANT_TEXT);
            return page(sort(items, r.str("sort")), r, "items", m -> merchantView(m, r, false));
        });
        auth("User/FollowSupplierList", r -> {
            Map<String, Long> follows = store.merchantFollows(r.userId());
            List<JsonObject> items = new ArrayList<>();
            for (String uid : follows.keySet()) {
                JsonObject m = store.merchant(uid);
                if (m != null) {
                    items.add(0, m);
                }
            }
            Map<String, String> conds = where(r.str("where"));
            conds.putAll(where(r.str("keyword")));
            items = filter(items, conds, MERCHANT_TEXT);
            return page(sort(items, r.str("sort")), r, "items", m -> merchantView(m, r, false));
        });
        auth("Supplier/Follow", r -> {
            boolean follow = r.num("state", 1) > 0;
            Map<String, Long> follows = store.merchantFollows(r.userId());
            for (String uid : r.need("uid", "缺少商家").split(",")) {
                if (store.merchant(uid.trim()) == null) {
                    throw new ApiError(1, "商家不存在");
                }
                if (follow) {
                    follows.putIfAbsent(uid.trim(), System.currentTimeMillis() / 1000);
                } else {
                    follows.remove(uid.trim());
                }
            }
            return str(follow ? "关注成功" : "已取消关注");
        });
        on("Daifa/DaifaDetail", r -> found(store.find("daifa", "id", r.str("id")), "代发不存在"));
        on("Daifa/DaifaList", r -> {
            List<JsonObject> items = filter(store.list("daifa"), where(r.str("where")), "title", "contact", "district");
            JsonObject out = page(sort(items, r.str("sort")), r, "items", o -> o);
            JsonObject info = store.object("daifaInfo");
            out.addProperty("declaration", s(info, "declaration"));
            out.addProperty("help", s(info, "help"));
            return out;
        });
        on("Supplier/Notice", r -> noticeResponse("merchantNotices", r, Math.max(1, r.num("pageSize", 100))));
        on("supplier/get_license_info", r -> {
            String uid = r.str("supplier_user_id");
            found(store.merchant(uid), "商家不存在");
            JsonObject licenses = store.object("licenses");
            return licenses.has(uid) ? licenses.get(uid)
                    : obj("license", "", "notice", "该商家暂未上传营业执照", "no_license_announce", true);
        });
        auth("supplier/get_contact_info", r -> {
            JsonObject m = found(store.merchant(r.str("supplier_user_id")), "商家不存在");
            String uid = s(m, "uid");
            String prefix = "contact:" + r.userId() + ":" + today() + ":";
            if (!store.counters().containsKey(prefix + uid)) {
                long viewed = store.counters().keySet().stream().filter(k -> k.startsWith(prefix)).count();
                if (viewed >= (long) num(s(store.settings(), "contact_max_views"), 20)) {
                    throw new ApiError(111, "查看过于频繁，请稍后再试", obj("retry_after", 60));
                }
                if (viewed >= (long) num(s(store.settings(), "contact_free_views"), 3)) {
                    checkCaptcha(r, "captcha_code", 101);
                }
                store.count(prefix + uid);
            }
            return obj("mobile", s(m, "_mobile"), "phone", s(m, "phone"), "qq", s(m, "qq"), "wx", s(m, "_wx"), "retry_after", 0);
        });
        on("Supplier/SupplierDetail", r ->
                merchantView(found(store.merchant(r.str("uid")), "商家不存在"), r, true));
    }

    private JsonObject merchantView(JsonObject m, Req r, boolean detail) {
        JsonObject v = m.deepCopy();
        String uid = s(m, "uid");
        v.addProperty("follow", r.user != null && store.merchantFollows(r.userId()).containsKey(uid));
        List<JsonObject> onSale = filter(store.products(), Map.of("uid", uid, "state", "1"));
        v.addProperty("productNum", onSale.size());
        v.addProperty("shelf_num", onSale.size());
        v.addProperty("unshelve_num", filter(store.products(), Map.of("uid", uid, "state", "0")).size());
        JsonArray newest = new JsonArray();
        for (JsonObject p : sort(onSale, "create_time")) {
            if (newest.size() < (detail ? 6 : 3)) {
                newest.add(productView(p, r));
            }
        }
        v.add("newProduct", newest);
        if (!v.has("firstAddress") && v.has("address") && v.getAsJsonArray("address").size() > 0) {
            v.addProperty("firstAddress", s(v.getAsJsonArray("address").get(0).getAsJsonObject(), "address"));
        }
        if (detail && !v.has("filter_menu")) {
            v.add("filter_menu", store.object("merchantFilterMenu"));
        }
        return v;
    }

    private JsonObject noticeResponse(String collection, Req r, int rows) {
        List<JsonObject> items = sort(filter(store.list(collection), Map.of("_uid", r.need("uid", "缺少商家"))), "create_time");
        JsonArray notices = arr(items.subList(0, Math.min(items.size(), rows)));
        return obj("latestNotice", items.isEmpty() ? str("") : items.get(0), "notices", notices);
    }

    // ================================================================ photography

    private void photography() {
        on("Sheying/SheyingList", r -> {
            List<JsonObject> items = filter(store.list("photographers"), where(r.str("where")), "title", "brand", "address");
            return page(sort(items, r.str("sort")), r, "items", o -> o);
        });
        on("Sheying/Market", r -> {
            List<JsonObject> items = store.list("photographyMarkets");
            return obj("total", items.size(), "items", arr(items));
        });
        on("Sheying/ProductList", r -> {
            List<JsonObject> items = filter(store.list("photographyServices"), Map.of("uid", r.need("uid", "缺少摄影商")));
            return page(items, r, "items", o -> o);
        });
        on("Sheying/ProductDetail", r -> found(store.find("photographyServices", "id", r.str("id")), "服务不存在"));
        on("Sheying/SheyingDetail", r -> found(store.find("photographers", "uid", r.str("uid")), "摄影商不存在"));
        // all of the photographer's notices: its caller sends pageSize=1 and shows the answer as the whole list
        on("Sheying/Notice", r -> noticeResponse("photographyNotices", r, Integer.MAX_VALUE));
    }

    // ================================================================ product

    private static final String[] PRODUCT_TEXT = {"title", "brand", "article_number", "characters"};

    private void product() {
        on("product/ProductList", r -> {
            Map<String, String> conds = where(r.str("where"));
            param(conds, r, "uid", "cat", "state");
            String type = r.str("type");
            if (type.startsWith("manage_")) {
                // product management tabs: the supplier's own products on sale / off the shelf / abnormal
                conds.put("uid", String.valueOf(r.userId()));
                conds.put("state", type.equals("manage_1") ? "0" : type.equals("manage_2") ? "-1" : "1");
            }
            List<JsonObject> items = products(conds);
            if (r.str("source").equals("earlier_new")) {
                items = filter(items, Map.of("is_new", "false"));
            } else if (type.equals("new")) {
                items = filter(items, Map.of("is_new", "true"));
            }
            String sort = r.str("source").equals("earlier_new") ? "create_time" : r.str("sort");
            return page(sort(items, sort), r, "items", p -> productView(p, r));
        });
        on("product/ProductDetail", r -> {
            JsonObject p = found(store.product(r.str("id")), "商品不存在");
            if (s(p, "state").equals("-1")) {
                throw new ApiError(1, "商品已删除");
            }
            p.addProperty("popularity", (int) num(s(p, "popularity"), 0) + 1);
            return productView(p, r);
        });
        on("Search/ProductSearch", r -> {
            Map<String, String> conds = where(r.str("where"));
            param(conds, r, "uid", "key", "state", "category_id", "prop", "district", "price_range");
            return page(sort(products(conds), r.str("sort")), r, "items", p -> productView(p, r));
        });
        on("Product/Category", r -> {
            List<JsonObject> items = store.list("categories");
            return obj("total", items.size(), "items", arr(items));
        });
        auth("User/FollowProductList", r -> {
            Map<String, Long> follows = store.productFollows(r.userId());
            List<JsonObject> all = new ArrayList<>();
            for (Map.Entry<String, Long> f : follows.entrySet()) {
                JsonObject p = store.product(f.getKey());
                if (p != null) {
                    all.add(0, p);
                }
            }
            Map<String, String> conds = where(r.str("where"));
            param(conds, r, "keyword", "status", "price_range", "category_id");
            List<JsonObject> items = sort(filter(all, conds, PRODUCT_TEXT), r.str("sort"));
            Map<String, Integer> perCategory = new LinkedHashMap<>();
            all.forEach(p -> perCategory.merge(s(p, "category_id"), 1, Integer::sum));
            JsonArray categorys = new JsonArray();
            perCategory.forEach((id, n) -> {
                JsonObject c = store.find("categories", "id", id);
                categorys.add(obj("category_id", id, "name", c == null ? "其他" : s(c, "display_name"), "num", n));
            });
            JsonObject out = page(items, r, "items", p -> productView(p, r));
            out.add("categorys", categorys);
            return out;
        });
        auth("Product/Complain", r -> {
            found(store.product(r.str("id")), "商品不存在");
            String type = r.need("type", "请选择投诉类型");
            if (!store.array("complainTypes").contains(new JsonPrimitive(type))) {
                throw new ApiError(1, "投诉类型不存在");
            }
            record("complaint", r, "id", "type", "content");
            return str("投诉已提交");
        });
        auth("Product/Follow", r -> {
            boolean follow = r.num("state", 1) > 0;
            Map<String, Long> follows = store.productFollows(r.userId());
            for (String id : r.need("id", "缺少商品").split(",")) {
                found(store.product(id.trim()), "商品不存在");
                if (follow) {
                    follows.putIfAbsent(id.trim(), System.currentTimeMillis() / 1000);
                } else {
                    follows.remove(id.trim());
                }
            }
            return str(follow ? "关注成功" : "已取消关注");
        });
        on("Product/ComplainType", r -> obj("total", store.array("complainTypes").size(), "items", store.array("complainTypes")));
        on("Product/DownloadLog", r -> {
            found(store.product(r.str("id")), "商品不存在");
            return arr(sort(filter(store.list("downloadLogs"), Map.of("_product_id", r.str("id"))), "create_time"));
        });
        auth("Weixin/WeixinRecord", r -> {
            JsonObject p = found(store.product(r.str("id")), "商品不存在");
            p.addProperty("downloadNum", (int) num(s(p, "downloadNum"), 0) + 1);
            String name = s(r.user, "title").isEmpty() ? s(r.user, "username") : s(r.user, "title");
            store.add("downloadLogs", obj("_product_id", s(p, "id"), "name", name, "create_time", now()));
            record("weixin_record", r, "id", "images");
            return str("ok");
        });
        auth("Order/Add", r -> {
            JsonObject p = found(store.product(r.str("id")), "商品不存在");
            if (!s(p, "state").equals("1")) {
                throw new ApiError(1, "商品已下架");
            }
            for (String k : new String[]{"size", "color"}) {
                if (!r.str(k).isEmpty() && p.has(k) && !p.getAsJsonArray(k).contains(new JsonPrimitive(r.str(k)))) {
                    throw new ApiError(1, "所选规格不存在");
                }
            }
            record("order", r, "id", "size", "color");
            return str("下单成功");
        });
        auth("Publish/get_shops", r -> {
            found(store.product(r.str("product_id")), "商品不存在");
            return shops(r.userId());
        });
        auth("Publish/fast", r -> {
            JsonObject p = found(store.product(r.str("product_id")), "商品不存在");
            JsonArray shops = shops(r.userId());
            if (shops.size() == 0) {
                throw new ApiError(1, "请先授权店铺");
            }
            JsonArray out = new JsonArray();
            List<String> chosen = java.util.Arrays.asList(r.str("publish_shops").split(","));
            for (JsonElement shop : shops) {
                if (!r.str("publish_shops").isEmpty() && !chosen.contains(s(shop.getAsJsonObject(), "name"))) {
                    continue; // only the shops the user ticked
                }
                JsonArray results = new JsonArray();
                // Nothing is published to the shop. Each chosen shop gets a success line built
                // from the product title.
                results.add(s(p, "title") + " 发布成功");
                out.add(obj("name", s(shop.getAsJsonObject(), "name"), "results", results));
            }
            p.addProperty("taobaoNum", (int) num(s(p, "taobaoNum"), 0) + out.size());
            record("publish", r, "product_id", "publish_shops");
            return out;
        });
    }

    /** Products matching the conditions; without a state condition only those on sale. */
    private List<JsonObject> products(Map<String, String> conds) {
        if (!conds.containsKey("state") && !conds.containsKey("status")) {
            conds.put("state", "1");
        }
        return filter(store.products(), conds, PRODUCT_TEXT);
    }

    private JsonObject productView(JsonObject p, Req r) {
        JsonObject v = p.deepCopy();
        Long t = r.user == null ? null : store.productFollows(r.userId()).get(s(p, "id"));
        v.addProperty("follow", t != null);
        if (t != null) {
            v.addProperty("follow_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t * 1000)));
        }
        return v;
    }

    private JsonArray shops(String userId) {
        JsonObject all = store.object("shops");
        return all.has(userId) ? all.getAsJsonArray(userId) : new JsonArray();
    }

    // ================================================================ search and upload

    private void search() {
        on("Search/TopSearchQueries", r -> store.array("keywords"));
        on("Search/Suggest", r -> {
            String key = r.str("key").toLowerCase(Locale.ROOT);
            Set<String> names = new java.util.LinkedHashSet<>();
            store.array("keywords").forEach(k -> names.add(k.getAsString()));
            store.products().forEach(p -> names.add(s(p, "title")));
            JsonArray out = new JsonArray();
            for (String n : names) {
                if (!key.isEmpty() && n.toLowerCase(Locale.ROOT).contains(key) && out.size() < 10) {
                    out.add(obj("name", n));
                }
            }
            return out;
        });
        on("Search/imgSearch", r -> {
            String img = r.need("img", "请上传图片");
            String who = r.user != null ? r.userId() : r.str("IEID");
            JsonObject limit = store.settings().getAsJsonObject("img_search_limit");
            if (r.num("page", 1) == 1 && store.count("imgsearch:" + who + ":" + today()) > num(s(limit, "day_limit_num"), 20)) {
                throw new ApiError(1010, "今日搜图次数已用完", limit);
            }
            Store.Upload up = store.uploads().get(img.replaceFirst("^.*/files/", ""));
            String name = up != null ? up.fileName() : img.substring(img.lastIndexOf('/') + 1);
            // Matching goes by the uploaded file's name, not its pixels. An upload named a12.jpg
            // gives the base a12, which hits a product whose index_image contains /a12. and ranks
            // it first, then its category. Image search services compare image content instead.
            String base = name.replaceFirst("\\.[^.]*$", "");
            JsonObject hit = null;
            for (JsonObject p : products(new HashMap<>())) {
                if (!base.isEmpty() && s(p, "index_image").contains("/" + base + ".")) {
                    hit = p;
                }
            }
            String cat = hit == null ? null : s(hit, "category_id");
            List<JsonObject> ranked = new ArrayList<>(products(new HashMap<>()));
            JsonObject first = hit;
            ranked.sort(Comparator.comparingInt(p -> p == first ? 0 : s(p, "category_id").equals(cat) ? 1 : 2));
            return page(sort(ranked, r.str("sort")), r, "items", p -> productView(p, r));
        });
        on("Search/IcoItems", r -> store.array("icoItems"));
        on("Search/FilterMenu", r -> store.object("filterMenu"));
        on("Search/SupplierFilterMenu", r -> store.object("supplierFilterMenu"));
        on("Search/Prop", r -> {
            JsonObject props = store.object("props");
            return props.has(r.str("cid")) ? props.get(r.str("cid")) : new JsonArray();
        });
        on("User/GetUploadUrl", r -> {
            String type = r.str("type").replaceAll("[^A-Za-z0-9_]", "");
            return str(server.baseUrl() + "/" + UPLOAD_PATH + "?type=" + (type.isEmpty() ? "img" : type));
        });
    }

    /** The multipart POST to the upload URL; answers {"error","img","url","path","imgx750"}, no envelope. */
    JsonObject upload(Req r) {
        Store.Upload f = r.files.containsKey("file") ? r.files.get("file")
                : r.files.values().stream().findFirst().orElse(null);
        if (f == null || f.bytes().length == 0) {
            return obj("error", 1, "msg", "没有上传文件");
        }
        String type = r.str("type").replaceAll("[^A-Za-z0-9_]", "");
        String name = f.fileName() == null ? "" : f.fileName();
        String ext = name.matches(".*\\.[A-Za-z0-9]{1,5}") ? name.substring(name.lastIndexOf('.')) : ".png";
        String path = "up/" + (type.isEmpty() ? "img" : type) + "/" + (store.uploads().size() + 1) + ext;
        byte[] b = f.bytes();
        String ct = b.length > 3 && (b[0] & 0xFF) == 0x89 && b[1] == 'P' ? "image/png"
                : b.length > 2 && (b[0] & 0xFF) == 0xFF && (b[1] & 0xFF) == 0xD8 ? "image/jpeg" : f.contentType();
        store.uploads().put(path, new Store.Upload(path, type, name, ct, b));
        String url = server.baseUrl() + "/files/" + path;
        return obj("error", 0, "img", url, "url", url, "path", path, "imgx750", url);
    }

    // ================================================================ user

    private void user() {
        on("User/Login", r -> {
            if (!r.str("mobile").isEmpty()) {
                String mobile = r.str("mobile");
                useSms(mobile, r.str("code"));
                return login(found(store.find("users", "mobile", mobile), "该手机号未注册"), r);
            }
            JsonObject u = store.user(r.need("username", "请输入用户名"));
            if (u == null || !s(u, "_password").equals(r.str("password"))) {
                throw new ApiError(1, "用户名或密码错误");
            }
            return login(u, r);
        });
        on("User/Logout", r -> {
            if (r.session != null) {
                store.sessions().remove(r.session.sessionId());
            }
            return str("已退出");
        });
        on("user/check_token", r -> {
            if ("invalid".equals(r.sessionState)) {
                throw new ApiError(10087, "登录已过期，请重新登录");
            }
            return new JsonPrimitive(r.user != null);
        });
        auth("user/UserInfoV2", r -> userView(r.user, r.session));
        on("User/GetVlCode", r -> {
            String mobile = mobile(r.str("mobile"));
            String type = r.str("type");
            if (flag(store.settings(), "sms_captcha")) {
                checkCaptcha(r, "pic_code", 9999);
            }
            JsonObject u = store.find("users", "mobile", mobile);
            if (type.equals("signup") && u != null) {
                throw new ApiError(1, "该手机号已注册");
            }
            if ((type.equals("login") || type.equals("reset")) && u == null) {
                throw new ApiError(1, "该手机号未注册");
            }
            // No text message is sent here. The six-digit code only goes into smsCodes and the sms
            // record, whereas an SMS verification service delivers it to the phone.
            String code = String.format("%06d", random.nextInt(1_000_000));
            store.smsCodes().put(mobile, code);
            record("sms", r, "mobile", "type").put("code", code);
            return str("验证码已发送");
        });
        on("User/VerifyCode", r -> {
            String mobile = mobile(r.str("mobile"));
            checkSms(mobile, r.str("code"));
            store.verifiedMobiles().add(mobile);
            return str("验证成功");
        });
        on("User/get_user_by_uname", r -> {
            String name = r.need("name", "请输入用户名");
            checkCaptcha(r, "pic_code", 9999);
            JsonObject u = found(store.user(name), "用户不存在");
            if (s(u, "mobile").isEmpty()) {
                throw new ApiError(1, "该账号未绑定手机号");
            }
            return str(s(u, "mobile"));
        });
        on("User/ForgetPassword", r -> {
            String mobile = mobile(r.str("mobile"));
            JsonObject u = found(store.find("users", "mobile", mobile), "该手机号未注册");
            if (!store.verifiedMobiles().remove(mobile)) {
                useSms(mobile, r.str("code"));
            }
            u.addProperty("_password", password(r.str("password")));
            return login(u, r);
        });
        on("User/SellerSignup", r -> {
            String mobile = mobile(r.str("mobile"));
            String password = password(r.str("password"));
            String username = r.str("username").isEmpty() ? mobile : r.str("username");
            if (store.user(mobile) != null || store.user(username) != null) {
                throw new ApiError(1, "该手机号或用户名已注册");
            }
            useSms(mobile, r.str("code"));
            JsonObject u = newUser(0, username, mobile, password);
            u.addProperty("qq", r.str("qq"));
            u.add("seller", new JsonObject());
            return login(u, r);
        });
        on("User/SupplierSignup", r -> {
            String mobile = mobile(r.str("mobile"));
            String password = password(r.str("password"));
            if (!password.equals(r.str("repassword"))) {
                throw new ApiError(1, "两次输入的密码不一致");
            }
            String title = r.need("title", "请输入店招");
            if (store.user(mobile) != null) {
                throw new ApiError(1, "该手机号已注册");
            }
            if (store.find("merchants", "title", title) != null) {
                throw new ApiError(1, "店招已存在");
            }
            useSms(mobile, r.str("code"));
            JsonObject u = newUser(1, mobile, mobile, password);
            u.addProperty("title", title);
            u.addProperty("qq", r.str("qq"));
            u.addProperty("address", r.str("address"));
            u.add("supplier", obj("newbie", true));
            JsonArray address = new JsonArray();
            address.add(obj("address", r.str("address"), "latitude", 0, "longitude", 0));
            store.add("merchants", obj("uid", s(u, "user_id"), "title", title, "brand", r.str("brand"),
                    "avatar", ApiServer.HOST + "/files/avatar_" + s(u, "user_id") + ".png", "address", address,
                    "firstAddress", r.str("address"), "phone", mobile, "qq", r.str("qq"), "enter_time", now(),
                    "store_pics", "", "is_supply", 1, "_mobile", mobile, "_wx", r.str("weixin")));
            return login(u, r);
        });
        on("User/isbind", r -> {
            JsonObject u = bound(r.str("openid"), r.str("unionid"));
            if (u == null) {
                throw new ApiError(1, "该账号未绑定");
            }
            return login(u, r);
        });
        on("User/qqLogin", this::thirdLogin);
        on("User/weixinLogin", this::thirdLogin);
        auth("User/infoUpdate", r -> {
            JsonObject u = r.user;
            if (r.str("type").equals("password")) {
                if (!s(u, "_password").equals(r.str("old_password"))) {
                    throw new ApiError(1, "原密码错误");
                }
                u.addProperty("_password", password(r.str("password")));
            } else if (r.str("type").equals("avatar")) {
                u.addProperty("avatar", r.need("avatar", "请上传头像"));
                JsonObject m = store.merchant(r.userId());
                if (m != null) {
                    m.addProperty("avatar", r.str("avatar"));
                }
            } else {
                throw new ApiError(1, "不支持的修改类型");
            }
            return userView(u, r.session);
        });
        on("User/suggestion", r -> {
            r.need("content", "请输入反馈内容");
            record("feedback", r, "content", "mobile");
            return str("感谢您的反馈");
        });
        auth("User/change_mobile_pwd", r -> {
            JsonObject u = r.user;
            String mobile = mobile(r.str("new_mobile"));
            String password = password(r.str("passwd")); // the new password the user sets with the new mobile
            if (!s(u, "mobile").equals(r.str("old_mobile"))) {
                throw new ApiError(1, "原手机号不正确");
            }
            if (!store.verifiedMobiles().remove(mobile)) {
                throw new ApiError(1, "请先验证新手机号");
            }
            setMobile(u, mobile);
            u.addProperty("_password", password);
            return str("手机号已更换");
        });
        auth("User/mobileBind", r -> {
            String mobile = mobile(r.str("mobile"));
            useSms(mobile, r.str("code"));
            setMobile(r.user, mobile);
            return str("绑定成功");
        });
        auth("supplier/info_modify_block", r -> store.array("supplierModifyBlock"));
        auth("User/OcrBusinessLicense", r -> {
            uploaded(r.need("url", "请上传营业执照"));
            // The OCR data is canned and the same whatever the image holds; the only check is that
            // the url names an upload. OCR services read the text from the picture.
            return obj("license", store.object("ocr").get("license"));
        });
        auth("User/OcrIdCard", r -> {
            uploaded(r.need("url", "请上传身份证"));
            String side = r.str("side").equals("face") ? "idcard_front" : "idcard_back";
            // This is likewise canned: side only picks the stored front or back, not anything read
            // from the image.
            return obj("idcard", store.object("ocr").get(side));
        });
        auth("supplier/update_certification_info", r -> certify(r, "supplier_certification"));
        auth("User/SellerCertifyInfo", r -> certify(r, "seller_certification"));
        auth("User/SupplierCertifyInfo", r -> certify(r, "supplier_certification"));
        on("user/supplierRepeatCheck", r -> {
            String value = r.need("value", "请输入店招");
            JsonObject m = store.find("merchants", r.str("type").isEmpty() ? "title" : r.str("type"), value);
            if (m != null && !s(m, "uid").equals(r.userId())) {
                throw new ApiError(1, "该店招已被使用");
            }
            return str(value); // the app fills the short name with the answer
        });
        auth("User/Cancel", r -> {
            record("cancel", r, "replay_mobile", "reason");
            r.user.addProperty("_cancelled", true);
            store.sessions().values().removeIf(s -> s.userId().equals(r.userId()));
            return str("账号已注销");
        });
        auth("User/check_user_balance", r -> str(s(r.user, "_balance").isEmpty() ? "0.00" : s(r.user, "_balance")));
        auth("User/SellerUpdate", r -> {
            for (String k : new String[]{"title", "sex", "phone", "qq", "email", "shop_url", "address"}) {
                if (r.params.containsKey(k)) {
                    r.user.addProperty(k, r.str(k));
                }
            }
            return str("修改成功");
        });
        auth("User/SupplierUpdate", r -> {
            JsonObject m = found(store.merchant(r.userId()), "您还不是商家");
            // an absent field (the app leaves null ones out) stays as it is
            for (String k : new String[]{"title", "brand", "phone", "qq", "store_pics", "mobile", "address"}) {
                if (r.params.containsKey(k)) {
                    m.addProperty(k.equals("mobile") ? "_mobile" : k.equals("address") ? "firstAddress" : k, r.str(k));
                }
            }
            if (r.params.containsKey("address")) {
                JsonArray address = new JsonArray();
                address.add(obj("address", r.str("address"), "latitude", 0, "longitude", 0));
                m.add("address", address);
                r.user.addProperty("address", r.str("address"));
            }
            if (r.params.containsKey("title")) {
                r.user.addProperty("title", r.str("title"));
            }
            return str("资料已提交");
        });
        auth("User/LoginDeviceList", r -> {
            JsonArray out = new JsonArray();
            devices(r.userId()).forEach(d -> out.add(obj("address", d.getAsString())));
            return out;
        });
        auth("User/RemoveLoginDevice", r -> {
            String device = r.need("address", "请选择设备");
            if (!devices(r.userId()).remove(new JsonPrimitive(device))) {
                throw new ApiError(1, "设备不存在");
            }
            store.sessions().values().removeIf(s -> s.userId().equals(r.userId()) && s.device().equals(device));
            return str("已移除");
        });
        auth("User/set_message_push", r -> {
            r.user.addProperty("is_message_push", r.num("is_message_push", 0) == 1 ? 1 : 0);
            return str("设置成功");
        });
    }

    /** Logs in a user bound to openid/unionid; else binds the account named by username/password. */
    private JsonElement thirdLogin(Req r) {
        String openid = r.need("openid", "授权失败");
        JsonObject u = bound(openid, r.str("unionid"));
        if (u == null) {
            if (r.str("username").isEmpty()) {
                throw new ApiError(1, "该账号未绑定，请先绑定账号");
            }
            u = store.user(r.str("username"));
            if (u == null || !s(u, "_password").equals(r.str("password"))) {
                throw new ApiError(1, "用户名或密码错误");
            }
            JsonArray ids = u.has("_openids") ? u.getAsJsonArray("_openids") : new JsonArray();
            ids.add(openid);
            if (!r.str("unionid").isEmpty()) {
                ids.add(r.str("unionid"));
            }
            u.add("_openids", ids);
        }
        return login(u, r);
    }

    private JsonObject bound(String openid, String unionid) {
        for (JsonObject u : store.users()) {
            JsonArray ids = u.has("_openids") ? u.getAsJsonArray("_openids") : new JsonArray();
            if ((!openid.isEmpty() && ids.contains(new JsonPrimitive(openid)))
                    || (!unionid.isEmpty() && ids.contains(new JsonPrimitive(unionid)))) {
                return u;
            }
        }
        return null;
    }

    private JsonObject login(JsonObject u, Req r) {
        if (flag(u, "_cancelled")) {
            throw new ApiError(10086, "账号已注销");
        }
        if (flag(u, "_disabled")) {
            throw new ApiError(10086, "账号已被禁用");
        }
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sid = new StringBuilder();
        for (byte x : b) {
            sid.append(String.format("%02x", x));
        }
        Store.Session s = new Store.Session(sid.toString(), s(u, "user_id"), System.currentTimeMillis() / 1000, r.device());
        store.sessions().put(s.sessionId(), s);
        if (!devices(s.userId()).contains(new JsonPrimitive(s.device()))) {
            devices(s.userId()).add(s.device());
        }
        r.user = u;
        r.session = s;
        r.sessionState = "valid";
        return userView(u, s);
    }

    /** The user as the app reads it: session, and seller or supplier info with live counts. */
    private JsonObject userView(JsonObject u, Store.Session session) {
        JsonObject v = u.deepCopy();
        String id = s(u, "user_id");
        if (session != null) {
            v.addProperty("session_id", session.sessionId());
            v.addProperty("login_time", session.loginTime());
        }
        if (s(u, "type").equals("0")) {
            JsonObject seller = v.has("seller") ? v.getAsJsonObject("seller") : new JsonObject();
            seller.addProperty("following_supplier_num", store.merchantFollows(id).size());
            seller.addProperty("following_product_num", store.productFollows(id).size());
            seller.addProperty("oauth_shop_num", shops(id).size());
            v.add("seller", seller);
        }
        JsonObject m = store.merchant(id);
        if (s(u, "type").equals("1") && m != null) {
            JsonObject sup = v.has("supplier") ? v.getAsJsonObject("supplier") : new JsonObject();
            for (String k : new String[]{"uid", "title", "brand", "avatar", "phone", "qq", "store_pics", "is_supply",
                    "is_star", "is_advance", "is_gold_medal", "is_certified", "sellerNum"}) {
                if (m.has(k)) {
                    sup.add(k, m.get(k));
                }
            }
            sup.addProperty("mobile", s(m, "_mobile").isEmpty() ? s(u, "mobile") : s(m, "_mobile"));
            sup.addProperty("productNum", filter(store.products(), Map.of("uid", id, "state", "1")).size());
            sup.addProperty("followNum", store.followersOf(id));
            sup.addProperty("daifaNum", store.list("daifa").size());
            v.add("supplier", sup);
        }
        return v;
    }

    private JsonObject newUser(int type, String username, String mobile, String password) {
        int max = 1000;
        for (JsonObject o : store.users()) {
            max = Math.max(max, (int) num(s(o, "user_id"), 0));
        }
        for (JsonObject o : store.merchants()) {
            max = Math.max(max, (int) num(s(o, "uid"), 0));
        }
        JsonObject u = obj("user_id", String.valueOf(max + 1), "type", type, "username", username, "mobile", mobile,
                "is_mobile_verified", 1, "avatar", ApiServer.HOST + "/files/avatar_" + (max + 1) + ".png",
                "title", "", "is_message_push", 1, "_password", password);
        store.add("users", u);
        return u;
    }

    private void setMobile(JsonObject u, String mobile) {
        JsonObject other = store.find("users", "mobile", mobile);
        if (other != null && other != u) {
            throw new ApiError(1, "该手机号已被其他账号使用");
        }
        u.addProperty("mobile", mobile);
        u.addProperty("is_mobile_verified", 1);
    }

    private JsonArray devices(String userId) {
        JsonObject all = store.object("devices");
        if (!all.has(userId)) {
            all.add(userId, new JsonArray());
        }
        return all.getAsJsonArray(userId);
    }

    private JsonElement certify(Req r, String kind) {
        Map<String, String> rec = record(kind, r, r.params.keySet().toArray(new String[0]));
        // merged into what was stored before: absent fields stay unchanged
        JsonObject c = r.user.has("_" + kind) ? r.user.getAsJsonObject("_" + kind) : new JsonObject();
        rec.forEach(c::addProperty);
        r.user.add("_" + kind, c);
        return str("资料已提交，请等待审核");
    }

    private void uploaded(String url) {
        if (!store.uploads().containsKey(url.replaceFirst("^.*/files/", ""))) {
            throw new ApiError(1, "图片不存在，请重新上传");
        }
    }

    private static String mobile(String m) {
        if (!m.matches("1\\d{10}")) {
            throw new ApiError(1, "请输入正确的手机号");
        }
        return m;
    }

    private static String password(String p) {
        if (p.length() < 6) {
            throw new ApiError(1, "密码不能少于6位");
        }
        return p;
    }

    private void checkSms(String mobile, String code) {
        if (code.isEmpty()) {
            throw new ApiError(1, "请输入短信验证码");
        }
        if (!code.equals(store.smsCode(mobile))) {
            throw new ApiError(1, "短信验证码错误");
        }
    }

    /** Checks and spends the SMS code of the mobile. */
    private void useSms(String mobile, String code) {
        checkSms(mobile, code);
        store.smsCodes().remove(mobile);
    }

    /** Checks and spends the image captcha drawn for the device (IEID). */
    private void checkCaptcha(Req r, String param, int code) {
        String got = r.str(param);
        if (got.isEmpty()) {
            throw new ApiError(code, "请输入图形验证码");
        }
        if (!got.equalsIgnoreCase(store.captcha(r.str("IEID")))) {
            throw new ApiError(code, "图形验证码错误");
        }
        store.captchas().remove(r.str("IEID"));
    }

    // ================================================================ helpers

    private static final Set<String> COMMON = Set.of("IEID", "timestamp", "version", "site", "network", "user_id",
            "login_time", "session_id", "sign");

    /** Stores the named business params (all but the common ones) with user_id and time. */
    private Map<String, String> record(String kind, Req r, String... keys) {
        Map<String, String> rec = new LinkedHashMap<>();
        for (String k : keys) {
            if (!COMMON.contains(k)) {
                rec.put(k, r.str(k));
            }
        }
        rec.put("user_id", r.user == null ? "0" : r.userId());
        rec.put("time", now());
        store.records(kind).add(rec);
        return rec;
    }

    /** One page of items ({total, key: [...]}); an empty page answers 1002. */
    private static JsonObject page(List<JsonObject> items, Req r, String key, Function<JsonObject, JsonElement> view) {
        int page = Math.max(1, r.num("page", 1));
        int size = r.num("pageSize", 20) > 0 ? r.num("pageSize", 20) : 20;
        int from = (page - 1) * size;
        if (from >= items.size()) {
            throw new ApiError(1002, "没有更多数据");
        }
        JsonArray a = new JsonArray();
        items.subList(from, Math.min(items.size(), from + size)).forEach(o -> a.add(view.apply(o)));
        return obj("total", items.size(), key, a);
    }

    /**
     * A where/filter param as conditions: a JSON object, "k=v&k=v", or a plain keyword ("key").
     */
    static Map<String, String> where(String w) {
        Map<String, String> m = new LinkedHashMap<>();
        w = w == null ? "" : w.trim();
        if (w.startsWith("{")) {
            try {
                JsonParser.parseString(w).getAsJsonObject().entrySet().forEach(e -> {
                    if (!e.getValue().isJsonNull()) {
                        m.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                    }
                });
                return m;
            } catch (RuntimeException ignored) {
                // not JSON: read it as text
            }
        }
        if (w.contains("=")) {
            for (String p : w.split("&")) {
                int eq = p.indexOf('=');
                if (eq > 0) {
                    m.put(p.substring(0, eq).trim(), p.substring(eq + 1).trim());
                }
            }
        } else if (!w.isEmpty()) {
            m.put("key", w);
        }
        return m;
    }

    private static void param(Map<String, String> conds, Req r, String... keys) {
        for (String k : keys) {
            if (!r.str(k).isEmpty()) {
                conds.put(k, r.str(k));
            }
        }
    }

    /** Items meeting every non-blank condition (see matches). */
    private static List<JsonObject> filter(List<JsonObject> items, Map<String, String> conds, String... textFields) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : items) {
            boolean ok = true;
            for (Map.Entry<String, String> c : conds.entrySet()) {
                if (c.getValue() != null && !c.getValue().isBlank() && !matches(o, c.getKey(), c.getValue().trim(), textFields)) {
                    ok = false;
                    break;
                }
            }
            if (ok) {
                out.add(o);
            }
        }
        return out;
    }

    private static boolean matches(JsonObject o, String k, String v, String[] textFields) {
        switch (k) {
            case "key", "keyword", "kw", "word" -> {
                for (String f : textFields) {
                    if (s(o, f).toLowerCase(Locale.ROOT).contains(v.toLowerCase(Locale.ROOT))) {
                        return true;
                    }
                }
                return false;
            }
            case "district", "market" -> {
                String d = v.contains(":") ? v.substring(0, v.indexOf(':')) : v;
                return d.equals(s(o, "_district")) || d.equals(s(o, "location_id")) || d.equals(s(o, "market_id"));
            }
            case "supplier_type" -> {
                return flag(o, v);
            }
            case "cat" -> {
                // the home icon's section (its data): a product lists the sections it shows in; the tabs' category_id narrows within
                return o.has("_cat") && o.getAsJsonArray("_cat").contains(new JsonPrimitive(v));
            }
            // the filter popup sends the keys chosen in a group joined by ","; an item meets any of them
            case "cid", "category_id", "chan", "category" -> {
                return List.of(v.split(",")).contains(s(o, "category_id")) || v.equals(s(o, "category"));
            }
            case "state", "status" -> {
                return List.of(v.split(",")).contains(s(o, "state"));
            }
            case "price_range" -> {
                double price = num(s(o, "price").isEmpty() ? s(o, "min_price") : s(o, "price"), 0);
                return List.of(v.split(",")).stream().map(range -> range.split("[-~]", -1)).anyMatch(ab ->
                        price >= num(ab[0], Double.NEGATIVE_INFINITY) && price <= num(ab.length > 1 ? ab[1] : "", Double.POSITIVE_INFINITY));
            }
            case "prop", "props" -> {
                for (String want : v.split("[,;|]")) {
                    String value = want.contains(":") ? want.substring(want.indexOf(':') + 1) : want;
                    boolean has = false;
                    for (JsonElement p : o.has("props") ? o.getAsJsonArray("props") : new JsonArray()) {
                        has |= value.trim().equals(s(p.getAsJsonObject(), "vname"));
                    }
                    if (!value.isBlank() && !has) {
                        return false;
                    }
                }
                return true;
            }
            default -> {
                // a field of the item must equal the value; conditions on other names don't apply
                return !o.has(k) || v.equals(s(o, k));
            }
        }
    }

    /** Sorts by "field" (descending), "field_desc"/"fieldDESC" or "field_asc"/"fieldASC"; "default" or unknown keeps the order. */
    private static List<JsonObject> sort(List<JsonObject> items, String sort) {
        if (sort != null && sort.matches("[a-z][A-Za-z]*(ASC|DESC)")) {
            sort = sort.replaceAll("([a-z])([A-Z])", "$1_$2").toLowerCase(); // filter bar: "updateTimeDESC" = "update_time_desc"
        }
        String field = sort == null ? "" : sort.replaceFirst("_(asc|desc)$", "");
        Predicate<JsonObject> has = o -> o.has(field);
        if (field.isEmpty() || items.stream().noneMatch(has)) {
            return items;
        }
        boolean asc = sort.endsWith("_asc");
        List<JsonObject> out = new ArrayList<>(items);
        out.sort((a, b) -> {
            String x = s(a, field);
            String y = s(b, field);
            double dx = num(x, Double.NaN);
            double dy = num(y, Double.NaN);
            int c = !Double.isNaN(dx) && !Double.isNaN(dy) ? Double.compare(dx, dy) : x.compareTo(y);
            return asc ? c : -c;
        });
        return out;
    }

    private static JsonObject without(JsonObject o, String field) {
        JsonObject c = o.deepCopy();
        c.remove(field);
        return c;
    }

    private static JsonObject found(JsonObject o, String msg) {
        if (o == null) {
            throw new ApiError(1, msg);
        }
        return o;
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** true, "1", "true" or a non-zero number. */
    static boolean flag(JsonObject o, String k) {
        String v = s(o, k);
        return v.equals("true") || (num(v, 0) != 0);
    }

    static double num(String v, double def) {
        try {
            return Double.parseDouble(v.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return def;
        }
    }

    static JsonPrimitive str(String v) {
        return new JsonPrimitive(v);
    }

    static JsonArray arr(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    /** obj("k1", v1, "k2", v2, ...) with String/Number/Boolean/JsonElement values. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            String k = (String) kv[i];
            if (v instanceof JsonElement e) {
                o.add(k, e);
            } else if (v instanceof Number n) {
                o.addProperty(k, n);
            } else if (v instanceof Boolean b) {
                o.addProperty(k, b);
            } else {
                o.add(k, v == null ? JsonNull.INSTANCE : new JsonPrimitive(String.valueOf(v)));
            }
        }
        return o;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }
}
