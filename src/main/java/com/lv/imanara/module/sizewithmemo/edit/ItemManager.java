/*
 * Holds the id and item list of the photo being edited and moves them between the editor and
 * SizeWithMemo. load must come first: it sets the id and fetches the items. save then writes that
 * same list back under that id, replacing what was stored.
 */
package com.lv.imanara.module.sizewithmemo.edit;

import android.content.Context;

import com.lv.imanara.module.sizewithmemo.dagger.DaggerSizeWithMemoComponent;
import com.lv.imanara.module.sizewithmemo.edit.item.Item;
import com.lv.imanara.module.sizewithmemo.repositories.SizeMemoImage;
import com.lv.imanara.module.sizewithmemo.repositories.SizeWithMemo;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * 編集中の写真1枚のメモ（Item）を持ち、SizeWithMemo に保存する
 */
public class ItemManager {

    @Inject
    SizeMemoImage mSizeMemoImage;
    @Inject
    SizeWithMemo mSizeWithMemo;

    private long mImageId;
    private ArrayList<Item> mItemList = new ArrayList<>();

    public ItemManager(Context context) {
        DaggerSizeWithMemoComponent.builder().context(context).build().inject(this);
    }

    /**
     * 写真のメモを読み込む
     *
     * @return 写真が無ければ false
     */
    public boolean load(long imageId)
    {
        mImageId = imageId;
        // The items are fetched even when the photo is missing; the return value only reports
        // whether the photo record exists.
        mItemList = mSizeWithMemo.getItemList(imageId);
        return mSizeMemoImage.getMemoImage(imageId) != null;
    }

    public long getImageId()
    {
        return mImageId;
    }

    public ArrayList<Item> getItemList()
    {
        // Returns the held list itself, so whatever is changed through it, such as adds or drags
        // in the view, is what save writes.
        return mItemList;
    }

    public void add(Item item)
    {
        mItemList.add(item);
    }

    public void save()
    {
        mSizeWithMemo.saveItemList(mImageId, mItemList);
    }
}
