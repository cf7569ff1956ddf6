/*
 * Builds one row per Schedule, showing its name, date range, daily time span coloured by type, and
 * a clock icon. Tapping the clock opens SetCalendarActivity to add or edit a reminder. Reminder
 * state is looked up in the Note DAO under the key exhibitionId*1000 + scheduleId, and only a
 * reminder whose time has not passed counts. The clock is hidden once the schedule's end date and
 * time are in the past.
 */
package com.norrilor.modules.calendar;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrilor.activity.R;
import com.norrilor.modules.calendar.data.Note;
import com.norrilor.modules.calendar.data.Schedule;
import com.norrilor.util.LogUtil;
import com.norrilor.util.StringUtil;
import com.norrilor.util.TimeUtil;
import com.j256.ormlite.dao.Dao;

import java.util.List;

/**
 * 日程 适配器
 *
 */
public class CalendarAdapter extends BaseAdapter {
    private Class mClazz = CalendarAdapter.class;
    private List<Schedule> scheduleList;
    private Context context;
    private Dao<Note, Integer> dao;
    private String id, name, time;//展会id，展会名，展会时间

    public CalendarAdapter(Context context, List<Schedule> scheduleList, String id, String name, String time, Dao<Note, Integer> dao) {
        this.scheduleList = scheduleList;
        this.context = context;
        this.id = id;
        this.name = name;
        this.time = time;
        this.dao = dao;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getItem and getView are never reached with it.
        return scheduleList == null ? 0 : scheduleList.size();
    }

    @Override
    public Object getItem(int position) {
        return scheduleList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so each row gets fresh
        // listeners for its own position.
        View view = LayoutInflater.from(context).inflate(R.layout.calendar_item, null);
        TextView name = (TextView) view.findViewById(R.id.name);
        TextView dateTime = (TextView) view.findViewById(R.id.date);
        TextView starttime = (TextView) view.findViewById(R.id.starttime);
        ImageView clock = (ImageView) view.findViewById(R.id.clock);

        //赋值
        name.setText(scheduleList.get(position).getName());

        String start = scheduleList.get(position).getStart();
        String end = scheduleList.get(position).getEnd();
        // Only one date is shown when the end is missing or equals the start. Otherwise the dotted
        // start is followed by the dotted end minus its first five characters, so for yyyy-MM-dd
        // dates the year appears once, as yyyy.MM.dd-MM.dd.
        if (!StringUtil.isAvailable(end)
                || end.equals(start)) {
            dateTime.setText(replaceString(scheduleList.get(position).getStart()));
        } else {
            dateTime.setText(replaceString(scheduleList.get(position).getStart()) + "-"
                    + newDate(replaceString(scheduleList.get(position).getEnd())));
        }

        starttime.setText(scheduleList.get(position).getStarttime() + "-" + scheduleList.get(position).getEndtime());

        // Type "1" is shown in red and anything else in gray. Comparing from the literal also
        // handles a null type.
        if ("1".equals(scheduleList.get(position).getType())) {//类型为1，红色显示
            starttime.setTextColor(context.getResources().getColor(R.color.red));
        } else {//其他类型，灰色显示
            starttime.setTextColor(context.getResources().getColor(R.color.font_gray_homepage));
        }

        // With a live reminder, the click passes the stored Note and type "1". Otherwise it passes
        // no note and type "0".
        if (getStatus(id, scheduleList.get(position).getId())) {//有提醒
            clock.setImageResource(R.drawable.clock_selected);
            clock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SetCalendarActivity.class);
                    intent.putExtra("schedule", scheduleList.get(position));
                    intent.putExtra("id", id);
                    intent.putExtra("note", getNote(id, scheduleList.get(position).getId()));
                    // The field is qualified because the local TextView called name hides it.
                    intent.putExtra("name", CalendarAdapter.this.name);
                    intent.putExtra("time", time);
                    intent.putExtra("type", "1");
                    context.startActivity(intent);
                }
            });
        } else {//没有提醒
            clock.setImageResource(R.drawable.clock_unselected);
            clock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SetCalendarActivity.class);
                    intent.putExtra("schedule", scheduleList.get(position));
                    intent.putExtra("id", id);
                    intent.putExtra("name", CalendarAdapter.this.name);
                    intent.putExtra("time", time);
                    intent.putExtra("type", "0");
                    context.startActivity(intent);
                }
            });
        }

        //时间已经过去的，钟表隐藏
        String endTime = scheduleList.get(position).getEnd() + " "+scheduleList.get(position).getEndtime();//获取结束时间
        LogUtil.info(mClazz, "endTime:" + endTime);
        // The end date and end time of the day are joined with a space. The clock stays visible
        // only while that moment is still in the future.
        long endLong = TimeUtil.getLong(endTime);
        LogUtil.info(mClazz, "endLong:" + endLong);
        if (endLong > System.currentTimeMillis()) {
            clock.setVisibility(View.VISIBLE);
        } else {
            clock.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    //根据展会id和日程id，查询是否有提醒
    private boolean getStatus(String exhibitionId, String dayId){
        // Builds the same key as the reminder: for example, exhibition "12" and schedule "5" give
        // 12*1000+5 = 12005. Non-numeric ids throw, and the exception makes this return false.
        if(dao == null) return false;
        try{
            //获取note中的唯一id
            int id = Integer.parseInt(exhibitionId)*1000+Integer.parseInt(dayId);
            //获取note中的list列表
            List<Note> noteList = dao.queryForEq("id", id);
            LogUtil.info(mClazz, "noteList:" + noteList);
            if(noteList == null || noteList.size() == 0){//没有提醒
                return false;
            }else{
                //获取当前的note，和时间比较，看提醒时间是否已经过去
                Note note = noteList.get(0);
                String date = note.getDate();//获取提醒的日期
                String time = note.getTime();//获取提醒的时间
                LogUtil.info(mClazz, "date:"+date);
                LogUtil.info(mClazz, "time:"+time);
                //转换为时间格式
                long noteTime = TimeUtil.getLong(date+" "+time);
                LogUtil.info(mClazz, "noteTime:"+noteTime);
                //提醒的时间已经过去
                if(System.currentTimeMillis() > noteTime){
                    return false;
                }else{
                    return true;
                }
            }
        }catch(Exception e){
            return false;
        }
    }

    //根据展会id和日程id，查询提醒
    private Note getNote(String exhibitionId, String dayId){
        // Uses the same key as getStatus but does no time check, and returns the first matching
        // note. It is called only from the click listener of a row that getStatus marked as
        // reminded.
        if(dao == null) return null;
        try{
            //获取note中的唯一id
            int id = Integer.parseInt(exhibitionId)*1000+Integer.parseInt(dayId);
            //获取note中的list列表
            List<Note> noteList = dao.queryForEq("id", id);
            LogUtil.info(mClazz, "noteList:" + noteList);
            if(noteList == null || noteList.size() == 0){//没有提醒
               return null;
            }else{
                //取第一条提醒
                Note note = noteList.get(0);
                LogUtil.info(mClazz, "note:"+note);
                return note;
            }
        }catch(Exception e){
            return null;
        }
    }

    //把-替换成.
    private String replaceString(String date) {
        // A lone "-" is a literal in the regex, so every dash becomes a dot.
        return date.replaceAll("-", ".");
    }

    //把年删除
    private String newDate(String dateTime){
        String date = "";
        // Dates of five characters or fewer are returned unchanged.
        if(dateTime.length() > 5){
            date = dateTime.substring(5, dateTime.length());
        }else{
            date = dateTime;
        }

        return date;
    }
}
