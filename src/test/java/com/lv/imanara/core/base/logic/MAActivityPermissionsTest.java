/*
 * Checks MAActivity's permission request helpers on a launched settings screen. Each request
 * reports through a PermissionsCallback, answers are fed in with AppDriver.answerPermission, and
 * record turns each callback into a labelled entry in a shared list so the order of answers can be
 * asserted.
 */
package com.lv.imanara.core.base.logic;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.example.shopapp.AppDriver;
import com.lv.imanara.module.basic.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;


@RunWith(RobolectricTestRunner.class)
public class MAActivityPermissionsTest {

    /**
     * Each callback appends "name permitted" or "name denied", so the list shows which request was
     * answered and in what order.
     */
    private static PermissionsCallback record(List<String> calls, String name) {
        return new PermissionsCallback() {
            @Override public void onPermitted() {
                calls.add(name + " permitted");
            }
            @Override public void onDenied() {
                calls.add(name + " denied");
            }
        };
    }

    @Test
    public void eachPermissionGrantedDeniedAndPending() {
        MAActivity activity = (MAActivity) AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        List<String> calls = new ArrayList<>();
        // Android asks one thing at a time: a request made while another waits is refused at once;
        // the waiting one still gets its answer
        activity.requestCameraPermissionWithCheck(record(calls, "camera"));
        activity.requestRecordAudioPermissionWithCheck(record(calls, "audio"));
        // answerPermission returns the permission it answered, showing that the camera request was
        // the one still waiting.
        assertEquals(Manifest.permission.CAMERA, AppDriver.answerPermission(activity, PERMISSION_GRANTED));
        assertEquals(Arrays.asList("audio denied", "camera permitted"), calls);

        String[] permissions = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        List<Consumer<PermissionsCallback>> requests = Arrays.asList(activity::requestRecordAudioPermissionWithCheck,
                activity::requestExternalStoragePermissionWithCheck);
        // For each permission, the first request is denied, a second is granted, and a third is
        // answered at once from the granted state without a new prompt.
        for (int i = 0; i < permissions.length; i++) {
            calls.clear();
            requests.get(i).accept(record(calls, "first"));
            // No callback before the answer, because the request waits on the system's reply.
            assertEquals(0, calls.size());
            assertEquals(permissions[i], AppDriver.answerPermission(activity, PERMISSION_DENIED));
            requests.get(i).accept(record(calls, "second"));
            assertEquals(permissions[i], AppDriver.answerPermission(activity, PERMISSION_GRANTED));
            requests.get(i).accept(record(calls, "third"));
            assertEquals(permissions[i], Arrays.asList("first denied", "second permitted", "third permitted"), calls);
            // No activity was started for a result, so none of these answers sent the user to
            // another screen.
            assertNull(shadowOf(activity).getNextStartedActivityForResult());
        }
        // Only location's denial explains itself (FavoriteShopSyncTest)
        assertEquals(0, ShadowDialog.getShownDialogs().size());
    }
}
