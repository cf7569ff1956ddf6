/*
 * List adapter that shows Program entries with the calendar_item layout, filling name, date and
 * start time and hiding the clock view, so no reminder can be set from this list. A null list
 * counts as empty through getCount.
 */
package com.norrilor.modules.calendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norrilor.activity.R;
import com.norrilor.modules.calendar.data.Program;

import java.util.List;

/**
 * 活动 适配器，沿用日程的条目布局，不带提醒
 *
 */
public class ProgramAdapter extends BaseAdapter {
    private List<Program> programList;
    private Context context;

    public ProgramAdapter(Context context, List<Program> programList) {
        this.context = context;
        this.programList = programList;
    }

    @Override
    public int getCount() {
        return programList == null ? 0 : programList.size();
    }

    @Override
    public Object getItem(int position) {
        // position must lie in 0..getCount()-1; the list is indexed directly, with no null check.
        return programList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so each row is
        // rebuilt from scratch.
        View view = LayoutInflater.from(context).inflate(R.layout.calendar_item, null);
        ((TextView) view.findViewById(R.id.name)).setText(programList.get(position).getName());
        ((TextView) view.findViewById(R.id.date)).setText(programList.get(position).getDate());
        ((TextView) view.findViewById(R.id.starttime)).setText(programList.get(position).getTime());
        view.findViewById(R.id.clock).setVisibility(View.GONE);
        return view;
    }
}
