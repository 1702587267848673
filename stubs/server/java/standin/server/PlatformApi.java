/*
 * Stand-in for the platform API: POST /platform/api with the form field "method" naming the call
 * (XML <response> answers, JSON for new_shop_list), multipart POST /platform/upload_receipt, the
 * redirect /platform/redirect?param=..., and the common-resource bundle zip. State per install id in
 * memory, seeded from stubs/server/data/platform.json and shops.json. Not the real server.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import standin.server.StandinServer.Req;
import standin.server.StandinServer.Res;

class PlatformApi {

    /** インストールIDごとの状態 */
    static class Install {
        String pushToken;
        final Map<String, String> memberInfo = new LinkedHashMap<>();
        final List<String> favoriteShops = new ArrayList<>();
        /** 共通クーポンID -> ダウンロードID */
        final Map<String, String> downloads = new LinkedHashMap<>();
        /** ダウンロードID -> 利用（交換）ID */
        final Map<String, String> exchanges = new HashMap<>();
        String contactCd;
        int stampNum;
        final Set<String> checkIns = new HashSet<>();
        int receipts;
        /** 最後に保存された位置（緯度、経度） */
        String latitude;
        String longitude;
        /** 開封が送られた通知ID -> 通知日時 */
        final Map<String, String> openedPushes = new HashMap<>();
    }

    /** テスト用: インストールの最後の位置（save_location・check_in が送ったもの）。"緯度,経度"、無ければ null */
    String lastPosition(String installId) {
        Install in = mInstalls.get(installId);
        return in == null || in.latitude == null ? null : in.latitude + "," + in.longitude;
    }

    /** 最終地点の周りとみなす距離（m） */
    private static final int LASTPOS_RANGE_METERS = 2000;

    /** 会員情報編集ページが送る項目 */
    private static final String[] MEMBER_INFO_FIELDS = {"email", "push_enabled", "sex", "age"};

    private final JsonObject mData;
    private final List<JsonObject> mShops = new ArrayList<>();
    private final Map<String, Install> mInstalls = new HashMap<>();
    private final Map<String, Integer> mCouponDownloads = new HashMap<>();
    private final Map<String, Integer> mCounts = new HashMap<>();
    private long mNextInstallId;
    private int mSeq = 1;

    PlatformApi(JsonObject data) throws IOException {
        mData = data;
        mNextInstallId = data.get("next_install_id").getAsLong();
        for (JsonElement e : StandinServer.readJson("shops.json").getAsJsonArray("shops")) {
            mShops.add(e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("common_coupons")) {
            JsonObject c = e.getAsJsonObject();
            mCouponDownloads.put(str(c, "common_coupon_id"), c.get("download_count").getAsInt());
        }
    }

    synchronized boolean hasTscCd(String tscCd) {
        return mShops.stream().anyMatch(s -> tscCd.equals(str(s, "tsc_cd")));
    }

    synchronized Res handle(Req req) throws IOException {
        if (req.path.equals("/platform/redirect")) {
            // リダイレクトパラメータ -> /web/<param>
            return Res.of(302, "text/plain; charset=utf-8", "").header("Location", "/web/" + req.p("param"));
        }
        // インストールIDは初回の通信で発行する
        String installId = req.p("install_id");
        if (installId == null || installId.isEmpty() || !mInstalls.containsKey(installId)) {
            installId = (installId == null || installId.isEmpty()) ? newInstallId() : installId;
            mInstalls.put(installId, new Install());
        }
        Install in = mInstalls.get(installId);
        String method = req.path.equals("/platform/upload_receipt") ? "upload_receipt" : req.p("method");
        if ("new_shop_list".equals(method)) {
            JsonObject o = new JsonObject();
            o.addProperty("stat", "ok");
            o.addProperty("install_id", installId);
            JsonArray list = new JsonArray();
            for (JsonObject s : findShops(req.p("search_coords_latitude"), req.p("search_coords_longitude"), num(req.p("search_range")),
                    split(req.p("added_tag_cd_list_list")), split(req.p("added_staff_cd_list_list")), num(req.p("page_size")))) {
                list.add(s);
            }
            o.add("shop_list", list);
            return Res.of(200, "application/json; charset=utf-8", o.toString());
        }
        X x = new X();
        String error = call(method == null ? "" : method, req, in, installId, x);
        X res = new X();
        res.el("stat", error == null ? "ok" : "ng").el("error_msg", error).el("install_id", "rewrite_install_id".equals(method) && error == null ? x.extra : installId);
        if (error == null) {
            res.b.append(x.b);
        }
        return Res.of(200, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><response>" + res.b + "</response>");
    }

    /** 各メソッドの処理。成功時 null、失敗時はエラーメッセージ */
    private String call(String method, Req req, Install in, String installId, X x) throws IOException {
        switch (method) {
            case "version": {
                String latest = System.getProperty("standin.latestVersion", str(mData, "latest_version"));
                String min = System.getProperty("standin.minVersion", str(mData, "min_version"));
                String app = req.p("app_version");
                if (app == null) {
                    return "app_version がありません";
                }
                String type = compare(app, min) < 0 ? "2" : compare(app, latest) < 0 ? "1" : "0";
                x.el("version_up_type", type).el("common_resource_version", bundleVersion());
                return null;
            }
            case "get_common_resource":
                x.el("version", bundleVersion()).el("url", "http://" + req.h("Host") + "/platform/common_resource.zip");
                return null;
            case "token_regist":
                if (empty(req.p("push_token"))) {
                    return "push_token がありません";
                }
                in.pushToken = req.p("push_token");
                return null;
            case "rewrite_install_id": {
                // 状態を新しいIDへ移し、古いIDは使えなくする
                String newId = newInstallId();
                mInstalls.put(newId, mInstalls.remove(installId));
                x.extra = newId;
                return null;
            }
            case "member_info":
                for (String f : MEMBER_INFO_FIELDS) {
                    if (req.p(f) != null) {
                        in.memberInfo.put(f, req.p(f));
                    }
                }
                return null;
            case "member_info_multi_list":
                x.b.append("<member_info_list>");
                in.memberInfo.forEach((k, v) -> x.open("member_info").el("key", k).el("value", v).close("member_info"));
                x.b.append("</member_info_list>");
                return null;
            case "brand_list":
                list(x, "brand_list", "brand", mData.getAsJsonArray("brands"));
                return null;
            case "commercial": {
                JsonArray active = new JsonArray();
                String today = LocalDate.now(StandinServer.JST).toString();
                for (JsonElement e : mData.getAsJsonArray("commercials")) {
                    JsonObject c = e.getAsJsonObject();
                    if (str(c, "start_date").compareTo(today) <= 0 && today.compareTo(str(c, "end_date")) <= 0) {
                        active.add(c);
                    }
                }
                list(x, "commercial_list", "commercial", active);
                return null;
            }
            case "get_user_individual_benefit": {
                // 全店共通特典（種別1）と、会員属性を登録済みの会員向けの個人特典（種別2）
                JsonArray list = new JsonArray();
                for (JsonElement e : mData.getAsJsonArray("benefits")) {
                    JsonObject b = e.getAsJsonObject();
                    String type = str(b, "benefit_type");
                    if (!b.has("shop_id") && ("1".equals(type) || ("2".equals(type) && !in.memberInfo.isEmpty()))) {
                        list.add(b);
                    }
                }
                list(x, "benefit_list", "benefit", list);
                return null;
            }
            case "get_shop_benefit": {
                // お気に入り店舗の特典
                JsonArray list = new JsonArray();
                for (JsonElement e : mData.getAsJsonArray("benefits")) {
                    JsonObject b = e.getAsJsonObject();
                    if (b.has("shop_id") && in.favoriteShops.contains(str(b, "shop_id"))) {
                        list.add(b);
                    }
                }
                list(x, "benefit_list", "benefit", list);
                return null;
            }
            case "shop_detail": {
                List<JsonObject> shops = new ArrayList<>();
                for (String id : req.all("shop_cd")) {
                    JsonObject s = shop(id);
                    if (s != null) {
                        shops.add(s);
                    }
                }
                if (shops.isEmpty()) {
                    return "店舗が見つかりません: " + req.all("shop_cd");
                }
                list(x, "shop_list", "shop", shops);
                return null;
            }
            case "shop_list":
                return shopList(req.p("coupon_cd"), req.p("kind_cd"), x);
            case "member_info_favorite_shop": {
                // 端末のお気に入り店舗で置き換え、その店舗を返す
                in.favoriteShops.clear();
                List<JsonObject> shops = new ArrayList<>();
                for (String id : req.all("shop_cd")) {
                    JsonObject s = shop(id);
                    if (s != null && !in.favoriteShops.contains(str(s, "shop_id"))) {
                        in.favoriteShops.add(str(s, "shop_id"));
                        shops.add(s);
                    }
                }
                list(x, "shop_list", "shop", shops);
                return null;
            }
            case "coupon_view_dl_inc": {
                JsonObject s = null;
                for (JsonObject shop : mShops) {
                    if (shop.has("coupon_id") && str(shop, "coupon_id").equals(req.p("coupon_cd"))
                            && (empty(req.p("shop_cd")) || shop == shop(req.p("shop_cd")))) {
                        s = shop;
                    }
                }
                if (s == null || !couponActive(s)) {
                    x.el("result", "0").el("error_code", "301");
                    return null;
                }
                int n = count("dl:" + req.p("coupon_cd"));
                x.el("result", "1").el("cipher_code", StandinServer.md5(installId + req.p("coupon_cd") + n).substring(0, 8).toUpperCase());
                return null;
            }
            case "get_user_individual_coupon": {
                x.b.append("<common_coupon_list>");
                for (JsonElement e : mData.getAsJsonArray("common_coupons")) {
                    JsonObject c = e.getAsJsonObject();
                    String id = str(c, "common_coupon_id");
                    x.open("common_coupon");
                    for (Map.Entry<String, JsonElement> f : c.entrySet()) {
                        if (!f.getKey().equals("exchange_code") && !f.getKey().equals("download_count")) {
                            x.el(f.getKey(), f.getValue().getAsString());
                        }
                    }
                    String dl = in.downloads.get(id);
                    x.el("download_count", String.valueOf(mCouponDownloads.get(id))).el("download_id", dl)
                            .el("common_coupon_exchange_id", dl == null ? null : in.exchanges.get(dl)).close("common_coupon");
                }
                x.b.append("</common_coupon_list>");
                return null;
            }
            case "download_common_coupon": {
                // 送られる欄: stamp_prize_id = 共通クーポンID
                String id = req.p("stamp_prize_id");
                JsonObject c = commonCoupon(id);
                String result;
                if (c == null || "0".equals(str(c, "is_active"))) {
                    result = "DCC999";
                } else if (in.downloads.containsKey(id)) {
                    result = "DCC100";
                } else if (closed(c)) {
                    result = "DCC102";
                } else if (c.get("max_sheet").getAsInt() != 0 && mCouponDownloads.get(id) >= c.get("max_sheet").getAsInt()) {
                    result = "DCC101";
                } else {
                    mCouponDownloads.merge(id, 1, Integer::sum);
                    in.downloads.put(id, "D" + (mSeq++));
                    result = "DCC000";
                }
                x.el("result", result).el("common_coupon_download_id", in.downloads.get(id));
                return null;
            }
            case "exchange_common_coupon": {
                // 送られる欄: stamp_prize_id = ダウンロードID、location_longitude = 利用番号
                String dl = req.p("stamp_prize_id");
                String id = null;
                for (Map.Entry<String, String> d : in.downloads.entrySet()) {
                    if (d.getValue().equals(dl)) {
                        id = d.getKey();
                    }
                }
                JsonObject c = commonCoupon(id);
                String result;
                if (c == null) {
                    result = "ECC999";
                } else if (in.exchanges.containsKey(dl)) {
                    result = "ECC101";
                } else if (closed(c)) {
                    result = "ECC102";
                } else if ("2".equals(str(c, "exchange_type")) && !str(c, "exchange_code").equals(req.p("location_longitude"))) {
                    result = "ECC100";
                } else {
                    in.exchanges.put(dl, "X" + (mSeq++));
                    result = "ECC000";
                }
                x.el("result", result);
                return null;
            }
            case "common_coupon_view_inc":
                if (commonCoupon(req.p("coupon_cd")) == null) {
                    return "クーポンが見つかりません: " + req.p("coupon_cd");
                }
                count("view:" + req.p("coupon_cd"));
                return null;
            case "get_contact_cd":
                if (in.contactCd == null) {
                    in.contactCd = String.format("%08d", Math.floorMod(installId.hashCode(), 100000000));
                }
                x.el("contact_cd", in.contactCd);
                return null;
            case "check_in": {
                JsonObject spot = null;
                for (JsonElement e : mData.getAsJsonArray("checkin_spots")) {
                    if (str(e.getAsJsonObject(), "key").equalsIgnoreCase(String.valueOf(req.p("key")))) {
                        spot = e.getAsJsonObject();
                    }
                }
                if (spot == null) {
                    return "チェックインできる場所が見つかりません";
                }
                if (!in.checkIns.add(str(spot, "key") + LocalDate.now(StandinServer.JST))) {
                    return "本日は既に" + str(spot, "name") + "でチェックインしています";
                }
                in.stampNum++;
                // チェックインの位置も最後の位置として保存する
                if (!empty(req.p("latitude")) && !empty(req.p("longitude"))) {
                    in.latitude = req.p("latitude");
                    in.longitude = req.p("longitude");
                }
                x.el("message", str(spot, "name") + "でスタンプを1個獲得しました（合計" + in.stampNum + "個）");
                return null;
            }
            case "upload_receipt": {
                if (req.files.isEmpty()) {
                    return "レシート画像がありません";
                }
                // 受け取った画像を保存する
                File dir = new File(System.getProperty("standin.uploads", System.getProperty("java.io.tmpdir") + "/standin-receipts"));
                dir.mkdirs();
                in.receipts++;
                long bytes = 0;
                for (Map.Entry<String, byte[]> f : req.files.entrySet()) {
                    Files.write(new File(dir, installId + "-" + in.receipts + "-" + f.getKey().replaceAll("[^A-Za-z0-9_.-]", "_")).toPath(), f.getValue());
                    bytes += f.getValue().length;
                }
                x.el("result", "レシートを受け付けました（受付番号 R" + installId + "-" + in.receipts + "、" + bytes + "バイト）");
                return null;
            }
            case "save_location":
                try {
                    Double.parseDouble(req.p("latitude"));
                    Double.parseDouble(req.p("longitude"));
                } catch (NullPointerException | NumberFormatException e) {
                    return "位置情報がありません: " + req.p("latitude") + "," + req.p("longitude");
                }
                in.latitude = req.p("latitude");
                in.longitude = req.p("longitude");
                return null;
            case "coupon_count": {
                // 発行中のクーポンを、最後に保存された位置の周りの店舗と、お気に入り店舗について数える
                List<JsonObject> around = in.latitude == null ? new ArrayList<>()
                        : findShops(in.latitude, in.longitude, LASTPOS_RANGE_METERS, null, null, 0);
                long lastpos = around.stream().filter(PlatformApi::issuing).count();
                long favorite = mShops.stream().filter(sh -> issuing(sh) && in.favoriteShops.contains(str(sh, "shop_id"))).count();
                x.el("lastpos_coupon_count", String.valueOf(lastpos)).el("favorite_shop_coupon_count", String.valueOf(favorite));
                return null;
            }
            case "open_push_message":
                if (empty(req.p("push_id"))) {
                    return "push_id がありません";
                }
                if (in.openedPushes.containsKey(req.p("push_id"))) {
                    return "この通知の開封は送信済みです: " + req.p("push_id");
                }
                in.openedPushes.put(req.p("push_id"), req.p("push_timestamp"));
                return null;
            default:
                return "この API には対応していません: " + method;
        }
    }

    // ------------------------------------------------------------ shops

    private JsonObject shop(String id) {
        // 旧形式の店舗ID（接頭辞_番号）も受ける
        String key = id == null ? "" : id.substring(id.lastIndexOf('_') + 1);
        return mShops.stream().filter(s -> key.equals(str(s, "shop_id"))).findFirst().orElse(null);
    }

    /** 店舗一覧。特典（coupon_cd = 特典ID、kind_cd = 特典種別）を指定されたら、その特典の店舗（店舗IDのない特典は全店） */
    private String shopList(String benefitId, String benefitType, X x) {
        List<JsonObject> shops = new ArrayList<>(mShops);
        if (!empty(benefitId)) {
            JsonObject benefit = null;
            for (JsonElement e : mData.getAsJsonArray("benefits")) {
                JsonObject b = e.getAsJsonObject();
                if (str(b, "benefit_id").equals(benefitId) && (empty(benefitType) || str(b, "benefit_type").equals(benefitType))) {
                    benefit = b;
                }
            }
            if (benefit == null) {
                return "特典が見つかりません: " + benefitId;
            }
            String shopId = str(benefit, "shop_id");
            shops.removeIf(s -> !shopId.isEmpty() && !shopId.equals(str(s, "shop_id")));
        }
        list(x, "shop_list", "shop", shops);
        return null;
    }

    private List<JsonObject> findShops(String lat, String lon, int rangeMeters, List<String> shopIds, List<String> tscCds, int pageSize) {
        List<JsonObject> result = new ArrayList<>();
        Map<JsonObject, Double> distance = new HashMap<>();
        for (JsonObject s : mShops) {
            if (shopIds != null && !shopIds.contains(str(s, "shop_id"))) {
                continue;
            }
            if (tscCds != null && !tscCds.contains(str(s, "tsc_cd"))) {
                continue;
            }
            if (!empty(lat) && !empty(lon)) {
                double d = meters(Double.parseDouble(lat), Double.parseDouble(lon), Double.parseDouble(str(s, "latitude")), Double.parseDouble(str(s, "longitude")));
                if (rangeMeters > 0 && d > rangeMeters) {
                    continue;
                }
                distance.put(s, d);
            }
            result.add(s);
        }
        result.sort(Comparator.comparingDouble(s -> distance.getOrDefault(s, 0.0)));
        return pageSize > 0 && result.size() > pageSize ? result.subList(0, pageSize) : result;
    }

    private static double meters(double lat1, double lon1, double lat2, double lon2) {
        double r = 6371000, p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2) + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    private static boolean couponActive(JsonObject shop) {
        String now = ZonedDateTime.now(StandinServer.JST).format(DateTimeFormatter.ofPattern("yyyyMMddHHmm"));
        return !shop.has("coupon_to") || now.compareTo(str(shop, "coupon_to")) <= 0;
    }

    /** 掲載期間内のクーポンがある店舗か */
    private static boolean issuing(JsonObject shop) {
        String now = ZonedDateTime.now(StandinServer.JST).format(DateTimeFormatter.ofPattern("yyyyMMddHHmm"));
        return shop.has("coupon_id") && str(shop, "coupon_from").compareTo(now) <= 0 && couponActive(shop);
    }

    // ------------------------------------------------------------ helpers

    private JsonObject commonCoupon(String id) {
        for (JsonElement e : mData.getAsJsonArray("common_coupons")) {
            if (str(e.getAsJsonObject(), "common_coupon_id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean closed(JsonObject c) {
        String now = ZonedDateTime.now(StandinServer.JST).format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
        return c.has("close_date") && now.compareTo(str(c, "close_date")) > 0;
    }

    private int count(String key) {
        return mCounts.merge(key, 1, Integer::sum);
    }

    private String newInstallId() {
        return "IM" + (mNextInstallId++);
    }

    private static void list(X x, String name, String entry, Iterable<? extends JsonElement> items) {
        x.b.append('<').append(name).append('>');
        for (JsonElement e : items) {
            x.open(entry);
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                x.el(f.getKey(), f.getValue().getAsString());
            }
            x.close(entry);
        }
        x.b.append("</").append(name).append('>');
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static int num(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static List<String> split(String s) {
        return empty(s) ? null : Arrays.asList(s.split(","));
    }

    /** "1.1.0" 形式の版を比べる */
    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (i < x.length ? num(x[i]) : 0) - (i < y.length ? num(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    /** XML の組み立て */
    static class X {
        final StringBuilder b = new StringBuilder();
        String extra;

        X el(String name, String value) {
            if (value != null) {
                b.append('<').append(name).append('>').append(StandinServer.esc(value)).append("</").append(name).append('>');
            }
            return this;
        }

        X open(String name) {
            b.append('<').append(name).append('>');
            return this;
        }

        X close(String name) {
            b.append("</").append(name).append('>');
            return this;
        }
    }

    // ------------------------------------------------------------ bundle

    /** バンドルのフォルダ: -Dstandin.bundle、無ければアプリの assets/common_resource */
    static File bundleDir() {
        return new File(System.getProperty("standin.bundle", "src/main/assets/common_resource"));
    }

    /** バンドルの版（-Dstandin.bundleVersion で上書きできる。zip の version.txt もこの値） */
    static String bundleVersion() throws IOException {
        String v = System.getProperty("standin.bundleVersion");
        if (v != null) {
            return v;
        }
        return new String(Files.readAllBytes(new File(bundleDir(), "version.txt").toPath()), StandardCharsets.UTF_8).trim();
    }

    byte[] bundleZip() throws IOException {
        Path root = bundleDir().toPath();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out); Stream<Path> walk = Files.walk(root)) {
            for (Path p : walk.filter(Files::isRegularFile).sorted().collect(Collectors.toList())) {
                String name = root.relativize(p).toString().replace(File.separatorChar, '/');
                if (!name.equals("version.txt")) {
                    zip.putNextEntry(new ZipEntry(name));
                    zip.write(Files.readAllBytes(p));
                    zip.closeEntry();
                }
            }
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write((bundleVersion() + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }
}
