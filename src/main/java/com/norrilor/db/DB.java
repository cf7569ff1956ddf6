/*
 * Stores and reads app records in a local SQLite database through one shared DBOpenHelper: vote
 * flags (vote), collected articles (collect), collected images (kutucollect), and download records
 * written with the same column list to two tables, baokan and shuju. Callers get the object from
 * getInstance and may then call methods in any order. Each method opens a database from the
 * helper, runs one statement or query, and closes the cursor, database and helper in finally, so
 * no cursor or connection outlives a call. Readers copy each row into Collect, FlowTag or
 * LocalMagazineBean objects, looking columns up either by name or by their position in the select
 * list.
 */
package com.norrilor.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.norrilor.data.Collect;
import com.norrilor.data.LocalMagazineBean;
import com.norrilor.view.FlowTag;

import java.util.ArrayList;
import java.util.LinkedList;

public class DB {
	/**
	 * Cached object handed out by getInstance; stays null until the first call.
	 */
	private static DB instance;
	/**
	 * Static, so every DB method goes through the same helper; it is created in the constructor
	 * and reopened implicitly by each getReadableDatabase or getWritableDatabase call after the
	 * previous close.
	 */
	private static DBOpenHelper helper;
	private Context cxt;
	private static Object mLock = new Object();// 一个静态的对象锁

	private DB(Context pContext) // 私有构造方法
	{
		cxt = pContext;
		helper = new DBOpenHelper(pContext);

	}

	/**
	 * Returns the cached object when one exists; otherwise builds one under mLock from the given
	 * context and caches it, so later calls ignore their context argument.
	 */
	public static DB getInstance(Context context) // 获取单例对象
	{

		if (instance != null) {
			return instance;
		} else {
			synchronized (mLock) {

				instance = new DB(context);

			}
			return instance;
		}

	}
	
	/**
	 * Adds a vote row with voted set to 0. No duplicate check is made: a repeated voteid adds a
	 * second row, and getVoteStatus then reads only the first row the query returns. Returns true
	 * or throws; there is no false path.
	 */
	public boolean insert(String voteid) {
		try {
			helper.getWritableDatabase().execSQL("INSERT INTO vote(voteid,voted)VALUES(?,?)",
					new Object[] { voteid,0});
			return true;
		} finally {
			helper.close();
		}
	}
	
	/**
	 * Sets voted on every row with this voteid inside a transaction that is marked successful only
	 * after execSQL returns; an unknown voteid changes nothing.
	 */
	public void updateVoteStatus(String voteid,int voted) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.beginTransaction();
		try {
			db.execSQL("update vote set voted=? where voteid=?", new Object[] { voted, voteid });
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
			helper.close();
		}
	}
	
	/**
	 * Reads voted from the first matching row: 1 gives true, any other value gives false, and no
	 * matching row also gives false, so unvoted and unknown look the same here; checkVote tells
	 * them apart.
	 */
	public boolean getVoteStatus(String voteid) {
		boolean voted = false;
		Cursor c = null;
		try {
			String sql = "select voted from vote where voteid =?";
			c = helper.getReadableDatabase().rawQuery(sql, new String[] { voteid });
			if (c.moveToFirst()) {
				if(c.getInt(0)==1){
					voted = true;
				}else{
					voted = false;
				}
			}
		} finally {
			if (c != null) {
				c.close();
			}
			helper.close();
		}
		return voted;
	}
	
	/**
	 * True when at least one vote row has this voteid, whatever its voted value.
	 */
	public boolean checkVote(String voteid) {
		boolean b = false;
		Cursor c = null;
		try {
			String sql = "select * from vote where voteid =?";
			c = helper.getReadableDatabase().rawQuery(sql, new String[] { voteid });
			if (c.moveToFirst()) {
				b = true;
			}
		} finally {
			if (c != null) {
				c.close();
			}
			helper.close();
		}
		return b;
	}
	
	/**
	 * Writes one collect row without checking for an existing content_id. The column is spelled
	 * catetory_id here, in fetchAll and in the table definition, so a rename must change all
	 * three. Returns true or throws.
	 */
	public boolean insert(Collect bean) {
		try {
			helper.getWritableDatabase().execSQL("INSERT INTO collect(catetory_id,content_id,title,info,image_url,shibie)VALUES(?,?,?,?,?,?)",
					new Object[] {bean.getCategory_id(), bean.getContent_id(), bean.getTitle(), bean.getInfo(), bean.getImg_url(),bean.getShibie()});
			return true;
		} finally {
			helper.close();
		}
	}
	
	// 获取所有数据条数
		public int count() {
			// Number of collect rows, or 0 if the query yields no row; countCollect runs the same
			// query.
			Cursor c = null;
			int count = 0;
			try {
				String sql = "select count(*) from collect";
				c = helper.getReadableDatabase().rawQuery(sql, null);
				if (c.moveToFirst()) {
					count = c.getInt(0);
				}
			} finally {
				if (c != null) {
					c.close();
				}
				helper.close();
			}
			return count;
		}
		
		// 逐条查询
		public boolean check(String content_id) {
			// Matches on content_id alone, so an entry counts as collected whatever its category.
			boolean b = false;
			Cursor c = null;
			try {
				String sql = "select * from collect where content_id = ?";
				c = helper.getReadableDatabase().rawQuery(sql, new String[] { content_id });
				if (c.moveToFirst()) {
					b = true;
				}
			} finally {
				if (c != null) {
					c.close();
				}
				helper.close();
			}
			return b;
		}
		
		/**
		 * Deletes every collect row whose content_id equals c's; all other fields of c are
		 * ignored.
		 */
		public void delCollect(Collect c) {
			try {
				helper.getWritableDatabase().execSQL("delete from collect where content_id = ?",
						new Object[] { c.getContent_id() });
			} finally {
				helper.close();
			}
		}
		
		/**
		 * Same count as count(); both read the collect table.
		 */
		public int countCollect(){
			Cursor c = null;
			int count = 0;
			String sql = "select count(*) from collect ";
			try {
					c = helper.getReadableDatabase().rawQuery(sql, null);
					if(c.moveToFirst()){
						count = c.getInt(0);
					}
			} finally {
				if (c != null) {
					c.close();
				}
				helper.close();
			}

			return count;
		}
		
		/**
		 * 将Collect逐条加入List中
		 * 
		 * @return LinkedList 含Collect类的LinkedList
		 */
		public LinkedList<Collect> fetchAll() {
			// Builds one Collect per row, newest first because _id is autoincrement and sorted
			// descending. getColumnIndexOrThrow throws if a column is missing instead of reading
			// index -1. An empty table gives an empty list, not null.
			LinkedList<Collect> cs = null;
			Collect c = null;
			Cursor cursor = null;
			try {
				cs = new LinkedList<Collect>();// 初始化LinkedList
				String sql = "select * from collect order by _id desc";
				cursor = helper.getReadableDatabase().rawQuery(sql, null);
				while (cursor.moveToNext()) {
					c = new Collect();
					c.setCategory_id(cursor.getString(cursor.getColumnIndexOrThrow("catetory_id")));
					c.setContent_id(cursor.getString(cursor.getColumnIndexOrThrow("content_id")));
					c.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
					c.setInfo(cursor.getString(cursor.getColumnIndexOrThrow("info")));
					c.setImg_url(cursor.getString(cursor.getColumnIndexOrThrow("image_url")));
					c.setShibie(cursor.getString(cursor.getColumnIndexOrThrow("shibie")));
					cs.add(c);
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				helper.close();
			}
			return cs;
		}

	/**
	 * 保存数据
	 */
	public void saveBookshelf(int threadId, String downpath, int downlength, int filesize, String imagepath,
			String magazinepath, int status, String title, String date) {
		// Inserts one baokan row inside a transaction. date is stored as text, so the trimming
		// queries below sort by date as strings.
		SQLiteDatabase database = helper.getWritableDatabase();
		database.beginTransaction();
		try {
			database.execSQL(
					"insert into baokan(threadid,downpath,downlength,filesize,imagepath,magazinepath,status,title,date) values(?,?,?,?,?,?,?,?,?)",
					new Object[] { threadId, downpath, downlength, filesize, imagepath, magazinepath, status, title,
							date });

			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
			database.close();
			helper.close();
		}

	}

	/**
	 * Keeps only the baokan rows with the newest date values, min(id, bookshelef) of them, and
	 * deletes the rest: with id 5 and bookshelef 3 the limit is 3. The limit is built into the SQL
	 * text from the two ints. A limit of 0 deletes every row; a negative one, which SQLite treats
	 * as no limit, deletes none. No transaction is used, and the log line sits in finally, so it
	 * prints whether or not execSQL succeeded.
	 */
	public void saveBookshelf(int id, int bookshelef) {
		SQLiteDatabase database = helper.getWritableDatabase();

		try {
			database.execSQL("delete from baokan where id not in (select id from baokan order by date desc limit "
					+ (id <= bookshelef ? id : bookshelef) + ")");
		} finally {
			Log.i("aaaa", "del succ");
			database.close();
			helper.close();
		}

	}

	/**
	 * Writes nothing: returns the baokan rows outside the newest min(id, bookshelef) by date,
	 * which are the rows the trimming method above would delete for the same bound. With id 3 and
	 * bookshelef 3 both methods use a limit of 3. The bound is passed as a bound string parameter
	 * rather than concatenated.
	 */
	public ArrayList<LocalMagazineBean> saveLocalBookshelf(int id, int bookshelef) {
		ArrayList<LocalMagazineBean> mBeanList = new ArrayList<LocalMagazineBean>();
		SQLiteDatabase database = helper.getReadableDatabase();

		try {
			String sql = "select * from baokan where id not in (select id from baokan order by date desc limit ?)";
			Cursor mCursor = database.rawQuery(sql,
					new String[] { String.valueOf((id < bookshelef) ? id : bookshelef) });
			while (mCursor.moveToNext()) {
				LocalMagazineBean mBean = new LocalMagazineBean();
				mBean.setThreadId(mCursor.getString(mCursor.getColumnIndex("threadid")));
				mBean.setDownpath(mCursor.getString(mCursor.getColumnIndex("downpath")));
				mBean.setDownlength(mCursor.getString(mCursor.getColumnIndex("downlength")));
				mBean.setFilesize(mCursor.getString(mCursor.getColumnIndex("filesize")));
				mBean.setImagepath(mCursor.getString(mCursor.getColumnIndex("imagepath")));
				mBean.setMagazinepath(mCursor.getString(mCursor.getColumnIndex("magazinepath")));
				mBean.setStatus(mCursor.getString(mCursor.getColumnIndex("status")));
				mBean.setTitle(mCursor.getString(mCursor.getColumnIndex("title")));
				mBean.setDate(mCursor.getString(mCursor.getColumnIndex("date")));
				mBeanList.add(mBean);
			}

		} finally {
			database.close();
			helper.close();
		}

		return mBeanList;
	}

	/**
	 * Returns every baokan row in the order SQLite yields them, since no order by is given.
	 * Columns are read by position, so the select list and the setter order must stay aligned.
	 */
	public ArrayList<LocalMagazineBean> getBookshelfData() {
		ArrayList<LocalMagazineBean> mBeanList = null;
		SQLiteDatabase database = null;
		Cursor mCursor = null;
		try {
			mBeanList = new ArrayList<LocalMagazineBean>();
			database = helper.getReadableDatabase();
			String sql = "select threadid, downpath,downlength,filesize,imagepath, magazinepath,status,title,date from baokan ";
			mCursor = database.rawQuery(sql, null);
			while (mCursor.moveToNext()) {
				LocalMagazineBean mBean = new LocalMagazineBean();
				mBean.setThreadId(mCursor.getString(0));
				mBean.setDownpath(mCursor.getString(1));
				mBean.setDownlength(mCursor.getString(2));
				mBean.setFilesize(mCursor.getString(3));
				mBean.setImagepath(mCursor.getString(4));
				mBean.setMagazinepath(mCursor.getString(5));
				mBean.setStatus(mCursor.getString(6));
				mBean.setTitle(mCursor.getString(7));
				mBean.setDate(mCursor.getString(8));
				mBeanList.add(mBean);
			}
		} finally {
			mCursor.close();
			database.close();
			helper.close();
		}
		return mBeanList;
	}
	
	/**
	 * The return inside try still runs finally, so the cursor and database are closed first; 0
	 * comes back only when the query yields no row.
	 */
	public int CountBookshelfData() {
		int count = 0;
		SQLiteDatabase database = null;
		Cursor mCursor = null;
		try {
			database = helper.getReadableDatabase();
			String sql = "select count(*) from baokan ";
			mCursor = database.rawQuery(sql, null);
			if (mCursor.moveToFirst()) {
				return mCursor.getInt(0);
			}
		} finally {
			if (mCursor != null) {
				mCursor.close();
			}
			if(database!=null){
				database.close();
			}
			helper.close();
		}
		return count;
	}
	
	/**
	 * Same count as CountBookshelfData but for the shuju table.
	 */
	public int CountDataCount() {
		int count = 0;
		SQLiteDatabase database = null;
		Cursor mCursor = null;
		try {
			database = helper.getReadableDatabase();
			String sql = "select count(*) from shuju ";
			mCursor = database.rawQuery(sql, null);
			if (mCursor.moveToFirst()) {
				return mCursor.getInt(0);
			}
		} finally {
			if (mCursor != null) {
				mCursor.close();
			}
			if(database!=null){
				database.close();
			}
			helper.close();
		}
		return count;
	}

	/**
	 * Returns null when no row has this magazinepath, otherwise only the first match. threadid is
	 * not selected, so that field stays unset, and every index is one lower than in
	 * getBookshelfData.
	 */
	public LocalMagazineBean getBookshelfDataByMagazinepath(String magazinepath) {
		LocalMagazineBean mBean = null;
		SQLiteDatabase database = null;
		Cursor mCursor = null;
		try {
			database = helper.getReadableDatabase();
			String sql = "select downpath,downlength,filesize,imagepath, magazinepath,status,title,date from baokan where magazinepath=?";
			mCursor = database.rawQuery(sql, new String[] { magazinepath });
			if (mCursor.moveToFirst()) {
				mBean = new LocalMagazineBean();
				mBean.setDownpath(mCursor.getString(0));
				mBean.setDownlength(mCursor.getString(1));
				mBean.setFilesize(mCursor.getString(2));
				mBean.setImagepath(mCursor.getString(3));
				mBean.setMagazinepath(mCursor.getString(4));
				mBean.setStatus(mCursor.getString(5));
				mBean.setTitle(mCursor.getString(6));
				mBean.setDate(mCursor.getString(7));
			}
		} finally {
			mCursor.close();
			database.close();
			helper.close();
		}
		return mBean;

	}

	/**
	 * Unlike the magazinepath lookup, the bean is created before the query, so the result is never
	 * null: with no match it is an empty bean, and with several matches each row overwrites the
	 * last, leaving the final one.
	 */
	public LocalMagazineBean getBookshelfDataByDownPath(String downpath) {
		LocalMagazineBean mBean = null;
		SQLiteDatabase database = null;
		Cursor mCursor = null;
		try {
			mBean = new LocalMagazineBean();
			database = helper.getReadableDatabase();
			String sql = "select downpath,downlength,filesize,imagepath, magazinepath,status,title,date from baokan where downpath=?";
			mCursor = database.rawQuery(sql, new String[] { downpath });

			while (mCursor.moveToNext()) {
				mBean.setDownpath(mCursor.getString(0));
				mBean.setDownlength(mCursor.getString(1));
				mBean.setFilesize(mCursor.getString(2));
				mBean.setImagepath(mCursor.getString(3));
				mBean.setMagazinepath(mCursor.getString(4));
				mBean.setStatus(mCursor.getString(5));
				mBean.setTitle(mCursor.getString(6));
				mBean.setDate(mCursor.getString(7));

			}
		} finally {
			mCursor.close();
			database.close();
			helper.close();
		}
		return mBean;

	}

	/**
	 * Records download progress in shuju for every row with this downpath, in a transaction.
	 */
	public void updateDataDownLength(String downpath, int downlength, int filesize) {
		SQLiteDatabase database = helper.getWritableDatabase();
		database.beginTransaction();

		try {
			database.execSQL("update shuju set downlength=?, filesize=? where downpath=?",
					new Object[] { downlength, filesize, downpath });
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
			database.close();
			helper.close();
		}
	}

	/**
	 * Same progress update as updateDataDownLength, applied to baokan.
	 */
	public void updateDownLength(String downpath, int downlength, int filesize) {
		SQLiteDatabase database = helper.getWritableDatabase();
		database.beginTransaction();

		try {
			database.execSQL("update baokan set downlength=?, filesize=? where downpath=?",
					new Object[] { downlength, filesize, downpath });
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
			database.close();
			helper.close();
		}
	}

	/**
	 * Sets status and downlength in one statement, so both change or neither.
	 */
	public void updateStatus(int status, int downlength, String downpath) {
		SQLiteDatabase database = helper.getWritableDatabase();
		database.beginTransaction();

		try {
			database.execSQL("update baokan set status=?, downlength=? where downpath=?",
					new Object[] { status, downlength, downpath });
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
			database.close();
			helper.close();
		}
	}

	/**
	 * Changes only status; downlength keeps its stored value.
	 */
	public void updateStatus(int status, String downpath) {
		SQLiteDatabase database = helper.getWritableDatabase();
		database.beginTransaction();

		try {
			database.execSQL("update baokan set status=? where downpath=?", new Object[] { status, downpath });
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
			database.close();
			helper.close();
		}
	}

	/**
	 * Status-only update on shuju rows with this downpath.
	 */
	public void updateDataStatus(int status, String downpath) {
		SQLiteDatabase database = helper.getWritableDatabase();
		database.beginTransaction();

		try {
			database.execSQL("update shuju set status=? where downpath=?", new Object[] { status, downpath });
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
			database.close();
			helper.close();
		}
	}

	/**
	 * threadId arrives as a string; the INTEGER column affinity stores numeric text as an integer.
	 */
	public void updateThreadId(String threadId, String downpath) {
		SQLiteDatabase database = helper.getWritableDatabase();
		database.beginTransaction();

		try {
			database.execSQL("update baokan set threadid=? where downpath=?", new Object[] { threadId, downpath });
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
			database.close();
			helper.close();
		}
	}

	/**
	 * Sets imagepath, magazinepath and threadid together for every baokan row with this downpath.
	 */
	public void updateImagePath(String imagepath, String magazinepath, int threadid, String downpath) {
		SQLiteDatabase database = helper.getWritableDatabase();
		database.beginTransaction();

		try {
			database.execSQL("update baokan set imagepath=?,magazinepath=?,threadid=? where downpath=?",
					new Object[] { imagepath, magazinepath, threadid, downpath });
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
			database.close();
			helper.close();
		}
	}

	/**
	 * Deletes every baokan row with this downpath; no transaction is used.
	 */
	public void delete(String downPath) {
		SQLiteDatabase database = null;

		try {
			database = helper.getWritableDatabase();
			database.execSQL("delete from baokan where downpath=?", new Object[] { downPath });
		} finally {

			database.close();
			helper.close();
		}
	}
	
	//全部删除
	public void deleteBaoKan() {
		// Empties baokan. Because id is AUTOINCREMENT, new rows keep counting up rather than
		// restarting at 1.
		SQLiteDatabase database = null;

		try {
			database = helper.getWritableDatabase();
			database.execSQL("delete from baokan ");
		} finally {

			database.close();
			helper.close();
		}
	}
	
	//全部删除
	public void deleteShuJu() {
		// Empties shuju.
		SQLiteDatabase database = null;

		try {
			database = helper.getWritableDatabase();
			database.execSQL("delete from shuju ");
		} finally {

			database.close();
			helper.close();
		}
	}

	// 下载前先检查数据库是否有 文件信息
	public boolean isDownload(String downPath) {
		// True when at least one shuju row has this downpath. The database is opened before try,
		// so a failure to open propagates without reaching finally.
		boolean b = false;
		Cursor mCursor = null;
		SQLiteDatabase database = helper.getReadableDatabase();

		try {
			String sql = "select * from shuju where downpath=?";
			mCursor = database.rawQuery(sql, new String[] { downPath });
			if (mCursor.moveToFirst()) {
				b = true;
			}

		} finally {
			if (mCursor != null) {
				mCursor.close();
			}
			database.close();
			helper.close();
		}

		return b;
	}

	/**
	 * Deletes every shuju row with this downpath and returns true, or throws.
	 */
	public boolean delDownloadPdfByDown(String downpath) {
		SQLiteDatabase database = helper.getWritableDatabase();
		try {
			database.execSQL("delete from shuju where downpath=?", new Object[] { downpath });
			return true;
		} finally {
			database.close();
			helper.close();
		}
	}

	/**
	 * 保存数据
	 */
	public void saveData(int threadId, String downpath, int downlength, int filesize, String imagepath,
			String magazinepath, int status, String title, String date) {
		// Same insert as saveBookshelf, into shuju. There is no duplicate check; isDownload
		// reports whether a row for the downpath already exists.
		SQLiteDatabase database = helper.getWritableDatabase();
		database.beginTransaction();
		try {
			database.execSQL(
					"insert into shuju(threadid,downpath,downlength,filesize,imagepath,magazinepath,status,title,date) values(?,?,?,?,?,?,?,?,?)",
					new Object[] { threadId, downpath, downlength, filesize, imagepath, magazinepath, status, title,
							date });

			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
			database.close();
			helper.close();
		}

	}

	/**
	 * Every shuju row, in the same positional column order as getBookshelfData.
	 */
	public ArrayList<LocalMagazineBean> getDataList() {
		ArrayList<LocalMagazineBean> mBeanList = new ArrayList<LocalMagazineBean>();
		SQLiteDatabase database = null;
		Cursor mCursor = null;
		try {
			database = helper.getReadableDatabase();
			String sql = "select threadid, downpath,downlength,filesize,imagepath, magazinepath,status,title,date from shuju ";
			mCursor = database.rawQuery(sql, null);
			while (mCursor.moveToNext()) {
				LocalMagazineBean mBean = new LocalMagazineBean();
				mBean.setThreadId(mCursor.getString(0));
				mBean.setDownpath(mCursor.getString(1));
				mBean.setDownlength(mCursor.getString(2));
				mBean.setFilesize(mCursor.getString(3));
				mBean.setImagepath(mCursor.getString(4));
				mBean.setMagazinepath(mCursor.getString(5));
				mBean.setStatus(mCursor.getString(6));
				mBean.setTitle(mCursor.getString(7));
				mBean.setDate(mCursor.getString(8));
				mBeanList.add(mBean);
			}
		} finally {
			mCursor.close();
			database.close();
			helper.close();
		}
		return mBeanList;
	}

	/**
	 * First shuju row whose title matches exactly, or null. title is not in the select list, so
	 * the bean's title stays unset.
	 */
	public LocalMagazineBean getDataByTitle(String title) {
		LocalMagazineBean mBean = null;
		SQLiteDatabase database = null;
		Cursor mCursor = null;
		try {
			database = helper.getReadableDatabase();
			String sql = "select threadid, downpath,downlength,filesize,imagepath, magazinepath,status,date from shuju where title=? ";
			mCursor = database.rawQuery(sql, new String[] { title });
			if (mCursor.moveToFirst()) {
				mBean = new LocalMagazineBean();
				mBean.setThreadId(mCursor.getString(0));
				mBean.setDownpath(mCursor.getString(1));
				mBean.setDownlength(mCursor.getString(2));
				mBean.setFilesize(mCursor.getString(3));
				mBean.setImagepath(mCursor.getString(4));
				mBean.setMagazinepath(mCursor.getString(5));
				mBean.setStatus(mCursor.getString(6));
				mBean.setDate(mCursor.getString(7));

			}
		} finally {
			mCursor.close();
			database.close();
			helper.close();
		}
		return mBean;
	}
	
	/**
	 * Maps getFileName to the url column and getName to the filename column; kutufetchAll reads
	 * them back the same way, so a round trip keeps each field in place.
	 */
	public boolean kutuinsert(FlowTag flow) {
		try {
			helper.getWritableDatabase().execSQL("INSERT INTO kutucollect(kutuid,url,width,height,filename)VALUES(?,?,?,?,?)",
					new Object[] { flow.getFlowId(), flow.getFileName(), flow.getImageWidth(), flow.getImageHeight(), flow.getName()});
			return true;
		} finally {
			helper.close();
		}
	}
	
	/**
	 * Deletes every kutucollect row with this kutuid.
	 */
	public void kutudelCollect(int id) {
		try {
			helper.getWritableDatabase().execSQL("delete from kutucollect where kutuid = ?",
					new Object[] { id });
		} finally {
			helper.close();
		}
	}
	
	
	/**
	 * 将FlowTag逐条加入List中
	 * 
	 * @return LinkedList 含FlowTag类的LinkedList
	 */
	public LinkedList<FlowTag> kutufetchAll() {
		// One FlowTag per row, newest first by _id; an empty table gives an empty list.
		LinkedList<FlowTag> cs = null;
		FlowTag c = null;
		Cursor cursor = null;
		try {
			cs = new LinkedList<FlowTag>();// 初始化LinkedList
			String sql = "select * from kutucollect order by _id desc";
			cursor = helper.getReadableDatabase().rawQuery(sql, null);
			while (cursor.moveToNext()) {
				c = new FlowTag();
				c.setFlowId(cursor.getInt(cursor.getColumnIndexOrThrow("kutuid")));
				c.setFileName(cursor.getString(cursor.getColumnIndexOrThrow("url")));
				c.setImageWidth(cursor.getInt(cursor.getColumnIndexOrThrow("width")));
				c.setImageHeight(cursor.getInt(cursor.getColumnIndexOrThrow("height")));
				c.setName(cursor.getString(cursor.getColumnIndexOrThrow("filename")));
				cs.add(c);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			helper.close();
		}
		return cs;
	}
	
	// 逐条查询
	public boolean kutucheck(int kutuid) {
		// rawQuery binds only strings, so kutuid is turned into text. The INTEGER affinity of
		// kutuid converts the text back for the comparison, so 42 matches a stored 42.
		boolean b = false;
		Cursor c = null;
		try {
			String sql = "select * from kutucollect where kutuid = ?";
			c = helper.getReadableDatabase().rawQuery(sql, new String[] { "" + kutuid });
			if (c.moveToFirst()) {
				b = true;
			}
		} finally {
			if (c != null) {
				c.close();
			}
			helper.close();
		}
		return b;
	}

}
