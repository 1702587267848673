/*
 * Thin wrappers that build an Android Toast and return it; the caller still has to call show() on
 * it.
 */
package com.lv.imanara.core.base.logic;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * トースト表示
 */
public class MAToast {

    /**
     * Delegates straight to Toast.makeText, so duration takes the usual Toast.LENGTH_SHORT or
     * Toast.LENGTH_LONG values.
     */
    public static Toast makeText(Context context, String text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    /**
     * coordinatorLayout はどの呼び出しも null なので使わない
     */
    public static Toast makeText(Activity activity, String text, int duration, CoordinatorLayout coordinatorLayout) {
        return Toast.makeText(activity, text, duration);
    }
}
