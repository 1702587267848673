/*
 * Carries the display options for the in-app browser screen, which are filled through the nested
 * Builder's chained setters and read as public fields. Unset options keep their Java defaults,
 * except the up button, which starts enabled.
 */
package com.lv.imanara.core.module.data;

/**
 * アプリ内ブラウザ(WebServiceActivity)の表示設定
 */
public class InternalWebBrowserSetting {

    public String title;
    public boolean upButtonEnable = true;
    public boolean appendCID;
    public boolean appendImanaraID;
    public String windowID;
    /** アクセストークンをヘッダで渡すか */
    public boolean withToken;

    public static class Builder {

        /**
         * The builder writes into this one instance, and create hands back that same object rather
         * than a copy, so setters called after create still change it.
         */
        private final InternalWebBrowserSetting mSetting = new InternalWebBrowserSetting();

        public Builder setTitle(String title) {
            mSetting.title = title;
            return this;
        }

        public Builder setUpButtonEnable(boolean upButtonEnable) {
            mSetting.upButtonEnable = upButtonEnable;
            return this;
        }

        public Builder setAppendCID(boolean appendCID) {
            mSetting.appendCID = appendCID;
            return this;
        }

        public Builder setAppendImanaraID(boolean appendImanaraID) {
            mSetting.appendImanaraID = appendImanaraID;
            return this;
        }

        public Builder setWindowID(String windowID) {
            mSetting.windowID = windowID;
            return this;
        }

        public InternalWebBrowserSetting create() {
            return mSetting;
        }
    }
}
