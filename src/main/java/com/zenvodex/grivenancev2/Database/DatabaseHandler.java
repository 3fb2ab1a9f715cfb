package com.zenvodex.grivenancev2.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenvodex.grivenancev2.Model.LegendColorModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the project's Database.DatabaseHandler, which the first commit uses but does not
 * hold. The app's SQLite database with the official drawer's colour table: one colour per
 * complaint id (seeded from the asset color.json).
 */
public class DatabaseHandler extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "grievance.db";
    private static final String TABLE_COLOR = "color_list";
    private static final String KEY_ID = "id";
    private static final String KEY_COLOR = "color";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_COLOR + " (" + KEY_ID + " TEXT PRIMARY KEY, " + KEY_COLOR + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_COLOR);
        onCreate(db);
    }

    /**
     * Stores the colour of one complaint id; a second colour for the same id replaces the first.
     */
    public void addColorList(LegendColorModel model) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_ID, model.getComplaintId());
        values.put(KEY_COLOR, model.getColor());
        db.insertWithOnConflict(TABLE_COLOR, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Every stored colour, in the order they were stored; empty (never null) before seeding.
     */
    public List<LegendColorModel> getColorList() {
        List<LegendColorModel> colorList = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(TABLE_COLOR, new String[]{KEY_ID, KEY_COLOR}, null, null, null, null, "rowid");
        try {
            while (cursor.moveToNext()) {
                colorList.add(new LegendColorModel(cursor.getString(0), cursor.getString(1)));
            }
        } finally {
            cursor.close();
        }
        return colorList;
    }
}
