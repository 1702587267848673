/*
 * Stand-in for the web pages the app opens in its browser (/web/register, /web/login,
 * /web/card_migration, /web/scratch, and the q_and_a / online_shop / size-memo how-to pages that redirect
 * parameters and tab bars open): plain HTML forms working on the member stand-in's state,
 * linking back to the app's URL scheme (shopapp://?cmd=...). Not the real pages.
 */
package standin.server;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import standin.server.StandinServer.Req;
import standin.server.StandinServer.Res;

class WebPages {

    private static final String SCHEME = "shopapp://?cmd=";

    /** スクラッチ: インストールID -> 挑戦日と結果 */
    private final Map<String, String[]> mScratch = new HashMap<>();

    Res handle(Req req, String page) {
        // CID は POST の "CID" で届く
        String cid = req.p("CID");
        MemberApi member = StandinServer.sMember;
        if (page.equals("scratch")) {
            return scratch(req.p("a_install_id"));
        }
        if (req.h("Access-Token") != null && !member.isValidAccess(cid, req.h("Access-Token"))) {
            return page("エラー", "<p>認証の有効期限が切れています。アプリから開き直してください。</p>"
                    + link("errorRegister", "戻る"));
        }
        switch (page) {
            case "register":
                if (!member.isKnown(cid)) {
                    return page("新規登録", "<p>端末情報を確認できません。</p>" + link("errorRegister", "戻る"));
                }
                return page("新規登録", "<form method=\"post\" action=\"/web/register/complete\">"
                        + hidden(cid) + "<p>メールアドレス<br><input type=\"email\" name=\"email\"></p>"
                        + "<p><input type=\"submit\" value=\"登録する\"></p></form>" + link("errorTop", "あとで登録する"));
            case "register/complete": {
                String number = member.register(cid, req.p("email"));
                if (number == null) {
                    return page("新規登録", "<p>登録できませんでした。</p>" + link("errorRegister", "戻る"));
                }
                return page("登録完了", "<p>会員登録が完了しました。会員番号: <span id=\"number\">" + number + "</span></p>"
                        + "<p>確認メールを送信しました。</p>" + link("completeMail", "アプリに戻る"));
            }
            case "login":
                return page("会員専用ページ", form("/web/login/complete", cid, "会員番号", "パスワード", "ログイン")
                        + link("errorTop", "トップへ戻る"));
            case "login/complete": {
                String number = member.link(cid, req.p("number"), req.p("password"), false);
                if (number == null) {
                    return page("会員専用ページ", "<p>会員番号またはパスワードが違います。</p>"
                            + form("/web/login/complete", cid, "会員番号", "パスワード", "ログイン") + link("errorTop", "トップへ戻る"));
                }
                return page("ログイン完了", "<p>ログインしました。会員番号: <span id=\"number\">" + number + "</span></p>"
                        + link("loginInput", "アプリに戻る"));
            }
            case "card_migration":
                return page("会員カード切替", form("/web/card_migration/complete", cid, "カード番号", "暗証番号", "切り替える")
                        + link("errorRegister", "戻る"));
            case "card_migration/complete": {
                String number = member.link(cid, req.p("number"), req.p("password"), true);
                if (number == null) {
                    return page("会員カード切替", "<p>カード番号または暗証番号が違います。</p>"
                            + form("/web/card_migration/complete", cid, "カード番号", "暗証番号", "切り替える") + link("errorRegister", "戻る"));
                }
                return page("切替完了", "<p>カードをアプリに切り替えました。会員番号: <span id=\"number\">" + number + "</span></p>"
                        + link("registerCard", "アプリに戻る"));
            }
            case "q_and_a":
                return page("よくある質問", "<dl><dt>ポイントはいつ付きますか？</dt><dd>お買い上げ時にその場で付与されます。</dd>"
                        + "<dt>機種変更したときは？</dt><dd>会員専用ページからログインすると会員情報を引き継げます。</dd></dl>");
            case "online_shop":
                return page("オンラインショップ", "<p>オンラインショップは準備中です。</p>");
            case "howto_memo_list_lorvilia":
                return page("サイズメモの使い方", "<ol><li>一覧の先頭から写真を撮ります。</li>"
                        + "<li>写真を開いて編集し、寸法とコメントを書き込みます。</li><li>一覧の写真からいつでも見返せます。</li></ol>");
            default:
                Res r = page("404", "<p>ページがありません</p>");
                r.status = 404;
                return r;
        }
    }

    /** 1インストール1日1回。当たりはインストールIDと日付から決まる（3回に1回程度） */
    private synchronized Res scratch(String installId) {
        if (installId == null || installId.isEmpty()) {
            return page("スクラッチ", "<p>インストールIDがありません。</p>");
        }
        String today = LocalDate.now(StandinServer.JST).toString();
        String[] last = mScratch.get(installId);
        if (last != null && last[0].equals(today)) {
            return page("スクラッチ", "<p>本日は挑戦済みです（結果: <span id=\"result\">" + last[1] + "</span>）。また明日どうぞ。</p>");
        }
        String result = Math.floorMod((installId + today).hashCode(), 3) == 0 ? "当たり" : "はずれ";
        mScratch.put(installId, new String[]{today, result});
        return page("スクラッチ", "<p>結果: <span id=\"result\">" + result + "</span></p>"
                + ("当たり".equals(result) ? "<p>クーポンをプレゼントしました。</p>" : "<p>また明日挑戦してください。</p>"));
    }

    private static String hidden(String cid) {
        return "<input type=\"hidden\" name=\"CID\" value=\"" + StandinServer.esc(cid) + "\">";
    }

    private static String form(String action, String cid, String idLabel, String pwLabel, String button) {
        return "<form method=\"post\" action=\"" + action + "\">" + hidden(cid)
                + "<p>" + idLabel + "<br><input name=\"number\"></p><p>" + pwLabel + "<br><input type=\"password\" name=\"password\"></p>"
                + "<p><input type=\"submit\" value=\"" + button + "\"></p></form>";
    }

    private static String link(String cmd, String text) {
        return "<p><a href=\"" + SCHEME + cmd + "\">" + text + "</a></p>";
    }

    private static Res page(String title, String body) {
        return Res.of(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>");
    }
}
