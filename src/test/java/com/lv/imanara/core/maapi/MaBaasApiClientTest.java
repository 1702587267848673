/*
 * Calls the MaBaasApiUtil helpers directly and checks what they leave behind: results delivered on
 * the main thread, the install id saved from the first answer, and checkApiFailure showing the
 * result's errorMsg as a toast. The two calls must run in this order, because the second one
 * checks the id stored by the first.
 */
package com.lv.imanara.core.maapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.example.shopapp.AppDriver;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.manager.PreferencesManager;
import com.lv.imanara.core.maapi.result.MaBaasApiBaseResult;
import com.lv.imanara.core.maapi.result.MaBaasApiBrandListResult;
import com.lv.imanara.core.maapi.result.MaBaasApiTokenRegisterResult;
import com.lv.imanara.module.basic.TermsOfUseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import rx.Observer;

/** The platform API client (J17): an exec* round trip, the install id, checkApiFailure's toast. */
@RunWith(RobolectricTestRunner.class)
public class MaBaasApiClientTest {

    /** Observer that keeps the result and the thread it arrived on. */
    private static class Got<T extends MaBaasApiBaseResult> implements Observer<T> {
        /**
         * Both fields are set in onNext, and await returns result as it stands, which is still
         * null if nothing arrived within ten seconds.
         */
        T result;
        Thread thread;

        public void onCompleted() {
        }

        public void onError(Throwable e) {
            // Any error sent to the observer is rethrown as an AssertionError.
            throw new AssertionError(e);
        }

        public void onNext(T r) {
            thread = Thread.currentThread();
            result = r;
        }

        T await() {
            AppDriver.runUntil(() -> result != null, 10_000);
            return result;
        }
    }

    @Test
    public void roundTripKeepsInstallIdAndToastsFailure() throws Exception {
        AppDriver.startServers();
        MAActivity activity = Robolectric.buildActivity(TermsOfUseActivity.class).setup().get();
        // A fresh install starts with an empty install id, so the non-empty value seen later must
        // come from the answer.
        assertEquals("", PreferencesManager.getInstallId());

        Got<MaBaasApiBrandListResult> brands = new Got<>();
        MaBaasApiUtil.execBrandListApi(null, activity.getUserAgent(), brands, e -> e);
        assertEquals("ok", brands.await().stat);
        // Compared by identity with the main looper's thread, which proves onNext ran on the main
        // thread.
        assertSame(Looper.getMainLooper().getThread(), brands.thread);
        assertEquals("ロルヴィリア", brands.result.brandList.get(0).brandName);
        String installId = PreferencesManager.getInstallId();
        assertFalse(installId.isEmpty());
        assertEquals(brands.result.installId, installId);

        // the kept id goes with the next call, so the platform answers for the same install
        Got<MaBaasApiTokenRegisterResult> failed = new Got<>();
        // Sent with an empty first argument; the test expects the answer "ng", which gives a
        // failed result to pass to checkApiFailure.
        MaBaasApiUtil.execTokenRegisterApi("", null, activity.getUserAgent(), failed, e -> e);
        assertEquals("ng", failed.await().stat);
        assertEquals(installId, failed.result.installId);

        MaBaasApiUtil.checkApiFailure(failed.result, activity, null);
        assertEquals(failed.result.errorMsg, ShadowToast.getTextOfLatestToast());
        // Showing the failure must leave the stored install id unchanged.
        assertEquals(installId, PreferencesManager.getInstallId());
    }
}
