/*
 * Manages one SQLite file with a single table, video, keyed by a text id. Each row holds a video
 * path, an image path, an int name image and phone text. getDatabase lazily builds one shared
 * helper and returns a readable or writable handle. queryVideos and insertVideo each close the
 * handle they are given, so every call needs a fresh handle from getDatabase.
 */
package com.velmeza.colorflashscreen.b;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velmeza.colorflashscreen.allview.VideoRecord;

import java.util.ArrayList;

public final class VideoDatabaseHelper extends SQLiteOpenHelper
{
    private static VideoDatabaseHelper instance;
    
    /**
     * The schema version is fixed at 1, so onUpgrade runs only if this number is raised.
     */
    private VideoDatabaseHelper(Context context, String name) {
        super(context, name, null, 1);
    }
    
    /**
     * Synchronized so concurrent first calls share one helper. The context from the first call is
     * kept for the helper's lifetime, and later contexts are ignored.
     */
    public static synchronized SQLiteDatabase getDatabase(Context context, boolean readOnly) {
        if (instance == null) {
            instance = new VideoDatabaseHelper(context, "loveDataBase.db");
        }
        if (readOnly) {
            return instance.getReadableDatabase();
        }
        return instance.getWritableDatabase();
    }
    
    public static ArrayList<VideoRecord> queryVideos(SQLiteDatabase db) {
        ArrayList<VideoRecord> videos = new ArrayList<>();
        // Reads every column of every row in the order SQLite returns them; an empty table yields
        // an empty list.
        Cursor cursor = db.query("video", null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            String id = cursor.getString(cursor.getColumnIndex("id"));
            String videoPath = cursor.getString(cursor.getColumnIndex("srcVideoPath"));
            String imgPath = cursor.getString(cursor.getColumnIndex("srcImgPath"));
            int nameImg = cursor.getInt(cursor.getColumnIndex("srcNameImg"));
            String phoneText = cursor.getString(cursor.getColumnIndex("srcTextPhone"));
            VideoRecord record = new VideoRecord(id, videoPath, imgPath, nameImg, phoneText);
            videos.add(record);
        }
        cursor.close();
        // Closes the handle passed in, so the caller cannot reuse it afterwards.
        db.close();
        return videos;
    }
    
    public static void insertVideo(SQLiteDatabase db, String id, String videoPath, String imgPath, int nameImg, String phoneText) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("srcVideoPath", videoPath);
        values.put("srcImgPath", imgPath);
        values.put("srcNameImg", nameImg);
        values.put("srcTextPhone", phoneText);
        // On a duplicate id, insert hits the primary-key constraint and returns -1 without
        // throwing, so the row is dropped silently.
        db.insert("video", null, values);
        db.close();
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created.
        db.execSQL("create table video (id text primary key not null," + "srcVideoPath text, " + "srcImgPath text," + "srcNameImg integer," + "srcTextPhone text)");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
