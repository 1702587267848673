package com.lv.imanara.core.base.util;

import android.app.Activity;

/**
 * Stand-in for the Google Play services presence check: this host has no Play services, and the
 * push registration runs through the JobDispatcher stand-in, so the services count as available.
 */
public class FCMUtil {

    public static boolean isGooglePlayServicesAvailable(Activity activity) {
        return true;
    }
}
