/*
 * Opens the SQLite database through OrmLite and creates the Note table the first time the database
 * file is made. getNoteDao hands out one cached DAO per helper, and close drops it so that a later
 * call builds a new one.
 */
package com.norrilor.core.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.norrilor.modules.calendar.data.Note;
import com.norrilor.util.LogUtil;

import java.sql.SQLException;

/**
 * 数据库（日程提醒），通过OpenHelperManager.getHelper(context, DBHelper.class)获取
 * 
 */
public class DBHelper extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "newnorrilor.db";

	/**
	 * Raising this makes OrmLite call onUpgrade, whose body is empty, so existing tables are left
	 * as they are.
	 */
	private static final int DATABASE_VERSION = 1;

	private Dao<Note, Integer> noteDao;

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, Note.class);
		} catch (SQLException e) {
			// A failure is only logged, and onCreate returns normally.
			LogUtil.er(DBHelper.class, "create table error");
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
	}

	public Dao<Note, Integer> getNoteDao() throws SQLException {
		if (noteDao == null) {
			noteDao = getDao(Note.class);
		}
		return noteDao;
	}

	@Override
	public void close() {
		super.close();
		// Cleared after super.close() so that getNoteDao fetches a new DAO instead of returning
		// the one from before close.
		noteDao = null;
	}
}
