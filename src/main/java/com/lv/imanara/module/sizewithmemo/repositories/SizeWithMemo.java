/*
 * Reads, replaces and deletes the memo items stored for a photo id; DbSizeWithMemo implements it
 * over SQLite.
 */
package com.lv.imanara.module.sizewithmemo.repositories;

import com.lv.imanara.module.sizewithmemo.edit.item.Item;

import java.util.ArrayList;
import java.util.List;

/**
 * 写真の上のメモ（Item）
 */
public interface SizeWithMemo {

    /** 追加した順 */
    ArrayList<Item> getItemList(long imageId);

    /** 写真のメモをこの一覧で置き換える */
    void saveItemList(long imageId, List<Item> itemList);

    /**
     * Removes every item stored for the photo.
     */
    void deleteItemList(long imageId);
}
