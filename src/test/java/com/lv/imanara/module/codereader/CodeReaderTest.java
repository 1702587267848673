/*
 * Tests the point card screen's code reading: a page command starts a scan for a result, the
 * helper answers in place of the scanner, and the test checks what happens with the answer. A
 * barcode read in one-dimensional mode is handed back to the page, a QR code read in QR mode runs
 * as an app command that opens the news screen, and a cancelled scan starts nothing.
 */
package com.lv.imanara.module.codereader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.example.shopapp.AppDriver;
import com.lv.imanara.core.base.manager.PreferencesManager;
import com.lv.imanara.module.point.PointCardActivity;
import com.lv.imanara.module.news.NewsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CodeReaderTest {

    /** The scanner's part (a device): it was started for a result, and hands back what it read. */
    private static String scanned(Activity activity, int resultCode, String code) {
        // Takes the scan intent from the queue of activities started for a result.
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        // The same start is also recorded among the plainly started activities; it is taken off
        // here so that later nextStarted checks do not see the scan.
        shadowOf(activity).getNextStartedActivity();
        assertEquals("com.google.zxing.client.android.SCAN", scan.intent.getAction());
        // Delivers the result to the activity as the scanner would, with the read text in the
        // SCAN_RESULT extra.
        shadowOf(activity).receiveResult(scan.intent, resultCode, new Intent().putExtra("SCAN_RESULT", code));
        return scan.intent.getStringExtra("SCAN_MODE");
    }

    @Test
    public void codeReadAndHandled() {
        Activity card = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), PointCardActivity.class));
        // Terms agreement and camera permission are both set before any scan command is sent.
        PreferencesManager.setAgreeToTerms(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        // A barcode goes to the page
        AppDriver.pageCommand(card, "transBarcodeReader", "{}");
        assertEquals("ONE_D_MODE", scanned(card, Activity.RESULT_OK, "4901234567894"));
        assertEquals("4901234567894", AppDriver.pageData(card, "barcode").getAsString());

        // A QR code runs as a command; a cancelled scan does nothing
        AppDriver.pageCommand(card, "transQRCodeReader", "{}");
        assertEquals("QR_CODE_MODE", scanned(card, Activity.RESULT_CANCELED, "news"));
        // A cancelled scan must start nothing within 200 ms.
        assertNull(AppDriver.nextStarted(200));
        AppDriver.pageCommand(card, "transQRCodeReader", "{}");
        scanned(card, Activity.RESULT_OK, "news");
        assertEquals(NewsActivity.class.getName(), AppDriver.nextStarted(2_000).getComponent().getClassName());
    }
}
