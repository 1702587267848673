/*
 * Gates four activity features behind runtime permissions: fine location, camera, external storage
 * writing and audio recording. Each check method calls the activity's matching onNeeds method at
 * once when the permission is held. Otherwise it stores a pending request in a static field and
 * asks the system using that permission's request code. The activity must forward its permission
 * results to onRequestPermissionsResult. On a grant this replays the stored request, which calls
 * onNeeds with the saved callback; on a denial it calls onDenied. The pending field is cleared
 * after each result, and pending requests hold the activity weakly.
 */
package com.lv.imanara.core.base.logic;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class MAActivityPermissionsDispatcher {
    /**
     * The switch in onRequestPermissionsResult tells the four permissions apart only by these
     * codes, 0 to 3, so each must stay distinct.
     */
    private static final int REQUEST_ONNEEDSACCESSFINELOCATION = 0;
    private static final String[] PERMISSION_ONNEEDSACCESSFINELOCATION = {Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Each permission keeps at most one pending request. A second check before the first result
     * replaces it, so only the newer callback runs.
     */
    private static GrantableRequest PENDING_ONNEEDSACCESSFINELOCATION;

    private static final int REQUEST_ONNEEDSCAMERA = 1;
    private static final String[] PERMISSION_ONNEEDSCAMERA = {Manifest.permission.CAMERA};
    private static GrantableRequest PENDING_ONNEEDSCAMERA;

    private static final int REQUEST_ONNEEDSEXTERNALSTORAGE = 2;
    private static final String[] PERMISSION_ONNEEDSEXTERNALSTORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static GrantableRequest PENDING_ONNEEDSEXTERNALSTORAGE;

    private static final int REQUEST_ONNEEDSRECORDAUDIO = 3;
    private static final String[] PERMISSION_ONNEEDSRECORDAUDIO = {Manifest.permission.RECORD_AUDIO};
    private static GrantableRequest PENDING_ONNEEDSRECORDAUDIO;

    /**
     * Only static members are used, so the class is never instantiated.
     */
    private MAActivityPermissionsDispatcher() {
    }

    static void onNeedsAccessFineLocationWithPermissionCheck(@NonNull MAActivity target, PermissionsCallback permissionsCallback) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONNEEDSACCESSFINELOCATION)) {
            target.onNeedsAccessFineLocation(permissionsCallback);
        } else {
            PENDING_ONNEEDSACCESSFINELOCATION = new MAActivityOnNeedsAccessFineLocationPermissionRequest(target, permissionsCallback);
            ActivityCompat.requestPermissions(target, PERMISSION_ONNEEDSACCESSFINELOCATION, REQUEST_ONNEEDSACCESSFINELOCATION);
        }
    }

    static void onNeedsRecordAudioWithPermissionCheck(@NonNull MAActivity target, PermissionsCallback permissionsCallback) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONNEEDSRECORDAUDIO)) {
            target.onNeedsRecordAudio(permissionsCallback);
        } else {
            PENDING_ONNEEDSRECORDAUDIO = new MAActivityOnNeedsRecordAudioPermissionRequest(target, permissionsCallback);
            ActivityCompat.requestPermissions(target, PERMISSION_ONNEEDSRECORDAUDIO, REQUEST_ONNEEDSRECORDAUDIO);
        }
    }

    static void onNeedsCameraWithPermissionCheck(@NonNull MAActivity target, PermissionsCallback permissionsCallback) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONNEEDSCAMERA)) {
            target.onNeedsCamera(permissionsCallback);
        } else {
            PENDING_ONNEEDSCAMERA = new MAActivityOnNeedsCameraPermissionRequest(target, permissionsCallback);
            ActivityCompat.requestPermissions(target, PERMISSION_ONNEEDSCAMERA, REQUEST_ONNEEDSCAMERA);
        }
    }

    static void onNeedsExternalStorageWithPermissionCheck(@NonNull MAActivity target, PermissionsCallback permissionsCallback) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_ONNEEDSEXTERNALSTORAGE)) {
            target.onNeedsExternalStorage(permissionsCallback);
        } else {
            PENDING_ONNEEDSEXTERNALSTORAGE = new MAActivityOnNeedsExternalStoragePermissionRequest(target, permissionsCallback);
            ActivityCompat.requestPermissions(target, PERMISSION_ONNEEDSEXTERNALSTORAGE, REQUEST_ONNEEDSEXTERNALSTORAGE);
        }
    }

    /**
     * On a grant the stored request is replayed, because the callback given to the check method
     * lives only in the pending field.
     */
    static void onRequestPermissionsResult(@NonNull MAActivity target, int requestCode, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ONNEEDSACCESSFINELOCATION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    // The field can be null when no request was stored in the current process. A
                    // grant then does nothing, while a denial still reaches the activity.
                    if (PENDING_ONNEEDSACCESSFINELOCATION != null) {
                        PENDING_ONNEEDSACCESSFINELOCATION.grant();
                    }
                } else {
                    target.onDeniedAccessFineLocation();
                }
                // Cleared after both outcomes, so a repeated result for the same code cannot
                // replay the request twice.
                PENDING_ONNEEDSACCESSFINELOCATION = null;
                break;
            case REQUEST_ONNEEDSCAMERA:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_ONNEEDSCAMERA != null) {
                        PENDING_ONNEEDSCAMERA.grant();
                    }
                } else {
                    target.onDeniedCamera();
                }
                PENDING_ONNEEDSCAMERA = null;
                break;
            case REQUEST_ONNEEDSEXTERNALSTORAGE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_ONNEEDSEXTERNALSTORAGE != null) {
                        PENDING_ONNEEDSEXTERNALSTORAGE.grant();
                    }
                } else {
                    // For storage, the denial goes to onDeniedWriteExternalStorage, whose name
                    // differs from the onNeedsExternalStorage pattern.
                    target.onDeniedWriteExternalStorage();
                }
                PENDING_ONNEEDSEXTERNALSTORAGE = null;
                break;
            case REQUEST_ONNEEDSRECORDAUDIO:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_ONNEEDSRECORDAUDIO != null) {
                        PENDING_ONNEEDSRECORDAUDIO.grant();
                    }
                } else {
                    target.onDeniedRecordAudio();
                }
                PENDING_ONNEEDSRECORDAUDIO = null;
                break;
            // Codes outside 0 to 3 are ignored, so results for other requests reach nothing here.
            default:
                break;
        }
    }

    /**
     * The weak reference lets a stored request outlive its activity without keeping it alive. Each
     * method returns quietly once the activity has been collected.
     */
    private final static class MAActivityOnNeedsAccessFineLocationPermissionRequest implements GrantableRequest {

        private final WeakReference<MAActivity> weakTarget;
        private final PermissionsCallback permissionsCallback;

        private MAActivityOnNeedsAccessFineLocationPermissionRequest(MAActivity target, PermissionsCallback permissionsCallback) {
            this.weakTarget = new WeakReference<>(target);
            this.permissionsCallback = permissionsCallback;
        }

        @Override
        public void grant() {
            MAActivity target = weakTarget.get();
            if (target == null) return;
            target.onNeedsAccessFineLocation(permissionsCallback);
        }

        /**
         * Reports the permission as denied to the activity without asking the system again.
         */
        @Override
        public void cancel() {
            MAActivity target = weakTarget.get();
            if (target == null) return;
            target.onDeniedAccessFineLocation();
        }

        /**
         * Asks again with the same code, so the answer comes back through
         * onRequestPermissionsResult.
         */
        @Override
        public void proceed() {
            MAActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_ONNEEDSACCESSFINELOCATION, REQUEST_ONNEEDSACCESSFINELOCATION);
        }
    }

    /**
     * Same pattern as the location request, but calls the audio-recording methods.
     */
    private final static class MAActivityOnNeedsRecordAudioPermissionRequest implements GrantableRequest {

        private final WeakReference<MAActivity> weakTarget;
        private final PermissionsCallback permissionsCallback;

        private MAActivityOnNeedsRecordAudioPermissionRequest(MAActivity target, PermissionsCallback permissionsCallback) {
            this.weakTarget = new WeakReference<>(target);
            this.permissionsCallback = permissionsCallback;
        }

        @Override
        public void grant() {
            MAActivity target = weakTarget.get();
            if (target == null) return;
            target.onNeedsRecordAudio(permissionsCallback);
        }

        @Override
        public void cancel() {
            MAActivity target = weakTarget.get();
            if (target == null) return;
            target.onDeniedRecordAudio();
        }

        @Override
        public void proceed() {
            MAActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_ONNEEDSRECORDAUDIO, REQUEST_ONNEEDSRECORDAUDIO);
        }
    }

    /**
     * Same pattern, but calls the camera methods.
     */
    private final static class MAActivityOnNeedsCameraPermissionRequest implements GrantableRequest {

        private final WeakReference<MAActivity> weakTarget;
        private final PermissionsCallback permissionsCallback;

        private MAActivityOnNeedsCameraPermissionRequest(MAActivity target, PermissionsCallback permissionsCallback) {
            this.weakTarget = new WeakReference<>(target);
            this.permissionsCallback = permissionsCallback;
        }

        @Override
        public void grant() {
            MAActivity target = weakTarget.get();
            if (target == null) return;
            target.onNeedsCamera(permissionsCallback);
        }

        @Override
        public void cancel() {
            MAActivity target = weakTarget.get();
            if (target == null) return;
            target.onDeniedCamera();
        }

        @Override
        public void proceed() {
            MAActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_ONNEEDSCAMERA, REQUEST_ONNEEDSCAMERA);
        }
    }

    /**
     * Same pattern. A grant calls onNeedsExternalStorage, and cancel calls
     * onDeniedWriteExternalStorage.
     */
    private final static class MAActivityOnNeedsExternalStoragePermissionRequest implements GrantableRequest {

        private final WeakReference<MAActivity> weakTarget;
        private final PermissionsCallback permissionsCallback;

        private MAActivityOnNeedsExternalStoragePermissionRequest(MAActivity target, PermissionsCallback permissionsCallback) {
            this.weakTarget = new WeakReference<>(target);
            this.permissionsCallback = permissionsCallback;
        }

        @Override
        public void grant() {
            MAActivity target = weakTarget.get();
            if (target == null) return;
            target.onNeedsExternalStorage(permissionsCallback);
        }

        @Override
        public void cancel() {
            MAActivity target = weakTarget.get();
            if (target == null) return;
            target.onDeniedWriteExternalStorage();
        }

        @Override
        public void proceed() {
            MAActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_ONNEEDSEXTERNALSTORAGE, REQUEST_ONNEEDSEXTERNALSTORAGE);
        }
    }
}
