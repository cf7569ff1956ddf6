/*
 * List adapter for search results. Each row shows an exhibition's description, its date range or
 * an ended label, and its image, and tapping a row selects that exhibition. The tapped id is
 * compared with the saved exhibition JSON. The same exhibition returns to or opens HomeActivity, a
 * different one asks for confirmation first, and with nothing saved it is chosen at once. Choosing
 * saves the row as JSON, opens HomeActivity with its id, and finishes the list screen through its
 * static instance.
 */
package com.norrilor.modules.exhibition;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrilor.activity.R;
import com.norrilor.core.datasource.ResourceRequest;
import com.norrilor.core.listener.ImageLoadingRoundRadusListener;
import com.norrilor.manager.AppManager;
import com.norrilor.modules.home.HomeActivity;
import com.norrilor.util.LogUtil;
import com.norrilor.util.StringUtil;
import com.google.gson.Gson;

import java.util.List;

/**
 * Description : 搜索展会适配器
 */
public class SearchAdapter extends BaseAdapter{
	private Context context;
	private List<Exhibition> exhibitionList;
	/**
	 * Same meaning as the list screen's isFirst; decides whether tapping the already-saved
	 * exhibition opens HomeActivity or only closes the list.
	 */
	private boolean first;

	public SearchAdapter(Context context, List<Exhibition> exhibitionList,
			boolean first) {
		this.context = context;
		this.exhibitionList = exhibitionList;
		this.first = first;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder viewHolder;
		// Each inflated row keeps its child views in a tag, so recycled rows skip the findViewById
		// lookups.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.search_item, null);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.time = (TextView) convertView.findViewById(R.id.time);
			viewHolder.logo = (ImageView) convertView.findViewById(R.id.logo);
			viewHolder.line = (ImageView) convertView.findViewById(R.id.line);
			viewHolder.exhibition = (RelativeLayout) convertView.findViewById(R.id.rl_exhibition);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.name.setText(exhibitionList.get(position).getDescription());
		// When isend is "0", the start and end strings are shown with every '-' turned into '.';
		// any other value shows the ended label.
		if ("0".equals(exhibitionList.get(position).getIsend())) {
			viewHolder.time.setText(replaceString(exhibitionList.get(position).getStart()) + "-" + replaceString(exhibitionList.get(position).getEnd()));
		} else {
			viewHolder.time.setText("已结束");
		}
		ResourceRequest.setImageViewDrawable(exhibitionList.get(position).getImg(), R.drawable.exhibition_image_placeholder, viewHolder.logo, new ImageLoadingRoundRadusListener(), true);
		// The listener is set again on every bind, capturing the current position, so a recycled
		// row acts on the exhibition it now shows.
		viewHolder.exhibition.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String json = new AppManager(context).getExhibition();
				if (StringUtil.isAvailable(json)) {
					try {
						Exhibition exhibition = new Gson().fromJson(json, Exhibition.class);
						String id = exhibitionList.get(position).getId();
						// The tapped row's id is compared with the saved exhibition's id.
						if (id.equals(exhibition.getId())) {
							// 首次进入应用，跳转到首页
							if (first) {
								Intent intent = new Intent(context, HomeActivity.class);
								intent.putExtra("id", id);
								context.startActivity(intent);
								// 结束车展列表界面
								ExhibitionListActivity.instance.finish();
							} else {
								ExhibitionListActivity.instance.finish();
							}

						} else {
							AlertDialog.Builder builder = new AlertDialog.Builder(context);
							builder.setTitle(context.getString(R.string.exhibition_tip));
							builder.setMessage(
									context.getString(R.string.change_exhibition));
							// The dialog cannot be cancelled, so the user has to pick one of the
							// two buttons.
							builder.setCancelable(false);
							builder.setPositiveButton(context.getString(R.string.sure),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
											choiceExhibition(position);
										}
									});
							builder.setNegativeButton(context.getString(R.string.cancle),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											dialog.dismiss();
										}
									});
							builder.show();
						}
					} catch (Exception e) {
						// If the saved JSON cannot be parsed, the tap is only logged and nothing
						// changes.
						LogUtil.er(ExhibitionAdapter.class, "exhibition json parser error");
					}
				} else {
					choiceExhibition(position);
				}
			}
		});
		return convertView;
	}

	// 选择车展
	private void choiceExhibition(int position) {
		// The choice is saved before HomeActivity starts, so the new screen can read it.
		new AppManager(context).saveExhibition(new Gson().toJson(exhibitionList.get(position)));
		Intent intent = new Intent(context, HomeActivity.class);
		intent.putExtra("id", exhibitionList.get(position).getId());
		context.startActivity(intent);
		ExhibitionListActivity.instance.finish();
	}

	@Override
	public int getCount() {
		// A null list shows zero rows.
		return exhibitionList == null ? 0 : exhibitionList.size();
	}

	@Override
	public Object getItem(int position) {
		return exhibitionList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private String replaceString(String s) {
		// replaceAll takes a regular expression, and "-" matches only a literal hyphen here.
		return s.replaceAll("-", ".");
	}

	static class ViewHolder {
		private TextView name, time;
		private ImageView logo, line;
		private RelativeLayout exhibition;
	}
}
