/*
 * Shows the terms-of-use text with an agree button whose enabled state and text colour follow a
 * checkbox. Pressing the button stores the agreement in preferences, returns RESULT_OK to the
 * calling activity and closes the screen. The toolbar's up button is turned off both at creation
 * and on every resume, and each start reports the screen name to Google Analytics.
 */
package com.lv.imanara.module.basic;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.PreferencesManager;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;

import jp.co.lorvilia.R;

public class TermsOfUseActivity extends MAActivity {
    public static final int REQUEST_CODE = 2000;
    /**
     * TopActivity checks for this code together with RESULT_OK in onActivityResult, and on that
     * pair opens the member registration web view.
     */
    public static final int REQUEST_CODE_MEMBER_REGISTER = 701; //会員登録
    public static final int REQUEST_CODE_CARD_MIGRATION = 702; //カード移行

    private static final String SCREEN_NAME = "利用規約";

    @Override
    public void onCreateCalled(Bundle savedInstanceState) {
        setContentView(R.layout.activity_terms_of_use);

        setToolbarTitleTextColor();

        Toolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setTitle(getStr("header_terms_of_use"));
        setSupportActionBar(toolbar);
        enableToolbarUpButton(false);
        hideTabBar();

        TextView textView = this.findViewById(R.id.textView);
        SpannableString str = new SpannableString(getStr("terms_of_use_content"));
        textView.setText(str);

        final Button button = this.findViewById(R.id.agree_button);
        button.setText(getStr("terms_of_use_agree_button_text"));
        button.setOnClickListener(view -> {
            // The flag is saved before setResult and finish, so the caller already sees the
            // agreement stored when it handles RESULT_OK.
            PreferencesManager.setAgreeToTerms(true);
            setResult(RESULT_OK);
            finish();
        });

        // The button starts grey to look inactive before any checkbox change; the listener below
        // switches it to the accent colour when checked and back to grey when unchecked.
        button.setTextColor(Color.GRAY);
        CheckBox checkBox = this.findViewById(R.id.checkBox);
        checkBox.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            button.setEnabled(isChecked);
            if (isChecked) {
                button.setTextColor(getResources().getColor(R.color.colorAccent));
            } else {
                button.setTextColor(Color.GRAY);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        GoogleAnalyticsUtil.sendScreen(getApplicationContext(), SCREEN_NAME);
    }

    @Override
    protected void onResume() {
        super.onResume();
        enableToolbarUpButton(false);
    }
}
