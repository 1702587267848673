/*
 * Drives the receipt-photo flow under Robolectric, from the page command to the reply dialog.
 * Uploads go to a fresh temporary directory. The test opens the point card screen with the camera
 * allowed and answers the camera with a 60×80 bitmap. It then waits for the acceptance dialog and
 * checks that exactly one file was kept and that the dialog reports that file's byte count.
 */
package com.lv.imanara.module.reciptocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.example.shopapp.AppDriver;
import com.lv.imanara.module.point.PointCardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ReceiptOCRReaderTest {
    @Test
    public void receiptPhotographedUploadedAndAnswered() throws Exception {
        File uploads = Files.createTempDirectory("receipts").toFile();
        // Set before the servers start, so that uploads land in the directory that the assertions
        // list afterwards.
        System.setProperty("standin.uploads", uploads.getPath());
        AppDriver.startServers();
        Activity card = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), PointCardActivity.class));
        // Granted up front, so the command below reaches the camera without a permission request
        // to answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        AppDriver.pageCommand(card, "transOCR", "{}");
        // The camera's part (a device): started for a result, it hands back the photo
        ShadowActivity.IntentForResult camera = shadowOf(card).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        shadowOf(card).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888)));

        // Polls for up to ten seconds because the reply arrives asynchronously; String.valueOf
        // turns a null text into "null" instead of throwing before any dialog appears.
        assertTrue(AppDriver.runUntil(() -> String.valueOf(AppDriver.latestDialogText()).startsWith("レシートを受け付けました"), 10_000));
        File[] kept = uploads.listFiles();
        assertEquals(1, kept.length);
        // For example, a kept file of 1234 bytes requires text ending in 、1234バイト）; the text is
        // also the failure message.
        assertTrue(AppDriver.latestDialogText(), AppDriver.latestDialogText().endsWith("、" + kept[0].length() + "バイト）"));
        System.clearProperty("standin.uploads");
    }
}
