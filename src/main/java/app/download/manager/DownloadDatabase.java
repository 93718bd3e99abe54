/*
 * Stores history links and download records in a local SQLite database whose tables are defined by
 * the nested helper. Each method gets the database from the helper when called. The history and
 * download queries read whole tables into model lists and copy the autoincrement _id as a string.
 * deleteHistory and deleteDownload return the count of removed rows, or -1 if an exception is
 * thrown.
 */
package app.download.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.model.DownloadItem;
import app.model.HistoryItem;

import java.util.ArrayList;

public class DownloadDatabase {

    private DatabaseHelper dbHelper;

    public DownloadDatabase(Context context) {
        this.dbHelper = new DatabaseHelper(context);
    }

    /**
     * The date is stored as the given text. SQLite does not enforce the varchar(50) length, so no
     * format or size is checked.
     */
    public void addHistory(String link, String date) {
        SQLiteDatabase sqLiteDatabase = this.dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("date", date);
        values.put("link", link);
        sqLiteDatabase.insert("history", null, values);
    }

    /**
     * Returns the new row id, or -1 when the insert fails, as SQLiteDatabase.insert does.
     */
    public long addDownload(String id, String name) {
        SQLiteDatabase sqLiteDatabase = this.dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("download_id", id);
        values.put("name", name);
        return sqLiteDatabase.insert("manager", null, values);
    }

    public ArrayList<HistoryItem> getHistory() {
        ArrayList<HistoryItem> history = new ArrayList<HistoryItem>();

        // No ORDER BY is given, so the result promises no particular order.
        Cursor cursor = this.dbHelper.getReadableDatabase().rawQuery("SELECT * FROM history", null);
        while (cursor.moveToNext()) {
            HistoryItem historyItem = new HistoryItem();
            historyItem.setDate(cursor.getString(cursor.getColumnIndex("date")));
            historyItem.setId(cursor.getString(cursor.getColumnIndex("_id")));
            historyItem.setLink(cursor.getString(cursor.getColumnIndex("link")));
            history.add(historyItem);
        }
        cursor.close();
        return history;
    }

    long deleteHistory(String id) {
        try {
            // Because _id is the primary key, this removes at most one row: it returns 1 if the
            // row existed and 0 otherwise.
            return this.dbHelper.getWritableDatabase().delete("history", "_id = ?", new String[]{id});
        } catch (Exception e) {
            return -1;
        }
    }

    public ArrayList<DownloadItem> getDownloads() {
        ArrayList<DownloadItem> downloads = new ArrayList<>();

        Cursor cursor = this.dbHelper.getReadableDatabase().rawQuery("SELECT * FROM manager", null);
        while (cursor.moveToNext()) {
            DownloadItem downloadItem = new DownloadItem();
            downloadItem.setName(cursor.getString(cursor.getColumnIndex("name")));
            downloadItem.setId(cursor.getString(cursor.getColumnIndex("_id")));
            downloadItem.setDownloadId(cursor.getString(cursor.getColumnIndex("download_id")));
            downloads.add(downloadItem);
        }
        cursor.close();
        return downloads;
    }

    /**
     * Deletes history rows one by one by _id while walking the query. The return value comes from
     * the last delete only: three rows give three deletes and a result of 1, while an empty table
     * or an exception gives -1.
     */
    public long clearHistory() {
        try {
            long returnValue = -1;
            SQLiteDatabase sqLiteDatabase = this.dbHelper.getReadableDatabase();
            Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM history", null);
            while (cursor.moveToNext()) {
                HistoryItem historyItem = new HistoryItem();
                historyItem.setDate(cursor.getString(cursor.getColumnIndex("date")));
                historyItem.setId(cursor.getString(cursor.getColumnIndex("_id")));
                historyItem.setLink(cursor.getString(cursor.getColumnIndex("link")));
                returnValue = sqLiteDatabase.delete("history", "_id = ?", new String[]{historyItem.getId()});
            }
            cursor.close();
            return returnValue;
        } catch (Exception e) {
            return -1;
        }
    }

    long deleteDownload(String id) {
        try {
            // Matches on download_id, not on the _id primary key, so every row with that download
            // id is removed.
            return this.dbHelper.getWritableDatabase().delete("manager", "download_id = ?", new String[]{id});
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Opens version 2 of the database file downloader_manager; raising this number makes
     * SQLiteOpenHelper call onUpgrade on existing databases.
     */
    class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, "downloader_manager", null, 2);
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            try {
                // history and bookmark each keep a link as text, and manager pairs a download id
                // with a display name.
                sqLiteDatabase.execSQL("CREATE TABLE history(_id INTEGER PRIMARY KEY AUTOINCREMENT,date varchar(50),link text)");
                sqLiteDatabase.execSQL("CREATE TABLE manager(_id INTEGER PRIMARY KEY AUTOINCREMENT,download_id varchar(50),name varchar(35))");
                sqLiteDatabase.execSQL("CREATE TABLE bookmark(_id INTEGER PRIMARY KEY AUTOINCREMENT,link text)");
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

            try {
                // Upgrading calls onCreate instead of migrating. Exceptions from the CREATE
                // statements are caught and printed inside onCreate, and any others are caught
                // here.
                onCreate(sqLiteDatabase);
            } catch (Exception e) {
               e.printStackTrace();
            }
        }
    }
}
