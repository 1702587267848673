/*
 * Names the database file and schema version that DbStore.open passes to SQLiteOpenHelper.
 */
package com.lv.imanara.module.sizewithmemo.repositories;

/**
 * サイズメモの保存先（名前とバージョン）
 */
public interface SizeMemoStore {

    String getStoreName();

    int getStoreVersion();
}
