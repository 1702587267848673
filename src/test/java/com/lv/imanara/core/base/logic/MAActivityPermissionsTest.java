package com.lv.imanara.core.base.logic;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.example.shopapp.AppDriver;
import com.lv.imanara.module.basic.SettingActivity;
import com.lv.imanara.module.basic.TopActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import jp.co.lorvilia.R;

@RunWith(RobolectricTestRunner.class)
public class MAActivityPermissionsTest {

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
        assertEquals(Manifest.permission.CAMERA, AppDriver.answerPermission(activity, PERMISSION_GRANTED));
        assertEquals(Arrays.asList("audio denied", "camera permitted"), calls);

        String[] permissions = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        List<Consumer<PermissionsCallback>> requests = Arrays.asList(activity::requestRecordAudioPermissionWithCheck,
                activity::requestExternalStoragePermissionWithCheck);
        for (int i = 0; i < permissions.length; i++) {
            calls.clear();
            requests.get(i).accept(record(calls, "first"));
            assertEquals(0, calls.size());
            assertEquals(permissions[i], AppDriver.answerPermission(activity, PERMISSION_DENIED));
            requests.get(i).accept(record(calls, "second"));
            assertEquals(permissions[i], AppDriver.answerPermission(activity, PERMISSION_GRANTED));
            requests.get(i).accept(record(calls, "third"));
            assertEquals(permissions[i], Arrays.asList("first denied", "second permitted", "third permitted"), calls);
            assertNull(shadowOf(activity).getNextStartedActivityForResult());
        }
        // Only location's denial explains itself (below)
        assertEquals(0, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void topAsksForLocationDenialExplainsGrantOffersNearbyShops() throws Exception {
        AppDriver.locate(35.6699, 139.7024);
        TopActivity top = AppDriver.startAs("member", TopActivity.class);
        // Denied (the request's result): the location-denied dialog
        ShadowActivity.PermissionsRequest ask = shadowOf(top).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, String.join(",", ask.requestedPermissions));
        top.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PERMISSION_DENIED});
        assertTrue(AppDriver.latestDialogText().contains("位置情報"));
        // The top screen again asks again; granted: the nearby shops to pick a favourite from
        Activity next = AppDriver.launch(new Intent(top, TopActivity.class));
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, AppDriver.answerPermission(next, PERMISSION_GRANTED));
        assertTrue(AppDriver.runUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.induction_add_favorite_recycler) != null, 10_000));
    }
}
