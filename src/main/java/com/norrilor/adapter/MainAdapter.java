/*
 * Flattens grouped home-screen data into one list of components and builds a row view for each of
 * them. setDataSouce fills that list and must run before the adapter is attached: an optional
 * focus carousel goes first, then each group's title entry followed by that group's rows. getView
 * dispatches on each component's tag string: "Row" picks a layout builder from the row's size
 * string, "Title" inflates a heading, and "Focus" builds the carousel. Each row builder fills
 * AnimFrame children with image-and-text items and starts one image download per item. The fields
 * frameTags and advIndex carry state from one getView call to the next.
 */
package com.norrilor.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrilor.activity.ImageClickSingleTapUp;
import com.norrilor.data.FocusImage;
import com.norrilor.data.MainBlock;
import com.norrilor.data.MainComponent;
import com.norrilor.data.MainContent;
import com.norrilor.data.MainFocus;
import com.norrilor.data.MainGroup;
import com.norrilor.data.MainGroupTitle;
import com.norrilor.data.MainRow;
import com.norrilor.net.AsyncDownLoadImage;
import com.norrilor.view.AnimFrame;
import com.norrilor.view.AnimImageView;
import com.norrilor.view.PageControlView;
import com.norrilor.view.ScrollViewGroup;
import com.weibo.android.R;

import java.util.ArrayList;

public class MainAdapter extends BaseAdapter {

	/**
	 * Null until setDataSouce runs, so getCount and getItem throw if the list queries the adapter
	 * before then.
	 */
	private ArrayList<MainComponent> dataSouce;

	private Context context;

	/**
	 * The constructor casts the activity, so it throws ClassCastException unless the activity
	 * implements ImageClickSingleTapUp; the carousel's ScrollViewGroup receives this reference.
	 */
	private ImageClickSingleTapUp activity;

	private Resources res;

	/**
	 * Page index last reported by the carousel's page control; initFocus reads it again on a
	 * rebuild, so a rebuilt carousel reopens on that page.
	 */
	private int advIndex = 0;

	/**
	 * Receives one entry for every AnimFrame that holds more than one content item; it is only
	 * appended to, and each builder restarts its counter at zero, so the same strings recur across
	 * rows.
	 */
	private ArrayList<String> frameTags = new ArrayList<String>();

	public MainAdapter(Activity context) {
		this.context = context;
		this.activity = (ImageClickSingleTapUp) context;
		res = context.getResources();
	}

	/**
	 * Replaces the whole list on each call. Example: a non-null focus list, group A with 2 rows
	 * and group B with 1 row give [Focus, Title A, row, row, Title B, row], so getCount is 6. A
	 * null focus list only drops the first entry, while mainGroup itself must be non-null.
	 */
	public void setDataSouce(ArrayList<MainGroup> mainGroup,
			ArrayList<FocusImage> focuslist) {
		this.dataSouce = new ArrayList<MainComponent>();
		if (focuslist != null)
			this.dataSouce.add(new MainFocus(focuslist));

		for (int i = 0; i < mainGroup.size(); i++) {
			this.dataSouce
					.add(new MainGroupTitle(mainGroup.get(i).getTitle()));
			for (int j = 0; j < mainGroup.get(i).getRowsList().size(); j++) {
				this.dataSouce.add((mainGroup.get(i).getRowsList().get(j)));
			}
		}
	}

	@Override
	public int getCount() {
		return dataSouce.size();
	}

	@Override
	public Object getItem(int position) {
		return dataSouce.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// The tag is matched exactly and case-sensitively. If the tag is unknown, or a row's size
		// matches no branch, the incoming convertView is returned unchanged.
		String Tag = dataSouce.get(position).getTag();
		Log.i("liuweig", position + "");
		if (Tag.equals("Row")) {
			MainRow mainRow = (MainRow) dataSouce.get(position);
			String rowSize = mainRow.getSize();
			ArrayList<MainBlock> blockList = mainRow.getBlockList();

			// Size strings are compared ignoring case. "1:2" and "2:1" share one builder, which
			// picks the orientation from the first block's own size rather than from this string.
			if (rowSize.equalsIgnoreCase("1")) {
				view = initRowSize1(blockList);
			} else if (rowSize.equalsIgnoreCase("2")) {
				view = initRowSize2(blockList);
			} else if (rowSize.equalsIgnoreCase("1:1:1")) {
				view = initRowSize111(blockList);
			} else if (rowSize.equalsIgnoreCase("1:2")
					|| rowSize.equalsIgnoreCase("2:1")) {
				view = initRowSize1221(blockList);
			} else if (rowSize.equalsIgnoreCase("1.5:1.5")) {
				view = initRowSize1515(blockList);
			}
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
			layoutParams.topMargin = 15;
		} else if (Tag.equals("Title")) {
			view = LayoutInflater.from(context).inflate(
					R.layout.group_title_layout, null);
			TextView main_group_title = (TextView) view
					.findViewById(R.id.main_group_title);
			String title = ((MainGroupTitle) dataSouce.get(position))
					.getTitle();

			LinearLayout main_group_title_line = (LinearLayout) view
					.findViewById(R.id.main_group_title_line);
			// Both heading views start hidden and are shown only for a non-null title other than
			// the literal "NULL". A group without a heading still takes a list position but
			// displays nothing.
			main_group_title_line.setVisibility(View.GONE);
			main_group_title.setVisibility(View.GONE);
			if (title != null && !title.equals("NULL")) {
				main_group_title.setText(title);
				main_group_title.setVisibility(View.VISIBLE);
				main_group_title_line.setVisibility(View.VISIBLE);
			}
		} else if (Tag.equals("Focus")) {
			view = initFocus((MainComponent) dataSouce.get(position));
		}
		return view;
	}

	/**
	 * Reads only the first block and puts all of its contents into child 0 of main_layout_1,
	 * ignoring any further blocks. An empty blockList throws IndexOutOfBoundsException.
	 */
	private View initRowSize1(ArrayList<MainBlock> blockList) {

		LinearLayout mainRow = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.main_layout_1, null);

		int index = 0;

		AnimFrame animFrame = (AnimFrame) mainRow.getChildAt(0);

		MainBlock rowBlock = blockList.get(0);
		ArrayList<MainContent> coutentList = rowBlock.getContentList();

		int coutentListSize = coutentList.size();

		// Only a frame with several items gets a tag and a frameTags entry. Since index starts at
		// 0 here and there is one frame, that tag is always "0".
		if (coutentListSize > 1) {
			animFrame.setTag(index + "");
			frameTags.add(index + "");
			index++;
		}

		for (int j = 0; j < coutentListSize; j++) {
			LinearLayout contentView = (LinearLayout) LayoutInflater.from(
					context).inflate(R.layout.main_img_text, null);
			AnimImageView imageView = (AnimImageView) contentView
					.findViewById(R.id.image);
			TextView textview = (TextView) contentView.findViewById(R.id.text);
			imageView.setImageResource(R.drawable.main_img_default3);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);

			// An empty type skips the parse. A null type still makes parseInt throw
			// NumberFormatException.
			if (!"".equals(coutentList.get(j).getType())) {
				int getImageType = Integer
						.parseInt(coutentList.get(j).getType());
				imageView.setImageType(getImageType);
			}
			imageView.setParamter(coutentList.get(j).getParamter());

			String text = coutentList.get(j).getTitle();

			textview.setShadowLayer(1, 1, 1, Color.GRAY);
			textview.getPaint().setFakeBoldText(true);
			textview.setText(text);

			animFrame.addImageTextView(contentView);

			// One download task is started per content item, given the image view, the item's
			// image URL and true. initRowSize111 passes false in that last position.
			AsyncDownLoadImage imgDownload = new AsyncDownLoadImage();
			imgDownload.execute(imageView, coutentList.get(j).getImage()
					.getUrl(), true);

		}

		return mainRow;
	}

	/**
	 * Repeats initRowSize1 step for step with the same main_layout_1, so a size "2" row is built
	 * exactly like a size "1" row.
	 */
	private View initRowSize2(ArrayList<MainBlock> blockList) {

		LinearLayout mainRow = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.main_layout_1, null);

		int index = 0;

		AnimFrame animFrame = (AnimFrame) mainRow.getChildAt(0);

		MainBlock rowBlock = blockList.get(0);
		ArrayList<MainContent> coutentList = rowBlock.getContentList();

		int coutentListSize = coutentList.size();

		if (coutentListSize > 1) {
			animFrame.setTag(index + "");
			frameTags.add(index + "");
			index++;
		}

		for (int j = 0; j < coutentListSize; j++) {
			LinearLayout contentView = (LinearLayout) LayoutInflater.from(
					context).inflate(R.layout.main_img_text, null);
			AnimImageView imageView = (AnimImageView) contentView
					.findViewById(R.id.image);
			TextView textview = (TextView) contentView.findViewById(R.id.text);
			imageView.setImageResource(R.drawable.main_img_default3);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);

			if (!"".equals(coutentList.get(j).getType())) {
				int getImageType = Integer
						.parseInt(coutentList.get(j).getType());
				imageView.setImageType(getImageType);
			}
			imageView.setParamter(coutentList.get(j).getParamter());

			String text = coutentList.get(j).getTitle();

			textview.setShadowLayer(1, 1, 1, Color.GRAY);

			textview.getPaint().setFakeBoldText(true);
			textview.setText(text);

			animFrame.addImageTextView(contentView);

			AsyncDownLoadImage imgDownload = new AsyncDownLoadImage();
			imgDownload.execute(imageView, coutentList.get(j).getImage()
					.getUrl(), true);

		}

		return mainRow;
	}

	/**
	 * Block i fills child i of main_layout_3. A blockList longer than the layout's child count
	 * makes getChildAt return null, and the cast frame then throws on addImageTextView.
	 */
	private View initRowSize111(ArrayList<MainBlock> blockList) {
		LinearLayout mainRow = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.main_layout_3, null);
		int index = 0;
		for (int i = 0; i < blockList.size(); i++) {
			AnimFrame animFrame = (AnimFrame) mainRow.getChildAt(i);
			MainBlock rowBlock = blockList.get(i);
			ArrayList<MainContent> coutentList = rowBlock.getContentList();

			int coutentListSize = coutentList.size();

			if (coutentListSize > 1) {
				animFrame.setTag(index + "");
				frameTags.add(index + "");
				index++;
			}

			for (int j = 0; j < coutentListSize; j++) {
				LinearLayout contentView = (LinearLayout) LayoutInflater.from(
						context).inflate(R.layout.main_img_text, null);
				AnimImageView imageView = (AnimImageView) contentView
						.findViewById(R.id.image);
				TextView textview = (TextView) contentView
						.findViewById(R.id.text);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);

				if (!"".equals(coutentList.get(j).getType())) {

					int getImageType = Integer.parseInt(coutentList.get(j)
							.getType());

					// Unlike the other builders, the placeholder is set only when the type string
					// is non-empty, so items with an empty type get no placeholder here.
					imageView.setImageResource(R.drawable.main_img_default1);
					imageView.setImageType(getImageType);

				}

				imageView.setParamter(coutentList.get(j).getParamter());

				String text = coutentList.get(j).getTitle();
				textview.setShadowLayer(1, 1, 1, Color.GRAY);

				textview.getPaint().setFakeBoldText(true);
				textview.setText(text);

				animFrame.addImageTextView(contentView);

				AsyncDownLoadImage imgDownload = new AsyncDownLoadImage();
				imgDownload.execute(imageView, coutentList.get(j).getImage()
						.getUrl(), false);
			}

		}
		return mainRow;
	}

	// 初始化focus
	private View initFocus(MainComponent comp) {
		// Builds the carousel: one ImageView per focus entry inside the ScrollViewGroup, a dot
		// page control bound to that group, and a subtitle showing the current page's title.
		final ArrayList<FocusImage> focusImageList = ((MainFocus) comp)
				.getList();
		View view = LayoutInflater.from(context).inflate(R.layout.image_group,
				null);
		final ScrollViewGroup avds = (ScrollViewGroup) view
				.findViewById(R.id.main_adv);
		avds.setActivity(activity);
		final TextView main_subtext = (TextView) view
				.findViewById(R.id.main_subtext);

		final PageControlView dotas = (PageControlView) view
				.findViewById(R.id.pageControl);

		for (int i = 0; i < focusImageList.size(); i++) {
			final FocusImage infoItem = focusImageList.get(i);
			final ImageView img = new ImageView(context);
			img.setScaleType(ImageView.ScaleType.FIT_XY);
			// The tag holds the page index, so the touch listener can tell the group which image
			// was tapped. Returning false leaves the event unconsumed.
			img.setTag(i);
			img.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					Integer ind = (Integer) v.getTag();
					avds.setImageSingleTapUp(ind);
					avds.onTouchEvent(event);
					return false;
				}
			});
			avds.addView(img);
			// Entries with a null URL stay blank. The target width and height come from dimension
			// resources and must be set before execute.
			if (infoItem.getImageurl() != null) {
				String imag_url = infoItem.getImageurl();
				Log.i("jingdq", "imag_url : " + imag_url);
				AsyncDownLoadImage asyncDownLoadImage = new AsyncDownLoadImage();
				asyncDownLoadImage
						.setImageWH((int) res.getDimension(R.dimen.avd_img_width),
								(int) res
										.getDimension(R.dimen.avd_img_height));
				asyncDownLoadImage.execute(img, imag_url, true);
			}
		}
		// Selects the first screen before the dots are bound, so the dots start in step with the
		// group.
		avds.setCurrentScreenIndex(0);
		dotas.bindScrollViewGroup(avds);

		dotas.setOnPageChangeListener(new PageControlView.OnPageChangeListener() {

			@Override
			public void onPageChange(int currentIndex) {
				// Recording the page here is what lets a later initFocus call resume on it.
				advIndex = currentIndex;
				String stext = focusImageList.get(advIndex).getTitle();

				// A title longer than 14 characters keeps its first 14 characters followed by
				// "....". A 20-character title becomes 18 characters, and a title of 14 characters
				// or fewer is shown whole. A null title throws here.
				main_subtext.setText(stext.length() > 14 ? stext.substring(0,
						14).toString()
						+ "...." : stext);
				// Moving to a non-zero page re-selects that screen and rebinds the dots. Moving to
				// page 0 only updates advIndex and the subtitle.
				if (avds != null && advIndex > 0) {
					avds.setCurrentScreenIndex(advIndex);
					dotas.bindScrollViewGroup(avds);
				}
			}
		});

		// advIndex may be left over from an earlier carousel, so the focus list must be non-empty
		// and longer than advIndex. For example, advIndex 3 with a new 2-item list throws
		// IndexOutOfBoundsException.
		String stext = focusImageList.get(advIndex).getTitle();
		main_subtext.setText(stext.length() > 14 ? stext.substring(0, 14)
				.toString() + "...." : stext);
		// Page 0 is already selected above, so only a remembered non-zero page needs a move and a
		// rebind.
		if (avds != null && advIndex > 0) {
			avds.setCurrentScreenIndex(advIndex);
			dotas.bindScrollViewGroup(avds);
		}

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = 30;

		return view;
	}

	/**
	 * Builds two columns from main_layout_2_1_1, block i filling child i. The placeholder follows
	 * each block's own size: "1" gets main_img_default1 and any other size gets main_img_default2.
	 */
	private View initRowSize1515(ArrayList<MainBlock> blockList) {
		int index = 0;
		LinearLayout mainRow = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.main_layout_2_1_1, null);
		for (int i = 0; i < blockList.size(); i++) {
			AnimFrame animFrame = (AnimFrame) mainRow.getChildAt(i);
			MainBlock rowBlock = blockList.get(i);
			ArrayList<MainContent> coutentList = rowBlock.getContentList();

			int coutentListSize = coutentList.size();

			if (coutentListSize > 1) {
				animFrame.setTag(index + "");
				frameTags.add(index + "");
				index++;
			}

			for (int j = 0; j < coutentListSize; j++) {
				LinearLayout contentView = (LinearLayout) LayoutInflater.from(
						context).inflate(R.layout.main_img_text, null);
				AnimImageView imageView = (AnimImageView) contentView
						.findViewById(R.id.image);
				TextView textview = (TextView) contentView
						.findViewById(R.id.text);

				if (rowBlock.getSize().equalsIgnoreCase("1")) {
					imageView.setImageResource(R.drawable.main_img_default1);
				} else {
					imageView.setImageResource(R.drawable.main_img_default2);
				}
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);

				if (!"".equals(coutentList.get(j).getType())) {
					int getImageType = Integer.parseInt(coutentList.get(j)
							.getType());
					imageView.setImageType(getImageType);
				}

				imageView.setParamter(coutentList.get(j).getParamter());

				String text = coutentList.get(j).getTitle();

				textview.setShadowLayer(1, 1, 1, Color.GRAY);
				textview.getPaint().setFakeBoldText(true);
				textview.setText(text);

				animFrame.addImageTextView(contentView);

				AsyncDownLoadImage imgDownload = new AsyncDownLoadImage();
				imgDownload.execute(imageView, coutentList.get(j).getImage()
						.getUrl(), true);
			}

		}

		return mainRow;
	}

	/**
	 * The layout is chosen from the first block's size. For example, block sizes ["2","1"] select
	 * main_layout_2_2_1, and ["1","2"] select main_layout_2_1_2.
	 */
	private View initRowSize1221(ArrayList<MainBlock> blockList) {

		MainBlock rowBlock = blockList.get(0);
		int index = 0;

		String blockSize = rowBlock.getSize();

		Log.v("renwy", "blockSize=" + blockSize);

		LinearLayout mainRow ;

		if (blockSize.equalsIgnoreCase("1")) {
			mainRow = (LinearLayout) LayoutInflater.from(context).inflate(
					R.layout.main_layout_2_1_2, null);
		} else {
			mainRow = (LinearLayout) LayoutInflater.from(context).inflate(
					R.layout.main_layout_2_2_1, null);
		}

		for (int i = 0; i < blockList.size(); i++) {
			AnimFrame animFrame = (AnimFrame) mainRow.getChildAt(i);
			// rowBlock is reassigned for each block, so the placeholder choice below follows that
			// block's own size, not the first block's.
			rowBlock = blockList.get(i);
			ArrayList<MainContent> coutentList = rowBlock.getContentList();

			int coutentListSize = coutentList.size();

			if (coutentListSize > 1) {
				animFrame.setTag(index + "");
				frameTags.add(index + "");
				index++;
			}

			for (int j = 0; j < coutentListSize; j++) {
				LinearLayout contentView = (LinearLayout) LayoutInflater.from(
						context).inflate(R.layout.main_img_text, null);
				AnimImageView imageView = (AnimImageView) contentView
						.findViewById(R.id.image);
				TextView textview = (TextView) contentView
						.findViewById(R.id.text);
				if (rowBlock.getSize().equalsIgnoreCase("1")) {
					imageView.setImageResource(R.drawable.main_img_default1);
				} else {
					imageView.setImageResource(R.drawable.main_img_default2);
				}
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);

				if (!"".equals(coutentList.get(j).getType())) {
					int getImageType = Integer.parseInt(coutentList.get(j)
							.getType());
					imageView.setImageType(getImageType);
				}

				imageView.setParamter(coutentList.get(j).getParamter());

				String text = coutentList.get(j).getTitle();

				textview.setShadowLayer(1, 1, 1, Color.GRAY);
				textview.getPaint().setFakeBoldText(true);
				textview.setText(text);

				animFrame.addImageTextView(contentView);

				AsyncDownLoadImage imgDownload = new AsyncDownLoadImage();
				imgDownload.execute(imageView, coutentList.get(j).getImage()
						.getUrl(), true);
			}

		}

		return mainRow;
	}

}
