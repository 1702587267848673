/*
 * Shows a web page inside the app in a WebView, under a toolbar, with optional login parameters
 * and tokens attached to the first request. onCreateCalled builds the view and picks the first
 * request from the Intent extras: a GET with query text and optional token headers, or a POST. A
 * token POST runs through OkHttp on a worker thread, and its HTML is loaded back on the UI thread.
 * InternalBrowserWebViewClient then handles every later navigation: it sends some schemes to other
 * apps, runs commands from the app's own scheme, and drives the progress overlay and the error
 * flag. The lifecycle methods pause, resume and save the WebView and sync cookies.
 */
package com.lv.imanara.module.basic;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.lv.imanara.core.base.logic.Logic;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.logic.MAToast;
import com.lv.imanara.core.base.manager.PreferencesManager;
import com.lv.imanara.core.base.util.DialogUtil;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.cipher.CreateMd5;
import com.lv.imanara.core.model.actor.User;
import com.lv.imanara.core.model.view.component.HTML5WebView;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

import jp.co.lorvilia.R;
import jp.co.lorvilia.common.LorviLiaSharedPreferences;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * WebViewでアプリ内に表示するActivity
 */
public class WebServiceActivity extends MAActivity {

    public static final String EXTRA_KEY_TITLE = "TITLE";

    public static final String EXTRA_KEY_URL = "url";

    /**
     * When true, a GET sends Access-Token and Refresh-Token headers, and a POST goes through
     * OkHttp with an Access-Token header.
     */
    public static final String EXTRA_KEY_WITH_TOKEN = "withToken";

    public static final String EXTRA_KEY_APPEND_CID = "appendCID";

    public static final String EXTRA_KEY_APPEND_IMANARA_ID = "appendImanaraID";

    /**
     * When true, the scratch parameters replace the CID and ID parameters, and the request is
     * always a GET.
     */
    public static final String EXTRA_KEY_APPEND_SCRATCH_IDS = "appendScratchIDs";

    public static final String EXTRA_KEY_ENABLE_UP_BUTTON = "SHOW_BACK_BUTTON";

    public static final String EXTRA_KEY_WINDOW_ID = "WINDOW_ID";

    private static final String HTTP_METHOD_POST = "POST";

    private static final String HTTP_METHOD_GET = "GET";

    /**
     * Delay before the progress overlay hides; a new page that starts within it cancels the hide.
     */
    private static final int PROGRESS_DELAY_MILLISECOND = 500;

    private HTML5WebView mWebView;

    private LinearLayout progressBarLayout;

    private boolean withToken = false;

    /**
     * Created on the thread that builds the activity, so progressRun runs there and can touch
     * views.
     */
    private final Handler mHandler = new Handler();

    private final Runnable progressRun = new Runnable() {

        @Override
        public void run() {
            if (progressBarLayout != null) {
                progressBarLayout.setVisibility(View.GONE);
            }
        }
    };

    private static final String SCREEN_NAME = "WebView";

    /**
     * Set by onReceivedError and cleared by onPageStarted; onPageFinished reads it to decide
     * whether the page failed.
     */
    private boolean mErrorReceived = false;

    /**
     * True when the caller passed a non-empty title; the page titles then never replace it.
     */
    private boolean mFixedTitle = false;

    @Override
    public void onCreateCalled(Bundle savedInstanceState) {
        setContentView(R.layout.web_service_activity);

        Intent intent = getIntent();

        //タイトルを取得して設定
        String title = intent.getStringExtra(EXTRA_KEY_TITLE);
        // The up button is shown unless the caller passes false.
        boolean enableUpButton = intent.getBooleanExtra(EXTRA_KEY_ENABLE_UP_BUTTON, true);
        final Toolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setTitle(title);
        toolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        enableToolbarUpButton(enableUpButton);
        setToolbarTitleTextColor();

        if (title != null && !"".equals(title)) {
            mFixedTitle = true;
        }

        progressBarLayout = findViewById(R.id.progress_layout);

        //windowIdを取得しておく。
        String wid = intent.getStringExtra(EXTRA_KEY_WINDOW_ID);
        if(wid != null){
            setWindowId(wid);
        }

        addTabBar();
        mErrorReceived = false;

        // Cookieを有効にし、同期を開始する
        CookieSyncManager.createInstance(this);
        // CookieSyncManager needs createInstance before getInstance, or getInstance throws.
        CookieSyncManager.getInstance().startSync();
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().removeExpiredCookie();

        if (intent.getBooleanExtra(EXTRA_KEY_WITH_TOKEN, false)) {
            withToken = true;
        }

        // Copied from the extra once, before any request, because execInitialRequest and its
        // worker thread read the field.
        mWebView = new HTML5WebView(this); //作成
        mWebView.setWebViewClient(new InternalBrowserWebViewClient());
        // user-agent を設定
        mWebView.setUserAgentPostfix(String.format("%s/1.1.0", getString(R.string.app_identify_name)));
        //ダウンロード時は外部のブラウザ・ダウンローダーを呼び出して対応する。
        mWebView.setDownloadListener(
                (url, userAgent, contentDisposition, mimetype, contentLength) -> {
                    // Downloads are handed to any external app that takes ACTION_VIEW; if none
                    // exists, the error is only logged.
                    Intent downloadIntent = new Intent(Intent.ACTION_VIEW);
                    downloadIntent.setType(mimetype);
                    downloadIntent.setData(Uri.parse(url));
                    try {
                        startActivity(downloadIntent);
                    } catch (ActivityNotFoundException e) {
                        LogUtil.e("onDownloadStart: " + e.getMessage());
                    }
                }
        );

        // addView throws if the child already has a parent, so any existing parent is detached
        // first.
        ViewGroup parent = (ViewGroup) mWebView.getParent();
        if (parent != null) {
            parent.removeView(mWebView);
        }

        ViewGroup contentView = findViewById(R.id.webview_parent);
        if (contentView != null) {
            contentView.addView(mWebView);
        }

        // 画面の向きを固定しない場合は復元処理を行わない
        if ("true".equals(getString(R.string.screen_orientation_unspecified))) {
            // onCreateコールのたびに新規リクエストを発行する
            this.callInitialRequest(intent);
        } else {
            // リクエスト発行済みかを savedInstanceState で判定する
            // onCreate時に savedInstanceState は データが渡されている場合もあるので savedInstanceStateを復元する。
            if (savedInstanceState != null) {
                // 復元
                mWebView.restoreState(savedInstanceState);
            } else {
                // リクエストがない場合のみコールする
                // リクエストを発行
                this.callInitialRequest(intent);
            }
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // 画面表示を計測する
        GoogleAnalyticsUtil.sendScreen(getApplicationContext(), SCREEN_NAME);
    }

    /**
     * 画面生成時のリクエスト処理を行う
     * @param intent 自身がコールしたインテント。
     */
    private void callInitialRequest(Intent intent) {

        // A null URL makes execInitialRequest do nothing, so the page stays blank.
        String url = intent.getStringExtra(EXTRA_KEY_URL);

        boolean appendCID = intent.getBooleanExtra(EXTRA_KEY_APPEND_CID, false);
        boolean appendImanaraID = intent.getBooleanExtra(EXTRA_KEY_APPEND_IMANARA_ID, false);
        boolean appendScratchId = intent.getBooleanExtra(EXTRA_KEY_APPEND_SCRATCH_IDS, false);

        this.execInitialRequest(mWebView, url, appendCID, appendImanaraID, appendScratchId);
    }

    /**
     * Builds the parameter text and picks the method. Scratch IDs give a GET; CID, with or without
     * the ID, gives a POST; the ID alone gives a GET; no flags give a GET of the bare URL. For
     * example, appendCID and appendImanaraID with neither flag for scratch give
     * "cidName=cid&idName=value" sent by POST.
     */
    private void execInitialRequest(final WebView webView, final String url, boolean appendCID, boolean appendImanaraID, boolean appendScratchId) {
        if (url != null) {
            StringBuilder buffer = new StringBuilder();
            String httpType = HTTP_METHOD_GET;
            if (appendScratchId) {
                //スクラッチ用のIDパラメータを付与する。
                buffer.append("a_install_id=").append(PreferencesManager.getInstallId());
                buffer.append("&n_shop_account_app_id=").append(getString(R.string.shop_account_app_id));
            } else {
                // The scratch branch takes priority, so these flags are ignored whenever
                // appendScratchId is true.
                if (appendCID && appendImanaraID){
                    buffer.append(getCIDKeyValue());
                    buffer.append("&");
                    buffer.append(getImanaraIDKeyValue());
                    httpType = HTTP_METHOD_POST;
                } else if (appendCID) {
                    buffer.append(getCIDKeyValue());
                    httpType = HTTP_METHOD_POST;
                } else if (appendImanaraID){
                    buffer.append(getImanaraIDKeyValue());
                }
            }

            final String parameter = buffer.toString();

            if (httpType.equals(HTTP_METHOD_GET)) {
                //GETの場合にはURLにパラメータを追加
                StringBuilder getUrl = new StringBuilder();
                // The parameter text is joined to the URL with no separator, so any '?' or '&'
                // must already end the url extra.
                getUrl.append(url).append(parameter);
                LogUtil.d("GET URL: " + getUrl.toString());
                if (withToken) {
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Access-Token", LorviLiaSharedPreferences.getInstance().getAccessToken(getApplicationContext()));
                    headers.put("Refresh-Token", LorviLiaSharedPreferences.getInstance().getRefreshToken(getApplicationContext()));
                    webView.loadUrl(getUrl.toString(), headers);
                } else {
                    webView.loadUrl(getUrl.toString());
                }
            }
            // This is a separate if, not an else; both ifs can't match, because httpType holds
            // exactly one of the two values.
            if (httpType.equals(HTTP_METHOD_POST)) {
                LogUtil.d("POST URL: " + url);
                LogUtil.d("POST Parameters: " + parameter);

                if (withToken) {
                    //AccessTokenをHeaderに付与するためOkHttpでPOSTする
                    new Thread(() -> {
                        try {
                            FormBody.Builder formBuilder = new FormBody.Builder();
                            // Splitting on the first '=' keeps any '=' inside a value; "a=b=c"
                            // gives key "a" and value "b=c".
                            for (String keyValue : parameter.split("&")) {
                                String[] pair = keyValue.split("=", 2);
                                formBuilder.add(pair[0], pair[1]);
                            }

                            // Unlike the GET path, only the Access-Token header is sent here, not
                            // the Refresh-Token.
                            Request request = new Request.Builder()
                                    .url(url)
                                    .addHeader("Content-Type", "application/x-www-form-urlencoded")
                                    .addHeader("Access-Token", LorviLiaSharedPreferences.getInstance().getAccessToken(this))
                                    .post(formBuilder.build())
                                    .build();

                            LogUtil.d("ExampleCo post前");
                            OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
                            Response response = okHttpClient.newCall(request).execute();
                            String html = response.body().string();

                            webView.post(() -> {
                                LogUtil.d("ExampleCo post後");
                                // The request URL is used as the base URL, so relative links and
                                // resources in the returned HTML resolve against it.
                                webView.loadDataWithBaseURL(url, html, "text/html", "utf-8", null);
                            });

                        } catch (Throwable e) {
                            LogUtil.e("ExampleCo", "IOException:" + e.getMessage());
                            webView.post(() -> {
                                //エラー時は通常のPOSTで表示する
                                webView.postUrl(url, parameter.getBytes());
                            });
                        }
                    }).start();
                } else {
                    webView.postUrl(url, parameter.getBytes());
                }
            }
        }
    }

    private void finishProgress(){

        // Hides the overlay after the delay; if startProgress runs first, it removes this pending
        // hide.
        mHandler.postDelayed(progressRun, PROGRESS_DELAY_MILLISECOND);
    }

    private void startProgress(){
        LogUtil.e("プログレス_START");
        progressBarLayout.setVisibility(View.VISIBLE);
        // Removing the pending hide keeps the overlay up when pages load back to back, as in a
        // redirect.
        mHandler.removeCallbacks(progressRun);
    }

    /**
     * Returns "name=value" with the ID from User. If the key array has any entries, the ID is
     * first passed through CreateMd5.createImanaraIdCipher with that key; an empty array sends the
     * ID as it is.
     */
    private String getImanaraIDKeyValue(){
        StringBuilder buffer = new StringBuilder();

        buffer.append(getString(R.string.imanara_id_request_parameter_name));
        buffer.append("=");

        String imanaraId = User.getInstance().getImanaraId();

        int[] cryptKey = getResources().getIntArray(R.array.imanara_id_crypt_key_array);

        if(cryptKey.length > 0){
            imanaraId = CreateMd5.createImanaraIdCipher(imanaraId, cryptKey);

            buffer.append(imanaraId);
        }else{
            buffer.append(imanaraId);
        }

        return buffer.toString();
    }

    /**
     * Returns "name=value"; a null CID gives "name=" with an empty value, so the POST form split
     * still finds an '='.
     */
    private String getCIDKeyValue(){

        StringBuilder buffer = new StringBuilder();

        buffer.append(getString(R.string.cid_request_parameter_name));
        buffer.append("=");

        String cid = User.getInstance().getCID();
        if(cid != null){
            buffer.append(cid);
        }else{
            buffer.append("");
        }

        return buffer.toString();
    }


    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
            // resumeTimers undoes pauseTimers from onPause; the timers are shared by every WebView
            // in the process.
            mWebView.resumeTimers();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        LogUtil.d("WebServiceActivity onPause called");

        if (mWebView != null) {
            mWebView.stopLoading();
            // Passing true clears disk cache files as well as the memory cache, so each resume
            // reloads resources from the network.
            mWebView.clearCache(true);
            mWebView.pauseTimers();
            // Leaves any full-screen custom view, such as video, before the WebView pauses.
            mWebView.hideCustomView();
            mWebView.onPause();
        }
    }

    /**
     * onStop時のWebViewの処理
     */
    @Override
    public void onStop(){
        super.onStop();
        if (mWebView != null) {
            mWebView.stopLoading();
        }
        // Cookieを同期する
        CookieSyncManager.createInstance(this);
        // createInstance is called again so getInstance can't fail if the manager was never
        // created in this process.
        CookieManager.getInstance();
        CookieSyncManager.getInstance().sync();
    }

    /**
     * 戻るキー押下時の処理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed: it closes a custom view first, then goes back in history, and
        // only then finishes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (mWebView != null && mWebView.inCustomView()) {
                mWebView.hideCustomView();
                return true;
            } else if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            } else {
                finish();
                return true;

            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mWebView != null) {
            // Saves the history that onCreateCalled restores when orientation is locked.
            mWebView.saveState(outState);
        }

    }

    /**
     *
     * WebViewClient
     *
     */
    private class InternalBrowserWebViewClient extends WebViewClient {

        /*
         * URLを遷移時、処理フローを追加する. 
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            LogUtil.d("shouldOverrideUrlLoading: URL: " + url);

            // file: URLs are blocked, with nothing opened in their place.
            if (url.startsWith("file:")) {

                return true;
            } else if (url.startsWith("tel:") || url.startsWith("mailto:")) {

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    LogUtil.e("shouldOverrideUrlLoading: " + e.getMessage());
                }

                return true;

            } else if (url.startsWith(getString(R.string.app_url_scheme_scheme))) {
                // app_url_sheme_schemeで設定値のスキームが渡された場合は予約された処理を行う
                Uri uri =  Uri.parse(url);

                String command = uri.getQueryParameter("cmd");
                if (command != null) {

                    switch (command) {
                        case "loginInput":

                            // With no break, loginInput logs the event and then falls through to
                            // the move to the top screen, as errorTop, registerCard and
                            // changeMember do.
                            GoogleAnalyticsUtil.send(WebServiceActivity.this, getResources().getString(R.string.lorvilia_fa_event_login));
                            //下記に流れる
                        case "errorTop":
                            //TOP画面に遷移させる
                        case "registerCard":
                        case "changeMember":
                            new Logic(WebServiceActivity.this).transTop(null);
                            return true;
                        case "errorRegister":
                            new Logic(WebServiceActivity.this).transMultipurpose1(null);
                            return true;
                        case "completeMail":
                            // Returns false after finish, so the WebView may still start loading
                            // the URL as the activity closes.
                            WebServiceActivity.this.finish();
                            return false;
                    }
                }
            }

            if (url.startsWith("intent:")) {
                Intent intent;
                try {
                    intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    // Only browsable activities match, and clearing the component and selector
                    // forces an implicit match, so the URL can't name a target activity directly.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);

                    //起動後は読み込みを止めて前のページに戻る
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // 対応アプリがなければ、パッケージが分かる場合にストアを開く
                        if (intent.getPackage() != null) {
                            // With no app to handle the intent, a store page for the intent's
                            // package is opened, if the intent names one.
                            Uri marketUri = Uri.parse("market://details?id=" + intent.getPackage());
                            Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                            marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                startActivity(marketIntent);
                            } catch (ActivityNotFoundException marketNotFound) {
                                LogUtil.e("shouldOverrideUrlLoading: " + marketNotFound.getMessage());
                            }
                        }
                    } finally {
                        // Runs whether or not an app opened, so the WebView leaves the intent:
                        // page and goes back to the previous page when it can.
                        mWebView.stopLoading();
                        if (mWebView.canGoBack()) {
                            mWebView.goBack();
                        }
                    }
                } catch (URISyntaxException ex) {
                    // A URL that can't be parsed is dropped without loading.
                    return true;
                }
                return true;
            }
            return false;

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            LogUtil.d("onReceivedError errorCode:" + errorCode + " description:" + description + " failingUrl:"+failingUrl);
            // On KitKat, a description containing ERR_CACHE_MISS is ignored and no error is
            // recorded.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT && description != null && description.contains("ERR_CACHE_MISS")) {
                // 特定キャッシュミス時は、エラーとしない
                return;
            }
            mErrorReceived = true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            LogUtil.d("onPageStarted url:" + url);
            mErrorReceived = false;
            mWebView.setVisibility(View.VISIBLE);
            // Runs on every navigation, including redirects, so the overlay and the error flag
            // reset for each page.
            startProgress();
            if (!mFixedTitle) {
                Toolbar toolbar = findViewById(R.id.tool_bar);
                // The title here may still be the old page's title; onPageFinished sets it again.
                toolbar.setTitle(view.getTitle());
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtil.d("onPageFinished url:" + url);
            if (mErrorReceived) {
                // A failed page is hidden instead of showing the WebView's error page; the next
                // onPageStarted makes it visible again.
                mWebView.setVisibility(View.GONE);
                MAToast.makeText(view.getContext(), "通信できませんでした", Toast.LENGTH_LONG).show();
            }

            if (!mFixedTitle) {
            Toolbar toolbar = findViewById(R.id.tool_bar);
            toolbar.setTitle(view.getTitle());
            }
            finishProgress();
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            showBasicAuthenticationDialog(view, handler, host, realm);
        }

    }

    /**
     * Reuses stored credentials only when the handler allows it and exactly two values, name and
     * password, are stored for the host and realm. If either is missing, a dialog asks the user
     * for them.
     */
    private void showBasicAuthenticationDialog(WebView view, HttpAuthHandler handler, String host, String realm) {
        String username = null;
        String password = null;
        boolean reuseHttpAuthUsernamePassword = handler
                .useHttpAuthUsernamePassword();

        if (reuseHttpAuthUsernamePassword && view != null) {
            String[] credentials = view.getHttpAuthUsernamePassword(host, realm);
            if (credentials != null && credentials.length == 2) {
                username = credentials[0];
                password = credentials[1];
            }
        }

        if (username != null && password != null) {
            handler.proceed(username, password);
        } else {
            DialogUtil.showHttpAuthDialog(WebServiceActivity.this, view, handler, host, realm, null, null, null);
        }
    }

}
