/*
 * Stores string pairs in one table, kv, keyed by k, through one static helper instance.
 * getInstance creates it lazily, and each read or write opens the database through
 * SQLiteOpenHelper.
 */
package com.mibelor.gkzy.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local key-value store on SQLite (the stored user under "userInfo", the "session").
 */
public class DBHelper extends SQLiteOpenHelper {
    private static DBHelper instance;

    private DBHelper(Context context) {
        super(context, "gkzy.db", null, 1);
    }

    public static synchronized DBHelper getInstance(Context context) {
        if (instance == null) {
            // Holding the application context keeps the singleton from holding on to whichever
            // activity asked first.
            instance = new DBHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE kv (k TEXT PRIMARY KEY, v TEXT)");
    }

    /**
     * This method is empty, so raising the version in the constructor leaves the old kv table
     * unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void saveOrUpdate(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("k", key);
        values.put("v", value);
        // REPLACE on the primary key means saving an existing key overwrites its value, so a key
        // never has more than one row.
        getWritableDatabase().insertWithOnConflict("kv", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The stored value, or null when the key was never saved. */
    public String get(String key) {
        Cursor cursor = getReadableDatabase().query("kv", new String[]{"v"}, "k = ?", new String[]{key}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
