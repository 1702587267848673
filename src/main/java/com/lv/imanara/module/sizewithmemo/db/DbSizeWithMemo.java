/*
 * Stores and reads the memo items of one photo in the memo_item table of the SQLite database that
 * DbStore opens. Each method opens its own connection and closes it before returning, so no
 * connection is held between calls. Rows are keyed by image_id. saveItemList replaces all rows of
 * a photo at once, and getItemList rebuilds Item objects from those rows in _id order.
 */
package com.lv.imanara.module.sizewithmemo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lv.imanara.module.sizewithmemo.dagger.DaggerSizeWithMemoComponent;
import com.lv.imanara.module.sizewithmemo.edit.item.Item;
import com.lv.imanara.module.sizewithmemo.repositories.SizeWithMemo;

import java.util.ArrayList;
import java.util.List;

public class DbSizeWithMemo implements SizeWithMemo {
    private final Context mContext;
    private final DbStore mStore;

    public DbSizeWithMemo(Context context) {
        mContext = context;
        // The store from the component is cast to DbStore because open() is defined there; a store
        // of any other type makes this cast throw ClassCastException.
        mStore = (DbStore) DaggerSizeWithMemoComponent.builder().context(context).build().getSizeMemoStore();
    }

    @Override
    public ArrayList<Item> getItemList(long imageId)
    {
        ArrayList<Item> list = new ArrayList<>();
        SQLiteDatabase db = mStore.open(mContext);
        // Ordering by _id returns rows in insertion order, which is the order saveItemList wrote
        // the list. The column indexes 0 to 5 used below follow this projection.
        try (Cursor cursor = db.query(DbStore.TABLE_MEMO_ITEM, new String[] { "type", "x1", "y1", "x2", "y2", "text" },
                "image_id = ?", new String[] { String.valueOf(imageId) }, null, null, "_id")) {
            while (cursor.moveToNext()) {
                // The stored type name goes back through Item.Type.valueOf, so it must be exactly
                // Scale or Comment; any other string throws IllegalArgumentException.
                list.add(new Item(mContext, Item.Type.valueOf(cursor.getString(0)), cursor.getFloat(1),
                        cursor.getFloat(2), cursor.getFloat(3), cursor.getFloat(4), cursor.getString(5)));
            }
        } finally {
            db.close();
        }
        return list;
    }

    @Override
    public void saveItemList(long imageId, List<Item> itemList)
    {
        SQLiteDatabase db = mStore.open(mContext);
        // The delete and the inserts share one transaction. If insertOrThrow fails,
        // setTransactionSuccessful is skipped and endTransaction rolls back, so the old rows stay.
        // An empty list leaves the photo with no items.
        db.beginTransaction();
        try {
            db.delete(DbStore.TABLE_MEMO_ITEM, "image_id = ?", new String[] { String.valueOf(imageId) });
            for (Item item : itemList) {
                ContentValues values = new ContentValues();
                values.put("image_id", imageId);
                values.put("type", item.getType().name());
                values.put("x1", item.getX1());
                values.put("y1", item.getY1());
                values.put("x2", item.getX2());
                values.put("y2", item.getY2());
                values.put("text", item.getText());
                db.insertOrThrow(DbStore.TABLE_MEMO_ITEM, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    @Override
    public void deleteItemList(long imageId)
    {
        SQLiteDatabase db = mStore.open(mContext);
        try {
            db.delete(DbStore.TABLE_MEMO_ITEM, "image_id = ?", new String[] { String.valueOf(imageId) });
        } finally {
            db.close();
        }
    }
}
