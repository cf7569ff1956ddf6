package com.norrilor.tools;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.weibo.android.R;

/**
 * 旧版界面共用的工具：提示、对话框、广告弹出框与图片处理
 */
public class Util {

	/**
	 * 显示提示信息
	 */
	public static void displayToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 网络错误对话框
	 */
	public static void showNetErrDialog(Context context) {
		new AlertDialog.Builder(context).setTitle(R.string.prompt)
				.setMessage(R.string.connect_no_response)
				.setPositiveButton(R.string.accept, null).show();
	}

	/**
	 * 只有确定按钮的提示对话框
	 */
	public static void showDialog(Context context, String msg) {
		new AlertDialog.Builder(context).setTitle(R.string.prompt).setMessage(msg)
				.setPositiveButton(R.string.accept, null).show();
	}

	/**
	 * 广告弹出框：显示已缓存的广告图片，点击图片打开广告链接
	 */
	public static Dialog dispAdvImage(final Context context, String file, final String link) {
		final Dialog dialog = new Dialog(context, R.style.waiting_dialog);
		ImageView image = new ImageView(context);
		image.setImageBitmap(BitmapFactory.decodeFile(file));
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (!isEmpty(link)) {
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
				}
			}
		});
		dialog.setContentView(image);
		dialog.show();
		return dialog;
	}

	public static String getVersionSdk() {
		return Build.VERSION.SDK;
	}

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * 不是数字时返回0
	 */
	public static int stringToInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * 是否有能处理该 intent 的界面
	 */
	public static boolean isIntentAvaiable(Context context, Intent intent) {
		return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
	}

	/**
	 * 缩放到 width x height（不保持宽高比）
	 */
	public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale((float) width / w, (float) height / h);
		return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
	}

	/**
	 * 下载图片按 setImageWH 的宽高缩放
	 */
	public static Bitmap zoomBitmap1(Bitmap bitmap, int width, int height) {
		return zoomBitmap(bitmap, width, height);
	}

	/**
	 * 圆角图片
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int radius) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		paint.setAntiAlias(true);
		canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		drawable.draw(canvas);
		return bitmap;
	}
}
