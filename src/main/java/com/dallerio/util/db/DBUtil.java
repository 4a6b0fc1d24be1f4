/*
 * Opens a per-user SQLite chat database and runs a few read queries on it. Every query helper
 * first calls getDataBase, which picks the database file from the user name saved in the
 * "chartroon" preferences and creates the chat tables if they are absent. Each helper then runs
 * one query and closes both the database and the cursor through closeDb before returning. As a
 * result, each call opens and closes its own connection and no handle is kept between calls.
 */
package com.dallerio.util.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dallerio.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 数据库工具
 *
 */
public class DBUtil {

    public static SQLiteDatabase getDataBase(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences("chartroon",
                Context.MODE_PRIVATE);
        // The stored user name selects the database file: name "u1" opens u1.db, so each signed-in
        // user gets a separate set of tables.
        String userName = sp.getString("userName", null);
        userName += ".db";
        SQLiteDatabase db = mContext.openOrCreateDatabase(userName,
                Context.MODE_PRIVATE, null);

        // IF NOT EXISTS makes these statements no-ops once the tables exist, which is why
        // getDataBase can run on every query; an existing table is not altered if its column list
        // here changes.
        String sql = "CREATE TABLE IF NOT EXISTS chat_record"
                + "(_id "
                + "INTEGER "
                + "PRIMARY KEY AUTOINCREMENT,"
                + "userid VARCHAR ,name VARCHAR, content VARCHAR,imagepath VARCHAR,audiopath VARCHAR,audio_state INTEGER)";
        db.execSQL(sql);
        sql = "CREATE TABLE IF NOT EXISTS chat_record_his(id integer primary key autoincrement, userId varchar(100),"
                + "userName varchar(100),create_date varchar(100),the_last_one varchar(100),un_read_count integer)";
        db.execSQL(sql);

        /**
         * 聊天的个人设置表
         */
        String sql_personl = "CREATE TABLE IF NOT EXISTS chat_personal"
                + "(id "
                + "integer "
                + "primary key autoincrement,userid varchar(100),reiceve_image integer,status varchar(100),ring_tip integer,vibrate integer)";
        db.execSQL(sql_personl);

        /**
         * 好友申请表
         */
        String sql_addfriend_apply = "CREATE TABLE IF NOT EXISTS chat_addfriend_apply(userid varchar(100) PRIMARY KEY,nickname varchar(100),groupname varchar(100))";
        // userid is this table's primary key, so a second row for the same user is rejected by a
        // plain INSERT.
        db.execSQL(sql_addfriend_apply);


        String sql_applicaton = "CREATE TABLE IF NOT EXISTS chat_application(id integer primary key,userid varchar(100),content varchar)";
        db.execSQL(sql_applicaton);
        return db;
    }

    /**
     * <p>
     * 关闭数据库和Cursor
     */
    public static void closeDb(SQLiteDatabase db, Cursor cursor) {
        // Null checks let callers pass a null cursor or database; the cursor is closed before the
        // database it came from.
        if (cursor != null) {
            cursor.close();
        }
        if (db != null) {
            db.close();
        }
    }

    /**
     * 离线消息总数
     */
    public static int getOffLineMsgTotalCount(Context mContext) {
        // SUM always yields one row; when no rows exist, that row holds SQL NULL rather than a
        // number.
        String sql = "SELECT SUM(un_read_count) from chat_record_his";
        SQLiteDatabase db = getDataBase(mContext);
        Cursor cursor = db.rawQuery(sql, null);
        int temp = 0;
        if (cursor.moveToNext()) {
            temp = cursor.getInt(0);
        }
        closeDb(db, cursor);
        return temp;
    }

    /**
     * 返回有消息用户ID
     */
    public static String getOffLineFrom(Context mContext) {
        String str = null;
        // Only the first matching user id is returned, in whatever order SQLite yields the rows;
        // the result is null when no history row has unread messages.
        String sql = "SELECT t.userid from chat_record_his t where t.un_read_count > 0";
        SQLiteDatabase db = getDataBase(mContext);
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor.moveToNext()) {
            str = cursor.getString(0);
        }
        closeDb(db, cursor);
        return str;
    }

    /**
     * 返回某一个对象所有图片路径
     */
    public static List<String> getImagePath(String object, Context mContext) {
        SQLiteDatabase db = getDataBase(mContext);
        // This is a prefix match: object "12" also matches userids "123" and "12abc", and any % or
        // _ inside object acts as a wildcard too.
        String selectRecord = "SELECT * FROM chat_record where userid like ?";
        Cursor temp = db.rawQuery(selectRecord, new String[]{object + "%"});
        List<String> list = new ArrayList<String>();
        while (temp.moveToNext()) {
            // Rows whose imagepath is empty by StringUtil.isEmpty are skipped, so the list holds
            // only image messages and can be empty but not null.
            String str = temp.getString(temp.getColumnIndex("imagepath"));
            if (!StringUtil.isEmpty(str)) {
                list.add(str);
            }
        }
        closeDb(db, temp);
        return list;
    }


}
