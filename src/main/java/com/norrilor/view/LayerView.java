/*
 * Renders a JPEG snapshot: the background image loaded from filePath with every MarkView drawn
 * over it. The constructor creates birdview.jpg in external storage and opens a stream to it.
 * bird() paints white, then the background, then each mark via drawSelf with the shared paint. It
 * then compresses at quality 100 into that stream, closes it and returns the file's path. Because
 * the stream is closed, bird() works once per instance.
 */
package com.norrilor.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.util.Log;

import com.norrilor.config.C_SYSTEM_SETTING;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class LayerView {
	private File file;
	private Bitmap bird;
	private Paint paint;
	private Bitmap bg;
	private FileOutputStream fos;
	private int viewPortWidth;
	private int viewPortHight;
	private ArrayList<MarkView> overlaps;
	private Context cxt;
	private Resources res;
	private int screenW;
	public LayerView(Context cxt,ArrayList<MarkView> overlaps,String filePath){
		this.cxt=cxt;
		res=cxt.getResources();
		screenW = Integer.parseInt(C_SYSTEM_SETTING.SCREENWIDTH);
		bg=BitmapFactory.decodeFile(filePath);
		viewPortWidth=bg.getWidth();
		viewPortHight=bg.getHeight();
		this.overlaps=overlaps;
		paint=new Paint();
		// Label text size is 40 for screens 720 wide or more, and 23 otherwise.
		if(screenW>=720){
			paint.setTextSize(40);
		}else{
			paint.setTextSize(23);
		}
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
	
		// Errors here are only printed, leaving fos null for bird().
		try{
			file = new File(Environment.getExternalStorageDirectory(), "/birdview.jpg");
			file.createNewFile();
			fos = new FileOutputStream(file);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	public ArrayList<MarkView> getMarks(){
		return this.overlaps;
	}
	public String bird() throws Exception{
		// Output size equals the background's own size, so marks use background pixel coordinates.
		bird = Bitmap.createBitmap(viewPortWidth, viewPortHight, Bitmap.Config.ARGB_8888);
		Canvas canvasTemp=new Canvas(bird);
			canvasTemp.drawColor(Color.WHITE);
			canvasTemp.drawBitmap(bg, 0, 0, paint);
			for(MarkView mark:overlaps){
				Log.i("jingdq", mark.toString());
				mark.drawSelf(canvasTemp, paint);
				
			}
			canvasTemp.save(Canvas.ALL_SAVE_FLAG);
			bird.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		fos.close();
		return file.getAbsolutePath();
	}
}
