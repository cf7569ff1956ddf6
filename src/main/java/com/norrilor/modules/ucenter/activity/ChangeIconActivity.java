/*
 * Lets the user pick a new head icon by taking a camera photo or choosing an album image, then
 * crops it square and saves it as headIcon.jpg under Config.DIR_ROOT on external storage. Clicks
 * start either the camera (request code 2) or the picker (request code 1). onActivityResult passes
 * either result to startPhotoZoom, which starts the system crop (request code 3). The crop result
 * is saved to disk, and the file path is handed back to the caller. Tapping cancel, tapping
 * outside the dialog or pressing back all close the screen with the dialog animations.
 */
package com.norrilor.modules.ucenter.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrilor.activity.R;
import com.norrilor.config.Config;
import com.norrilor.core.page.ClientBasePageAdapter;
import com.norrilor.core.util.FileUtil;
import com.norrilor.util.LogUtil;

import java.io.File;

public class ChangeIconActivity extends ClientBasePageAdapter implements View.OnClickListener {

	private Context context = this;
	private TextView camera;
	private TextView album;
	private Button cancel;
	private RelativeLayout outSide;
	/**
	 * Bitmap taken from the crop result's "data" extra; it is written to headIcon.jpg and then
	 * recycled once the result has been set.
	 */
	private Bitmap photoData;
	
	private  Class<ChangeIconActivity> mClazz = ChangeIconActivity.class;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.icondialog);
		findView();

	}

	private void findView() {

		camera = (TextView) findViewById(R.id.tv_camera);
		album = (TextView) findViewById(R.id.tv_fromAlbum);
		cancel = (Button) findViewById(R.id.btn_cancel);
		outSide = (RelativeLayout) findViewById(R.id.rl_outside);
		setListeners();
	}

	private void setListeners() {

		camera.setOnClickListener(this);
		album.setOnClickListener(this);
		cancel.setOnClickListener(this);
		outSide.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tv_camera:

			// Deleting any old temp.jpg first means the exists() check in the camera branch of
			// onActivityResult only finds a photo taken in this session.
			File folder = new File(Environment.getExternalStorageDirectory() + Config.DIR_ROOT + "/", "temp.jpg");
			if(folder.exists()){
				folder.delete();
			}
			Intent intentCamera = new Intent("android.media.action.IMAGE_CAPTURE");
			intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory() + Config.DIR_ROOT + "/", "temp.jpg")));
			// Request code 2 sends the result to the camera branch of onActivityResult.
			startActivityForResult(intentCamera, 2);

			break;
		case R.id.tv_fromAlbum:

			Intent intentAlbum = new Intent(Intent.ACTION_PICK, null);
			intentAlbum.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			// Request code 1 sends the result to the album branch, which crops the picked image's
			// URI.
			startActivityForResult(intentAlbum, 1);

			break;
		case R.id.btn_cancel:
			finish();
			overridePendingTransition(R.anim.dialog_enter,R.anim.dialog_exit);
			break;
		// The full-screen outer layout acts as a cancel area, so tapping outside the dialog closes
		// it the same way as the cancel button.
		case R.id.rl_outside:
			finish();
			overridePendingTransition(R.anim.dialog_enter,R.anim.dialog_exit);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		LogUtil.info(mClazz, "requestCode:" + requestCode);
		switch (requestCode) {
			case 1:
				// A null intent from the picker means nothing was picked, so the screen closes.
				if (data != null) {
					LogUtil.info(mClazz, "1");
					startPhotoZoom(data.getData());
					LogUtil.info(mClazz, "2");
				} else {
					finish();
				}
				break;
				//拍照后的图片
			case 2:
				LogUtil.info(mClazz, "data:" + data);
				// With EXTRA_OUTPUT set, the photo is expected in temp.jpg and a null intent is
				// taken as the sign of a capture. If temp.jpg is missing, nothing happens and the
				// screen stays open.
				if (data == null){
					File temp = new File(Environment.getExternalStorageDirectory() + Config.DIR_ROOT + "/", "temp.jpg");
					if(temp.exists()){
						startPhotoZoom(Uri.fromFile(temp));
					}
				} else {
					finish();
				}
				break;
			case 3:
				LogUtil.info(mClazz, "取得裁剪后的图片");
				// Once the crop has returned, the camera's temp.jpg is no longer needed.
				File temp = new File(Environment.getExternalStorageDirectory() + Config.DIR_ROOT + "/", "temp.jpg");
				if(temp.exists()){
					temp.delete();
				}
				if (data != null){
					LogUtil.info(mClazz, "获取到图片");
					Bundle extras = data.getExtras();
					if(extras != null) {
						// Because the crop request sets return-data to true, the cropped image
						// comes back as a Bitmap under "data".
						photoData = extras.getParcelable("data");
						String imagePath = Environment.getExternalStorageDirectory() + Config.DIR_ROOT + "/" + "headIcon.jpg";
						File file = new File(Environment.getExternalStorageDirectory() + Config.DIR_ROOT + "/", "headIcon.jpg");
						// Any earlier headIcon.jpg, including one the crop wrote through
						// EXTRA_OUTPUT, is removed before the returned bitmap is saved in its
						// place.
						if(file.exists()){
							file.delete();
						}
						int result = FileUtil.saveBitmapFileToSd(Environment.getExternalStorageDirectory() + Config.DIR_ROOT + "/", "headIcon.jpg", photoData, true);
						LogUtil.info(mClazz, "result:" + result);
						// Only a return value of 0 counts as success. Any other value leaves the
						// screen open and sets no result.
						if(result == 0){
							// 返回图片路径
							Intent intent = new Intent(context, UcenterActivity.class);
							intent.putExtra("imagePath", imagePath);
							// The caller gets result code 200 and reads the new file path from the
							// "imagePath" extra.
							setResult(200, intent);
							//图片缓存回收
							finish();
							photoData.recycle();
						}
						LogUtil.info(mClazz, "获取到裁剪后的图片");
					}
				} else {
					LogUtil.info(mClazz, "为或得图片");
				}


				break;
		default:
			break;
		}

	}

	/**
	 * 系统裁剪
	 * @param uri
	 */
	private void startPhotoZoom(Uri uri) {
		// Asks the system cropper for a square crop (aspect 1:1) scaled to 160x160 pixels. Its
		// result comes back under request code 3.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 160);
		intent.putExtra("outputY", 160);
		intent.putExtra("scale", "true");
		intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(Environment.getExternalStorageDirectory() + Config.DIR_ROOT + "/", "headIcon.jpg")));
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
		LogUtil.info(mClazz,"裁剪完成");
	}

	@Override
	public void onBackPressed() {
		// Back closes the screen with the same animation as cancel and sets no result.
		finish();
		overridePendingTransition(R.anim.dialog_enter,R.anim.dialog_exit);
	}
}
