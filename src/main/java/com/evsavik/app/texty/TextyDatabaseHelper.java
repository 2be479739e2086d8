/*
 * Stores gradient color pairs in a local SQLite database, which also holds a gallery table. Each
 * method other than the two lifecycle callbacks opens the database, runs one statement or query,
 * and closes it again. loadGradientColors returns pairs in insertion order, and
 * deleteGradientColor removes rows by their color values, not by row id.
 */
package com.evsavik.app.texty;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

class TextyDatabaseHelper extends SQLiteOpenHelper {
    TextyDatabaseHelper(Context ctx) {
        // Raising the version from 7 makes SQLiteOpenHelper run onUpgrade on the next open.
        super(ctx, "TextyDB.db", null, 7);
    }

    void clearGradientColors() {
        SQLiteDatabase db = this.getWritableDatabase();
        // A null where clause deletes every row in the table.
        db.delete("table_grad_color", null, null);
        db.close();
    }

    void insertGradientColor(IntPair gp) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // The colors go in as ints, but the columns are declared TEXT, so SQLite stores them as
        // text. getInt in loadGradientColors converts them back.
        contentValues.put("column_c1", gp.first);
        contentValues.put("column_c2", gp.second);
        db.insert("table_grad_color", null, contentValues);

        db.close();
    }

    List<IntPair> loadGradientColors() {
        List<IntPair> gcolors = new ArrayList<>();
        int color1, color2;

        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        // Ordering by the integer primary key returns the pairs in the order they were inserted.
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT  * FROM table_grad_color ORDER BY (_ID) ASC", null);

        // On an empty table moveToFirst returns false, so an empty list is returned.
        if (cursor.moveToFirst()) {
            do {
                color1 = cursor.getInt(cursor.getColumnIndex("column_c1"));
                color2 = cursor.getInt(cursor.getColumnIndex("column_c2"));
                gcolors.add(new IntPair(color1, color2));
            }
            while (cursor.moveToNext());
        }
        cursor.close();//close cursor
        sqLiteDatabase.close();//close database connection

        return gcolors;
    }

    void deleteGradientColor(IntPair gp) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The match is on both colors, so every duplicate row of the same pair is deleted at once.
        // If nothing matches, the table is unchanged.
        String where = "column_c1=" + gp.first + " AND column_c2=" + gp.second;
        db.delete("table_grad_color", where, null);
        db.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String createCommand;
        createCommand = "CREATE TABLE IF NOT EXISTS  table_grad_color (_id INTEGER PRIMARY KEY," +
                "column_c1 TEXT," +
                "column_c2 TEXT" +
                ")";
        db.execSQL(createCommand);

        createCommand = "CREATE TABLE IF NOT EXISTS table_gallery (_id INTEGER PRIMARY KEY," +
                "g_id INT," +
                "g_name TEXT," +
                "g_msg TEXT," +
                "g_country TEXT," +
                "g_image TEXT," +
                "g_deleted INT," +
                "g_likes INT," +
                "g_shares INT" +
                ")";
        db.execSQL(createCommand);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // table_grad_color is not dropped, so saved gradient pairs survive an upgrade while
        // gallery rows are lost. IF NOT EXISTS in onCreate then leaves the kept table alone.
        db.execSQL("DROP TABLE IF EXISTS table_chats");
        db.execSQL("DROP TABLE IF EXISTS table_gallery");

        onCreate(db);
    }
}
