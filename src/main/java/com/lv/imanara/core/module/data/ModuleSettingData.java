/*
 * Wraps one module's JSON object from the module settings and reads typed values with fallbacks
 * instead of exceptions; getUse reads "use" through the boolean reader.
 */
package com.lv.imanara.core.module.data;

import org.json.JSONObject;

/**
 * モジュール設定（module_setting.json の1モジュール分）
 */
public class ModuleSettingData {

    private final JSONObject mJson;

    public ModuleSettingData(JSONObject json) {
        mJson = json;
    }

    /** 文字列値（数値・真偽値は文字列にして返す）。無い場合は null */
    public String getString(String key) {
        // isNull is true both for a missing key and for JSON null, so both give null; other values
        // are coerced, so 3 becomes "3".
        return mJson.isNull(key) ? null : mJson.optString(key);
    }

    /** 真偽値（true / "true"）。無い場合は false */
    public boolean getBoolean(String key) {
        return mJson.optBoolean(key, false);
    }

    /** 数値。無い場合は 0 */
    public double getDouble(String key) {
        return mJson.optDouble(key, 0);
    }

    /** モジュールを使用するか（"use"） */
    public boolean getUse() {
        return getBoolean("use");
    }
}
