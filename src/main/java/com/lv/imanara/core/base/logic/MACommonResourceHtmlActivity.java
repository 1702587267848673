/*
 * Shows one HTML page from the common resource in a WebView with JavaScript, DOM storage and file
 * access enabled, and links page and app both ways. Page calls to app.command turn their JSON into
 * string maps and run as Logic commands on the UI thread. Maps passed to executeJavaScriptFunction
 * become JSON calls to the page's onAppData. Data sent before onJsReady is queued in order and
 * delivered once the page reports ready. Subclasses choose the page through getPageName and can
 * add keywords and push badge data.
 */
package com.lv.imanara.core.base.logic;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import androidx.databinding.DataBindingUtil;

import com.dortalor.databinding.ActivityBaseHtmlBinding;
import com.google.gson.Gson;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.module.data.ModuleSettingData;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.co.lorvilia.R;

/**
 * 共通リソースのHTMLページ(html/&lt;ページ名&gt;.html)を表示する画面の基底クラス。
 * ページは window.app.command(コマンド名, JSON文字列) でLogicのコマンドを呼び、
 * アプリは onAppData(JSON) でページへデータを渡す。
 */
public class MACommonResourceHtmlActivity extends MAActivity {
    /** ページから見たインターフェース名 */
    private static final String JS_INTERFACE_NAME = "app";

    /**
     * Set in onCreateCalled; evaluate checks it for null because data can arrive before or after
     * it exists.
     */
    protected ActivityBaseHtmlBinding mBinding;
    /** この画面のキーワード(onAddingKeywordsで追加する) */
    protected final List<String> mKeyWords = new ArrayList<>();
    /** ページの準備(informJsReady)が完了したか */
    private boolean mJsReady = false;
    /** ページの準備完了前に渡されたデータ */
    private final List<String> mPendingJson = new ArrayList<>();

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public void onCreateCalled(Bundle savedInstanceState) {
        super.onCreateCalled(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_base_html);
        // The toolbar must be the action bar before setToolbarTitle can find it.
        setSupportActionBar(mBinding.toolBar);
        // タイトルはページと同名のモジュール設定の"title"（各画面が上書きできる）
        ModuleSettingData setting = ModuleSettingManager.getInstance().getModuleSetting(getPageName());
        // A missing setting or a missing "title" leaves the toolbar title unchanged.
        if (setting != null && setting.getString("title") != null) {
            setToolbarTitle(setting.getString("title"));
        }
        setToolbarTitleTextColor();
        addTabBar();

        WebSettings settings = mBinding.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        mBinding.webView.setWebViewClient(new WebViewClient());
        mBinding.webView.addJavascriptInterface(new AppInterface(), JS_INTERFACE_NAME);

        // Keywords are added before the page starts loading.
        onAddingKeywords();
        mBinding.webView.loadUrl(getPageUrl());
    }

    /**
     * 表示するページ名。既定はクラス名から"Activity"・"Html"を除きスネークケースにしたもの
     * (TopActivity → top、NewsDetailActivity → news_detail)。
     */
    protected String getPageName() {
        String name = getClass().getSimpleName().replaceAll("Activity$", "").replaceAll("Html$", "");
        // An underscore goes only between a lowercase letter or digit and the uppercase letter
        // after it. ShopListHtmlActivity becomes shop_list, while QRCodeActivity becomes qrcode
        // because the run of capitals gets no break.
        return name.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase();
    }

    /**
     * 保存済みの共通リソースのページ、なければassetsのページ
     */
    private String getPageUrl() {
        String path = "html/" + getPageName() + ".html";
        // For the page "top", this checks filesDir/common_resource/html/top.html before falling
        // back to the asset copy.
        File stored = new File(CommonResourceUpdater.getCommonResourceDir(this), path);
        if (stored.exists()) {
            return "file://" + stored.getAbsolutePath();
        }
        return "file:///android_asset/" + CommonResourceUpdater.DIR_NAME + "/" + path;
    }

    /**
     * 各画面がキーワードを追加するためのフック
     */
    protected void onAddingKeywords() {
    }

    protected void clearKeyWord() {
        mKeyWords.clear();
    }

    /**
     * ページの準備完了(Logic#informJsReady)。待っていたデータを渡し、バッジを更新する。
     */
    public void onJsReady() {
        mJsReady = true;
        // Queued data is delivered in the order it was sent.
        for (String json : mPendingJson) {
            evaluate(json);
        }
        mPendingJson.clear();
        // Badge data is pushed only once the page can receive it.
        onBadgeUpdated();
    }

    /**
     * バッジ情報の更新。各画面でページへ渡す。
     */
    public void onBadgeUpdated() {
    }

    /**
     * マップをJSONにしてページの onAppData に渡す(準備完了前なら完了時に渡す)
     */
    public void executeJavaScriptFunction(Map<String, Object> map) {
        // Gson serializes the map values, so nested maps and lists reach the page as JSON objects
        // and arrays.
        String json = new Gson().toJson(map);
        if (mJsReady) {
            evaluate(json);
        } else {
            // Everything sent before the page is ready is kept, with no limit, until onJsReady.
            mPendingJson.add(json);
        }
    }

    private void evaluate(String json) {
        // Data arriving after the screen starts finishing is dropped.
        if (mBinding == null || isFinishing()) {
            return;
        }
        // For example, {"badge":3} runs if (window.onAppData) { onAppData({"badge":3}); }, which
        // is ignored when the page defines no onAppData.
        mBinding.webView.evaluateJavascript("if (window.onAppData) { onAppData(" + json + "); }", null);
    }

    /**
     * ページから呼ばれるインターフェース
     */
    private class AppInterface {
        @JavascriptInterface
        public void command(String name, String json) {
            // Every JSON value becomes a string: {"id":5,"x":null} gives id "5" and x null.
            // Malformed JSON fails in the JSONObject constructor, so the command still runs, with
            // an empty map.
            final HashMap<String, String> params = new HashMap<>();
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONObject object = new JSONObject(json);
                    Iterator<String> keys = object.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        params.put(key, object.isNull(key) ? null : object.getString(key));
                    }
                } catch (JSONException e) {
                    LogUtil.e("MACommonResourceHtmlActivity bad parameters for " + name + ": " + json);
                }
            }
            // Logicのコマンドは画面を操作するのでメインスレッドで実行する
            runOnUiThread(() -> executeLogicCommand(name, params));
        }
    }
}
