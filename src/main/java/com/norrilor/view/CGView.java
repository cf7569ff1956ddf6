/*
 * Shows a bitmap from a path supplied by a LayerView built from the mark list and file path, and
 * lets the user drag it with one finger and pinch it with two. The image is first scaled to the
 * configured screen width through an image matrix. onTouch copies the matrix into currentMatrix at
 * each touch-down, and every move rebuilds initMatrix from that copy. On release it updates the
 * tracked displayed size from the pinch scale and snaps back to fit width when zoomed out. It then
 * shifts the image so its edges stay on screen and passes the release point to the first mark
 * whose area contains it. Only the four-argument constructor calls init, and only init sets the
 * matrices, the LayerView and the touch listener.
 */
package com.norrilor.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.norrilor.config.C_SYSTEM_SETTING;

import java.util.ArrayList;

public class CGView extends ImageView implements View.OnTouchListener {

	private Bitmap srcBitmap;

	/**
	 * Displayed image width in pixels after past pinches; pre_currentViewW holds the value at the
	 * end of the previous gesture and is the base for zooming out.
	 */
	private int currentViewW;

	private int pre_currentViewW;

	private int currentViewH;

	private int pre_currentViewH;

	/**
	 * Fit size: the width is the configured screen width and the height keeps the bitmap's aspect
	 * ratio.
	 */
	private int viewW;

	private int viewH;

	private int sourceImageW;

	private int sourceImageH;

	private int screenH;
	private int screenW;

	private Context cxt;

	private float scale = 1.0f;

	private Bitmap bitmap1;

	/**
	 * sx and sy map the source bitmap to the fit size; sx1 and sy1 are 1, the 1:1 pixel scale.
	 */
	float sx, sy;
	float sx1, sy1;
	private Matrix initMatrix;

	private Matrix matrix;
	float dx, dy;
	float max_dx, max_dy;
	private LayerView layerView;
	private ArrayList<MarkView> overlaps = new ArrayList<MarkView>();
	private String filepath;
	private Resources res;

	public CGView(Context context) {
		super(context);
		this.cxt = context;
	}

	public CGView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.cxt = context;
	}

	public CGView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.cxt = context;
	}

	public CGView(Context context, ArrayList<MarkView> overlaps, String fp) {
		super(context);
		this.cxt = context;
		this.overlaps = overlaps;
		this.filepath = fp;
		init();
	}

	public void init() {
		 
		try {
			layerView = new LayerView(cxt, overlaps, this.filepath);
			res=cxt.getResources();
			bitmap1 = BitmapFactory.decodeFile(layerView.bird());
			sourceImageW = bitmap1.getWidth();
			sourceImageH = bitmap1.getHeight();
			
			viewW = Integer.parseInt(C_SYSTEM_SETTING.SCREENWIDTH);
			screenH = Integer.parseInt(C_SYSTEM_SETTING.SCREENHEIGHT);
			screenW = Integer.parseInt(C_SYSTEM_SETTING.SCREENWIDTH);
			// Multiplying before dividing keeps integer precision; for a 480-wide screen and a
			// 960x1280 bitmap, 480*1280/960 gives 640.
			viewH = viewW * bitmap1.getHeight() / bitmap1.getWidth();
			pre_currentViewW = currentViewW = viewW;
			pre_currentViewH = currentViewH = viewH;

			max_dx = (sourceImageW - viewW) / 2;
			max_dy = (sourceImageH - viewH) / 2;

			srcBitmap = bitmap1;
			setImageBitmap(bitmap1);
			// For the same example, 480/960.0 gives 0.5, so the fitted image is half size.
			sx = viewW / (float) (srcBitmap.getWidth());
			sy = viewH / (float) (srcBitmap.getHeight());

			sx1 = 1.0f;
			sy1 = 1.0f;

			initMatrix = new Matrix();
			matrix = new Matrix();
			initMatrix.setScale(sx, sy);
			setImageMatrix(initMatrix);
			setScaleType(ScaleType.MATRIX);
			currentMatrix = new Matrix();
			setOnTouchListener(this);
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	/**
	 * 0 means no gesture; DRAG or ZOOM is chosen on the down events.
	 */
	private int mode;
	private float startDistance;
	private float enddistance;
	private Matrix currentMatrix;
	private PointF startPoint, midPoint;

	/**
	 * Receives initMatrix's nine entries; MTRANS_X and MTRANS_Y are indexes 2 and 5, read below as
	 * the current offsets.
	 */
	private float[] matrix_value = new float[9];
	private float x, y;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Masking drops the pointer-index bits, so a second finger's down and up still match the
		// POINTER cases.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		// 按下
		case MotionEvent.ACTION_DOWN:
			mode = DRAG;
			startPoint = new PointF(event.getX(), event.getY());
			// Snapshot taken so each move applies the total offset since touch-down to this copy,
			// instead of stacking offsets.
			currentMatrix.set(getImageMatrix());
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			startDistance = distance(event);
			// Below 10px apart the gesture stays a drag, as the scale would divide by almost 0.
			if (startDistance > 10f) {
				mode = ZOOM;
				midPoint = mid(event);
				// Snapshot again so the pinch starts from wherever the drag left the image.
				currentMatrix.set(getImageMatrix());
			}
			break;
		case MotionEvent.ACTION_UP:
			mode = 0;
			Log.i("devlog ", "sx1 : " + sx1 + " , sy1 : " + sy1);
			Log.i("devlog", " before scale currentViewW: " + currentViewW
					+ " ,pre_currentViewW : " + pre_currentViewW);

			// At 1:1 width the tracked size is not rescaled. Zooming out (scale < 1) starts from
			// the previous gesture's size: 960 at 0.5 gives 480. Zooming in multiplies the current
			// size.
			if (pre_currentViewW != sourceImageW)
			{
			if (scale < 1.0f) {
				currentViewW = pre_currentViewW;
				currentViewH = pre_currentViewH;
				currentViewW = (int) (currentViewW * scale);
				currentViewH = (int) (currentViewH * scale);
			} else if (scale == 1.0f) {
				currentViewW = pre_currentViewW;
				currentViewH = pre_currentViewH;
			} else {
				currentViewW = (int) (currentViewW * scale);
				currentViewH = (int) (currentViewH * scale);
			}
			pre_currentViewW = currentViewW;
			pre_currentViewH = currentViewH;
			}
			Log.i("devlog", "after scale currentViewW: " + currentViewW
					+ " ,currentViewH : " + currentViewH);
			initMatrix.getValues(matrix_value);
			x = Math.abs(matrix_value[Matrix.MTRANS_X]);
			y = Math.abs(matrix_value[Matrix.MTRANS_Y]);
			Log.i("devlog", "x:" + x + " , y : " + y);
			Log.i("devlog", "sourceImageW : " + sourceImageW
					+ " ,sourceImageH : " + sourceImageH);
			// At or below fit width the matrix is reset to the fit scale and both sizes go back to
			// the fit size, so the image cannot shrink below it.
			if (currentViewW <= viewW) {

				initMatrix.setScale(sx, sy);
				currentViewW = viewW;
				currentViewH = viewH;
				pre_currentViewW = currentViewW;
				pre_currentViewH = currentViewH;

			}
			initMatrix.getValues(matrix_value);

			// At 1:1 width, a positive offset means a gap at the left or top, so the matrix is
			// reset to scale 1 with no offset. Otherwise it slides back until the right edge meets
			// the screen: an offset of -600 with a 480 view and a 960 image gives 1080 > 960, so
			// it moves 120 to -480.
			if (currentViewW == sourceImageW) {
				Log.i("devlog", "matrix_value[2] : " + matrix_value[2]
						+ " ,matrix_value[5] : " + matrix_value[5]);
				if (matrix_value[2] > 0.0f || matrix_value[5] > 0.0f) {
					initMatrix.setScale(sx1, sy1);
				} else {
					if (Math.abs(matrix_value[2]) + viewW > sourceImageW)
						initMatrix.postTranslate(Math.abs(matrix_value[2])
								+ viewW - sourceImageW, 0);
					Log.i("devlog", "screenH : " + screenH);
					// The vertical correction is skipped when the screen width is 720 or 320.
					if (screenW != 720 && screenW != 320
							&& Math.abs(matrix_value[5]) + screenH > sourceImageH) {
						initMatrix.postTranslate(0, Math
								.abs(matrix_value[5])
								+ screenH - sourceImageH);
					}
				}

			}
			// For sizes between fit and 1:1, offsets read before any shift are clamped. Negative
			// ones are limited to the current width and height; the vertical limit uses viewH if
			// the image is shorter than the screen, otherwise screenH. Positive ones are
			// translated back to 0.
			if (currentViewW < sourceImageW && currentViewW > viewW) {
				Log.i("devlog", "matrix_value[2] : " + matrix_value[2]
						+ " , matrix_value[5]" + matrix_value[5]);
				Log.i("devlog", "currentViewW ::: " + currentViewW
						+ " ,currentViewH ::: " + currentViewH);
				if (matrix_value[2] < 0.0f
						&& Math.abs(matrix_value[2]) + viewW > currentViewW) {
					initMatrix.postTranslate(Math.abs(matrix_value[2]) + viewW
							- currentViewW, 0);
				}
				if (matrix_value[5] < 0.0f) {
					Log.i("devlog", "viewH : " + viewH);
					if (currentViewH < screenH) {
						if (Math.abs(matrix_value[5]) + viewH > currentViewH) {
							initMatrix.postTranslate(0, Math
									.abs(matrix_value[5])
									+ viewH - currentViewH);
						}
					} else {
						if (Math.abs(matrix_value[5]) + screenH > currentViewH) {
							initMatrix.postTranslate(0, Math
									.abs(matrix_value[5])
									+ screenH - currentViewH);
						}
					}
				}
				if (matrix_value[2] > 0.0f) {
					initMatrix.postTranslate(-matrix_value[2], 0);
				}

				if (matrix_value[5] > 0.0f) {
					initMatrix.postTranslate(0, -matrix_value[5]);
				}

			}
			// Each mark's focus area is computed from the current image matrix before the test,
			// and only the first mark hit gets a click.
			int endx = (int) event.getX();
			int endy = (int) event.getY();
			Log.i("devlog", "endx : " + endx + " ,endy : " + endy);
			for (MarkView mark : this.layerView.getMarks()) {
				mark.computeFocusRange(this.getImageMatrix());
				if (mark.isInFocus(endx, endy)) {
					mark.click();
					break;
				}
			}

			// Reset so that a later drag-only gesture is handled as scale 1 on release.
			scale = 1.0f;

			dx = 0;
			dy = 0;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting one of two fingers ends the gesture, so moves of the remaining finger are
			// ignored until the next touch-down.
			mode = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			switch (mode) {
			// 滑动
			case DRAG:
				dx = event.getX() - startPoint.x;
				dy = event.getY() - startPoint.y;
				initMatrix.set(currentMatrix);
				initMatrix.postTranslate(dx, dy);
				setImageMatrix(initMatrix);
				return true;
				// 缩放
			case ZOOM:
				enddistance = distance(event);
				// Ratio of finger distances around the midpoint fixed at the second touch-down;
				// 200px growing to 300px gives 1.5.
				scale = enddistance / startDistance;
				initMatrix.set(currentMatrix);
				initMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
				setImageMatrix(initMatrix);
				return true;
			default:
				break;
			}
			break;
		default:
			break;
		}
		// The release clamps and other events reach the screen here, because only the move cases
		// return early.
		setImageMatrix(initMatrix);
		return true;
	}

	// 触碰两点间距离
	public static float distance(MotionEvent event) {
		// Needs two pointers; reads pointers 0 and 1 only.
		float x = event.getX(1) - event.getX(0);
		float y = event.getY(1) - event.getY(0);
		return FloatMath.sqrt(x * x + y * y);
	}

	// 取手势中心点
	public static PointF mid(MotionEvent event) {
		// Average of the first two pointers' coordinates.
		float x = event.getX(1) + event.getX(0);
		float y = event.getY(1) + event.getY(0);
		return new PointF(x / 2, y / 2);
	}

}
