/*
 * Reads per-item on/off flags from the member_attribute module setting and wraps each one in a
 * Property.
 */
package com.lv.imanara.core.base.manager;

import com.lv.imanara.core.module.data.ModuleSettingData;

/**
 * 会員属性の項目設定。モジュール設定 "member_attribute" の項目名ごとの真偽値（使用するか）を読む。
 */
public class MemberAttributeManager {

    private static final String MODULE_NAME = "member_attribute";

    /**
     * 会員属性の1項目
     */
    public static class Property {

        private final boolean mUse;

        Property(boolean use) {
            mUse = use;
        }

        /** この項目を使用するか */
        public boolean isUse() {
            return mUse;
        }
    }

    /**
     * 項目(例: "attribute_brand")の設定。設定が無い項目は使用しない扱い
     */
    public static Property getProperty(String name) {
        ModuleSettingData data = ModuleSettingManager.getInstance().getModuleSetting(MODULE_NAME);
        // The setting is read again from ModuleSettingManager on every call, so a reload after
        // init takes effect; a missing module gives a Property whose isUse is false.
        return new Property(data != null && data.getBoolean(name));
    }
}
