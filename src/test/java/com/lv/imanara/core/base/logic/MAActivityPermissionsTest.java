package com.lv.imanara.core.base.logic;

import static android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.example.shopapp.AppDriver;
import com.lv.imanara.module.basic.SettingActivity;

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

@RunWith(RobolectricTestRunner.class)
public class MAActivityPermissionsTest {

    /** The user answers the waiting request; the system returns it as that request's result. */
    private static String answer(Activity activity, int result) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        String[] names = request.intent.getStringArrayExtra(EXTRA_REQUEST_PERMISSIONS_NAMES);
        if (result == PERMISSION_GRANTED) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra(EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result}));
        return String.join(",", names);
    }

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
        assertEquals(Manifest.permission.CAMERA, answer(activity, PERMISSION_GRANTED));
        assertEquals(Arrays.asList("audio denied", "camera permitted"), calls);

        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        List<Consumer<PermissionsCallback>> requests = Arrays.asList(activity::requestAccessFineLocationPermissionWithCheck,
                activity::requestRecordAudioPermissionWithCheck, activity::requestExternalStoragePermissionWithCheck);
        for (int i = 0; i < permissions.length; i++) {
            calls.clear();
            requests.get(i).accept(record(calls, "first"));
            assertEquals(0, calls.size());
            assertEquals(permissions[i], answer(activity, PERMISSION_DENIED));
            requests.get(i).accept(record(calls, "second"));
            assertEquals(permissions[i], answer(activity, PERMISSION_GRANTED));
            requests.get(i).accept(record(calls, "third"));
            assertEquals(permissions[i], Arrays.asList("first denied", "second permitted", "third permitted"), calls);
            assertNull(shadowOf(activity).getNextStartedActivityForResult());
        }
        // Only location's denial explains itself (the location-denied dialog)
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertTrue(AppDriver.latestDialogText().contains("位置情報"));
    }
}
