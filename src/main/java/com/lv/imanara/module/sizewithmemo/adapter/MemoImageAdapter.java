/*
 * Shows one ViewPager page per MemoImage: each page is an inflated layout whose ImageView displays
 * the thumbnail decoded from disk and passed through ExifUtil.rotateBitmap. The adapter holds the
 * caller's list itself, so removeView changes that list and then rebinds the pager. Because
 * getItemPosition returns POSITION_NONE, every page is rebuilt after a change. setPrimaryItem
 * tracks the visible page and broadcasts a move event only once a first position has been
 * recorded.
 */
package com.lv.imanara.module.sizewithmemo.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lv.imanara.module.sizewithmemo.receiver.Event;
import com.lv.imanara.module.sizewithmemo.receiver.EventReceiver;
import com.lv.imanara.module.sizewithmemo.utility.ExifUtil;

import java.util.ArrayList;

import jp.co.lorvilia.R;

public class MemoImageAdapter extends PagerAdapter {
    private final Activity activity;
    private final ArrayList<MemoImage> imagePaths;
    // 表示中のページ位置（-2 は未設定）
    private int mPrimaryPos = -2;

    public MemoImageAdapter(Activity activity, ArrayList<MemoImage> imagePaths) {
        this.activity = activity;
        this.imagePaths = imagePaths;
    }

    @Override
    public int getCount() {
        return this.imagePaths.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View viewLayout = inflater.inflate(R.layout.memo_image_layout,
                container, false);
        MemoImage memoImage = this.imagePaths.get(position);
        ImageView imgDisplay = viewLayout.findViewById(R.id.pagerImageView);
        // Stores the MemoImage as the ImageView's tag so the entry can be retrieved from the view.
        imgDisplay.setTag(memoImage);

        String thumbNailImagePath = memoImage.getThumbnailPath();
        Bitmap bitmap = BitmapFactory.decodeFile(thumbNailImagePath);
        // The bitmap shown is the one ExifUtil.rotateBitmap returns for the same path, not the raw
        // decode.
        bitmap = ExifUtil.rotateBitmap(thumbNailImagePath, bitmap);
        imgDisplay.setImageBitmap(bitmap);
        container.addView(viewLayout);

        // The page view is also its own key object, which is why isViewFromObject compares by
        // identity.
        return viewLayout;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position,
            @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position,
            @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // The first call after creation only records the position. For example, primary 0 followed
        // by a swipe to 1 broadcasts once, and repeated calls for 1 broadcast nothing more.
        if (mPrimaryPos != -2 && mPrimaryPos != position) {
            // 表示位置が決まった後に別のページへ移った場合は通知する
            EventReceiver.sendBroadcast(activity, Event.MemoView.MovePos);
        }

        mPrimaryPos = position;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager drop and recreate every page on any data change, so no
        // page keeps showing a removed entry.
        return POSITION_NONE;
    }

    /**
     *
     * @return 0<=
     */
    public int getPrimaryPosition()
    {
        // Before any page has become primary, the sentinel -2 is reported as 0, so the result is
        // never negative.
        return mPrimaryPos==-2 ? 0 :mPrimaryPos;
    }

    public void removeView(ViewPager viewPager,int index)
    {
        // Detaching, removing and reattaching forces the pager to rebuild against the shortened
        // list. index must be within 0..size-1, or ArrayList.remove throws.
        viewPager.setAdapter(null);
        imagePaths.remove(index);
        viewPager.setAdapter(this);

    }
}
