/*
 * SQLite-backed image repository: each method opens the database through the store, runs one
 * query, insert or delete on the memo image table, and closes it again. Reads go through query,
 * which maps _id, image_path and thumbnail_path rows to MemoImage objects with the highest id
 * first. Deleting a row also removes its image and thumbnail files.
 */
package com.lv.imanara.module.sizewithmemo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lv.imanara.module.sizewithmemo.adapter.MemoImage;
import com.lv.imanara.module.sizewithmemo.dagger.DaggerSizeWithMemoComponent;
import com.lv.imanara.module.sizewithmemo.repositories.SizeMemoImage;

import java.io.File;
import java.util.ArrayList;

public class DbSizeMemoImage implements SizeMemoImage {
    private final Context mContext;
    private final DbStore mStore;

    public DbSizeMemoImage(Context context) {
        mContext = context;
        // Gets the store from a newly built component and casts it, so the binding must be a
        // DbStore or this throws a ClassCastException.
        mStore = (DbStore) DaggerSizeWithMemoComponent.builder().context(context).build().getSizeMemoStore();
    }

    @Override
    public ArrayList<MemoImage> getMemoImageList()
    {
        return query(null, null);
    }

    @Override
    public MemoImage getMemoImage(long id)
    {
        ArrayList<MemoImage> list = query("_id = ?", new String[] { String.valueOf(id) });
        // Returns null when no row has that id.
        return list.isEmpty() ? null : list.get(0);
    }

    @Override
    public long addMemoImage(String imagePath, String thumbnailPath)
    {
        ContentValues values = new ContentValues();
        values.put("image_path", imagePath);
        values.put("thumbnail_path", thumbnailPath);
        values.put("created_at", System.currentTimeMillis());
        SQLiteDatabase db = mStore.open(mContext);
        try {
            // Returns the new row id; insertOrThrow throws on failure, and the finally block still
            // closes the database.
            return db.insertOrThrow(DbStore.TABLE_MEMO_IMAGE, null, values);
        } finally {
            db.close();
        }
    }

    @Override
    public void deleteMemoImage(long id)
    {
        // Read before the delete because the file paths are gone once the row is removed; the
        // files are deleted only if the row existed.
        MemoImage memoImage = getMemoImage(id);
        SQLiteDatabase db = mStore.open(mContext);
        try {
            db.delete(DbStore.TABLE_MEMO_IMAGE, "_id = ?", new String[] { String.valueOf(id) });
        } finally {
            db.close();
        }
        if (memoImage != null) {
            new File(memoImage.getImagePath()).delete();
            new File(memoImage.getThumbnailPath()).delete();
        }
    }

    private ArrayList<MemoImage> query(String selection, String[] selectionArgs)
    {
        ArrayList<MemoImage> list = new ArrayList<>();
        SQLiteDatabase db = mStore.open(mContext);
        try (Cursor cursor = db.query(DbStore.TABLE_MEMO_IMAGE, new String[] { "_id", "image_path", "thumbnail_path" },
                selection, selectionArgs, null, null, "_id DESC")) {
            while (cursor.moveToNext()) {
                // Column indexes 0 to 2 follow the projection order given to the query above.
                list.add(new MemoImage(cursor.getLong(0), cursor.getString(1), cursor.getString(2)));
            }
        } finally {
            db.close();
        }
        return list;
    }
}
