/*
 * Shows the saved photos in a pager and lets the user delete the current one or edit its size and
 * comment memo in an overlay. onCreateCalled injects dependencies, builds the toolbar, buttons and
 * edit overlay, then loads the image list and finishes at once if it is empty. Edit state lives in
 * mItemManager: openEdit loads the current image's items and shows the overlay, and closeEdit
 * saves and hides it. Page moves, back presses and deletion go through closeEdit, while screen
 * events save an open memo without closing it.
 */
package com.lv.imanara.module.sizewithmemo;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import com.dortalor.databinding.ActivityMemoEditBinding;
import com.dortalor.databinding.MemoEditButtonLayoutBinding;
import com.dortalor.databinding.MemoViewEditBinding;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.module.sizewithmemo.adapter.MemoImage;
import com.lv.imanara.module.sizewithmemo.adapter.MemoImageAdapter;
import com.lv.imanara.module.sizewithmemo.dagger.DaggerSizeWithMemoComponent;
import com.lv.imanara.module.sizewithmemo.edit.ItemManager;
import com.lv.imanara.module.sizewithmemo.edit.item.Item;
import com.lv.imanara.module.sizewithmemo.receiver.Event;
import com.lv.imanara.module.sizewithmemo.receiver.EventReceiver;
import com.lv.imanara.module.sizewithmemo.receiver.ScreenReceiver;
import com.lv.imanara.module.sizewithmemo.repositories.SizeMemoImage;
import com.lv.imanara.module.sizewithmemo.repositories.SizeWithMemo;
import com.lv.imanara.module.sizewithmemo.settings.CommentSetting;
import com.lv.imanara.module.sizewithmemo.settings.DirectorySetting;
import com.lv.imanara.module.sizewithmemo.settings.EditMenuViewSetting;
import com.lv.imanara.module.sizewithmemo.settings.GlobalSetting;
import com.lv.imanara.module.sizewithmemo.settings.ImageSetting;
import com.lv.imanara.module.sizewithmemo.settings.ImageViewEditSetting;
import com.lv.imanara.module.sizewithmemo.settings.ImageViewSetting;
import com.lv.imanara.module.sizewithmemo.settings.ScaleSetting;

import java.util.ArrayList;

import javax.inject.Inject;

import jp.co.lorvilia.R;
import rx.functions.Action1;

/**
 * メモ画面。保存した写真をページャーで表示し、写真の削除と、写真の上のメモ（サイズ・コメント）の編集を行う
 */
public class MemoActivity extends MAActivity {
    // 最初に表示するページ（新しい順の位置）
    public static final String EXTRA_POSITION = "EXTRA_POSITION";

    @Inject
    GlobalSetting mGlobalSetting;
    @Inject
    DirectorySetting mDirectorySetting;
    @Inject
    ImageSetting mImageSetting;
    @Inject
    ImageViewSetting mImageViewSetting;
    @Inject
    ImageViewEditSetting mImageViewEditSetting;
    @Inject
    ScaleSetting mScaleSetting;
    @Inject
    CommentSetting mCommentSetting;
    @Inject
    EditMenuViewSetting mEditMenuViewSetting;
    @Inject
    SizeMemoImage mSizeMemoImage;
    @Inject
    SizeWithMemo mSizeWithMemo;

    /**
     * Root binding of the activity layout; its pager, containers and toolbar are read by most
     * methods below.
     */
    private ActivityMemoEditBinding mBinding;
    private MemoViewEditBinding mEditBinding;
    /**
     * Images shown by the pager, in the order the repository returns them; the adapter is built on
     * this same list, so pager positions index into it.
     */
    private ArrayList<MemoImage> mMemoImageList;
    private MemoImageAdapter mAdapter;
    // 編集中のメモ（編集していなければ null）
    private ItemManager mItemManager;
    private EventReceiver mEventReceiver;
    private ScreenReceiver mScreenReceiver;

    @Override
    public void onCreateCalled(Bundle savedInstanceState) {
        // Injection runs first because every setting and repository field read below is null until
        // this call.
        DaggerSizeWithMemoComponent.builder().context(this).build().inject(this);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_memo_edit);

        setToolbarTitleTextColor();
        setSupportActionBar(mBinding.toolBar);
        enableToolbarUpButton(true);
        hideTabBar();

        MemoEditButtonLayoutBinding buttonBinding = DataBindingUtil.inflate(getLayoutInflater(),
                R.layout.memo_edit_button_layout, mBinding.memoEditButtonContainer, true);
        buttonBinding.memoEditButton.setText(mEditMenuViewSetting.getEditButtonText());
        buttonBinding.memoEditButton.setOnClickListener(view -> openEdit());
        buttonBinding.memoDeleteButton.setText(mEditMenuViewSetting.getDeleteButtonText());
        buttonBinding.memoDeleteButton.setOnClickListener(view -> new AlertDialog.Builder(this)
                .setMessage(mEditMenuViewSetting.getDeleteConfirmMessage())
                .setPositiveButton(android.R.string.ok, (dialog, which) -> deleteCurrentImage())
                .setNegativeButton(android.R.string.cancel, null)
                .show());

        mEditBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.memo_view_edit,
                mBinding.memoViewEditContainer, true);
        mBinding.memoViewEditContainer.setBackgroundColor(mImageViewEditSetting.getBackgroundColor());
        mEditBinding.memoSurfaceView.setEditSetting(mImageViewEditSetting);
        mEditBinding.memoScaleButton.setText(mEditMenuViewSetting.getScaleButtonText());
        // Both add buttons ask for text first and build the item only after OK; the Scale item
        // starts with its four coordinates at 0.3, 0.5, 0.7, 0.5 and the Comment item at 0.5, 0.3,
        // 0.5, 0.3.
        mEditBinding.memoScaleButton.setOnClickListener(view -> inputText(mScaleSetting.getInputHint(),
                text -> addItem(new Item(this, Item.Type.Scale, 0.3f, 0.5f, 0.7f, 0.5f, text))));
        mEditBinding.memoCommentButton.setText(mEditMenuViewSetting.getCommentButtonText());
        mEditBinding.memoCommentButton.setOnClickListener(view -> inputText(mCommentSetting.getInputHint(),
                text -> addItem(new Item(this, Item.Type.Comment, 0.5f, 0.3f, 0.5f, 0.3f, text))));
        mEditBinding.memoSaveButton.setText(mEditMenuViewSetting.getSaveButtonText());
        mEditBinding.memoSaveButton.setOnClickListener(view -> closeEdit());

        mMemoImageList = mSizeMemoImage.getMemoImageList();
        // Returning here skips creating the adapter and both receivers, which is why onDestroy
        // checks mEventReceiver for null.
        if (mMemoImageList.isEmpty()) {
            finish();
            return;
        }
        mAdapter = new MemoImageAdapter(this, mMemoImageList);
        mBinding.memoViewPager.setBackgroundColor(mImageViewSetting.getBackgroundColor());
        mBinding.memoViewPager.setAdapter(mAdapter);
        // Without the extra the first page is shown; false jumps to the page without a scroll
        // animation.
        mBinding.memoViewPager.setCurrentItem(getIntent().getIntExtra(EXTRA_POSITION, 0), false);
        updateTitle();

        // ページが変わったら編集中のメモを保存して閉じる
        mEventReceiver = new EventReceiver(this);
        // On a page move the open memo is saved and closed, then the counter in the title is
        // refreshed; other event types are ignored.
        mEventReceiver.getEvents().subscribe(event -> {
            if (event == Event.MemoView.MovePos) {
                closeEdit();
                updateTitle();
            }
        });
        mEventReceiver.register();
        // 画面が消えたときも編集中のメモを保存する
        mScreenReceiver = new ScreenReceiver(this);
        // Any screen action saves the open memo but leaves the overlay open, so editing can go on
        // afterwards.
        mScreenReceiver.getEvents().subscribe(action -> {
            if (mItemManager != null) {
                mItemManager.save();
            }
        });
        mScreenReceiver.register();
    }

    @Override
    protected void onDestroy() {
        // Both receivers are created together after the empty-list check, so testing one covers
        // both.
        if (mEventReceiver != null) {
            mEventReceiver.unregister();
            mScreenReceiver.unregister();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // While editing, back saves and closes the overlay instead of leaving the screen.
        if (mItemManager != null) {
            closeEdit();
            return;
        }
        super.onBackPressed();
    }

    private void updateTitle()
    {
        // Shows a one-based counter: pager index 2 of 10 images gives "3 / 10".
        setToolbarTitle((mBinding.memoViewPager.getCurrentItem() + 1) + " / " + mMemoImageList.size());
    }

    /**
     * 表示中の写真のメモを編集する
     */
    private void openEdit()
    {
        MemoImage memoImage = mMemoImageList.get(mBinding.memoViewPager.getCurrentItem());
        ItemManager itemManager = new ItemManager(this);
        // If loading fails nothing changes, because mItemManager is assigned only after a
        // successful load, so the overlay stays hidden.
        if (!itemManager.load(memoImage.getId())) {
            return;
        }
        mItemManager = itemManager;
        mBinding.memoViewEditContainer.setVisibility(View.VISIBLE);
        mEditBinding.memoSurfaceView.setItemManager(mItemManager);
    }

    /**
     * 編集中のメモを保存して編集を閉じる
     */
    private void closeEdit()
    {
        if (mItemManager == null) {
            return;
        }
        // Saving must come before clearing the field, since a null mItemManager is how the rest of
        // the class knows editing is closed.
        mItemManager.save();
        mItemManager = null;
        mBinding.memoViewEditContainer.setVisibility(View.GONE);
    }

    private void addItem(Item item)
    {
        // Items from a text dialog are dropped if editing was closed while the dialog was open.
        if (mItemManager == null) {
            return;
        }
        mItemManager.add(item);
        mEditBinding.memoSurfaceView.redraw();
    }

    /**
     * 文字を入力して貰い、OK で渡す
     */
    private void inputText(String hint, Action1<String> onInput)
    {
        // OK passes whatever was typed, including an empty string; cancel never calls onInput.
        final EditText editText = new EditText(this);
        editText.setHint(hint);
        new AlertDialog.Builder(this)
                .setView(editText)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> onInput.call(editText.getText().toString()))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * 表示中の写真とそのメモを削除する。写真が無くなったら閉じる
     */
    private void deleteCurrentImage()
    {
        // Closing first saves and detaches any open memo, so no editor stays bound to the image
        // being deleted.
        closeEdit();
        int position = mBinding.memoViewPager.getCurrentItem();
        long id = mMemoImageList.get(position).getId();
        // Removes the image's memo items, then the image entry itself, both by the same id.
        mSizeWithMemo.deleteItemList(id);
        mSizeMemoImage.deleteMemoImage(id);
        // The emptiness check below relies on this also dropping the entry from mMemoImageList,
        // the list the adapter was built on.
        mAdapter.removeView(mBinding.memoViewPager, position);
        if (mMemoImageList.isEmpty()) {
            finish();
            return;
        }
        // Keeps the index in range: with 3 images, deleting index 2 leaves 2 and min(2, 1) shows
        // the new last page, while deleting index 0 stays at 0.
        mBinding.memoViewPager.setCurrentItem(Math.min(position, mMemoImageList.size() - 1), false);
        updateTitle();
    }
}
