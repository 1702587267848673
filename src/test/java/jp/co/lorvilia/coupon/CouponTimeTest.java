/*
 * Checks that a timed coupon's recorded use opens a window ending at the next Tokyo midnight, and
 * that the record store is pruned to coupons that are both listed and unexpired. It also checks
 * that the time fetch falls back to the platform's time endpoint when no NTP server is reachable,
 * and reports failure once neither source answers.
 */
package jp.co.lorvilia.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.example.shopapp.AppDriver;
import com.lv.imanara.core.maapi.result.entity.CommonCoupon;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import standin.server.StandinServer;

/** J11: a timed coupon's window after use, and the time it is measured against. */
@RunWith(RobolectricTestRunner.class)
public class CouponTimeTest {

    /**
     * All instants are built in Asia/Tokyo, so the window ends at Tokyo midnight whatever the
     * JVM's default zone is.
     */
    private static final DateTimeZone JST = DateTimeZone.forID("Asia/Tokyo");

    @Test
    public void timedCouponWindowEndsAtTheStartOfTheNextDay() {
        Context context = RuntimeEnvironment.getApplication();
        CouponExchangeManager manager = CouponExchangeManager.getInstance();
        DateTime used = new DateTime(2025, 1, 10, 15, 30, JST);
        // Before any use is recorded, the coupon is outside its window and has no time left.
        assertFalse(manager.inTime(context, "C005", used));
        assertEquals(0, manager.getRemainTimeMillis(context, "C005", used));

        manager.updateExpireTime(context, "C005", used);
        // C009 is recorded as used on 8 January, so its window closed at 9 January 00:00, before
        // "used".
        manager.updateExpireTime(context, "C009", used.minusDays(2));
        assertTrue(manager.inTime(context, "C005", used));
        assertTrue(manager.inTime(context, "C005", new DateTime(2025, 1, 10, 23, 59, 59, JST)));
        // The end is exclusive: 23:59:59 is still inside the window, but midnight itself is not.
        assertFalse(manager.inTime(context, "C005", new DateTime(2025, 1, 11, 0, 0, JST)));
        // From 15:30 to the next 00:00 is 8 h 30 min, which is 30,600,000 ms.
        assertEquals(8 * 3600_000L + 30 * 60_000L, manager.getRemainTimeMillis(context, "C005", used));

        // Expired records and those of coupons no longer listed go
        CommonCoupon listed = new CommonCoupon();
        listed.commonCouponId = "C005";
        CommonCoupon expired = new CommonCoupon();
        expired.commonCouponId = "C009";
        // C010 gets a live window but is left out of the list passed below, so only its absence
        // from that list can remove it.
        manager.updateExpireTime(context, "C010", used);
        manager.deleteIfExpire(context, Arrays.asList(listed, expired), used);
        assertTrue(manager.inTime(context, "C005", used));
        // C009 is in the list yet is removed, because its window had already ended at "used".
        assertFalse(manager.inTime(context, "C009", used.minusDays(3)));
        assertFalse(manager.inTime(context, "C010", used));
    }

    @Test
    public void trueTimeFallsBackToThePlatformTime() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppDriver.startServers();
        // The slot is typed as Object so it can hold either the DateTime from onSuccess or the
        // string marker from onFailure; null means no callback has come yet.
        AtomicReference<Object> result = new AtomicReference<>();
        TrueTimeManager.TrueTimeListener listener = new TrueTimeManager.TrueTimeListener() {
            @Override
            public void onSuccess(DateTime date) {
                result.set(date);
            }

            @Override
            public void onFailure() {
                result.set("failure");
            }
        };
        // No NTP server is reachable: the platform's time endpoint answers
        TrueTimeManager.getInstance().fetchTrueTime(context, listener);
        assertTrue(AppDriver.runUntil(() -> result.get() != null, 30_000));
        assertTrue(result.get() instanceof DateTime);
        // The fallback's time must lie within 5 s of the JVM clock.
        assertTrue(Math.abs(((DateTime) result.get()).getMillis() - System.currentTimeMillis()) < 5_000);

        StandinServer.stop();
        // The slot is cleared so the wait below sees only the second fetch's callback, not the
        // first one's DateTime.
        result.set(null);
        TrueTimeManager.getInstance().fetchTrueTime(context, listener);
        assertTrue(AppDriver.runUntil(() -> result.get() != null, 30_000));
        assertEquals("failure", result.get());
    }
}
