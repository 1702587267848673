/*
 * The beacon path runs a BLE scan with a 10 s timeout posted on the main Handler. The first
 * iBeacon result stops the scan and passes its key to checkIn, which asks for location permission
 * and then calls sendCheckIn. The QR path goes to checkIn directly. sendCheckIn keeps the API
 * Subscription and shows either a dialog or the failure handling. Both entry points call stop
 * first, so one object has at most one scan or API call running at a time. A non-null
 * mScanCallback marks a running scan.
 */
package com.lv.imanara.module.stamp;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import com.dortalor.databinding.CheckedinDialogBinding;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.logic.PermissionsCallback;
import com.lv.imanara.core.base.util.DialogUtil;
import com.lv.imanara.core.base.util.LogUtil;
import com.lv.imanara.core.base.util.MADateTimeUtil;
import com.lv.imanara.core.maapi.MaBaasApiUtil;
import com.lv.imanara.core.maapi.result.MaBaasApiCheckInResult;
import com.lv.imanara.core.model.actor.User;
import com.lv.imanara.core.module.data.LVLocation;

import java.nio.ByteBuffer;
import java.util.UUID;

import jp.co.lorvilia.R;

import org.joda.time.format.DateTimeFormat;

import rx.Observer;
import rx.Subscription;

/**
 * 明示的なチェックイン（ユーザー操作によるチェックイン）を行う。
 * ビーコン（iBeacon）を探して見つかったビーコンのキー、またはチェックイン用QRコードの内容をキーとして
 * チェックインAPIを呼び、結果をダイアログ（checkedin_dialog）で表示する。
 * ビーコンのキーは "UUID:major:minor"。
 */
public class ExplicitCheckInExecutor {

    /** ビーコンを探す時間 */
    private static final long SCAN_PERIOD = 10 * 1000;
    /** iBeacon のメーカー固有データ（Apple） */
    private static final int IBEACON_COMPANY_ID = 0x004C;
    /** チェックインの種別: ビーコン */
    private static final String TYPE_CODE_BEACON = "1";
    /** チェックインの種別: QRコード */
    private static final String TYPE_CODE_QR_CODE = "2";

    private final MAActivity mMAActivity;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * One Runnable instance, so removeCallbacks in stopScan cancels exactly the posted timeout.
     */
    private final Runnable mScanTimeout = this::onScanTimeout;
    private BluetoothLeScanner mScanner;
    /**
     * Non-null only while a scan is running.
     */
    private ScanCallback mScanCallback;
    /**
     * Kept so stop can unsubscribe a pending API call and its result no longer reaches this
     * object.
     */
    private Subscription mCheckInSubscription;

    public ExplicitCheckInExecutor(MAActivity activity) {
        mMAActivity = activity;
    }

    /**
     * 近くのビーコンを探し、最初に見つかったビーコンのキーでチェックインする
     */
    public void startCheckInWithBeacon() {
        // Cancels any earlier scan, timeout or API call so two results cannot both show dialogs.
        stop();
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // getBluetoothLeScanner returns null while Bluetooth is off, so all three are checked
        // before scanning.
        if (adapter == null || !adapter.isEnabled() || adapter.getBluetoothLeScanner() == null) {
            DialogUtil.showAlertDialog(mMAActivity, "Bluetoothをオンにしてから、もう一度お試しください");
            return;
        }
        mScanner = adapter.getBluetoothLeScanner();
        mScanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                final String key = toBeaconKey(result);
                // stopScan nulls mScanCallback, so results that arrive after the first match, the
                // timeout or stop are ignored and each scan checks in at most once; results that
                // are not iBeacons keep the scan running.
                if (key != null && mScanCallback != null) {
                    stopScan();
                    checkIn(key, TYPE_CODE_BEACON);
                }
            }

            @Override
            public void onScanFailed(int errorCode) {
                LogUtil.e("ExplicitCheckInExecutor onScanFailed: " + errorCode);
                stopScan();
                DialogUtil.showAlertDialog(mMAActivity, "チェックインできませんでした");
            }
        };
        try {
            // startScan can throw SecurityException when the app lacks the needed permission;
            // clearing the callback keeps stopScan from stopping a scan that never started.
            mScanner.startScan(mScanCallback);
        } catch (SecurityException e) {
            LogUtil.e("ExplicitCheckInExecutor startScan: " + e.toString());
            mScanCallback = null;
            DialogUtil.showAlertDialog(mMAActivity, "チェックインできませんでした");
            return;
        }
        // The timeout is posted only after the scan has started.
        mHandler.postDelayed(mScanTimeout, SCAN_PERIOD);
    }

    /**
     * チェックイン用QRコードの内容をキーとしてチェックインする
     */
    public void checkInWithQRCode(String code) {
        stop();
        checkIn(code, TYPE_CODE_QR_CODE);
    }

    /**
     * ビーコンの検索とチェックインAPIの呼び出しを止める
     */
    public void stop() {
        stopScan();
        if (mCheckInSubscription != null) {
            mCheckInSubscription.unsubscribe();
            mCheckInSubscription = null;
        }
    }

    private void onScanTimeout() {
        stopScan();
        DialogUtil.showAlertDialog(mMAActivity, "チェックインできるビーコンが見つかりませんでした");
    }

    private void stopScan() {
        // Removed first, so a stop before 10 s cannot later show the not-found dialog.
        mHandler.removeCallbacks(mScanTimeout);
        if (mScanner != null && mScanCallback != null) {
            try {
                mScanner.stopScan(mScanCallback);
            } catch (RuntimeException e) {
                LogUtil.e("ExplicitCheckInExecutor stopScan: " + e.toString());
            }
        }
        // Cleared in every case, so repeated calls only clear it again.
        mScanCallback = null;
    }

    /**
     * iBeacon の広告から "UUID:major:minor" を作る。iBeacon でなければ null
     */
    private static String toBeaconKey(ScanResult result) {
        final ScanRecord record = result.getScanRecord();
        if (record == null) {
            return null;
        }
        final byte[] data = record.getManufacturerSpecificData(IBEACON_COMPANY_ID);
        // 0x02 0x15, UUID(16), major(2), minor(2), 送信出力(1)
        if (data == null || data.length < 22 || data[0] != 0x02 || data[1] != 0x15) {
            return null;
        }
        // Reading starts at index 2, in big-endian order by default.
        final ByteBuffer buffer = ByteBuffer.wrap(data, 2, 20);
        // The first long holds the most significant bits; UUID.toString gives the lowercase
        // hyphenated form.
        final UUID uuid = new UUID(buffer.getLong(), buffer.getLong());
        // getShort is signed: bytes 0xFF 0xFE read as -2, and the mask makes 65534.
        final int major = buffer.getShort() & 0xFFFF;
        final int minor = buffer.getShort() & 0xFFFF;
        return uuid + ":" + major + ":" + minor;
    }

    /**
     * 位置情報の許可を求め、許可されれば端末の最新の測位を現在地にしてから（拒否時は現在地のまま）チェックインする
     */
    private void checkIn(String key, String typeCode) {
        // Both answers send the check-in; the permission only decides whether the location is
        // refreshed first.
        mMAActivity.requestAccessFineLocationPermissionWithCheck(new PermissionsCallback() {
            @Override
            public void onPermitted() {
                // With no last fix the user's earlier current location is kept.
                Location fix = mMAActivity.getLastKnownLocation();
                if (fix != null) {
                    User.getInstance().setCurrentLocation(new LVLocation(String.valueOf(fix.getLatitude()), String.valueOf(fix.getLongitude())));
                }
                sendCheckIn(key, typeCode);
            }

            @Override
            public void onDenied() {
                sendCheckIn(key, typeCode);
            }
        });
    }

    /**
     * チェックインAPIを呼び、結果を表示する
     */
    private void sendCheckIn(String key, String typeCode) {
        final LVLocation location = User.getInstance().getCurrentLocation();
        // 14 digits, from the year to the second, in JST.
        final String putTimestamp = DateTimeFormat.forPattern("yyyyMMddHHmmss").print(MADateTimeUtil.nowJSTDateTime());
        // The returned Subscription is kept so stop can cancel the call.
        mCheckInSubscription = MaBaasApiUtil.execCheckIn(location.getLat(), location.getLon(), null, key,
                null, null, null, null, null, null,
                null, null,
                typeCode, putTimestamp, mMAActivity.getWindowId(), mMAActivity.getUserAgent(),
                new Observer<MaBaasApiCheckInResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e("ExplicitCheckInExecutor checkIn onError: " + e.getMessage());
                        // No result object exists on error, so failure handling gets null.
                        MaBaasApiUtil.checkApiFailure(null, mMAActivity, null);
                    }

                    @Override
                    public void onNext(MaBaasApiCheckInResult result) {
                        // Any stat other than "ok", or a null result, goes to the API failure
                        // handling instead of the dialog.
                        if (result == null || !"ok".equals(result.stat)) {
                            MaBaasApiUtil.checkApiFailure(result, mMAActivity, null);
                            return;
                        }
                        showCheckedInDialog(result);
                    }
                }, e -> e);
    }

    private void showCheckedInDialog(MaBaasApiCheckInResult result) {
        // The result can arrive after the user leaves, so no dialog is built for a finishing
        // activity.
        if (mMAActivity.isFinishing()) {
            return;
        }
        final CheckedinDialogBinding binding = DataBindingUtil.inflate(LayoutInflater.from(mMAActivity), R.layout.checkedin_dialog, null, false);
        binding.checkedinTitle.setText("チェックインしました");
        // A null or empty message shows as empty text.
        binding.checkedinMessage.setText(TextUtils.isEmpty(result.message) ? "" : result.message);
        new AlertDialog.Builder(mMAActivity)
                .setView(binding.getRoot())
                .setPositiveButton(mMAActivity.getStr("button_ok"), (dialog, which) -> dialog.dismiss())
                .show();
    }
}
