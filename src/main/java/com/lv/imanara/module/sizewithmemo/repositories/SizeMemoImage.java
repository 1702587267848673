package com.lv.imanara.module.sizewithmemo.repositories;

import com.lv.imanara.module.sizewithmemo.adapter.MemoImage;

import java.util.ArrayList;

/**
 * メモの写真（画像とサムネイルのファイル）
 */
public interface SizeMemoImage {

    /** 新しい順 */
    ArrayList<MemoImage> getMemoImageList();

    /** 無ければ null */
    MemoImage getMemoImage(long id);

    /** @return 追加した写真の ID */
    long addMemoImage(String imagePath, String thumbnailPath);

    /** 行と画像・サムネイルのファイルを削除する */
    void deleteMemoImage(long id);
}
