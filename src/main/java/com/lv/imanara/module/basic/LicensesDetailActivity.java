/*
 * Shows the full text of one open-source license, with the library name as the toolbar subtitle;
 * both values come from Intent extras. onCreateCalled reads the extras, stores the license text in
 * a field and styles the toolbar and background. On each resume a worker thread turns that text
 * into clickable links and hands the result to a Handler. The Handler's callback fills the text
 * view, hides the progress bar and reveals the scroll view.
 */
package com.lv.imanara.module.basic;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;

import jp.co.lorvilia.R;

/**
 * OSSライセンス詳細画面
 */
public class LicensesDetailActivity extends MAActivity {
    // Activityパラメータキー
    static final String EXTRA_LIBRARY_NAME = "EXTRA_LIBRARY_NAME";
    /**
     * Extra key for the license body; the screen closes when either this or the library name extra
     * is empty.
     */
    static final String EXTRA_LICENSE_TEXT = "EXTRA_LICENSE_TEXT";
    private static final String SCREEN_NAME = "OSSライセンス詳細";
    /**
     * Set in onCreateCalled and read later by the worker thread that onResume starts.
     */
    private String mLicenseText;

    @Override
    public void onCreateCalled(Bundle savedInstanceState) {
        setContentView(R.layout.activity_licenses_detail);

        // タイトルバーの文字の色を設定
        setToolbarTitleTextColor();

        final Intent intent = getIntent();
        if (intent == null) {
            finish();
        }

        // ライブラリ名またはライセンス文を取得できなければ画面を表示しない
        final String libraryName = intent.getStringExtra(EXTRA_LIBRARY_NAME);
        mLicenseText = intent.getStringExtra(EXTRA_LICENSE_TEXT);
        if (TextUtils.isEmpty(libraryName) || TextUtils.isEmpty(mLicenseText)) {
            finish();
        }

        // ツールバーの設定
        final Toolbar toolbar = findViewById(R.id.tool_bar);
        // The title is a fixed English string; only the subtitle changes with the selected
        // library.
        toolbar.setTitle("Open Source Licenses");
        toolbar.setSubtitle(libraryName);

        // 背景色の設定
        final LinearLayout layout = findViewById(R.id.background);
        layout.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));

        // ナビゲーションバーを設定
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Shows the toolbar's up button.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sent on every onStart, so coming back to this screen from the background logs another
        // screen view.
        GoogleAnalyticsUtil.sendScreen(getApplicationContext(), SCREEN_NAME);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The Handler is built on the thread running onResume, which is the main thread, so this
        // callback can safely touch views. The cast works because only the message below, which
        // holds a SpannableString, is sent to it.
        final Handler handler = new Handler(msg -> {
            final TextView licensesTextView = findViewById(R.id.license_text_view);
            licensesTextView.setTextColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_TEXT));
            licensesTextView.setText((SpannableString) msg.obj);
            // Without LinkMovementMethod, the spans added by Linkify would show as links but would
            // not respond to taps.
            licensesTextView.setMovementMethod(LinkMovementMethod.getInstance());

            findViewById(R.id.progress_bar).setVisibility(View.GONE);
            findViewById(R.id.scrollView).setVisibility(View.VISIBLE);
            // Returning false means the message is not treated as handled, so
            // Handler.handleMessage also runs; it is not overridden here.
            return false;
        });

        // Linkify runs off the main thread. Because this is in onResume, the text is linkified
        // again each time the screen resumes.
        new Thread(() -> {
            final SpannableString spanText = new SpannableString(mLicenseText);
            // Linkify.ALL turns web URLs, email addresses and phone numbers in the license text
            // into link spans.
            Linkify.addLinks(spanText, Linkify.ALL);
            Message message = new Message();
            message.obj = spanText;
            handler.sendMessage(message);
        }).start();
    }
}
