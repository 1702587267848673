/*
 * Stand-in for the brand's member API (paths of LorviLiaApiInterface under /member): tokens per CID,
 * customers and their accounts in memory, seeded from stubs/server/data/members.json. Not the real server.
 * Result codes travel in the JSON body ("Code"/"Message", HTTP 200) because the app reads 401/406 there.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import standin.server.StandinServer.Req;
import standin.server.StandinServer.Res;

class MemberApi {

    static final DateTimeFormatter EXPIRE_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** 会員アカウント（ポイント・ランク・お気に入り店舗） */
    static class Account {
        String number;
        String password;
        int point;
        String expiration;
        int expirePoint;
        String rank;
        final Set<String> stores = new LinkedHashSet<>();
    }

    /** 端末（CID）ごとの顧客 */
    static class Customer {
        /** none: 未連携 / pre: 仮会員 / member: 本会員 / suspended: 利用停止 */
        String status;
        Account account = new Account();
        String accessToken;
        String refreshToken;
        ZonedDateTime accessExpire;
        ZonedDateTime refreshExpire;
    }

    private final Map<String, Customer> mCustomers = new HashMap<>();
    private final Map<String, Account> mAccounts = new LinkedHashMap<>();
    private final long mAccessMinutes;
    private final long mRefreshMinutes;
    private final String mNewStatus;
    private final int mWelcomePoint;
    private long mNextNumber;

    MemberApi(JsonObject data) {
        mAccessMinutes = data.get("access_token_minutes").getAsLong();
        mRefreshMinutes = data.get("refresh_token_minutes").getAsLong();
        mNewStatus = data.get("new_customer_status").getAsString();
        mWelcomePoint = data.get("welcome_point").getAsInt();
        mNextNumber = data.get("next_customer_number").getAsLong();
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            JsonObject o = e.getAsJsonObject();
            Account a = new Account();
            a.number = o.get("number").getAsString();
            a.password = o.get("password").getAsString();
            a.point = o.get("point").getAsInt();
            a.expiration = o.get("point_expiration_date").getAsString();
            a.expirePoint = o.get("expire_point").getAsInt();
            a.rank = o.get("card_rank").getAsString();
            for (JsonElement s : o.getAsJsonArray("stores")) {
                a.stores.add(s.getAsString());
            }
            mAccounts.put(a.number, a);
        }
        for (JsonElement e : data.getAsJsonArray("customers")) {
            JsonObject o = e.getAsJsonObject();
            Customer c = customer(o.get("cid").getAsString());
            c.status = o.get("status").getAsString();
            if (o.has("number")) {
                c.account = mAccounts.get(o.get("number").getAsString());
            }
        }
    }

    private Customer customer(String cid) {
        return mCustomers.computeIfAbsent(cid, k -> {
            Customer c = new Customer();
            c.status = mNewStatus;
            return c;
        });
    }

    synchronized void setStatus(String cid, String status) {
        Customer c = customer(cid);
        c.status = status;
        if (!"none".equals(status) && c.account.number == null) {
            issueNumber(c, "pre".equals(status) ? "05" : "06");
        }
    }

    synchronized Res handle(Req req, String path) {
        String cid = req.p("CID");
        switch (path) {
            case "/auth/handshake":
            case "/auth/refresh":
                // クライアントシークレット = md5("royal" + CID)
                if (cid == null || cid.isEmpty() || !StandinServer.md5("royal" + cid).equalsIgnoreCase(String.valueOf(req.h("Client_secret")))) {
                    return json(403, "認証に失敗しました");
                }
                return withTokens(issueTokens(customer(cid), true), json(200, "OK"));
            case "/auth/check": {
                Customer c = mCustomers.get(cid);
                if (c == null || c.refreshToken == null || !c.refreshToken.equals(req.h("Refresh-Token"))
                        || c.refreshExpire.isBefore(now())) {
                    return json(401, "リフレッシュトークンが無効です");
                }
                return withTokens(issueTokens(c, false), json(200, "OK"));
            }
            default:
                break;
        }
        Customer c = mCustomers.get(cid);
        if (c == null || c.accessToken == null || !c.accessToken.equals(req.h("Access-Token"))
                || c.accessExpire.isBefore(now())) {
            return json(401, "アクセストークンの有効期限が切れています");
        }
        Account a = c.account;
        switch (path) {
            case "/activation/pre": {
                if ("suspended".equals(c.status)) {
                    return json(403, "このアカウントはご利用いただけません");
                }
                if ("none".equals(c.status)) {
                    c.status = "pre";
                    issueNumber(c, "05");
                }
                JsonObject o = body(200, "OK");
                o.addProperty("Customer_number", a.number);
                return res(o);
            }
            case "/customer_info": {
                switch (c.status) {
                    case "none":
                        return json(406, "会員登録またはカード移行をお願いします");
                    case "suspended":
                        return json(403, "このアカウントはご利用いただけません");
                    default:
                        break;
                }
                JsonObject o = body("pre".equals(c.status) ? 201 : 200, "OK");
                o.addProperty("Customer_number", a.number);
                o.addProperty("Point", a.point);
                o.addProperty("Point_expiration_date", a.expiration);
                o.addProperty("Expire_point", a.expirePoint);
                o.addProperty("Card_rank", a.rank);
                return res(o);
            }
            case "/store_list": {
                String store = req.p("favorite_store");
                if (store == null || !StandinServer.sPlatform.hasTscCd(store)) {
                    return json(500, "店舗が見つかりません");
                }
                if ("1".equals(req.p("delete"))) {
                    if (!a.stores.remove(store)) {
                        return json(500, "お気に入りに登録されていない店舗です");
                    }
                    return json(200, "OK");
                }
                if (!a.stores.add(store)) {
                    return json(201, "既にお気に入りに登録されています");
                }
                return json(200, "OK");
            }
            case "/store_list_info": {
                JsonObject o = body(200, "OK");
                JsonArray list = new JsonArray();
                for (String s : a.stores) {
                    list.add(s);
                }
                o.add("Store", list);
                return res(o);
            }
            default:
                return json(404, "unknown path " + path);
        }
    }

    // ------------------------------------------------------------ web pages (register / login / card)

    /** アクセストークンが CID（無ければいずれかの会員）のものとして有効か */
    synchronized boolean isValidAccess(String cid, String accessToken) {
        if (cid == null) {
            return mCustomers.keySet().stream().anyMatch(k -> isValidAccess(k, accessToken));
        }
        Customer c = mCustomers.get(cid);
        return c != null && c.accessToken != null && c.accessToken.equals(accessToken) && !c.accessExpire.isBefore(now());
    }

    synchronized boolean isKnown(String cid) {
        return cid != null && mCustomers.containsKey(cid);
    }

    /** 新規会員登録: 仮会員番号をそのまま本会員にする。戻り値は会員番号、失敗時 null */
    synchronized String register(String cid, String email) {
        Customer c = mCustomers.get(cid);
        if (c == null || "member".equals(c.status) || "suspended".equals(c.status) || email == null || !email.contains("@")) {
            return null;
        }
        if (c.account.number == null) {
            issueNumber(c, "06");
        }
        c.status = "member";
        c.account.rank = "06";
        c.account.point += mWelcomePoint;
        c.account.expiration = LocalDate.now(StandinServer.JST).plusYears(1).format(DateTimeFormatter.ofPattern("yyyy/MM/dd"));
        return c.account.number;
    }

    /** ログイン・カード移行: 既存アカウントを CID に結び付ける。失敗時 null */
    synchronized String link(String cid, String number, String password, boolean cardOnly) {
        Customer c = mCustomers.get(cid);
        Account a = number == null ? null : mAccounts.get(number.trim());
        if (c == null || a == null || !a.password.equals(password)) {
            return null;
        }
        if (cardOnly && !("01".equals(a.rank) || "02".equals(a.rank))) {
            return null;
        }
        a.stores.addAll(c.account.stores);
        c.account = a;
        c.status = "member";
        return a.number;
    }

    // ------------------------------------------------------------ helpers

    private void issueNumber(Customer c, String rank) {
        // 13桁（EAN-13 のチェックデジット付き）
        String base = String.format("%012d", mNextNumber++);
        int sum = 0;
        for (int i = 0; i < 12; i++) {
            sum += (base.charAt(i) - '0') * (i % 2 == 0 ? 1 : 3);
        }
        c.account.number = base + ((10 - sum % 10) % 10);
        c.account.password = "";
        c.account.rank = rank;
        c.account.expiration = "";
        mAccounts.put(c.account.number, c.account);
    }

    private static ZonedDateTime now() {
        return ZonedDateTime.now(StandinServer.JST);
    }

    private Customer issueTokens(Customer c, boolean newRefresh) {
        ZonedDateTime now = now();
        c.accessToken = UUID.randomUUID().toString().replace("-", "");
        c.accessExpire = now.plusMinutes(mAccessMinutes);
        if (newRefresh || c.refreshToken == null) {
            c.refreshToken = UUID.randomUUID().toString().replace("-", "");
            c.refreshExpire = now.plusMinutes(mRefreshMinutes);
        }
        return c;
    }

    private static Res withTokens(Customer c, Res r) {
        return r.header("Access-Token", c.accessToken)
                .header("Refresh-Token", c.refreshToken)
                .header("Expire_access", c.accessExpire.format(EXPIRE_FORMAT))
                .header("Expire_refresh", c.refreshExpire.format(EXPIRE_FORMAT));
    }

    private static JsonObject body(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("Code", code);
        o.addProperty("Message", message);
        return o;
    }

    private static Res json(int code, String message) {
        return res(body(code, message));
    }

    private static Res res(JsonObject o) {
        return Res.of(200, "application/json; charset=utf-8", o.toString());
    }
}
