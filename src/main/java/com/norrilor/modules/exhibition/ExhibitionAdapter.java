/*
 * Adapts a list of Exhibition rows, grouped by their first-letter field, into list items for the
 * exhibition picker. getView fills a recycled row, shows a section header only at the start of
 * each group and a divider only between rows of the same group. A tap compares the row's id with
 * the exhibition saved in AppManager: tapping the saved one returns home or just closes the list,
 * depending on `first`. Tapping a different one asks for confirmation before choiceExhibition
 * saves it and opens HomeActivity. Both paths close the list through the static
 * ExhibitionListActivity.instance.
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
import android.widget.LinearLayout;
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

public class ExhibitionAdapter extends BaseAdapter {
    private Context context;
    private List<Exhibition> exhibitionList;
    /**
     * Decides what tapping the saved exhibition does: true starts HomeActivity before closing the
     * list, false only closes the list.
     */
    private boolean first;

    public ExhibitionAdapter(Context context, List<Exhibition> exhibitionList, boolean first) {
        this.context = context;
        this.exhibitionList = exhibitionList;
        this.first = first;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Rows are inflated once and keep their views in a ViewHolder tag, so recycled rows skip
        // findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.exhibition_item, null);
            holder.index = (TextView) convertView.findViewById(R.id.index);
            holder.city = (TextView) convertView.findViewById(R.id.city);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.logo = (ImageView) convertView.findViewById(R.id.logo);
            holder.exhibition = (LinearLayout) convertView.findViewById(R.id.view);
            holder.line = (ImageView) convertView.findViewById(R.id.line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The first-letter value is also the header text and the key that groups rows.
        holder.index.setText(exhibitionList.get(position).getFirstLetter());
        holder.city.setText(exhibitionList.get(position).getCityname());
        holder.name.setText(exhibitionList.get(position).getDescription());

        ResourceRequest.setImageViewDrawable(exhibitionList.get(position).getImg(),
                R.drawable.exhibition_image_placeholder, holder.logo, new ImageLoadingRoundRadusListener(), true);
        // An isend of "0" shows "start-end" with hyphens changed to dots, and any other value
        // shows "已结束" (ended).
        if ("0".equals(exhibitionList.get(position).getIsend())) {
            holder.time.setText(replaceString(exhibitionList.get(position).getStart()) + "-" + replaceString(exhibitionList.get(position).getEnd()));
        } else {
            holder.time.setText("已结束");
        }
        // Rows under the "推荐车展" and "本地车展" headers hide the city. A "本地车展：定位失败" row also hides the
        // body, leaving only its header.
        if ("推荐车展".equals(exhibitionList.get(position).getFirstLetter())) {
            holder.city.setVisibility(View.GONE);
            holder.exhibition.setVisibility(View.VISIBLE);
        } else if ("本地车展".equals(exhibitionList.get(position).getFirstLetter())) {
            holder.city.setVisibility(View.GONE);
            holder.exhibition.setVisibility(View.VISIBLE);
        } else if ("本地车展：定位失败".equals(exhibitionList.get(position).getFirstLetter())) {
            holder.city.setVisibility(View.GONE);
            holder.exhibition.setVisibility(View.GONE);
        } else {
            holder.city.setVisibility(View.VISIBLE);
            holder.exhibition.setVisibility(View.VISIBLE);
        }
        if (isIndexVisible(position)) {
            holder.index.setVisibility(View.VISIBLE);
        } else {
            holder.index.setVisibility(View.GONE);
        }
        if (isShowDivider(position)) {
            holder.line.setVisibility(View.VISIBLE);
        } else {
            holder.line.setVisibility(View.GONE);
        }

        holder.exhibition.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The saved exhibition is stored as JSON. A missing or unusable value skips the
                // comparison and selects the row directly.
                String json = new AppManager(context).getExhibition();
                if (StringUtil.isAvailable(json)) {
                    try {
                        Gson gson = new Gson();
                        Exhibition exhibition = gson.fromJson(json, Exhibition.class);
                        String id = exhibitionList.get(position).getId();
                        // The tapped row is already the saved exhibition, so nothing is saved
                        // again.
                        if (id.equals(exhibition.getId())) {
                            if (first) {
                                Intent intent = new Intent(context, HomeActivity.class);
                                intent.putExtra("id", id);
                                context.startActivity(intent);
                                ExhibitionListActivity.instance.finish();
                            } else {
                                ExhibitionListActivity.instance.finish();
                            }
                        } else {
                            //不同车展
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                            alertDialog.setTitle(context.getString(R.string.exhibition_tip));
                            alertDialog.setMessage(context.getString(R.string.change_exhibition));
                            // The dialog cannot be dismissed by tapping outside it, so the user
                            // must pick confirm or cancel.
                            alertDialog.setCancelable(false);
                            alertDialog.setPositiveButton(context.getString(R.string.sure), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    choiceExhibition(position);
                                }
                            });
                            alertDialog.setNegativeButton(context.getString(R.string.cancle), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            alertDialog.show();
                        }
                    } catch (Exception e) {
                        // If parsing fails, the error is only logged and the tap does nothing.
                        LogUtil.er(ExhibitionAdapter.class, "exhibition json parser error");
                    }
                } else {
                    choiceExhibition(position);
                }
            }
        });
        return convertView;
    }

    /**
     * Saves the row as the current exhibition, so the next tap compares against it, then opens
     * HomeActivity with its id and closes the list.
     */
    private void choiceExhibition(final int position) {

        new AppManager(context).saveExhibition(new Gson().toJson(exhibitionList.get(position)));
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("id", exhibitionList.get(position).getId());
        context.startActivity(intent);
        ExhibitionListActivity.instance.finish();
    }

    /**
     * With first letters A, A, B, positions 0 and 2 show a header and position 1 does not.
     */
    private boolean isIndexVisible(int position) {
        boolean result = false;
        if (position == 0) {
            result = true;
        } else {
            String s1 = exhibitionList.get(position).getFirstLetter();
            String s2 = exhibitionList.get(position - 1).getFirstLetter();
            if (!s1.equals(s2)) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 是否显示底部虚线
     */
    private boolean isShowDivider(int position) {
        boolean result = true;
        if (position == getCount() - 1) {
            result = false;
        } else {
            String s1 = exhibitionList.get(position).getFirstLetter();
            String s2 = exhibitionList.get(position + 1).getFirstLetter();
            if (!s1.equals(s2)) {
                result = false;
            }
        }
        return result;
    }

    @Override
    public int getCount() {
        // A null list counts as empty. The other methods use the list without a null check.
        return exhibitionList == null ? 0 : exhibitionList.size();
    }

    @Override
    public Object getItem(int position) {
        return exhibitionList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids are not stable when the list changes.
        return position;
    }

    private String replaceString(String data) {
        // replaceAll takes a regex, but "-" has no special meaning there, so every hyphen becomes
        // a dot, for example "a-b-c" becomes "a.b.c".
        return data.replaceAll("-", ".");
    }

    static class ViewHolder {
        private TextView index;
        private TextView city;
        private TextView name;
        private TextView time;
        private ImageView logo;
        private LinearLayout exhibition;
        private ImageView line;
    }

}
