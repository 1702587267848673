/*
 * Builds an InfoData from the intent's extras, records it as the selected news, then sends it to
 * the page as "news".
 */
package com.lv.imanara.module.news;

import android.os.Bundle;

import com.lv.imanara.core.base.logic.MACommonResourceHtmlActivity;
import com.lv.imanara.core.model.actor.User;
import com.lv.imanara.core.module.data.InfoData;

import java.util.HashMap;
import java.util.Map;

/**
 * お知らせ詳細画面。コモンリソースのページ news_detail を表示する。
 * 一覧で選んだお知らせ（パラメータ title・text・link_url）を選択中のお知らせにして、ページへ渡す
 */
public class NewsDetailActivity extends MACommonResourceHtmlActivity {

    @Override
    public void onCreateCalled(Bundle savedInstanceState) {
        super.onCreateCalled(savedInstanceState);
        final InfoData news = new InfoData();
        news.title = getIntent().getStringExtra("title");
        news.text = getIntent().getStringExtra("text");
        news.link_url = getIntent().getStringExtra("link_url");
        // Stored before the page call, so anything that reads the selected news afterwards sees
        // this item; missing extras leave those fields null.
        User.getInstance().setSelectedNewsData(this, news);
        Map<String, Object> map = new HashMap<>();
        map.put("news", news);
        executeJavaScriptFunction(map);
    }
}
