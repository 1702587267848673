/*
 * Shows a grid whose first cell adds a photo, followed by the saved memo images or, when none
 * exist, bundled sample images. Tapping a saved image opens MemoActivity at the matching page, a
 * sample opens the usage page, and the add cell picks a picture, asking for camera permission only
 * when the camera is a source. A picked picture is copied to a temp file and handed to
 * BitmapSaveService; when that reports success, the image is recorded and the grid rebuilt.
 * onResume rebuilds the grid each time, so changes made in MemoActivity show on return.
 */
package com.lv.imanara.module.sizewithmemo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import androidx.databinding.DataBindingUtil;

import com.dortalor.databinding.ActivityMemoHistoryBinding;
import com.lv.imanara.core.base.logic.MAActivity;
import com.lv.imanara.core.base.logic.PermissionsCallback;
import com.lv.imanara.module.sizewithmemo.adapter.MemoImage;
import com.lv.imanara.module.sizewithmemo.adapter.ViewImageAdapter;
import com.lv.imanara.module.sizewithmemo.dagger.DaggerSizeWithMemoComponent;
import com.lv.imanara.module.sizewithmemo.repositories.SizeMemoImage;
import com.lv.imanara.module.sizewithmemo.repositories.SizeMemoStore;
import com.lv.imanara.module.sizewithmemo.settings.GlobalSetting;
import com.lv.imanara.module.sizewithmemo.settings.GridSetting;
import com.lv.imanara.module.sizewithmemo.settings.MemoHistorySetting;
import com.lv.imanara.module.sizewithmemo.settings.SampleImageSetting;
import com.lv.imanara.module.sizewithmemo.utility.SelectPicture;
import com.lv.imanara.module.sizewithmemo.utility.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import javax.inject.Inject;

import jp.co.lorvilia.R;

/**
 * サイズメモの履歴画面。先頭の写真追加セルと、保存したメモ（無ければサンプル画像）のグリッド
 */
public class MemoHistoryActivity extends MAActivity {
    /**
     * Ties onActivityResult back to the picture picker; other request codes are ignored there.
     */
    static final int REQUEST_CODE_SELECT_PICTURE = 3001;

    @Inject
    GlobalSetting mGlobalSetting;
    @Inject
    GridSetting mGridSetting;
    @Inject
    MemoHistorySetting mMemoHistorySetting;
    @Inject
    SampleImageSetting mSampleImageSetting;
    @Inject
    SizeMemoImage mSizeMemoImage;
    @Inject
    SizeMemoStore mSizeMemoStore;

    /**
     * Final and shared with the adapter, so reload refills it in place and notifies instead of
     * swapping lists.
     */
    private final ArrayList<MemoImage> mMemoImageList = new ArrayList<>();
    private ViewImageAdapter mAdapter;

    @Override
    public void onCreateCalled(Bundle savedInstanceState) {
        DaggerSizeWithMemoComponent.builder().context(this).build().inject(this);
        ActivityMemoHistoryBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_memo_history);

        setToolbarTitleTextColor();
        binding.toolBar.setTitle(mMemoHistorySetting.getTitle());
        setSupportActionBar(binding.toolBar);
        enableToolbarUpButton(true);
        hideTabBar();

        binding.howToUseButton.setText(mMemoHistorySetting.getHowToUseButtonText());
        binding.howToUseButton.setOnClickListener(view -> mGlobalSetting.openHowToUsePage(this));

        mAdapter = new ViewImageAdapter(this, mMemoImageList);
        binding.memoHistoryGridView.setNumColumns(mGridSetting.getColumnCount());
        binding.memoHistoryGridView.setAdapter(mAdapter);
        binding.memoHistoryGridView.setOnItemClickListener((parent, view, position, id) -> {
            MemoImage memoImage = mMemoImageList.get(position);
            if (memoImage.isAction()) {
                selectPicture();
            } else if (memoImage.isSample()) {
                // サンプルは使い方の説明へ
                mGlobalSetting.openHowToUsePage(this);
            } else {
                // 先頭の追加セルを除いた位置がメモ画面のページ
                Intent intent = new Intent(this, MemoActivity.class);
                // Grid position 1 is the first saved image, so it opens page 0; position 3 opens
                // page 2.
                intent.putExtra(MemoActivity.EXTRA_POSITION, position - 1);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        reload();
    }

    /**
     * グリッドを作り直す
     */
    private void reload()
    {
        mMemoImageList.clear();
        // The add cell is always at index 0, which the position - 1 mapping above depends on.
        mMemoImageList.add(MemoImage.createAction());
        ArrayList<MemoImage> saved = mSizeMemoImage.getMemoImageList();
        // Samples appear only while no saved image exists.
        mMemoImageList.addAll(saved.isEmpty() ? getSampleImageList() : saved);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * サンプル画像（raw リソース）を一時ディレクトリへ書き出して並べる
     */
    private ArrayList<MemoImage> getSampleImageList()
    {
        ArrayList<MemoImage> list = new ArrayList<>();
        File dir = new Utils(this).getTempDirectory();
        for (int resId : mSampleImageSetting.getImageResourceIntArray()) {
            // Each sample is named after its resource entry name, and a file that already exists
            // is reused without copying again.
            File file = new File(dir, getResources().getResourceEntryName(resId));
            if (!file.exists()) {
                try (InputStream in = getResources().openRawResource(resId);
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int length;
                    // read returns -1 at end of stream, which ends the loop.
                    while ((length = in.read(buffer)) > 0) {
                        out.write(buffer, 0, length);
                    }
                } catch (IOException e) {
                    // A partly written file is removed and that sample skipped, so the next reload
                    // tries to copy it again.
                    file.delete();
                    continue;
                }
            }
            list.add(MemoImage.createSample(file.getPath()));
        }
        return list;
    }

    /**
     * 写真を取得する。カメラを使う場合は権限を確認してから
     */
    private void selectPicture()
    {
        final Intent intent = SelectPicture.createIntent(mGlobalSetting.getPhotoSourceCategory());
        // Without the camera as a source the picker starts at once; otherwise it starts only after
        // permission is granted, and a denial does nothing.
        if (!mGlobalSetting.getPhotoSourceCategory().contains(SelectPicture.SourceCategory.Camera)) {
            startActivityForResult(intent, REQUEST_CODE_SELECT_PICTURE);
            return;
        }
        requestCameraPermissionWithCheck(new PermissionsCallback() {
            @Override
            public void onPermitted() {
                startActivityForResult(intent, REQUEST_CODE_SELECT_PICTURE);
            }

            @Override
            public void onDenied() {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_SELECT_PICTURE || resultCode != RESULT_OK) {
            return;
        }
        // The timestamp keeps each picked picture's temp file name distinct.
        File file = new File(new Utils(this).getTempDirectory(), "picture_" + System.currentTimeMillis());
        // On a failed copy the possibly partial temp file is removed and nothing else happens.
        if (!SelectPicture.saveResult(this, data, file)) {
            file.delete();
            return;
        }
        // 保存が済んだら行を追加してグリッドを作り直す
        BitmapSaveService.start(this, file.getPath(), new ResultReceiver(new Handler(Looper.getMainLooper())) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                // Only a success result adds the repository row; any other code leaves the grid
                // unchanged.
                if (resultCode == BitmapSaveService.RESULT_OK) {
                    mSizeMemoImage.addMemoImage(resultData.getString(BitmapSaveService.RESULT_KEY_IMAGE_PATH),
                            resultData.getString(BitmapSaveService.RESULT_KEY_THUMBNAIL_PATH));
                    reload();
                }
            }
        });
    }
}
