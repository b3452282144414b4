/*
 * Keeps bitmaps in a SQLite table keyed by URL, stored as PNG blobs together with their insert
 * time in milliseconds. saveBitmap first trims the table, then inserts only if loadBitmap finds no
 * row for the URL. Both lock on the class object, so saves and loads from different instances are
 * serialized against the one static database handle.
 */
package com.sohu.cyan.android.sdk.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ImageCacheHelper extends SQLiteOpenHelper {
    /**
     * Shared by all instances and replaced each time one is constructed.
     */
    private static SQLiteDatabase database;

    public ImageCacheHelper(Context context) {
        super(context, "imagecache.db", null, 1);
        database = this.getWritableDatabase();
    }

    /**
     * Model for image cache:
     *
     *      url         string
     *      bitmap      blob
     *      insert_time string:(system time in millis)
     *
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table cy_image_cache" +
                "(" +
                "url TEXT not null " +
                ", bitmap BLOB not null " +
                ",insert_time TEXT" +
                ");");
    }

    /**
     * @param url image url
     * @param bitmap image bitmap
     */
    public void saveBitmap(String url, Bitmap bitmap) {
        synchronized (ImageCacheHelper.class) {
            this.trimCache();

            // An existing row for the URL is kept, and the new bitmap is not written over it. The
            // nested loadBitmap call re-enters the same monitor, which Java allows.
            if (this.loadBitmap(url) == null) {
                ContentValues cValue = new ContentValues();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                cValue.put("url", url);
                cValue.put("bitmap", baos.toByteArray());
                // Stored as text, so the ordering in trimCache is by string. That matches numeric
                // order as long as timestamps have the same number of digits.
                cValue.put("insert_time", System.currentTimeMillis() + "");
                database.insert("cy_image_cache", null, cValue);

                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * @param url image url
     * @return cached bitmap, or null if no image cache available
     */
    public Bitmap loadBitmap(String url) {
        synchronized (ImageCacheHelper.class) {
            Cursor cursor = database.rawQuery(
                    "select * from cy_image_cache where url= ?", new String[]{String.valueOf(url)});
            try {
                // Only the first row for a URL is read; decodeByteArray returns null for bytes it
                // cannot decode.
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    int index = cursor.getColumnIndex("bitmap");
                    byte[] byteImage = cursor.getBlob(index);
                    if (byteImage == null) return null;
                    return BitmapFactory.decodeByteArray(byteImage, 0, byteImage.length);
                }
            } catch (Exception e) {
                Log.e("databasehelper err", "" + e);
                return null;
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
            return null;
        }
    }

    /**
     * Once the table holds more than 128 rows, deletes every row whose insert_time is among the 42
     * oldest values: at 129 rows that leaves 87 before the new insert. Takes no lock itself;
     * saveBitmap calls it while holding the class lock.
     */
    public void trimCache() {
        Cursor cursor = database.rawQuery(
                "select * from cy_image_cache", new String[]{});
        if (cursor.getCount() > 128) {
            database.execSQL(
                    "delete from cy_image_cache where insert_time in " +
                            "(select insert_time from cy_image_cache order by insert_time limit 0,'42')");
        }
        cursor.close();
    }

    public void clearCache() {
        database.execSQL("delete from cy_image_cache");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        this.clearCache();
    }
}
