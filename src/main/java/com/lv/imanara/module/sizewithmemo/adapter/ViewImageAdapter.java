/*
 * Binds MemoImage entries to grid cells for an AdapterView, recycling each cell's data-binding
 * object through the view tag. The constructor fills GridSetting and ImageSetting through
 * DaggerSizeWithMemoComponent before any cell is built, and these supply the cell size and the
 * thumbnail size. Entries flagged as actions show an action view. Other entries load their
 * thumbnail file asynchronously with Picasso and hide the progress bar when the load ends, whether
 * it succeeds or fails.
 */
package com.lv.imanara.module.sizewithmemo.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.databinding.DataBindingUtil;

import com.lv.imanara.module.sizewithmemo.dagger.DaggerSizeWithMemoComponent;
import com.lv.imanara.module.sizewithmemo.settings.GridSetting;
import com.lv.imanara.module.sizewithmemo.settings.ImageSetting;
import com.dortalor.databinding.MemoImageAdapterLayoutBinding;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import javax.inject.Inject;

import jp.co.lorvilia.R;

public class ViewImageAdapter extends BaseAdapter {

    private final Activity activity;

    private final ArrayList<MemoImage> imagePaths;

    @Inject
    GridSetting mGridSetting;
    @Inject
    ImageSetting mImageSetting;

    public ViewImageAdapter(Activity activity, ArrayList<MemoImage> imagePaths) {

        // Injection must complete before getView runs, since getView dereferences both injected
        // settings without a null check.
        DaggerSizeWithMemoComponent.builder().context(activity).build()
                .inject(this);
        this.activity = activity;
        this.imagePaths = imagePaths;
    }

    @Override
    public int getCount() {
        return this.imagePaths.size();
    }

    @Override
    public Object getItem(int position) {
        return this.imagePaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an entry's id changes when earlier entries are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        MemoImageAdapterLayoutBinding binding = null;

        if (convertView == null) {
            binding = DataBindingUtil.inflate(LayoutInflater.from(activity),
                    R.layout.memo_image_adapter_layout, parent, false);

            // Cell width and height are set only when a cell is first inflated; a recycled cell
            // keeps the size it got then.
            binding.idViewGridAdapter.getLayoutParams().width = mGridSetting
                    .getImageGridSize(activity).getWidth();
            binding.idViewGridAdapter.getLayoutParams().height = mGridSetting
                    .getImageGridSize(activity).getHeight();
            convertView = binding.getRoot();
            convertView.setTag(binding);
        } else {
            // A recycled cell carries its binding in the tag set at inflation, so no view lookup
            // is repeated.
            binding = (MemoImageAdapterLayoutBinding) convertView.getTag();
        }

        MemoImage memoImage = this.imagePaths.get(position);
        // Action entries show the action view and hide the progress bar without starting any image
        // load.
        if (memoImage.isAction()) {
            binding.idActionViewGridAdapter.setVisibility(View.VISIBLE);
            binding.idProgressBarGridAdapter.setVisibility(View.GONE);

        } else {

            binding.idActionViewGridAdapter.setVisibility(View.GONE);
            binding.idProgressBarGridAdapter.setVisibility(View.VISIBLE);

            // The anonymous Callback can capture only effectively final locals, and binding is
            // assigned more than once above, so a final copy is needed.
            final MemoImageAdapterLayoutBinding finalBinding = binding;
            Picasso.with(activity).load("file://" + memoImage.getThumbnailPath())
                    .resize(mImageSetting.getThumbnailSize().getWidth(),
                            mImageSetting.getThumbnailSize().getHeight())
                    .centerCrop().into(binding.idImageViewGridAdapter, new Callback() {
                @Override
                public void onSuccess() {
                    finalBinding.idProgressBarGridAdapter.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    finalBinding.idProgressBarGridAdapter.setVisibility(View.GONE);
                }
            });

        }

        return convertView;
    }
}
