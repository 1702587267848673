/*
 * Sets up a WebView for full web pages and lets page video go full screen. The inner chrome client
 * and hideCustomView share mCustomView and its callback, setting and clearing them together while
 * toggling the WebView's visibility.
 */
package com.lv.imanara.core.model.view.component;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * HTML5ページ用の WebView。JavaScript・DOMストレージを有効にし、動画などの全画面表示(カスタムビュー)を
 * Activity の画面全体に重ねて表示する。
 */
public class HTML5WebView extends WebView {

    private View mCustomView;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;

    public HTML5WebView(Context context) {
        super(context);
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        // Pinch zoom stays on while the on-screen zoom buttons are hidden.
        settings.setDisplayZoomControls(false);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setWebChromeClient(new HTML5WebChromeClient());
    }

    /**
     * 既定のユーザーエージェントの後ろに文字列を付ける
     */
    public void setUserAgentPostfix(String postfix) {
        WebSettings settings = getSettings();
        // Appends to the current string, so each call adds again: calling twice with "x" gives
        // "default x x".
        settings.setUserAgentString(settings.getUserAgentString() + " " + postfix);
    }

    /**
     * 全画面表示中か
     */
    public boolean inCustomView() {
        return mCustomView != null;
    }

    /**
     * 全画面表示を閉じてページ表示に戻る
     */
    public void hideCustomView() {
        if (mCustomView == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) mCustomView.getParent();
        if (parent != null) {
            parent.removeView(mCustomView);
        }
        mCustomView = null;
        // Notifying the callback after the view is detached lets the page leave full-screen mode;
        // mCustomViewCallback is non-null here because onShowCustomView sets it together with
        // mCustomView.
        mCustomViewCallback.onCustomViewHidden();
        mCustomViewCallback = null;
        setVisibility(View.VISIBLE);
    }

    private class HTML5WebChromeClient extends WebChromeClient {

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            if (mCustomView != null || !(getContext() instanceof Activity)) {
                // Refusing still calls onCustomViewHidden, so the page is not left waiting in full
                // screen; this covers a second request and a WebView built with a non-Activity
                // context.
                callback.onCustomViewHidden();
                return;
            }
            ViewGroup decorView = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
            decorView.addView(view, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mCustomView = view;
            mCustomViewCallback = callback;
            setVisibility(View.GONE);
        }

        @Override
        public void onHideCustomView() {
            hideCustomView();
        }
    }
}
