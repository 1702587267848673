/*
 * Checks that the manifest's launcher entry opens OpeningActivity with its layout in place, and
 * that a link built from the app's own URL scheme string resolves to that same activity.
 */
package com.example.shopapp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import com.lv.imanara.module.basic.OpeningActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.co.lorvilia.R;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /** The manifest's launcher and URL scheme, as the package manager resolves them, start the opening screen. */
    @Test
    public void launcherAndUrlSchemeStartOpeningWithItsLayout() {
        Intent launcher = AppDriver.launcherIntent();
        // The component comes from AppDriver's launcher resolution, so this ties the manifest's
        // launcher entry to the opening screen.
        assertEquals(OpeningActivity.class.getName(), launcher.getComponent().getClassName());
        Activity activity = AppDriver.launch(launcher);
        assertFalse(activity.isFinishing());
        ViewGroup content = activity.findViewById(android.R.id.content);
        // A single child under android.R.id.content shows the screen set one root layout as its
        // content.
        assertEquals(1, content.getChildCount());
        Intent scheme = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.app_url_scheme_scheme) + "://open?cmd=errorTop"));
        // The scheme link is resolved by the package manager rather than sent, so only the
        // manifest's intent filter is tested here.
        assertEquals(OpeningActivity.class.getName(), activity.getPackageManager().resolveActivity(scheme, 0).activityInfo.name);
    }
}
