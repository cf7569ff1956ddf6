/*
 * Keeps two parallel in-memory lists, the bookshelf entries loaded from the database and one
 * download thread per entry at the same index, and drives each entry through numeric status
 * strings while keeping database rows in step. An entry starts with a file-size query; when the
 * size arrives, its thread is started or the entry is parked. Worker threads report progress by
 * URL, and the reports are posted to a Handler, which updates the bean and database and forwards a
 * result to the registered listener. Any operation that adds or removes entries must change both
 * lists together so indices stay aligned.
 */
package com.norrilor.net;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.norrilor.config.C_SYSTEM_SETTING;
import com.norrilor.data.LocalMagazineBean;
import com.norrilor.db.DB;
import com.norrilor.core.util.FileUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class DownloadManager {

	/**
	 * Type codes passed to the listener: 1 reports the result of a size query, 2 reports download
	 * progress or state.
	 */
	public static final int TYPE_FILESIZE = 1;
	public static final int TYPE_DOWNLOADSIZE = 2;
	/**
	 * Shared instance returned by getInstance; the constructor also sets it, so a manager built
	 * directly replaces any earlier one.
	 */
	public static DownloadManager baoKanDownManager;
	private Activity activity;
	/**
	 * Same length and order as mMagazineBeanList; finished entries hold null here.
	 */
	private ArrayList<LoadThread> mThreadList = null;
	private DownloadManageListen downloadListener = null;
	private ArrayList<LocalMagazineBean> mMagazineBeanList = null;
	DB dataBase;
	Handler mHandler;

	public DownloadManager(final Activity activity) {
		dataBase = DB.getInstance(activity);
		// The no-argument Handler runs on the looper of the thread that constructs the manager, so
		// worker-thread reports are handled there.
		mHandler = new Handler() {

			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:// refresh ui
					int ui_result = msg.getData().getInt("result");
					int ui_index = msg.getData().getInt("index");
					int len = mThreadList.size();

					// Drops reports whose index no longer exists, for example after removeMagzine
					// shrank the lists.
					if (len == 0 || ui_index >= len)
						break;

					String down_Path = mThreadList.get(ui_index).getDownPath();
					// A result of 0 marks completion: status "3" is saved to the database and the
					// bean.
					if (ui_result == 0) {
						DB.getInstance(DownloadManager.this.activity)
								.updateStatus(3, down_Path);
						mMagazineBeanList.get(ui_index).setStatus("3");
					}

					else if (ui_result > 0) { // progress update
						// A positive result is the downloaded length so far and is stored on the
						// bean as a string.
						mMagazineBeanList.get(ui_index).setDownlength(
								String.valueOf(ui_result));

						int index = mMagazineBeanList.get(ui_index).getIndex();
						int updateLen = mMagazineBeanList.get(ui_index).getUpdateFilesize();
						// The bean's index counts progress reports; once index*1024 exceeds the
						// update size, the listener gets TYPE_DOWNLOADSIZE instead of the length
						// and the counter restarts at 1. With an update size of 3000, reports at
						// index 1 and 2 pass the length, and at index 3 (3072 > 3000) the result
						// becomes 2.
						if((index*1024) > updateLen){
							ui_result = TYPE_DOWNLOADSIZE;
							mMagazineBeanList.get(ui_index).setIndex(1);
						}
						else{
							mMagazineBeanList.get(ui_index).setIndex(index+1);
						}
					}

					else if (ui_result == -1) { // pause
						// A result of -1 is a pause: the thread's lengths are saved with status
						// "1" so the entry can resume from them later.
						int fileSize = mThreadList.get(ui_index)
								.getFileLength();
						int downloadedLen = mThreadList.get(ui_index)
								.getDownLength();
						DB db = DB.getInstance(DownloadManager.this.activity);
						db.updateStatus(1, down_Path);
						db.updateDownLength(down_Path, downloadedLen, fileSize);
						mMagazineBeanList.get(ui_index).setStatus("1");
						mMagazineBeanList.get(ui_index).setIndex(1);
					}

					// Every report, including results not matched above, reaches the listener with
					// the possibly replaced result.
					if (downloadListener != null) {
						downloadListener.downloadManageResult(
								TYPE_DOWNLOADSIZE, ui_index, ui_result);
					}

					break;
				}
			}
		};

		
		
		this.activity = activity;
		// Assigned before the directory check, so getInstance returns this object even while the
		// constructor is still running.
		baoKanDownManager = this;

		//读取sdcard上的文件
		File file = new File(FileUtil.getSdDir().toString()
				+ C_SYSTEM_SETTING.DIR_DATUM_DOWNLOAD);
		// File.listFiles returns null for a missing directory, so when the download directory is
		// absent and the database has bookshelf rows, those rows are deleted.
		if (!file.exists()) {
			int fileNum = DB.getInstance(activity).CountBookshelfData();
			File[] baokanFile = file.listFiles(new FilenameFilter() {
				public boolean accept(File dir, String filename) {
					if (filename.endsWith(".zip")) {
						return true;
					} else {
						return false;
					}
				}
			});
			if (fileNum != 0 && (baokanFile == null || baokanFile.length == 0)) {
				DB.getInstance(activity).deleteBaoKan();
			}
		}
		
		// Loaded after the cleanup above so the list reflects any deletion.
		mMagazineBeanList = dataBase.getBookshelfData();
		
		// Needs mMagazineBeanList set first, since it builds one thread per bean.
		setThreadList();

	}

	public static DownloadManager getInstance(Activity activity) {
		if (baoKanDownManager == null) {
			baoKanDownManager = new DownloadManager(activity);
		}
		return baoKanDownManager;
	}

	public ArrayList<LoadThread> getThreadList() {
		return mThreadList;
	}

	public ArrayList<LocalMagazineBean> getUpdateMagzineData() {
		return mMagazineBeanList;
	}

	public int getMagzineSize() {
		return (mMagazineBeanList != null ? mMagazineBeanList.size() : 0);
	}

	public void setDownloadManageListen(DownloadManageListen listen) {
		downloadListener = listen;
	}

	/***
	 * Builds one LoadThread per bookshelf entry; finished entries (status "3") get null.
	 */
	private void setThreadList() {

		mThreadList = new ArrayList<LoadThread>();
		for (int i = 0; i < mMagazineBeanList.size(); i++) {
			LoadThread loadThread = null;
			// Status "3" entries need no download, so their slot holds null.
			if (mMagazineBeanList.get(i).getStatus().equalsIgnoreCase("3")) {
			} else {

				String downUrl = mMagazineBeanList.get(i).getDownpath();
				String length = mMagazineBeanList.get(i).getDownlength();
				String fileName = mMagazineBeanList.get(i).getMagazinepath();
				String fileLength = mMagazineBeanList.get(i).getFilesize();
				// Throws NumberFormatException if a stored length or size is not an integer
				// string.
				int downLength = Integer.parseInt(length);
				int fileSize = Integer.parseInt(fileLength);
				loadThread = new LoadThread(downUrl, downLength, fileName,
						fileSize, i);

				// Reports are matched to beans by URL rather than the thread's index, so they keep
				// reaching the right bean after removals shift positions.
				loadThread.setThreadDownListen(new LoadThread.threadListen() {
					public void threadDownloadLength(int len, String url) {
						int mMagazineBeanListSize = 0;
						if (mMagazineBeanList != null) {
							mMagazineBeanListSize = mMagazineBeanList.size();
						}
						for (int i = 0; i < mMagazineBeanListSize; i++) {
							String downloadUrl = mMagazineBeanList.get(i)
									.getDownpath();
							if (url.equalsIgnoreCase(downloadUrl)) {
								Message msg = new Message();
								msg.what = 1;
								msg.getData().putInt("result", len);
								msg.getData().putInt("index", i);
								mHandler.sendMessage(msg);
							}
						}
					}
				});
			}

			mThreadList.add(loadThread);
		}
	}

	/***
	 * Returns whether the given url is already on the bookshelf.
	 */
	public boolean checkIfDownload(String down_url) {
		boolean hasDownload = false;
		int len = mMagazineBeanList.size();

		for (int j = 0; j < len; j++) {
			String magazineDownUrl = mMagazineBeanList.get(j).getDownpath();
			if (magazineDownUrl.equalsIgnoreCase(down_url)) {
				hasDownload = true;
				break;
			}
		}
		return hasDownload;
	}

	/***
	 * Adds a new entry to the bookshelf and queries its file size.
	 */
	public boolean addNewDownloadDatum(String down_url, String imgString,
			String fileString, String titleString) {

		// Returns false without side effects when the URL is already on the bookshelf, compared
		// case-insensitively.
		int len = mMagazineBeanList.size();

		for (int j = 0; j < len; j++) {
			String magazineDownUrl = mMagazineBeanList.get(j).getDownpath();
			if (magazineDownUrl.equalsIgnoreCase(down_url)) {
				return false;
			}
		}

		DB downService = DB.getInstance(activity);
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		String dateStr = sdf.format(date);
		// The row is saved with zero lengths and a 14-digit timestamp; the size is filled in later
		// by the size query callback.
		downService.saveBookshelf(0, down_url, 0, 0, imgString, fileString, 0,
				titleString, dateStr);

		LocalMagazineBean localMagazineBean = new LocalMagazineBean();
		localMagazineBean.setThreadId("0");// ID
		localMagazineBean.setDownpath(down_url);
		localMagazineBean.setDownlength("0");
		localMagazineBean.setFilesize("0");
		localMagazineBean.setImagepath(imgString);
		localMagazineBean.setMagazinepath(fileString);
		// Status "4" marks an entry waiting for its size; the callback only starts the thread if
		// the status is still "4".
		localMagazineBean.setStatus("4");
		localMagazineBean.setTitle(titleString);
		localMagazineBean.setIndex(0);
		mMagazineBeanList.add(localMagazineBean);

		// The size query result is matched back to a bean by URL, because the entry's position may
		// change before the callback runs.
		AsynGetFileSize asynGetSize = new AsynGetFileSize(
				localMagazineBean.getDownpath());

		asynGetSize
				.setAsynGetFileSizeFun(new AsynGetFileSize.AsynGetFileSizeListen() {

					@Override
					public void AsynDownloadResult(int size, String url) {
						int index = 0;
						int size1 = mMagazineBeanList.size();
						int k;
						for (k = 0; k < size1; k++) {
							String magazineDownUrl = mMagazineBeanList.get(k)
									.getDownpath();
							if (magazineDownUrl.equalsIgnoreCase(url)) {
								index = k;
								break;
							}
						}

						// The entry was removed before the size arrived, so nothing is updated.
						if (k >= size1)
							return;

						// A size of zero or less marks the entry "5" in memory and in the
						// database.
						if (size <= 0) {
							DB downService = DB.getInstance(activity);
							downService.updateStatus(5, url);
							mMagazineBeanList.get(index).setStatus("5");
							Log.v("DownloadLog", "AsynGetFileSize() error!!!!!!!!!!!!");
						} else {

							// Still "4": the size is stored, status becomes "2" and the thread at
							// the same index gets the length and is started unless already
							// running.
							if (mMagazineBeanList.get(index).getStatus()
									.equalsIgnoreCase("4")) {
								DB downService = DB.getInstance(activity);
								downService.updateStatus(2, url);
								downService.updateDownLength(url, 0, size);

								mMagazineBeanList.get(index).setStatus("2");
								mMagazineBeanList.get(index).setFilesize(
										String.valueOf(size));

								if (mThreadList != null && mThreadList.size() > 0) {
									mThreadList.get(index).setFileLength(size);
									LoadThread thread = mThreadList.get(index);
									thread.setPriority(Thread.NORM_PRIORITY + 2);
									if (!thread.isAlive())
										thread.start(); 
								}

							} else if (mMagazineBeanList.get(index).getStatus()
									.equalsIgnoreCase("5")) {
								// Status "5" here means the entry was stopped during the query, so
								// the size is recorded with status "1" and no thread is started.
								DB downService = DB.getInstance(activity);
								downService.updateStatus(1, url);
								downService.updateDownLength(url, 0, size);
								mMagazineBeanList.get(index).setStatus("1");
								mMagazineBeanList.get(index).setFilesize(
										String.valueOf(size));

							}
						}
					}
				});

		asynGetSize.execute();

		// Created with the new bean's index and appended below, keeping thread and bean at the
		// same position.
		LoadThread mThread = new LoadThread(down_url, 0, fileString, 0,
				mMagazineBeanList.size() - 1);

		mThread.setThreadDownListen(new LoadThread.threadListen() {
					public void threadDownloadLength(int len, String url) {
						int mMagazineBeanListSize = 0;
						if (mMagazineBeanList != null)
							mMagazineBeanListSize = mMagazineBeanList.size();
						for (int i = 0; i < mMagazineBeanListSize; i++) {
							String downloadUrl = mMagazineBeanList.get(i)
									.getDownpath();
							if (url.equalsIgnoreCase(downloadUrl)) {
								Message msg = new Message();
								msg.what = 1;
								msg.getData().putInt("result", len);
								msg.getData().putInt("index", i);
								mHandler.sendMessage(msg);
							}
						}
					}
				});

		mThreadList.add(mThread);

		return true;
	}

	/***
	 * Queries the file size of an entry and starts its download thread.
	 */
	public void startDownloadNewDatum(int index) {

		// Status and counter are reset even when the bounds check below returns early.
		mMagazineBeanList.get(index).setStatus("4");

		mMagazineBeanList.get(index).setIndex(0);
		
		if (mThreadList == null || index >= mThreadList.size())
			return;

		LocalMagazineBean localMagazineBean = mMagazineBeanList.get(index);
		AsynGetFileSize asynGetSize = new AsynGetFileSize(
				localMagazineBean.getDownpath());
		asynGetSize
				.setAsynGetFileSizeFun(new AsynGetFileSize.AsynGetFileSizeListen() {
					@Override
					public void AsynDownloadResult(int size, String url) {
						int index = 0;
						int k;
						for (k = 0; k < mMagazineBeanList.size(); k++) {
							String magazineDownUrl = mMagazineBeanList.get(k)
									.getDownpath();
							if (magazineDownUrl.equalsIgnoreCase(url)) {
								index = k;
								break;
							}
						}
						if (k >= mMagazineBeanList.size())
							return;

						if (size <= 0) {
							DB downService = DB.getInstance(activity);
							downService.updateStatus(5, url);
							mMagazineBeanList.get(index).setStatus("5");
						} else {

							if (mMagazineBeanList.get(index).getStatus()
									.equalsIgnoreCase("4")) {
								DB downService = DB.getInstance(activity);
								downService.updateStatus(2, url);
								downService.updateDownLength(url, 0, size);
								mMagazineBeanList.get(index).setStatus("2");
								mMagazineBeanList.get(index).setFilesize(
										String.valueOf(size));

								if (mThreadList != null
										&& mThreadList.size() > 0) {
									mThreadList.get(index).setFileLength(size);
									LoadThread thread = mThreadList.get(index);

									thread.setPriority(Thread.NORM_PRIORITY + 2);
									if (!thread.isAlive()) {
										thread.start();
									}
								}

							} else if (mMagazineBeanList.get(index).getStatus()
									.equalsIgnoreCase("5")) {
								DB downService = DB.getInstance(activity);
								downService.updateStatus(1, url);
								downService.updateDownLength(url, 0, size);
								mMagazineBeanList.get(index).setStatus("1");
								mMagazineBeanList.get(index).setFilesize(
										String.valueOf(size));

							}
						}

						// Unlike addNewDownloadDatum, this notifies the listener with
						// TYPE_FILESIZE and the raw size, including non-positive sizes.
						if (downloadListener != null) {
							downloadListener.downloadManageResult(
									TYPE_FILESIZE, index, size);
						}
					}
				});
		asynGetSize.execute();
	}

	public void playDatum(int index) {

		// Resumes an entry from its saved downloaded length, marking it "2" and resetting the
		// progress counter.
		LocalMagazineBean magazineBean = mMagazineBeanList.get(index);
		magazineBean.setStatus("2");
		mMagazineBeanList.get(index).setIndex(0);

		String downUrl = magazineBean.getDownpath();
		int len = Integer.parseInt(magazineBean.getDownlength());
		String fileName = magazineBean.getMagazinepath();
		int fileSize = Integer.parseInt(magazineBean.getFilesize());
		// replace the thread at this index with a fresh one
		mThreadList.remove(index);
		// A Java Thread can be started only once, so resuming needs a new LoadThread built from
		// the bean's stored length and size.
		LoadThread thread = new LoadThread(downUrl, len, fileName, fileSize,
				index);

		thread.setThreadDownListen(new LoadThread.threadListen() {
					public void threadDownloadLength(int result, String url) {
						int updateRecordSize = 0;
						if (mMagazineBeanList != null)
							updateRecordSize = mMagazineBeanList.size();
						for (int i = 0; i < updateRecordSize; i++) {
							String updateUrl = mMagazineBeanList.get(i)
									.getDownpath();
							if (url.equalsIgnoreCase(updateUrl)) {
								Message msg = new Message();
								msg.what = 1;
								msg.getData().putInt("result", result);
								msg.getData().putInt("index", i);
								mHandler.sendMessage(msg);
							}
						}
					}
				});

		// Reinserted at the same index so the lists stay aligned.
		mThreadList.add(index, thread);

		thread.setPriority(Thread.NORM_PRIORITY + 2);
		thread.start();
	}

	/***
	 * Removes an entry from the database and the in-memory lists.
	 */
	public void removeMagzine(int index, LocalMagazineBean localMagazineBean) {
		DB downService = DB.getInstance(activity);
		downService.delete(localMagazineBean.getDownpath());
		// Finished entries have a null slot and skip the stop step.
		if (mThreadList.get(index) != null) {

			mThreadList.get(index).setDownlode(false);

			// Clearing the listener stops further progress messages for an entry that is about to
			// disappear.
			mThreadList.get(index).setThreadDownListen(null);
		}

		mThreadList.remove(index);

		// Threads after the removed slot move down by one, so their stored index is updated to
		// match the new position.
		for (int i = index; i < mThreadList.size(); i++) { // shift the indices of the following threads
			if (mThreadList.get(i) != null) {
				mThreadList.get(i).setIndex(i);
			}
		}
		// Removed last, after the thread list, so both lists shrink at the same index.
		mMagazineBeanList.remove(index);

	}

	/***
	 * Stops the download of an entry.
	 */
	public void endDownload(int index) {
		// Status "1" is set even if no thread exists at this index.
		mMagazineBeanList.get(index).setStatus("1");
		if (mThreadList == null || index >= mThreadList.size())
			return;
		// Throws NullPointerException if the slot is null, as it is for finished entries.
		mThreadList.get(index).setDownlode(false);
	}

	public void endGetFileSize(int index) {
		// With status "5", a pending size callback that gets a positive size records it as "1"
		// instead of starting the thread.
		mMagazineBeanList.get(index).setStatus("5");
	}
	public void playGetFileSize(int index){
		// Sets the same "5" status as endGetFileSize.
		mMagazineBeanList.get(index).setStatus("5");
	}

	/**
	 * Receives a type code (TYPE_FILESIZE or TYPE_DOWNLOADSIZE), the entry index and a size,
	 * length or status code.
	 */
	public interface DownloadManageListen {
		public abstract void downloadManageResult(int type, int index,
				int result);
	}

}
