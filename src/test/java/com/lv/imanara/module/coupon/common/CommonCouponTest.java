/*
 * Tests the common-coupon list and its detail dialog against the local platform server: category
 * tabs, cell labels, download, use with or without a code, sold-out and maintenance coupons, a
 * timed coupon's countdown, and the list built from stored rows when the server is down. setUp
 * starts the servers, empties the shared coupon repository so a previous test's list does not
 * carry over, and stores the member number whose barcode the dialog shows. The helpers read tabs
 * and cells by view id, tap cells, wait for dialogs with runUntil, and answer them through
 * AppDriver, so each test runs its steps in order.
 */
package com.lv.imanara.module.coupon.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.shopapp.AppDriver;
import com.google.android.material.tabs.TabLayout;
import com.lv.imanara.core.base.device.db.dao.CommonCouponDao;
import com.lv.imanara.core.base.util.SharedPreferencesUtil;
import com.lv.imanara.core.maapi.result.entity.CommonCoupon;
import com.lv.imanara.module.basic.TopActivity;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.lorvilia.R;
import jp.co.lorvilia.common.LorviLiaSharedPreferences;
import jp.co.lorvilia.coupon.CouponExchangeManager;
import standin.server.StandinServer;

/** J11: the common-coupon list, its detail dialog and what they do against the platform stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CommonCouponTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startServers();
        // The repository is a singleton, so it has to be cleared before each test.
        CommonCouponRepository.getInstance().clear();
        // The member number the top screen stored from customer_info (the dialog shows its barcode)
        SharedPreferencesUtil.init(RuntimeEnvironment.getApplication());
        LorviLiaSharedPreferences.getInstance().setMemberNumber(RuntimeEnvironment.getApplication(), "2900000000032");
    }

    /** The list as gcmCommandTranslate starts it for a coupon named in a push / URL scheme. */
    private static CommonCouponActivity open(String couponId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonCouponActivity.class);
        if (couponId != null) {
            intent.putExtra("common_coupon_id", couponId);
            intent.putExtra("coupon_type", "1");
        }
        return shown(intent);
    }

    private static CommonCouponActivity shown(Intent intent) {
        CommonCouponActivity activity = (CommonCouponActivity) AppDriver.launch(intent);
        TabLayout tabs = activity.findViewById(R.id.common_coupon_category_tab);
        // Tabs appear only once the categories have been loaded, so at least one tab is taken as
        // the sign that the list is ready (up to 30 s).
        assertTrue(AppDriver.runUntil(() -> tabs.getTabCount() > 0, 30_000));
        return activity;
    }

    private static List<String> tabs(CommonCouponActivity activity) {
        TabLayout tabs = activity.findViewById(R.id.common_coupon_category_tab);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            names.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return names;
    }

    private static void selectTab(CommonCouponActivity activity, int position) {
        ((TabLayout) activity.findViewById(R.id.common_coupon_category_tab)).getTabAt(position).select();
    }

    /**
     * Ids are read from the adapter's items in list order, which is the order the tests compare
     * against.
     */
    private static List<String> ids(CommonCouponActivity activity) {
        ListView list = activity.findViewById(R.id.common_coupon_list);
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ids.add(((CommonCoupon) list.getAdapter().getItem(i)).commonCouponId);
        }
        return ids;
    }

    /** The label a cell shows (remaining sheets, downloaded, used, sold out). */
    private static String label(CommonCouponActivity activity, String id) {
        ListView list = activity.findViewById(R.id.common_coupon_list);
        // getView with a null convertView builds a fresh cell for the coupon's position, so the
        // label reflects the adapter's current data.
        View cell = list.getAdapter().getView(ids(activity).indexOf(id), null, list);
        return ((TextView) cell.findViewById(R.id.cell_common_coupon_download_count)).getText().toString();
    }

    /** Taps a cell; the detail dialog opens once the true time is known. */
    private static Dialog tap(CommonCouponActivity activity, String id) {
        ListView list = activity.findViewById(R.id.common_coupon_list);
        int position = ids(activity).indexOf(id);
        // The item click is fired without a view; the dialog may appear later, after the time has
        // been fetched, so the test waits for a showing CommonCouponDetailDialog.
        list.performItemClick(null, position, position);
        assertTrue(AppDriver.runUntil(() -> ShadowDialog.getLatestDialog() instanceof CommonCouponDetailDialog
                && ShadowDialog.getLatestDialog().isShowing(), 30_000));
        return ShadowDialog.getLatestDialog();
    }

    private static boolean shown(Dialog dialog, int id) {
        return dialog.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Waits for a message dialog with the text and presses its positive button. */
    private static void answer(String text) {
        assertTrue("dialog: " + AppDriver.latestDialogText(),
                AppDriver.runUntil(() -> text.equals(AppDriver.latestDialogText()), 30_000));
        AppDriver.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
    }

    /** Taps use in the detail dialog, types the code (exchange type 2) and confirms. */
    private static void use(Dialog detail, String confirmation, String code) {
        detail.findViewById(R.id.button_exchange).performClick();
        // Idling the main looper lets the confirmation dialog show before its text is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(confirmation, AppDriver.latestDialogText());
        // With null nothing is typed; an empty string is still typed, which gives the "no number
        // entered" message.
        if (code != null) {
            findEditText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).setText(code);
        }
        AppDriver.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * Depth-first search through the view tree; returns the first EditText found, or null when
     * there is none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = findEditText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void listByCategoryDropsExpiredAndDownloads() throws Exception {
        // The top page's coupon button
        TopActivity top = AppDriver.startAs("member", TopActivity.class);
        AppDriver.pageCommand(top, "transCommonCouponList", "{}");
        CommonCouponActivity activity = shown(AppDriver.nextStarted(5_000));
        // The first tab holds downloaded coupons; the categories follow it.
        assertEquals(Arrays.asList("取得済み", "アパレル", "シューズ"), tabs(activity));
        // The first real category; C006 is past its close date
        assertEquals(Arrays.asList("C001", "C002", "C005"), ids(activity));
        assertEquals("見せるクーポン", label(activity, "C001"));
        assertEquals("残り 88枚", label(activity, "C002"));

        Dialog detail = tap(activity, "C002");
        assertTrue(shown(detail, R.id.button_download));
        assertFalse(shown(detail, R.id.button_exchange));
        detail.findViewById(R.id.button_download).performClick();
        answer("クーポンを取得しました。");
        // After the answer, the dialog closes and the same cell's label switches to "downloaded".
        assertFalse(detail.isShowing());
        // The list now shows the stored row; the top's my-coupon badge sees an unused coupon
        assertEquals("取得済み", label(activity, "C002"));
        assertTrue(CommonCouponUtils.existsUnusedCouponsInDB(activity));
        // Tab 0 lists only the downloaded coupon.
        selectTab(activity, 0);
        assertEquals(Arrays.asList("C002"), ids(activity));
    }

    @Test
    public void exchangeWithCodeAndConfirmation() {
        // Opened by a push / URL scheme naming the coupon: its detail opens directly
        CommonCouponActivity activity = open("C003");
        // Opening with a coupon id shows that coupon's detail dialog without a tap.
        assertTrue(AppDriver.runUntil(() -> ShadowDialog.getLatestDialog() instanceof CommonCouponDetailDialog, 30_000));
        ShadowDialog.getLatestDialog().findViewById(R.id.button_download).performClick();
        answer("クーポンを取得しました。");
        selectTab(activity, 2);
        Dialog detail = tap(activity, "C003");
        assertFalse(shown(detail, R.id.button_download));
        String confirmation = "クーポンを使用しますか？店員にこの画面を提示してください。";

        // Three tries on the same dialog: an empty code and a wrong code each give an error and
        // leave the coupon downloaded, while "1234" uses it.
        use(detail, confirmation, "");
        answer("利用番号が入力されていません");
        use(detail, confirmation, "9999");
        answer("交換コードが正しくありません。");
        assertTrue(detail.isShowing());
        assertEquals("取得済み", label(activity, "C003"));

        use(detail, confirmation, "1234");
        answer("クーポンを使用しました。");
        assertFalse(detail.isShowing());
        assertEquals("使用済み", label(activity, "C003"));
        assertFalse(CommonCouponUtils.existsUnusedCouponsInDB(activity));
        // Reopened after use, the dialog shows the after-exchange image and no use button.
        detail = tap(activity, "C003");
        assertTrue(shown(detail, R.id.exchange_after_imageView));
        assertFalse(shown(detail, R.id.button_exchange));
    }

    @Test
    public void soldOutAndMaintenance() throws Exception {
        CommonCouponActivity activity = open(null);
        selectTab(activity, 2);
        assertEquals("配布終了", label(activity, "C004"));
        Dialog detail = tap(activity, "C004");
        assertFalse(shown(detail, R.id.button_download));
        // A sold-out coupon offers only back, with no download.
        assertTrue(shown(detail, R.id.button_back));
        detail.dismiss();
        // A coupon in maintenance offers check-in instead
        detail = tap(activity, "C007");
        assertEquals("準備中", ((TextView) detail.findViewById(R.id.dialog_common_coupon_title)).getText().toString());
        assertFalse(shown(detail, R.id.button_back));
        detail.findViewById(R.id.button_check_in).performClick();
        assertFalse(detail.isShowing());

        // The last sheet of C008 goes to another install while the list is shown
        assertEquals("残り 1枚", label(activity, "C008"));
        // A download made straight on the platform takes C008's last sheet while the list still
        // shows one left, so the app's own download is refused and nothing is stored.
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + AppDriver.PORT + "/platform/api").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write("method=download_common_coupon&stamp_prize_id=C008".getBytes());
        }
        assertEquals(200, c.getResponseCode());
        detail = tap(activity, "C008");
        detail.findViewById(R.id.button_download).performClick();
        answer("このクーポンは配布枚数の上限に達しました。");
        assertTrue(detail.isShowing());
        assertFalse(CommonCouponUtils.existsUnusedCouponsInDB(activity));
    }

    /** Downloads and uses the timed coupon C005; its detail dialog once the countdown shows. */
    private static Dialog useTimedCoupon(CommonCouponActivity activity) {
        Dialog detail = tap(activity, "C005");
        detail.findViewById(R.id.button_download).performClick();
        answer("クーポンを取得しました。");
        detail = tap(activity, "C005");
        use(detail, "クーポンを使用しますか？使用すると一定時間のみ有効になります。", null);
        TextView remaining = detail.findViewById(R.id.common_coupon_expire_date);
        assertTrue(AppDriver.runUntil(() -> remaining.getText().length() > 0, 30_000));
        return detail;
    }

    @Test
    public void timedCouponCountsDownUntilItsWindowEnds() {
        CommonCouponActivity activity = open(null);
        Dialog detail = useTimedCoupon(activity);

        // The dialog stays open, shows the barcode and counts down to the end of the day (JST)
        Dialog d = detail;
        TextView remaining = detail.findViewById(R.id.common_coupon_expire_date);
        DateTime now = DateTime.now(DateTimeZone.forID("Asia/Tokyo"));
        // Seconds from now until the next midnight in Tokyo; at 23:00 JST this is 3600, and a
        // shown "01:00:00" parses to 1*3600 + 0 + 0 = 3600. Up to 120 s of difference is allowed
        // for the time the test takes.
        long expected = (now.withTimeAtStartOfDay().plusDays(1).getMillis() - now.getMillis()) / 1000;
        String[] hms = remaining.getText().toString().split(":");
        long shownSec = Long.parseLong(hms[0]) * 3600 + Long.parseLong(hms[1]) * 60 + Long.parseLong(hms[2]);
        assertTrue(remaining.getText() + " vs " + expected, Math.abs(expected - shownSec) < 120);
        assertTrue(detail.isShowing());
        assertTrue(shown(detail, R.id.common_coupon_remaining_layout));
        assertTrue(shown(detail, R.id.common_coupon_barcode_layout));
        assertFalse(shown(detail, R.id.exchange_after_imageView));
        // The limit line shows today's date in Tokyo with " まで" after it.
        assertEquals(now.toString("yyyy/MM/dd") + " まで", ((TextView) detail.findViewById(R.id.common_coupon_limit)).getText().toString());
        assertEquals("使用中", label(activity, "C005"));

        // The window ends: the next tick marks it used and hides the barcode
        CouponExchangeManager.getInstance().updateExpireTime(activity, "C005", now.minusDays(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(AppDriver.runUntil(() -> shown(d, R.id.exchange_after_imageView), 30_000));
        assertFalse(shown(detail, R.id.common_coupon_barcode_layout));
        assertEquals("使用済み", label(activity, "C005"));
    }

    @Test
    public void timedCouponIsUsedWhenItsCountdownEnds() {
        Dialog detail = useTimedCoupon(open(null));
        // The clock runs past the window's end before a tick notices: the countdown's end marks it used
        ShadowSystemClock.advanceBy(Duration.ofDays(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(detail, R.id.exchange_after_imageView));
        assertFalse(shown(detail, R.id.common_coupon_barcode_layout));
    }

    @Test
    public void withoutTimeTheListShowsStoredCoupons() {
        // Rows kept from an earlier session: one downloaded, one past its close date
        CommonCouponDao dao = new CommonCouponDao(RuntimeEnvironment.getApplication());
        // The two rows are stored before the server stops: one closes far in the future, and the
        // other is already past its close date.
        dao.insertDLCommonCoupon(row("C003", "20991231235959"));
        dao.insertDLCommonCoupon(row("C006", "20240101000000"));
        // With the server stopped, the activity can fetch neither the time nor the list, so it
        // falls back to stored rows and shows a toast.
        StandinServer.stop();

        CommonCouponActivity activity = open(null);
        assertTrue(AppDriver.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 30_000));
        // Tabs come only from the stored rows: the downloaded tab and that row's category; C006 is
        // dropped for its past close date, and no detail dialog opens.
        assertEquals(Arrays.asList("取得済み", "シューズ"), tabs(activity));
        assertEquals(Arrays.asList("C003"), ids(activity));
        assertEquals("取得済み", label(activity, "C003"));
        assertNull(ShadowDialog.getLatestDialog());
        // A stored coupon with no category id: the default category once, ahead of the others
        CommonCoupon uncategorised = row("C004", "20991231235959");
        // An empty category id adds the default "すべて" tab once, placed ahead of the others.
        uncategorised.categoryId = "";
        dao.insertDLCommonCoupon(uncategorised);
        assertEquals(Arrays.asList("すべて", "取得済み", "シューズ"), tabs(open(null)));
    }

    private static CommonCoupon row(String id, String closeDate) {
        CommonCoupon coupon = new CommonCoupon();
        coupon.commonCouponId = id;
        coupon.couponType = "1";
        // The exchange id is "E" plus the id without its first letter, e.g. C003 gives E003.
        coupon.exchangeId = "E" + id.substring(1);
        coupon.categoryId = "2";
        coupon.categoryName = "シューズ";
        coupon.categoryOrder = 2;
        coupon.closeDate = closeDate;
        coupon.commonCouponManageTitle = id;
        coupon.exchangeType = 1;
        coupon.downloadId = "D1";
        coupon.status = CommonCoupon.STATUS_DOWNLOADED;
        return coupon;
    }
}
