/*
 * Manages one shared SQLite file holding a message table and a location lookup table. Every helper
 * opens the database through getDataBase, which creates both tables if missing. The helper then
 * performs a single insert, query, count or update and closes the database with closeDB before
 * returning, so no connection outlives a call. Unlike the database in DBUtil, the file name does
 * not depend on the signed-in user.
 */
package com.dallerio.util.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dallerio.basic.bean.CommConfigLocation;

/**
 * Description: 创建数据库
 *
 */
public class SqLitDBUtil {
    /**
     * 获取数据库
     *
     * @param mContext 上下文
     */
    public static SQLiteDatabase getDataBase(Context mContext) {
        // Fixed file name, so every user of the app shares these tables.
        SQLiteDatabase db = mContext.openOrCreateDatabase("chatroon.db",
                Context.MODE_PRIVATE, null);
        // receive_state defaults to 0, which getMsgCount counts as unread and updateComeMsgInfo
        // changes to 1; msg_type defaults to 1.
        String sql = "CREATE TABLE IF NOT EXISTS msg_info (id integer primary key autoincrement,"
                + " from_user varchar(100) not null,"
                + " to_user varchar(100) not null,"
                + " content text,"
                + " msg_type integer default 1,"
                + " file_name varchar(800),"
                + " file_path varchar(800),"
                + " receive_state integer default 0,"
                + " create_date_time varchar(100)) ";
        db.execSQL(sql);

        // getLocation looks rows up by item_name; nothing here makes that column unique.
        String sql_location = "CREATE TABLE IF NOT EXISTS comm_config_location" +
                "(id integer primary key autoincrement, " +
                "item_code varchar(40)," +
                "item_name varchar(100)," +
                "level_flag varchar(2)," +
                "parent_id varchar(32))";
        db.execSQL(sql_location);
        return db;
    }

    /**
     * 插入数据
     */
    public static void insertLocation(CommConfigLocation location, Context context) {
        SQLiteDatabase db = getDataBase(context);
        // The leading null lets SQLite assign the autoincrement id, and the four values must
        // follow the column order item_code, item_name, level_flag, parent_id.
        String sql = "INSERT INTO comm_config_location VALUES(null,?,?,?,?)";
        db.execSQL(sql, new Object[]{location.getItemCode(),location.getItemName(),location.getLevelFlag(),location.getParentId()});
        closeDB(db, null);
    }

    /**
     * 根据名称查询信息
     */
    public static CommConfigLocation getLocation(String itemName, Context context) {
        CommConfigLocation location = null;
        SQLiteDatabase db = getDataBase(context);
        String sql = "select * from comm_config_location where item_name=?";
        // String.valueOf turns a null itemName into the text "null", which then only matches a row
        // with that literal name; if names repeat, only the first match is read.
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(itemName)});
        if (cursor.moveToNext()) {
            location = new CommConfigLocation();
            location.setItemCode(cursor.getString(cursor.getColumnIndex("item_code")));
            location.setItemName(cursor.getString(cursor.getColumnIndex("item_name")));
            location.setLevelFlag(cursor.getString(cursor.getColumnIndex("level_flag")));
            location.setParentId(cursor.getString(cursor.getColumnIndex("parent_id")));
            // Both branches close the database and cursor, so they are released whether or not a
            // row was found; the result is null when none matched.
            closeDB(db, cursor);
        } else {
            closeDB(db, cursor);
        }
        return location;
    }

    /**
     * 查询该表的数据条数
     */
    public static int getLocationCount(Context context) {
        SQLiteDatabase db = getDataBase(context);
        String sql = "select count(*) from comm_config_location";
        Cursor cursor = db.rawQuery(sql, null);
        int temp = 0;
        if (cursor.moveToNext()) {
            temp = cursor.getInt(0);
        }
        closeDB(db, cursor);
        return temp;
    }

    /**
     * 更新数据
     */
    public static void updateComeMsgInfo(String fromUser, Context context) {
        SQLiteDatabase db = getDataBase(context);
        ContentValues cv = new ContentValues();
        // Marks every message from fromUser as read in one statement, whoever the recipient is; a
        // sender with no rows updates nothing.
        cv.put("receive_state", 1);
        String whereClause = " from_user=?";
        String[] whereArgs = {fromUser};
        db.update("msg_info", cv, whereClause, whereArgs);
        Log.e("updateMsgInfo", fromUser.toString());
        closeDB(db, null);
    }

    /**
     * 未读消息个数
     */
    public static int getMsgCount(Context context) {
        SQLiteDatabase db = getDataBase(context);
        String sql = "select count(*) from msg_info where receive_state = 0";
        Cursor c = db.rawQuery(sql, null);
        int num = 0;
        // count(*) always returns exactly one row, so the loop body runs once and num ends as the
        // number of rows with receive_state 0.
        while (c.moveToNext()) {
            num = c.getInt(0);
        }
        closeDB(db, c);
        return num;
    }

    /**
     * 关闭数据库
     */
    public static void closeDB(SQLiteDatabase db, Cursor cursor) {
        // Either argument may be null; here the database is closed before the cursor, the reverse
        // of the order in DBUtil.closeDb.
        if (db != null) {
            db.close();
        }

        if (cursor != null) {
            cursor.close();
        }

    }
}
