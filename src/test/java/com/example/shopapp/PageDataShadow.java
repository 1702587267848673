package com.example.shopapp;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's web view keeps every script the app hands to its page (Robolectric's keeps only the
 * last), so that what a page was given can be read back. Set in robolectric.properties.
 */
@Implements(WebView.class)
public class PageDataShadow extends ShadowWebView {
    private final List<String> mScripts = new ArrayList<>();

    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        mScripts.add(script);
        super.evaluateJavascript(script, callback);
    }

    public List<String> getScripts() {
        return mScripts;
    }
}
