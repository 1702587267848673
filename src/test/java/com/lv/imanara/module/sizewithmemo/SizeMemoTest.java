/*
 * Exercises the size-memo screens end to end. The first test goes from the top page's command to
 * the history grid and checks the add cell, the samples and the how-to link. It then takes a photo
 * through the permission, the camera and BitmapSaveService, and opens the resulting memo. The
 * second test seeds two image rows and collects broadcast events. It edits a memo in the pager,
 * swipes, and deletes one memo. The helpers at the end enter dialog text, search views, write
 * small JPEGs and read image sizes without decoding pixels.
 */
package com.lv.imanara.module.sizewithmemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.example.shopapp.AppDriver;
import com.lv.imanara.module.basic.TopActivity;
import com.lv.imanara.module.sizewithmemo.adapter.MemoImage;
import com.lv.imanara.module.sizewithmemo.db.DbSizeMemoImage;
import com.lv.imanara.module.sizewithmemo.db.DbSizeWithMemo;
import com.lv.imanara.module.sizewithmemo.edit.item.Item;
import com.lv.imanara.module.sizewithmemo.receiver.Event;
import com.lv.imanara.module.sizewithmemo.receiver.EventReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.co.lorvilia.R;

@RunWith(RobolectricTestRunner.class)
public class SizeMemoTest {

    /** The top page's size-memo control opens the history: samples first, then the photo the camera hands back. */
    @Test
    public void historyFromTopShowsSamplesThenAddsCameraPhoto() throws Exception {
        AppDriver.startServers();
        Activity top = AppDriver.launch(new Intent(RuntimeEnvironment.getApplication(), TopActivity.class));
        AppDriver.pageCommand(top, "transSizeWithMemoHistory", "{}");
        Intent opened = AppDriver.nextStarted(2_000);
        assertEquals(MemoHistoryActivity.class.getName(), opened.getComponent().getClassName());
        MemoHistoryActivity history = (MemoHistoryActivity) AppDriver.launch(opened);
        GridView grid = history.findViewById(R.id.memo_history_grid_view);

        assertEquals("サイズメモ", history.getSupportActionBar().getTitle().toString());
        // no memo yet: the add cell and the brand's six samples
        assertEquals(7, grid.getAdapter().getCount());
        assertTrue(((MemoImage) grid.getAdapter().getItem(0)).isAction());
        MemoImage sample = (MemoImage) grid.getAdapter().getItem(1);
        assertTrue(sample.isSample());
        // decodeFile returns null unless the sample's thumbnail path names a readable image file.
        assertNotNull(BitmapFactory.decodeFile(sample.getThumbnailPath()));

        // how-to page: the platform's redirect for the brand's how-to
        history.findViewById(R.id.how_to_use_button).performClick();
        Intent howTo = AppDriver.nextStarted(1_000);
        assertTrue(howTo.getDataString().endsWith("redirect?param=howto_memo_list_lorvilia"));
        // The fetch result begins with the status, so "200 " shows that the server answers the
        // how-to URL.
        assertTrue(AppDriver.fetch(howTo.getDataString(), Collections.emptyMap()).startsWith("200 "));

        // the add cell asks for the camera permission, then the camera; a cancelled shot stores nothing
        grid.performItemClick(null, 0, 0);
        // answerPermission returns the permission that was requested and answers it as granted.
        assertEquals(Manifest.permission.CAMERA, AppDriver.answerPermission(history, PackageManager.PERMISSION_GRANTED));
        ShadowActivity.IntentForResult camera = shadowOf(history).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // A cancelled shot carries no data, and no save service is started for it.
        shadowOf(history).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        // the host hands back the camera's picture
        grid.performItemClick(null, 0, 0);
        camera = shadowOf(history).getNextStartedActivityForResult();
        Bitmap photo = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        shadowOf(history).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        // The result starts a service instead of saving inline; Robolectric does not run started
        // services, so the test builds BitmapSaveService from the captured intent and calls
        // onStartCommand (flags 0, startId 1) itself.
        Intent save = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(BitmapSaveService.class, save).create().startCommand(0, 1);
        // The count falls from 7 to 2: the samples give way to the add cell plus the new memo.
        assertTrue(AppDriver.runUntil(() -> grid.getAdapter().getCount() == 2, 5_000));

        // image, thumbnail (within the thumbnail size) and row; the grid now lists the memo
        MemoImage memo = (MemoImage) grid.getAdapter().getItem(1);
        assertFalse(memo.isSample());
        BitmapFactory.Options image = bounds(memo.getImagePath());
        BitmapFactory.Options thumbnail = bounds(memo.getThumbnailPath());
        assertEquals(800, image.outWidth);
        // The thumbnail is the 800×600 photo scaled by 0.6, giving 480×360 and keeping the 4:3
        // ratio, while the image keeps its full width.
        assertEquals(480, thumbnail.outWidth);
        assertEquals(360, thumbnail.outHeight);
        assertEquals(1, new DbSizeMemoImage(history).getMemoImageList().size());

        // a memo opens the memo screen at its page
        grid.performItemClick(null, 1, 1);
        Intent memoScreen = shadowOf(history).getNextStartedActivity();
        assertEquals(MemoActivity.class.getName(), memoScreen.getComponent().getClassName());
        // The default of -1 makes a missing extra fail the assertion.
        assertEquals(0, memoScreen.getIntExtra(MemoActivity.EXTRA_POSITION, -1));
    }

    /** The pager: a page change sends MovePos once and saves the open memo; items come back; delete drops page, row and files. */
    @Test
    public void memoPagerItemsAndDelete() throws Exception {
        // Rows are added straight to the database; the later one (newer) appears first in the
        // pager, as the edits and the delete at page 0 show.
        DbSizeMemoImage images = new DbSizeMemoImage(RuntimeEnvironment.getApplication());
        long older = images.addMemoImage(jpeg("a_image"), jpeg("a_thumb"));
        long newer = images.addMemoImage(jpeg("b_image"), jpeg("b_thumb"));
        List<Event.MemoView> events = new ArrayList<>();
        EventReceiver receiver = new EventReceiver(RuntimeEnvironment.getApplication());
        // Subscribed and registered before any screen opens, so every MemoView broadcast from here
        // on lands in the list.
        receiver.getEvents().subscribe(events::add);
        receiver.register();

        // setup() runs the activity through create, start and resume, so the grid adapter is
        // filled before the tap.
        MemoHistoryActivity history = Robolectric.buildActivity(MemoHistoryActivity.class).setup().get();
        ((GridView) history.findViewById(R.id.memo_history_grid_view)).performItemClick(null, 1, 1);
        MemoActivity memo = (MemoActivity) AppDriver.launch(shadowOf(history).getNextStartedActivity());
        ViewPager pager = memo.findViewById(R.id.memo_view_pager);
        Toolbar toolbar = memo.findViewById(R.id.tool_bar);
        assertEquals(2, pager.getAdapter().getCount());
        // The title is the page position plus one over the page count.
        assertEquals("1 / 2", toolbar.getTitle().toString());

        // a scale and a comment on the newest photo
        memo.findViewById(R.id.memo_edit_button).performClick();
        enter(memo, R.id.memo_scale_button, "30cm");
        enter(memo, R.id.memo_comment_button, "sofa");
        // Nothing is written while the edit stays open; the items appear only after the page
        // change below.
        assertTrue(new DbSizeWithMemo(memo).getItemList(newer).isEmpty());

        // the user swipes: one MovePos, the open memo is saved and closed
        pager.setCurrentItem(1, true);
        // Idling the main looper delivers the queued page-change callbacks and the broadcast
        // before the assertions run.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one MovePos, even though the swipe is animated.
        assertEquals(Collections.singletonList(Event.MemoView.MovePos), events);
        assertEquals("2 / 2", toolbar.getTitle().toString());
        assertEquals(View.GONE, memo.findViewById(R.id.memo_view_edit_container).getVisibility());
        List<Item> items = new DbSizeWithMemo(memo).getItemList(newer);
        assertEquals(2, items.size());
        assertEquals(Item.Type.Scale, items.get(0).getType());
        assertEquals("30cm", items.get(0).getText());
        // A float compared with a 0.001 tolerance.
        assertEquals(0.7f, items.get(0).getX2(), 0.001f);
        assertEquals(Item.Type.Comment, items.get(1).getType());
        assertEquals("sofa", items.get(1).getText());

        // back to the newest and delete it after the confirmation
        pager.setCurrentItem(0, true);
        shadowOf(Looper.getMainLooper()).idle();
        // Read before deleting, because the row that holds the path is gone afterwards.
        String imagePath = images.getMemoImage(newer).getImagePath();
        memo.findViewById(R.id.memo_delete_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getAdapter().getCount());
        // The older row is the only one left, so the right memo was removed.
        assertEquals(older, images.getMemoImageList().get(0).getId());
        assertEquals(1, images.getMemoImageList().size());
        assertTrue(new DbSizeWithMemo(memo).getItemList(newer).isEmpty());
        // The delete also removes the image file, not just the database row.
        assertFalse(new File(imagePath).exists());
        assertEquals("1 / 1", toolbar.getTitle().toString());
    }

    /** Taps a memo button and enters the text in its dialog. */
    private static void enter(Activity activity, int button, String text) {
        activity.findViewById(button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) find(dialog.getWindow().getDecorView(), EditText.class)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Depth-first, pre-order search that returns the first view of the given type, the starting
     * view included, or null if there is none; a view that is not a ViewGroup ends the loop at
     * once through the instanceof check in the loop condition.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Writes a 40×30 JPEG at quality 90 into the app's files directory and returns its path, so
     * the seeded rows point at real files that the delete can remove.
     */
    private static String jpeg(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    private static BitmapFactory.Options bounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds, decodeFile only fills outWidth and outHeight and allocates no
        // pixels; its null return is ignored.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }
}
