/*
 * Checks the stamp card's check-in command under three settings of two string flags: beacon only,
 * sound detection followed by the beacon, and neither, which falls back to a QR scan. Flags are
 * swapped by replacing the activity's Resources through reflection. Beacon sightings are fed
 * straight to the registered scan callbacks. Each check-in ends in a dialog that names the shop
 * and the running total. The totals build on each other, so the three steps must run in this
 * order.
 */
package com.lv.imanara.module.stamp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.example.shopapp.AppDriver;
import com.lv.imanara.core.base.manager.PreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Set;
import java.util.UUID;

import jp.co.lorvilia.R;
import standin.server.StandinServer;

@RunWith(RobolectricTestRunner.class)
public class CheckInTest {

    /** The airstamp_enable_dsd / airstamp_enable_ble string resources as another build sets them. */
    private static void airstamp(Activity activity, String dsd, String ble) throws Exception {
        Resources base = activity.getResources();
        // Replaces the Resources that AppCompatActivity keeps in its private mResources field, so
        // the code under test reads the overridden flag strings.
        Field resources = AppCompatActivity.class.getDeclaredField("mResources");
        resources.setAccessible(true);
        resources.set(activity, new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public String getString(int id) {
                // Only the two flag ids are changed; every other id falls through to the real
                // resources.
                return id == R.string.airstamp_enable_dsd ? dsd : id == R.string.airstamp_enable_ble ? ble : super.getString(id);
            }
        });
    }

    private static Set<ScanCallback> scans() {
        // The scanner shadow's set of live callbacks; its size shows whether a scan is running.
        return shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner()).getScanCallbacks();
    }

    /** The device's part: the shop's beacon (iBeacon, major 1, minor = shop) is heard. */
    private static void beaconFound(int minor) {
        UUID uuid = UUID.fromString("b9407f30-f5f8-466e-aff9-25556b57fe6d");
        // The buffer is filled to exactly its 27-byte capacity: six header bytes, sixteen UUID
        // bytes, two shorts of two bytes each, and one final byte.
        byte[] ad = ByteBuffer.allocate(27).put(new byte[]{26, (byte) 0xFF, 0x4C, 0, 2, 0x15}).putLong(uuid.getMostSignificantBits())
                .putLong(uuid.getLeastSignificantBits()).putShort((short) 1).putShort((short) minor).put((byte) -59).array();
        ScanResult result = new ScanResult(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"),
                ScanRecord.parseFromBytes(ad), -60, 0);
        // The set is copied first, because a callback that stops scanning on a match would change
        // the set while it is being iterated.
        new ArrayList<>(scans()).forEach(callback -> callback.onScanResult(1, result));
    }

    private static String checkedIn() {
        // Waits for a showing dialog that contains the check-in message view; other dialogs, such
        // as the Bluetooth prompt, do not have it.
        assertTrue(AppDriver.runUntil(() -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.checkedin_message) != null, 10_000));
        // Dismissed before reading, so the next check-in's dialog becomes the latest one; the view
        // can still be read afterwards.
        ShadowDialog.getLatestDialog().dismiss();
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.checkedin_message)).getText().toString();
    }

    @Test
    public void checkInThroughEachEnabledPath() throws Exception {
        AppDriver.startServers();
        Activity card = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), StampCardActivity.class));

        // This build: the beacon; Bluetooth must be on
        AppDriver.pageCommand(card, "checkIn", "{}");
        // With Bluetooth off, the first command only shows a dialog about it and starts no scan.
        assertTrue(AppDriver.latestDialogText().startsWith("Bluetooth"));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        AppDriver.pageCommand(card, "checkIn", "{}");
        // Once Bluetooth is on, the same command starts exactly one scan.
        assertEquals(1, scans().size());
        beaconFound(1001);
        // The check-in asks for the position; granted, the device's last fix goes with it
        AppDriver.locate(35.6595, 139.7005);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, AppDriver.answerPermission(card, PackageManager.PERMISSION_GRANTED));
        assertEquals("渋谷店でスタンプを1個獲得しました（合計1個）", checkedIn());
        // The server stores the position sent for this install as "latitude,longitude".
        assertEquals("35.6595,139.7005", StandinServer.lastPosition(PreferencesManager.getInstallId()));
        // The scan is stopped once the check-in succeeds.
        assertEquals(0, scans().size());

        // Sound detection: the microphone first, then the beacon
        airstamp(card, "true", "false");
        AppDriver.pageCommand(card, "checkIn", "{}");
        // The microphone is requested first, and no beacon scan starts until it is granted.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(card).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(0, scans().size());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // With the microphone granted, the command goes on to the beacon scan, and the total
        // reaches 2.
        AppDriver.pageCommand(card, "checkIn", "{}");
        beaconFound(1002);
        assertEquals("新宿店でスタンプを1個獲得しました（合計2個）", checkedIn());

        // Neither: the QR reader alone, no beacon search; the scanner hands back the shop's code
        airstamp(card, "false", "false");
        // Granted beforehand, so the QR reader starts directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AppDriver.pageCommand(card, "checkIn", "{}");
        assertEquals(0, scans().size());
        ShadowActivity.IntentForResult scan = shadowOf(card).getNextStartedActivityForResult();
        assertEquals("QR_CODE_MODE", scan.intent.getStringExtra("SCAN_MODE"));
        shadowOf(card).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "QR-SHIBUYA-1001"));
        assertEquals("渋谷店でスタンプを1個獲得しました（合計3個）", checkedIn());
    }
}
