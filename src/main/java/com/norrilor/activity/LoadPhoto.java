/*
 * Lets the user take a photo with the camera app, previews it, and uploads the full image as a
 * multipart POST; the server's XML reply is saved to the SD card and parsed. The camera button
 * stores the new MediaStore URI in the static imageFilePath. onActivityResult then decodes that
 * image for the preview and rebinds the upload button to upLoadPhoto. AsyncUpLoadPhoto runs
 * uploadFile and copyStream off the main thread and sets the shared fields fileName and netStatus.
 * The handler reads those fields, parses the saved reply, and then either opens a web page or
 * shows the server's text. An upload can only start after a photo has been decoded.
 */
package com.norrilor.activity;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norrilor.config.C_SYSTEM_SETTING;
import com.norrilor.data.UploadData;
import com.norrilor.parser.UploadPhotoParser;
import com.norrilor.core.util.FileUtil;
import com.norrilor.tools.URLEncodeUtils;
import com.norrilor.tools.Util;
import com.umeng.analytics.MobclickAgent;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class LoadPhoto extends BaseActivity {

	private ImageView photo_btn;
	private ImageView photo;
	private TextView upload_btn;

	private String userName;// 用户名
	private String site_id;
	private String filePath;

	private UploadData uploadData;
	private ProgressDialog progressDialog;

	/**
	 * Static so that uploadFile can reach it through loadPhotoAct; each tap on the camera button
	 * inserts a new MediaStore row and replaces it.
	 */
	public static Uri imageFilePath;// 照片路径
	/**
	 * Preview size in pixels, read when the camera is launched and used in onActivityResult to
	 * scale the decoded photo.
	 */
	private int photo_w, photo_h;

	/**
	 * Set in onCreate; uploadFile uses it to reach the content resolver.
	 */
	public static LoadPhoto loadPhotoAct = null;

	/**
	 * Path of the saved server reply; it stays null until an upload's response has been copied,
	 * and getLoadPhotoData parses nothing while it is null.
	 */
	String fileName = null;

	/**
	 * Only doInBackground writes this, and only after a 200 reply has been fully copied to
	 * fileName; both onPostExecute and the handler branch on it.
	 */
	int netStatus = 0;// 网络访问状态 200：访问成功
	/**
	 * Runs on the main thread after each upload; it ignores msg.what and decides only by
	 * netStatus.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			progressDialog.dismiss();
			if (netStatus == 200) {
				// uploadData must be parsed from the saved reply before its content, user name and
				// image URL are read below.
				getLoadPhotoData();
				String contentString = uploadData.getResultContent().getContent();
				// An empty or missing content string leads to the browser page built from site id,
				// returned user name and returned image URL; any other text is shown to the user
				// as it is.
				if (contentString == null || contentString.equalsIgnoreCase("")) {
					String uri1 = "http://khd.carsite.example/index.php?m=wap&c=wapindex&a=mediaregister&siteid=";
					String uri2 = site_id;
					String uri3 = "&username=";
					String uri4 = uploadData.getUserName();
					String uri5 = "&img=";
					String uri6 = uploadData.getImage().getUrl();
					Uri uri = Uri.parse(uri1 + uri2 + uri3 + uri4 + uri5 + uri6);
					try {
						Intent it = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(it);
						// The activity closes only if the view intent started; if no app can
						// handle it, the exception is swallowed and the screen stays.
						finish();
					} catch (Exception e) {

					}
				} else {
					Util.showDialog(LoadPhoto.this, contentString);
				}
			} else {
				Toast.makeText(LoadPhoto.this, "上传照片失败！", 0).show();
			}
		};
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.load_photo);
		loadPhotoAct = this;

		// Requires the launching intent to carry extras "name" and "siteid".
		userName = getIntent().getExtras().getString("name");// 用户名
		site_id = getIntent().getExtras().getString("siteid");
		TextView title = (TextView) findViewById(R.id.title);// 设置标题
		title.setText("媒体注册");

		photo = (ImageView) findViewById(R.id.photo);
		photo_btn = (ImageView) findViewById(R.id.photo_btn);
		upload_btn = (TextView) findViewById(R.id.upload_btn);

		photo_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// With EXTRA_OUTPUT set, the camera writes the full image to imageFilePath rather
				// than returning a thumbnail in the result.
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				ContentValues values = new ContentValues(3);
				values.put(MediaStore.Images.Media.DISPLAY_NAME, "CHEZHAN_image");
				values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
				imageFilePath = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageFilePath);
				startActivityForResult(intent, 0);
				// The view is already laid out at click time, so these are its real on-screen size
				// for scaling the result.
				photo_w = photo.getWidth();
				photo_h = photo.getHeight();

				Log.v("photo_log", "pohot_w=" + photo_w);
				Log.v("photo_log", "pohot_h=" + photo_h);
			}
		});

		// Placeholder until a photo has been decoded; onActivityResult replaces this listener with
		// the one that uploads.
		upload_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Util.showDialog(LoadPhoto.this, "请先拍照片！");
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	// 从文件中获取数据
	private void getLoadPhotoData() {
		if (fileName != null) {
			try {
				InputStream is = new FileInputStream(fileName);
				uploadData = UploadPhotoParser.XMLParser(is);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 matches the camera launch above; a cancelled capture leaves the
		// placeholder listener in place.
		if (resultCode == RESULT_OK && requestCode == 0) {
			try {
				ContentResolver cr = this.getContentResolver();
				InputStream in = cr.openInputStream(Uri.parse(imageFilePath.toString()));
				final BitmapFactory.Options options2 = new BitmapFactory.Options();
				options2.inJustDecodeBounds = false;
				// Decodes at reduced size; for example, a value of 4 turns a 3264x2448 capture
				// into 816x612.
				options2.inSampleSize = C_SYSTEM_SETTING.SAMPLE_SIZE;
				Bitmap bitmap = BitmapFactory.decodeStream(in, null, options2);

				int w = bitmap.getWidth(); 
				int h = bitmap.getHeight(); 
				
				//change some bitmap must be rotate to show
				if (w > h) {
					Matrix matrix = new Matrix();
					matrix.setRotate(90); // 旋转图片90度
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
				}
				
				Bitmap zoomBitmap = Util.zoomBitmap(bitmap, photo_w, photo_h);
				photo.setImageBitmap(zoomBitmap);
				// Reached only when decoding, rotating and scaling succeeded; any exception above
				// leaves the earlier listener.
				upload_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						upLoadPhoto();
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 上传照片
	 * 
	 */
	private void upLoadPhoto() {
		// Modal progress dialog; the handler dismisses it on both success and failure.
		progressDialog = ProgressDialog.show(this, null, "上传照片中，请稍后...", true);
		AsyncUpLoadPhoto upLoadPhoto = new AsyncUpLoadPhoto();
		upLoadPhoto.execute();
	}

	/**
	 * Joins the SD directory, the backup directory and the name; it returns null with no SD
	 * directory, and the resulting exception in doInBackground is caught before any status is set.
	 */
	public static String getResponseFilePath(String fileName) {
		String filePath = null;
		File sdDir = FileUtil.getSdDir();
		if (sdDir != null) {
			filePath = sdDir.toString() + C_SYSTEM_SETTING.DIR_BACKUP_XML + fileName;
		}
		return filePath;
	}

	/**
	 * Sends one form field "userfile" named image.jpg and returns the response stream on HTTP 200,
	 * or null on any other code or exception; the caller reads and closes the stream.
	 */
	private InputStream uploadFile() {
		String end = "\r\n";
		String twoHyphens = "--";
		try {

			String boundary = "*****";
			URL url = new URL("http://test.carsite.example/api/mediauploadimage.php?username="
					+ URLEncodeUtils.encodeURL(userName) + "&siteid=" + site_id);
			HttpURLConnection ucon = (HttpURLConnection) url.openConnection();

			ucon.setDoInput(true);
			ucon.setDoOutput(true);
			ucon.setUseCaches(false);
			ucon.setRequestMethod("POST");
			ucon.setRequestProperty("Connection", "Keep-Alive");
			ucon.setRequestProperty("Charset", "UTF-8");
			ucon.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

			DataOutputStream ds = new DataOutputStream(ucon.getOutputStream());
			ds.writeBytes(twoHyphens + boundary + end);
			ds.writeBytes("Content-Disposition: form-data; " + "name=\"userfile\";filename=\"" + "image.jpg" + "\"" + end);
			ds.writeBytes(end);

			// Streams the original camera file, not the scaled preview bitmap.
			InputStream fStream = loadPhotoAct.getContentResolver().openInputStream(imageFilePath);

			int bufferSize = 1024;
			byte[] buffer = new byte[bufferSize];

			int length = -1;

			while ((length = fStream.read(buffer)) != -1) {
				ds.write(buffer, 0, length);
			}

			ds.writeBytes(end);
			ds.writeBytes(twoHyphens + boundary + twoHyphens + end);
			fStream.close();
			ds.flush();

			/* 取得Response内容 */
			if (ucon.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream in = ucon.getInputStream();
				ds.close();
				return in;
			} else {
				ds.close();
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Copies in 1 KB chunks and closes both streams only when the copy finishes without an
	 * exception.
	 */
	private static void copyStream(InputStream inputStream, OutputStream outStream) throws Exception {
		byte[] buffer = new byte[1024];
		int len;
		while ((len = inputStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		inputStream.close();
		outStream.close();
	}

	/**
	 * doInBackground runs on a worker thread and onPostExecute on the main thread, which forwards
	 * the outcome to the handler.
	 */
	class AsyncUpLoadPhoto extends AsyncTask<Object, Integer, String> {

		protected String doInBackground(Object... params) {

			try {
				InputStream is = uploadFile();
				if (is != null) {
					// A fixed name, so each reply overwrites the previous one.
					fileName = getResponseFilePath("loadPhoto.xml");
					copyStream(is, new FileOutputStream(fileName));
					netStatus = HttpURLConnection.HTTP_OK;
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (netStatus == 200) {
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			} else {
				Message message = new Message();
				message.what = 2;
				handler.sendMessage(message);
			}
		}
	}

}
