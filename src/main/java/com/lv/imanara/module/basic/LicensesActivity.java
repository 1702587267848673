package com.lv.imanara.module.basic;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.ModuleSettingManager;
import com.lv.imanara.core.base.util.CoreUtil;
import com.lv.imanara.core.base.util.GoogleAnalyticsUtil;

import jp.co.lorvilia.R;

/**
 * OSSライセンス一覧画面。タップしたライブラリのライセンス詳細画面を開く
 */
public class LicensesActivity extends MAActivity {

    private static final String SCREEN_NAME = "OSSライセンス一覧";

    private static final String APACHE_LICENSE_2 =
            "Licensed under the Apache License, Version 2.0 (the \"License\");\n"
                    + "you may not use this file except in compliance with the License.\n"
                    + "You may obtain a copy of the License at\n\n"
                    + "   http://www.apache.org/licenses/LICENSE-2.0\n\n"
                    + "Unless required by applicable law or agreed to in writing, software\n"
                    + "distributed under the License is distributed on an \"AS IS\" BASIS,\n"
                    + "WITHOUT WARRANTIES OR CONDITIONS OF ANY KIND, either express or implied.\n"
                    + "See the License for the specific language governing permissions and\n"
                    + "limitations under the License.";

    /** ライブラリ名と著作権表示（いずれも Apache License 2.0） */
    private static final String[][] LIBRARIES = {
            {"AndroidX (AppCompat, Core, RecyclerView, ViewPager, CoordinatorLayout)", "Copyright (C) The Android Open Source Project"},
            {"Material Components for Android", "Copyright (C) The Android Open Source Project"},
            {"Retrofit", "Copyright 2013 Square, Inc."},
            {"Retrofit SimpleXML Converter", "Copyright 2013 Mobile Professionals"},
            {"Simple XML", "Copyright (C) Niall Gallagher"},
            {"OkHttp", "Copyright 2013 Square, Inc."},
            {"Okio", "Copyright 2013 Square, Inc."},
            {"Picasso", "Copyright 2013 Square, Inc."},
            {"RxJava", "Copyright (c) 2016-present, RxJava Contributors."},
            {"RxAndroid", "Copyright 2015 The RxAndroid authors"},
            {"Gson", "Copyright 2008 Google Inc."},
            {"Dagger", "Copyright 2012 The Dagger Authors"},
            {"Joda-Time", "Copyright 2001-present Stephen Colebourne"},
            {"ZXing", "Copyright (C) ZXing authors"},
            {"Apache Commons Net", "Copyright The Apache Software Foundation"},
    };

    @Override
    public void onCreateCalled(Bundle savedInstanceState) {
        final LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The background is the normal background color code from the module settings.
        layout.setBackgroundColor(CoreUtil.createColorCode(ModuleSettingManager.COLOR_NORMAL_BACKGROUND));

        final Toolbar toolbar = new Toolbar(this);
        // The toolbar gets the tool_bar id, the same id the coupon screen's layout uses for its
        // toolbar.
        toolbar.setId(R.id.tool_bar);
        toolbar.setTitle("Open Source Licenses");
        layout.addView(toolbar);

        // names copies column 0 in the same order, so a row's position in the list is also its
        // index into LIBRARIES in the click handler.
        final String[] names = new String[LIBRARIES.length];
        for (int i = 0; i < LIBRARIES.length; i++) {
            names[i] = LIBRARIES[i][0];
        }
        final ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // タップしたライブラリのライセンス文を詳細画面に渡す
            final Intent intent = new Intent(this, LicensesDetailActivity.class);
            intent.putExtra(LicensesDetailActivity.EXTRA_LIBRARY_NAME, LIBRARIES[position][0]);
            intent.putExtra(LicensesDetailActivity.EXTRA_LICENSE_TEXT, LIBRARIES[position][1] + "\n\n" + APACHE_LICENSE_2);
            startActivity(intent);
        });
        // A height of 0 with weight 1 lets the list take all the vertical space left below the
        // toolbar.
        layout.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);

        // The toolbar becomes the action bar only after it is in the content view, and the up
        // button and title color are set after that.
        setSupportActionBar(toolbar);
        enableToolbarUpButton(true);
        setToolbarTitleTextColor();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sent in onStart, so coming back from the detail screen counts as another view.
        GoogleAnalyticsUtil.sendScreen(getApplicationContext(), SCREEN_NAME);
    }
}
