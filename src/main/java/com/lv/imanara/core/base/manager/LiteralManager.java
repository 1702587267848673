/*
 * Parses the literal JSON from the common resource into one cached instance the first time it is
 * needed and returns strings by key. init stores the application context and drops the cached
 * instance, so the next getInstance reads the file again. A read or parse failure leaves an empty
 * object, so every lookup then returns "". init must run before the first getInstance.
 */
package com.lv.imanara.core.base.manager;

import android.content.Context;

import com.lv.imanara.core.base.device.LocalStorage;
import com.lv.imanara.core.base.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * 文言管理。コモンリソースの literal.json（キー → 文言のJSONオブジェクト）を読む。
 * 更新済みのコモンリソースが無い間は assets の同梱版を使う。
 */
public class LiteralManager implements IfLiteral {

    private static Context sContext;
    private static LiteralManager sInstance;

    private final JSONObject mLiterals;

    private LiteralManager(JSONObject literals) {
        mLiterals = literals;
    }

    /**
     * Context を設定する。次の getInstance() でコモンリソースを読み直す（更新後の内容を反映するため）。
     */
    public static synchronized void init(Context context) {
        sContext = context.getApplicationContext();
        sInstance = null;
    }

    public static synchronized LiteralManager getInstance() {
        if (sInstance == null) {
            JSONObject literals;
            try {
                literals = new JSONObject(LocalStorage.readCommonResource(sContext, LITERAL_FILE_NAME));
            } catch (IOException | JSONException e) {
                LogUtil.e("LiteralManager: " + LITERAL_FILE_NAME + " cannot be read: " + e);
                // The fallback keeps getInstance from failing; the error is only logged, and the
                // empty result stays cached until init is called again.
                literals = new JSONObject();
            }
            sInstance = new LiteralManager(literals);
        }
        return sInstance;
    }

    /**
     * 文言を取得する。キーが無い場合は空文字
     */
    public String getStr(String key) {
        if (!mLiterals.has(key)) {
            LogUtil.e("LiteralManager: no literal for " + key);
            return "";
        }
        // optString turns a non-string value into text, e.g. a number 3 comes back as "3".
        return mLiterals.optString(key);
    }
}
