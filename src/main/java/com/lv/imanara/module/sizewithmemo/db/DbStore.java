/*
 * Opens the module's SQLite database and creates the memo_image and memo_item tables the first
 * time the database file is made. Subclasses give the file name and schema version through
 * SizeMemoStore. open returns a writable connection that the caller must close.
 */
package com.lv.imanara.module.sizewithmemo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lv.imanara.module.sizewithmemo.repositories.SizeMemoStore;

/**
 * SQLite の保存先。ファイル名とバージョンはサブクラスが決める
 */
public abstract class DbStore implements SizeMemoStore {
    static final String TABLE_MEMO_IMAGE = "memo_image";
    static final String TABLE_MEMO_ITEM = "memo_item";

    /**
     * 開いたデータベース。使い終わったら close する
     */
    public SQLiteDatabase open(Context context)
    {
        // A new helper is built on each call from the application context and the subclass's name
        // and version.
        return new SQLiteOpenHelper(context.getApplicationContext(), getStoreName(), null, getStoreVersion()) {
            @Override
            public void onCreate(SQLiteDatabase db)
            {
                db.execSQL("CREATE TABLE " + TABLE_MEMO_IMAGE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " image_path TEXT NOT NULL, thumbnail_path TEXT NOT NULL, created_at INTEGER NOT NULL)");
                // A memo_item row points at a memo_image row by its image_id value only. No
                // foreign key is declared, so deleting an image row leaves its items in place.
                // text is the only nullable column.
                db.execSQL("CREATE TABLE " + TABLE_MEMO_ITEM + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " image_id INTEGER NOT NULL, type TEXT NOT NULL,"
                        + " x1 REAL NOT NULL, y1 REAL NOT NULL, x2 REAL NOT NULL, y2 REAL NOT NULL, text TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
            {
                // バージョン 1 のみ（移行するスキーマはまだ無い）
            }
        }.getWritableDatabase();
    }
}
