package com.lv.imanara.core.base.logic;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

/**
 * トースト表示。CoordinatorLayoutが渡された場合はその中にSnackbarとして表示する。
 */
public class MAToast {
    private final Toast mToast;
    private final Snackbar mSnackbar;

    private MAToast(Toast toast, Snackbar snackbar) {
        mToast = toast;
        mSnackbar = snackbar;
    }

    public static MAToast makeText(Context context, String text, int duration) {
        return new MAToast(Toast.makeText(context, text, duration), null);
    }

    public static MAToast makeText(Activity activity, String text, int duration, CoordinatorLayout coordinatorLayout) {
        if (coordinatorLayout == null) {
            return makeText(activity, text, duration);
        }
        int length = duration == Toast.LENGTH_LONG ? Snackbar.LENGTH_LONG : Snackbar.LENGTH_SHORT;
        return new MAToast(null, Snackbar.make(coordinatorLayout, text, length));
    }

    public void show() {
        if (mSnackbar != null) {
            mSnackbar.show();
        } else {
            mToast.show();
        }
    }
}
