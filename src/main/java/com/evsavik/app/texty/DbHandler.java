/*
 * SQLite helper for three tables: pairs of gradient colour ints, chats and cached gallery images.
 * onCreate only issues CREATE TABLE IF NOT EXISTS, and onUpgrade and onOpen both re-run it, so any
 * missing table is added and existing rows are never dropped. Every data method opens the database
 * with getWritableDatabase, does one insert, query or update, and closes it before returning.
 * Grads are removed with real deletes, while chats and images are soft-deleted by setting a 0/1
 * flag column that reads still return. Chats and grads come back in _id order, and images in pages
 * of ten by descending g_id.
 */
package com.evsavik.app.texty;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

class DbHandler extends SQLiteOpenHelper
{
    private static final String DATABASE_NAME = "TextyDB.db";

    /**
     * Raising this calls onUpgrade, which only re-runs the IF NOT EXISTS creates, so column
     * changes to a table that already exists are not applied by a version bump alone.
     */
    private static final int DATABASE_VERSION = 7;

    /**
     * Both colour columns are TEXT, but addGrad stores ints and getAllGrads reads them back with
     * getInt, which converts the stored text.
     */
    private static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE IF NOT EXISTS " + " table_grad_color (_id INTEGER PRIMARY KEY," +
                    "column_c1" + " TEXT," +
                    "column_c2" + " TEXT" + ")";

    private static final String SQL_DELETE_ENTRIES = "DROP TABLE IF EXISTS table_grad_color";

    /**
     * chat_isdeleted is the soft-delete flag: addChat writes 0 and deleteChat and deleteAllChats
     * set it to 1.
     */
    private static final String SQL_CREATE_CHAT_TABLE =
            "CREATE TABLE IF NOT EXISTS table_chats (_id INTEGER PRIMARY KEY," +
                    "chat_id TEXT,"+
                    "chat_color TEXT,"+
                    "chat_msg TEXT,"+
                    "chat_signature TEXT,"+
                    "chat_isdeleted INT,"+
                    "chat_name TEXT"+
                    ")";


    /**
     * g_id is a separate id from the _id primary key; paging, deletes and like/share updates all
     * match rows on g_id.
     */
    private static final String SQL_CREATE_G_TABLE =
            "CREATE TABLE IF NOT EXISTS table_gallery (_id INTEGER PRIMARY KEY," +
                    "g_id INT,"+
                    "g_name TEXT,"+
                    "g_msg TEXT,"+
                    "g_image TEXT,"+
                    "g_deleted INT,"+
                    "g_likes INT,"+
                    "g_shares INT"+
                    ")";

    private static final String SQL_DELETE_CHAT_TABLE = "DROP TABLE IF EXISTS table_chats";

    DbHandler(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase)
    {
        // Because of IF NOT EXISTS, these three statements can safely run on every open and
        // upgrade, not just on first creation.
        sqLiteDatabase.execSQL(SQL_CREATE_ENTRIES);
        sqLiteDatabase.execSQL(SQL_CREATE_CHAT_TABLE);
        sqLiteDatabase.execSQL(SQL_CREATE_G_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion)
    {
        // Upgrades never drop data; they only create any of the three tables that are absent.
        onCreate(sqLiteDatabase);
    }

    // TextyDatabaseHelper shares this file and version but creates no chat table
    @Override
    public void onOpen(SQLiteDatabase sqLiteDatabase)
    {
        // Runs each time the database is opened, so a file first built without some of these
        // tables gains them here.
        onCreate(sqLiteDatabase);
    }

    void addGrad(IntPair savedGrad)
    {
        // The connection is closed at the end of this method, so each later call opens a new one.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("column_c1", savedGrad.first);
        values.put("column_c2", savedGrad.second);
        db.insert("table_grad_color", null, values);
        db.close();
    }

    void addImage(ImageData imageData)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("g_deleted", imageData.isdeleted);
        values.put("g_id", imageData.id);
        values.put("g_likes", imageData.likes);
        values.put("g_msg", imageData.msg);
        values.put("g_name", imageData.name);
        values.put("g_shares", imageData.shares);
        values.put("g_image", imageData.image);
        db.insert("table_gallery", null, values);
        db.close();
    }

    void addChat(UserChat userChat)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("chat_id", userChat.id);
        values.put("chat_name", userChat.name);
        values.put("chat_color", userChat.color);
        values.put("chat_msg", userChat.msg);
        values.put("chat_signature", userChat.sign);
        // New chats always start with the flag cleared, whatever the UserChat holds.
        values.put("chat_isdeleted", "0");
        db.insert("table_chats", null, values);
        db.close();
    }

    List<IntPair> getAllGrads(){
        List<IntPair> grads = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        // _ID names the _id column, since SQLite identifiers are case-insensitive, so rows come
        // back in insertion order.
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT  * FROM table_grad_color ORDER BY (_ID) ASC", null);
        // An empty table makes moveToFirst false, so an empty list is returned.
        if (cursor.moveToFirst())
        {
            do
            {
                int col_1 = cursor.getInt(cursor.getColumnIndex("column_c1"));
                int col_2 = cursor.getInt(cursor.getColumnIndex("column_c2"));
                grads.add(new IntPair(col_1, col_2));
            }
            while (cursor.moveToNext());
        }
        cursor.close();
        sqLiteDatabase.close();
        return grads;
    }

    List<UserChat> getAllChats(){
        List<UserChat> chats = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        // Returns every row, soft-deleted ones included; callers must check the flag.
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT  * FROM table_chats ORDER BY (_ID) ASC", null);
        if (cursor.moveToFirst())
        {
            do
            {
                String name = cursor.getString(cursor.getColumnIndex("chat_name"));
                String msg = cursor.getString(cursor.getColumnIndex("chat_msg"));
                String id = cursor.getString(cursor.getColumnIndex("chat_id"));
                String sign = cursor.getString(cursor.getColumnIndex("chat_signature"));
                String color = cursor.getString(cursor.getColumnIndex("chat_color"));
                // The flag comes back as a string, "0" or "1".
                String isdeleted = cursor.getString(cursor.getColumnIndex("chat_isdeleted"));
                chats.add(new UserChat(name, msg, id, sign, color, isdeleted));
            } while (cursor.moveToNext());
        }
        cursor.close();
        sqLiteDatabase.close();
        return chats;
    }

    // Returns up to 10 images with g_id below the given one, or the newest 10 when it is below 1
    List<ImageData> getAllImages(int parameter){
        List<ImageData> images = new ArrayList<>();
        String newsql ="";
        // Pass the lowest g_id already shown to fetch the next page: with g_id 1..50 stored, 0
        // yields 50 down to 41 and then 41 yields 40 down to 31.
        if(parameter<1)
            newsql ="SELECT  * FROM table_gallery ORDER BY (g_id) DESC LIMIT 10";
        else
            newsql = "SELECT  * FROM table_gallery WHERE g_id < "+parameter+" ORDER BY (g_id) DESC LIMIT 10";
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery(newsql, null);
        if (cursor.moveToFirst())
        {
            do
            {
                String image = cursor.getString(cursor.getColumnIndex("g_image"));
                String name = cursor.getString(cursor.getColumnIndex("g_name"));
                String msg = cursor.getString(cursor.getColumnIndex("g_msg"));
                String id = cursor.getString(cursor.getColumnIndex("g_id"));
                int likes = cursor.getInt(cursor.getColumnIndex("g_likes"));
                int share = cursor.getInt(cursor.getColumnIndex("g_shares"));
                // Soft-deleted images are still included, with this flag as a string.
                String deleted = cursor.getString(cursor.getColumnIndex("g_deleted"));
                images.add(new ImageData(image, name, msg, id, likes, share, deleted));
            } while (cursor.moveToNext());
        }
        cursor.close();
        sqLiteDatabase.close();
        return images;
    }

    /**
     * Each item opens and closes the database through addGrad, one insert per pair and no shared
     * transaction.
     */
    void addAllGrads(List<IntPair> list){
        for (IntPair grad: list
             ) {
            addGrad(grad);
        }
    }

    void deleteAllGrads(){
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        // A null where clause removes every row in the table.
        sqLiteDatabase.delete("table_grad_color", null, null);
        sqLiteDatabase.close();
    }
    void deleteAllChats(){
        SQLiteDatabase database = this.getWritableDatabase();
        // Marks every chat deleted, but the rows stay and getAllChats still returns them.
        String sql = "UPDATE table_chats SET chat_isdeleted=1 ";
        database.execSQL(sql);
        database.close();
    }

    void deleteGrad(IntPair savedGrad){
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        // Matches on both values, so every row holding the same pair is removed, duplicates
        // included.
        sqLiteDatabase.delete("table_grad_color", "column_c1=" +savedGrad.first + " AND " + "column_c2=" + savedGrad.second, null);
        sqLiteDatabase.close();
    }

    void deleteChat(String id){
        SQLiteDatabase database = this.getWritableDatabase();
        String sql = "UPDATE table_chats SET chat_isdeleted=1 WHERE chat_id=?";
        database.execSQL(sql, new Object[]{id});
        database.close();
    }
    void deleteImage(String id){
        SQLiteDatabase database = this.getWritableDatabase();
        String sql = "UPDATE table_gallery SET g_deleted=1 WHERE g_id=?";
        database.execSQL(sql, new Object[]{id});
        database.close();
    }

    /**
     * True when a cached row with this g_id is flagged g_deleted.
     */
    boolean isImageDeleted(String id){
        SQLiteDatabase database = this.getWritableDatabase();
        Cursor cursor = database.rawQuery("SELECT g_id FROM table_gallery WHERE g_id=? AND g_deleted=1", new String[]{id});
        // True when at least one row matches; an id with no cached row gives false.
        boolean deleted = cursor.moveToFirst();
        cursor.close();
        database.close();
        return deleted;
    }

    void setLikeShare(String id, int likes, int share){
        SQLiteDatabase database = this.getWritableDatabase();
        // The counts are written into the SQL as numbers, and the row is selected by the bound
        // g_id.
        String sql = "UPDATE table_gallery SET g_likes="+likes+", g_shares="+share+""+" WHERE g_id=?";
        database.execSQL(sql, new Object[]{id});
        database.close();
    }


}
