/*
 * Defines the SQLite schema for the collect, baokan, kutucollect and vote tables, creating all
 * four when the database file is first made, and dropping and recreating them when DB_VERSION
 * rises, which discards their rows.
 */
package com.norrilor.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates and opens norrilor.db. Android opens the file only on the first getReadableDatabase or
 * getWritableDatabase call.
 */
public class DBOpenHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "norrilor.db";

	/**
	 * Raising this value makes SQLiteOpenHelper call onUpgrade on an existing database.
	 */
	private static final int DB_VERSION = 1;

	// 建立数据表的SQL语句
	private static final String DATABASE_CREATE_TABLE_COLLECT = "create table collect (_id integer primary key autoincrement , catetory_id integer,content_id integer,title text,info text ,image_url text,shibie text)";
	private static final String DATABASE_CREATE_TABLE_BAOKAN = "CREATE TABLE baokan(id integer primary key autoincrement,threadid INTEGER,downpath varchar(300),downlength INTEGER,filesize INTEGER , imagepath varchar(300), magazinepath varchar(300),status INTEGER,title varchar(100),date varchar(100));";
	/**
	 * String is not a SQLite type name, so these columns get NUMERIC affinity: text that looks
	 * like a number, such as '12', is stored as the number 12.
	 */
	private static final String CREATE_TABLE_KUTUCOLLECT = "create table kutucollect (_id integer primary key autoincrement , kutuid integer,url String,width integer,height integer,filename String)";
	private static final String CREATE_TABLE_VOTE = "create table vote (_id integer primary key autoincrement , voteid String,voted integer)";

	public DBOpenHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 创建表
		db.execSQL(DATABASE_CREATE_TABLE_COLLECT);
		db.execSQL(DATABASE_CREATE_TABLE_BAOKAN);
		db.execSQL(CREATE_TABLE_KUTUCOLLECT);
		db.execSQL(CREATE_TABLE_VOTE);
	}

	/**
	 * Drops all four tables and then rebuilds them through onCreate, so every upgrade leaves the
	 * tables empty.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 删除原有的表
		db.execSQL("drop table if exists collect");
		db.execSQL("DROP TABLE IF EXISTS baokan");
		db.execSQL("drop table if exists kutucollect");
		db.execSQL("drop table if exists vote");
		onCreate(db);
	}

}
