/*
 * Only supplies the page name "gallery" to the shared HTML-page activity.
 */
package com.lv.imanara.module.gallery;

import com.lv.imanara.core.base.logic.MACommonResourceHtmlActivity;

/**
 * メニュー（ギャラリー）画面。コモンリソースのページ gallery を表示する
 */
public class GalleryListActivity extends MACommonResourceHtmlActivity {

    @Override
    protected String getPageName() {
        return "gallery";
    }
}
