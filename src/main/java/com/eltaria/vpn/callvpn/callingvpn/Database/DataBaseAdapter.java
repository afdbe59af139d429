/*
 * Keeps a key-value copy of the ad configuration in one SQLite table. open() gets the writable
 * database, insert_Ads replaces every row in one transaction, and get_Ads reads them all back as
 * text. open() must run before either of the other two, because db stays null until then.
 */
package com.eltaria.vpn.callvpn.callingvpn.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * SQLite cache of the ad configuration that AdsProvider fetches: one row per key.
 */
public class DataBaseAdapter extends SQLiteOpenHelper {
    private static final String TABLE_ADS = "ads";
    private SQLiteDatabase db;

    public DataBaseAdapter(Context context) {
        super(context, "ads.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // ad_key is the primary key, so the table holds at most one row per key.
        db.execSQL("CREATE TABLE " + TABLE_ADS + " (ad_key TEXT PRIMARY KEY, ad_value TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void open() {
        db = getWritableDatabase();
    }

    /** Replaces the cached configuration with the given one. */
    public boolean insert_Ads(Map<String, Object> ads) {
        db.beginTransaction();
        try {
            // Every old row goes first, so keys missing from the new map do not survive.
            db.delete(TABLE_ADS, null, null);
            for (Map.Entry<String, Object> entry : ads.entrySet()) {
                ContentValues values = new ContentValues();
                values.put("ad_key", entry.getKey());
                // Values are stored as text through String.valueOf: the Integer 3 becomes "3" and
                // a null value becomes "null".
                values.put("ad_value", String.valueOf(entry.getValue()));
                if (db.insert(TABLE_ADS, null, values) == -1) {
                    // Returning before setTransactionSuccessful makes endTransaction roll back, so
                    // the delete is undone and the previous rows remain.
                    return false;
                }
            }
            db.setTransactionSuccessful();
            return true;
        } finally {
            db.endTransaction();
        }
    }

    public Map<String, Object> get_Ads() {
        Map<String, Object> ads = new HashMap<>();
        try (Cursor cursor = db.query(TABLE_ADS, new String[]{"ad_key", "ad_value"}, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                // Every value comes back as a String, whatever type was inserted.
                ads.put(cursor.getString(0), cursor.getString(1));
            }
        }
        return ads;
    }
}
