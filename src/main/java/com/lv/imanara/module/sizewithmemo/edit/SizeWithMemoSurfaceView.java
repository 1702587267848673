/*
 * Draws the edited photo scaled to fit the view, with each memo item over it, and lets the user
 * drag a whole item or one end of a scale line. setEditSetting and then setItemManager must be
 * called first, because redraw and onTouchEvent read both. mImageRect is recomputed on each redraw
 * and is shared with touch handling. Items turn their 0 to 1 coordinates into pixels through it,
 * and drag distances in pixels are divided by its size to get back to fractions.
 */
package com.lv.imanara.module.sizewithmemo.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.lv.imanara.module.sizewithmemo.dagger.DaggerSizeWithMemoComponent;
import com.lv.imanara.module.sizewithmemo.edit.item.Item;
import com.lv.imanara.module.sizewithmemo.repositories.SizeMemoImage;
import com.lv.imanara.module.sizewithmemo.settings.ImageViewEditSetting;
import com.lv.imanara.module.sizewithmemo.utility.ExifUtil;

import javax.inject.Inject;

/**
 * 写真と、その上のメモ（ItemManager の Item）を描く。Item はドラッグで動かせる
 */
public class SizeWithMemoSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    @Inject
    SizeMemoImage mSizeMemoImage;

    private ImageViewEditSetting mEditSetting;
    private ItemManager mItemManager;
    private Bitmap mBitmap;
    // 写真を描いている範囲
    private final RectF mImageRect = new RectF();
    /**
     * The item and the part grabbed on ACTION_DOWN; mDragItem is null when nothing is held.
     */
    private Item mDragItem;
    private int mDragHit;
    /**
     * The previous touch position, used to turn each move event into a delta.
     */
    private float mLastX;
    private float mLastY;

    public SizeWithMemoSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        DaggerSizeWithMemoComponent.builder().context(context).build().inject(this);
        getHolder().addCallback(this);
    }

    public void setEditSetting(ImageViewEditSetting editSetting)
    {
        mEditSetting = editSetting;
    }

    /**
     * 編集する写真のメモを設定し、写真を読み込んで描く
     */
    public void setItemManager(ItemManager itemManager)
    {
        mItemManager = itemManager;
        // The record from getMemoImage is dereferenced directly, so the manager's image id must
        // exist in SizeMemoImage, as shown by ItemManager.load returning true.
        String path = mSizeMemoImage.getMemoImage(itemManager.getImageId()).getImagePath();
        mBitmap = ExifUtil.rotateBitmap(path, BitmapFactory.decodeFile(path));
        redraw();
    }

    public void redraw()
    {
        // Skips drawing until a manager is set and the view has a size; surfaceCreated and
        // surfaceChanged call redraw again once it does.
        if (mItemManager == null || getWidth() == 0) {
            return;
        }
        if (mBitmap != null) {
            // 縦横比を保って中央に収める
            float scale = Math.min((float) getWidth() / mBitmap.getWidth(), (float) getHeight() / mBitmap.getHeight());
            // For a 4000x3000 bitmap in a 1080x1920 view, scale is min(0.27, 0.64) = 0.27. The
            // image is then 1080x810, and the rect runs from (0, 555) to (1080, 1365).
            float width = mBitmap.getWidth() * scale;
            float height = mBitmap.getHeight() * scale;
            mImageRect.set((getWidth() - width) / 2, (getHeight() - height) / 2,
                    (getWidth() + width) / 2, (getHeight() + height) / 2);
        } else {
            // Without a bitmap, items are placed against the whole view.
            mImageRect.set(0, 0, getWidth(), getHeight());
        }
        Canvas canvas = getHolder().lockCanvas();
        // lockCanvas returns null when the surface is not ready, so nothing is drawn; the rect
        // above is still updated for touch handling.
        if (canvas == null) {
            return;
        }
        canvas.drawColor(mEditSetting.getBackgroundColor());
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, null, mImageRect, null);
        }
        for (Item item : mItemManager.getItemList()) {
            item.draw(canvas, mImageRect);
        }
        getHolder().unlockCanvasAndPost(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        if (mItemManager == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 最後に追加したものを優先して掴む
                mDragItem = null;
                // The radius is set in dp and scaled to pixels: 24 dp at density 3 gives 72 px.
                float radius = mEditSetting.getTouchRadius() * getResources().getDisplayMetrics().density;
                // The loop stops at the first hit, so mDragHit keeps that item's result. If
                // nothing is hit, the loop ends with HIT_NONE and mDragItem null.
                for (int i = mItemManager.getItemList().size() - 1; i >= 0 && mDragItem == null; i--) {
                    Item item = mItemManager.getItemList().get(i);
                    mDragHit = item.hitTest(mImageRect, event.getX(), event.getY(), radius);
                    if (mDragHit != Item.HIT_NONE) {
                        mDragItem = item;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDragItem != null && mImageRect.width() > 0 && mImageRect.height() > 0) {
                    // Pixel movement since the previous event becomes a fraction of the photo: 54
                    // px on a 1080 px wide rect gives dx 0.05. The width and height check above
                    // prevents division by zero.
                    mDragItem.move(mDragHit, (event.getX() - mLastX) / mImageRect.width(),
                            (event.getY() - mLastY) / mImageRect.height());
                    redraw();
                }
                break;
            case MotionEvent.ACTION_UP:
                mDragItem = null;
                performClick();
                break;
        }
        // The position is stored after every event, including ACTION_DOWN, so the first move is
        // measured from the touch-down point.
        mLastX = event.getX();
        mLastY = event.getY();
        // Returning true keeps the following move and up events coming to this view.
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        redraw();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
        redraw();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
    }
}
