/*
 * Immutable grid and pager entry holding an id, two file paths and two flags; the public
 * constructor makes a saved image, and the factories make the add cell and sample entries.
 */
package com.lv.imanara.module.sizewithmemo.adapter;

/**
 * グリッドとページャーの1枚。保存した写真、サンプル画像、または写真追加のセル
 */
public class MemoImage {
    private final long mId;
    private final String mImagePath;
    private final String mThumbnailPath;
    private final boolean mIsAction;
    private final boolean mIsSample;

    private MemoImage(long id, String imagePath, String thumbnailPath, boolean isAction, boolean isSample) {
        mId = id;
        mImagePath = imagePath;
        mThumbnailPath = thumbnailPath;
        mIsAction = isAction;
        mIsSample = isSample;
    }

    public MemoImage(long id, String imagePath, String thumbnailPath) {
        this(id, imagePath, thumbnailPath, false, false);
    }

    /** 写真追加のセル */
    public static MemoImage createAction()
    {
        // Has id 0 and null paths, so callers must test isAction before reading a path.
        return new MemoImage(0, null, null, true, false);
    }

    public static MemoImage createSample(String path)
    {
        // Uses the same file for both full image and thumbnail, with id 0.
        return new MemoImage(0, path, path, false, true);
    }

    public long getId()
    {
        return mId;
    }

    public String getImagePath()
    {
        return mImagePath;
    }

    public String getThumbnailPath()
    {
        return mThumbnailPath;
    }

    public boolean isAction()
    {
        return mIsAction;
    }

    public boolean isSample()
    {
        return mIsSample;
    }
}
