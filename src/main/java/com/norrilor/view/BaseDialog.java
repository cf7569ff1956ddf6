/*
 * A themed dialog whose body is either a caller-supplied view or a list, configured through
 * chained setters. The constructor keeps a second context for strings and layouts, and refreshes a
 * static LayoutInflater shared by all instances. When the dialog is first created, onCreate dims
 * the background, inflates dialog_base and calls update, which adds the body and wires the
 * right-hand button. Because the body is attached only in onCreate, setView and setListAdapter
 * must be called before the first show. The static helpers build a titled dialog, optionally show
 * it, and keep the latest one in a static field.
 */
package com.norrilor.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.weibo.android.R;

public class BaseDialog extends Dialog {
	/**
	 * Second context, used to resolve string ids and the dialog_base layout and to seed the
	 * inflater; the first constructor argument only backs the Dialog itself.
	 */
	private Context context;
	/**
	 * Static and reassigned by every constructor, so all instances inflate with the context of the
	 * most recently constructed dialog.
	 */
	private static LayoutInflater inflater;

	private String title;
	private String left;
	private String right;
	private DialogInterface.OnClickListener leftListener;
	private DialogInterface.OnClickListener rightListener;

	/**
	 * Body view that update adds to layout_body; when it is null, the body stays empty.
	 */
	private View dialogView;

	private boolean cancelAble = true;
	/**
	 * Holds the dialog most recently built by createProgressDialog; each call replaces it.
	 */
	private static BaseDialog progDialog = null;

	public BaseDialog(Context c, Context context) {
		this(c, context, true, null);
	}

	public BaseDialog(Context c, Context context, boolean cancelAble) {
		this(c, context, cancelAble, null);
	}

	// ////////////////////////////////////////////////////////
	// Create & callback methods

	public BaseDialog(Context c, Context context, boolean cancelAble,
			OnCancelListener listener) {
		super(c, R.style.mydialog);

		this.context = context;
		this.cancelAble = cancelAble;

		this.setCancelable(cancelAble);
		this.setOnCancelListener(listener);
		inflater = LayoutInflater.from(context);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设置背光黑暗度
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Dims whatever lies behind the dialog to 30 percent.
		lp.dimAmount = 0.3f; // 0.0 - 1.0
		getWindow().setAttributes(lp);

		// 布局初始化
		View layout = inflater.inflate(context.getResources().getLayout(
				R.layout.dialog_base), null);
		setContentView(layout);

		// 更新
		update();

	}

	// ////////////////////////////////////////////////////////
	// Set Body

	/**
	 * set view
	 * 
	 * @param id
	 * @return
	 */
	public BaseDialog setView(int id) {
		// Inflates with no parent, so the root's own layout params are dropped; update later gives
		// the view full width and wrap-content height.
		return this.setView(inflater.inflate(id, null));
	}

	/**
	 * set view
	 * 
	 * @param v
	 * @return
	 */
	public BaseDialog setView(View v) {
		dialogView = v;
		return this;
	}

	/**
	 * set view
	 * 
	 * @param v
	 * @param padding
	 * @return
	 */
	public BaseDialog setView(View v, int padding) {
		// Applies the same padding to all four sides before storing the view.
		v.setPadding(padding, padding, padding, padding);
		return this.setView(v);
	}

	public BaseDialog setTitleId(int id) {
		return setTitle(context.getString(id));
	}

	/**
	 * An overload, not Dialog.setTitle: it only stores the string for chaining, and update does
	 * not read it.
	 */
	public BaseDialog setTitle(String t) {
		title = t;
		return this;
	}

	public BaseDialog setListAdapter(ListAdapter adapter,
			final DialogInterface.OnClickListener l) {
		return setListAdapter(adapter, l, true);
	}

	public BaseDialog setListAdapter(ListAdapter adapter,
			final DialogInterface.OnClickListener l, final boolean dismiss) {
		// Replaces any earlier body view with a list inflated from dialog_list, drawn with no
		// dividers.
		ListView lv = (ListView) inflater.inflate(R.layout.dialog_list, null);
		lv.setAdapter(adapter);
		lv.setDivider(null);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The listener gets the clicked row index as its which argument. When dismiss is
				// true, which the two-argument overload passes, the dialog closes after the
				// callback.
				if (l != null)
					l.onClick(BaseDialog.this, position);
				if (dismiss)
					BaseDialog.this.dismiss();
			}

		});
		dialogView = lv;
		return this;
	}

	public BaseDialog setIcon(int id) {
		// Returns this without using id.
		return this;
	}

	public BaseDialog setPositiveButton(int id,
			DialogInterface.OnClickListener l) {
		return setPositiveButton(context.getString(id), l);
	}

	public BaseDialog setPositiveButton(String name,
			DialogInterface.OnClickListener l) {
		// Stored as the left button's label and listener; update wires only the right button.
		left = name;
		leftListener = l;
		return this;
	}

	public BaseDialog setNegativeButton(int id,
			DialogInterface.OnClickListener l) {
		return setNegativeButton(context.getString(id), l);
	}

	public BaseDialog setNegativeButton(String name,
			DialogInterface.OnClickListener l) {
		right = name;
		rightListener = l;
		return this;
	}

	// ////////////////////////////////////////////////////////
	// Update Dialog

	private void update() {
		TextView text = (TextView) findViewById(R.id.dialog_title);
		TextView btnCancel = (TextView) findViewById(R.id.dialog_btn_right);

		// Runs once, from onCreate, so a body set after the first show is never added.
		if (dialogView != null) {
			LinearLayout layout_body = (LinearLayout) findViewById(R.id.layout_body);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layout_body.addView(dialogView, lp);
		}

		// The title view always shows this fixed text, whatever setTitle stored.
		text.setText("文章字体");
		btnCancel.setVisibility(View.VISIBLE);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (rightListener != null) {
					// Called with which = 0, and the dialog is dismissed afterwards even when no
					// listener was set.
					rightListener.onClick(BaseDialog.this, 0);
				}
				BaseDialog.this.dismiss();
			}
		});
	}

	// ////////////////////////////////////////////////////////
	// Static methods

	public static BaseDialog showProgressDialog(Context context,
			Context skinContext, int id, boolean cancelAble,
			DialogInterface.OnCancelListener listener) {
		return showProgressDialog(context, skinContext,
				context.getString(id), cancelAble, listener);
	}

	public static BaseDialog showProgressDialog(Context context,
			Context skinContext, String title, boolean cancelAble,
			DialogInterface.OnCancelListener listener) {
		// Builds the dialog through createProgressDialog, shows it, and returns the same instance
		// that progDialog now holds.
		progDialog = createProgressDialog(context, skinContext, title,
				cancelAble, listener);

		progDialog.show();

		return progDialog;
	}

	public static BaseDialog createProgressDialog(Context context,
			Context skinContext, int id, boolean cancelAble,
			DialogInterface.OnCancelListener listener) {
		return createProgressDialog(context, skinContext,
				context.getString(id), cancelAble, listener);
	}

	public static BaseDialog createProgressDialog(Context context,
			Context skinContext, String title, boolean cancelAble,
			DialogInterface.OnCancelListener listener) {

		// context backs the dialog window, while skinContext supplies strings, layouts and the
		// shared inflater.
		progDialog = new BaseDialog(context, skinContext, cancelAble, listener);

		progDialog.setTitle(title);
		progDialog.setIcon(0);
		return progDialog;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
}
