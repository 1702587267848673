/*
 * Stores a latitude and longitude as the strings received, with null meaning unset, and turns each
 * into a double on demand through one shared parser.
 */
package com.lv.imanara.core.module.data;

import java.io.Serializable;

/**
 * 緯度・経度（文字列で保持。未設定は null）
 */
public class LVLocation implements Serializable {

    private String lat;
    private String lon;

    public LVLocation() {
    }

    public LVLocation(String lat, String lon) {
        this.lat = lat;
        this.lon = lon;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    /** 緯度(数値)。未設定・数値でない場合は 0 */
    public double getLatToDouble() {
        return toDouble(lat);
    }

    /** 経度(数値)。未設定・数値でない場合は 0 */
    public double getLonToDouble() {
        return toDouble(lon);
    }

    /**
     * null or unparseable text gives 0: "35.5" becomes 35.5, while "" or "abc" become 0, so
     * callers can't tell an unset value from a real 0.
     */
    private static double toDouble(String value) {
        try {
            return value == null ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
