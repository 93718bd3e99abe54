package app.download.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.model.DownloadItem;
import app.model.HistoryItem;

import java.util.ArrayList;

/**
 * Wraps the "downloader_manager" SQLite database with its history, manager and bookmark tables.
 * Row ids are handed out as strings.
 */
public class DownloadDatabase {

    private DatabaseHelper dbHelper;

    public DownloadDatabase(Context context) {
        this.dbHelper = new DatabaseHelper(context);
    }

    public void addHistory(String link, String date) {
        SQLiteDatabase sqLiteDatabase = this.dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("date", date);
        values.put("link", link);
        // The row id returned by insert is discarded, so callers cannot tell whether the insert
        // worked.
        sqLiteDatabase.insert("history", null, values);
    }

    public long addDownload(String id, String name) {
        SQLiteDatabase sqLiteDatabase = this.dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("download_id", id);
        values.put("name", name);
        // Returns the new row id, or -1 if the insert failed.
        return sqLiteDatabase.insert("manager", null, values);
    }

    public ArrayList<HistoryItem> getHistory() {
        ArrayList<HistoryItem> arrayList = new ArrayList<HistoryItem>();

        Cursor rawQuery = this.dbHelper.getReadableDatabase().rawQuery("SELECT * FROM history", null);
        while (rawQuery.moveToNext()) {
            HistoryItem historyItem = new HistoryItem();
            historyItem.setDate(rawQuery.getString(rawQuery.getColumnIndex("date")));
            historyItem.setId(rawQuery.getString(rawQuery.getColumnIndex("_id")));
            historyItem.setLink(rawQuery.getString(rawQuery.getColumnIndex("link")));
            arrayList.add(historyItem);
        }
        rawQuery.close();
        return arrayList;
    }

    long deleteHistory(String id) {
        try {
            // Returns the number of rows removed: 0 when the id is absent, and -1 if the delete
            // throws.
            return this.dbHelper.getWritableDatabase().delete("history", "_id = ?", new String[]{id});
        } catch (Exception e) {
            return -1;
        }
    }

    public ArrayList<DownloadItem> getDownloads() {
        ArrayList<DownloadItem> arrayList = new ArrayList<>();

        Cursor rawQuery = this.dbHelper.getReadableDatabase().rawQuery("SELECT * FROM manager", null);
        while (rawQuery.moveToNext()) {
            DownloadItem downloadItem = new DownloadItem();
            downloadItem.setName(rawQuery.getString(rawQuery.getColumnIndex("name")));
            downloadItem.setId(rawQuery.getString(rawQuery.getColumnIndex("_id")));
            downloadItem.setDownloadId(rawQuery.getString(rawQuery.getColumnIndex("download_id")));
            arrayList.add(downloadItem);
        }
        rawQuery.close();
        return arrayList;
    }

    /**
     * Deletes one row at a time. It returns the count from the last delete, usually 1. An empty
     * table, or any exception, yields -1.
     */
    public long clearHistory() {
        try {
            long returnValue = -1;
            SQLiteDatabase sqLiteDatabase = this.dbHelper.getReadableDatabase();
            Cursor rawQuery = sqLiteDatabase.rawQuery("SELECT * FROM history", null);
            while (rawQuery.moveToNext()) {
                HistoryItem historyItem = new HistoryItem();
                historyItem.setDate(rawQuery.getString(rawQuery.getColumnIndex("date")));
                historyItem.setId(rawQuery.getString(rawQuery.getColumnIndex("_id")));
                historyItem.setLink(rawQuery.getString(rawQuery.getColumnIndex("link")));
                returnValue = sqLiteDatabase.delete("history", "_id = ?", new String[]{historyItem.getId()});
            }
            rawQuery.close();
            return returnValue;
        } catch (Exception e) {
            return -1;
        }
    }

    long deleteDownload(String id) {
        try {
            // Keyed on download_id, not _id, so every row with that download id is removed.
            return this.dbHelper.getWritableDatabase().delete("manager", "download_id = ?", new String[]{id});
        } catch (Exception e) {
            return -1;
        }
    }

    class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            // Raising the version number makes SQLiteOpenHelper call onUpgrade on existing
            // installs.
            super(context, "downloader_manager", null, 2);
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            try {
                // Statements run in order. If one throws, the remaining tables are not created and
                // the error is only printed.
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
                // Upgrading reruns the create statements without dropping any table, so stored
                // rows are kept.
                onCreate(sqLiteDatabase);
            } catch (Exception e) {
               e.printStackTrace();
            }
        }
    }
}
