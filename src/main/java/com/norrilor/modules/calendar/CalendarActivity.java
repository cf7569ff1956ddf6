/*
 * Shows one exhibition's schedule and program lists, with a reminder clock on each schedule row.
 * initData reads the id, name and time extras, requests Url.SCHEDULE for that id into a
 * CalendarPageData through CalendarParser, and opens the Note DAO. getDataSuccess then builds both
 * adapters from the parsed data. The ORMLite helper is taken lazily in getHelper and released in
 * onDestroy. onResume refreshes the schedule list so a reminder changed in SetCalendarActivity
 * shows up on return.
 */
package com.norrilor.modules.calendar;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norrilor.activity.R;
import com.norrilor.config.Url;
import com.norrilor.core.database.DBHelper;
import com.norrilor.core.page.NewClientBasePage;
import com.norrilor.modules.calendar.data.Note;
import com.norrilor.modules.calendar.data.Program;
import com.norrilor.modules.calendar.data.Schedule;
import com.norrilor.util.ListViewHeightUtil;
import com.norrilor.util.LogUtil;
import com.norrilor.util.StringUtil;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

/**
 *
 * 日程(客户端)
 *
 */
public class CalendarActivity extends NewClientBasePage {
    private Class mClazz = CalendarActivity.class;
    private Toolbar toolbar;
    private ListView calendar, active;
    private TextView exhibitionTitle, activityTitle;
    private CalendarAdapter calendarAdapter;
    private ProgramAdapter programAdapter;
    private CalendarPageData pageData;
    private CalendarParser parser;
    private List<Schedule> scheduleList;
    private List<Program> programList;
    /**
     * These are the exhibition id, name and start time from the intent, and they are passed on to
     * every reminder screen.
     */
    private String id, name, time;//展会id，展会名，开始时间
    private DBHelper dbHelper = null;
    private Dao<Note, Integer> dao;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.calendar_activity);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        toolbar = (Toolbar) getView(R.id.toolbar);
        calendar = (ListView) getView(R.id.calendar);
        active = (ListView) getView(R.id.activity);
        exhibitionTitle = (TextView) getView(R.id.exhibition_title);
        activityTitle = (TextView) getView(R.id.activity_title);

        toolbar.setTitle(getResources().getString(R.string.calendar));
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        id = getIntent().getStringExtra("id");
        LogUtil.info(mClazz, "id:"+id);
        name = getIntent().getStringExtra("name");
        LogUtil.info(mClazz, "name:"+name);
        time = getIntent().getStringExtra("time");
        LogUtil.info(mClazz, "time:" + time);

        // Without an id no request is made and the DAO stays null, so nothing is shown.
        if (StringUtil.isAvailable(id)) {
            String url = Url.SCHEDULE;
            // For example, id "12" gives Url.SCHEDULE + "?id=12".
            url = url + "?id=" + id;
            LogUtil.info(mClazz, "url:"+url);
            pageData = new CalendarPageData();
            parser = new CalendarParser();
            super.getPageData(url, pageData, parser, true, null, null, null);
            showWaitingDialog();

            try {
                // If the DAO cannot be obtained it stays null, and CalendarAdapter then shows
                // every clock as having no reminder.
                dao = getHelper().getNoteDao();
            } catch (SQLException e) {
                LogUtil.er(mClazz, "get dao exception");
            }
        }
    }

    @Override
    protected void showAdvertisement() {

    }

    @Override
    protected void onResume() {
        // The adapter exists only after data has loaded. Notifying it re-runs getView, which
        // queries the reminder state again.
        if(calendarAdapter != null){
            calendarAdapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    @Override
    protected void getDataSuccess(Object arguments) {
        closeWaitingDialog(null);
        LogUtil.info(mClazz, "pageData:" + pageData.toString());
        // Views are set up only when the parser produced CalendarData. On a parse failure the
        // dialog closes and the page stays blank.
        if (pageData != null && pageData.getCalendarData() != null) {
            setupViews();
        }
    }

    //根据数据展示列表
    private void setupViews() {
        exhibitionTitle.setVisibility(View.VISIBLE);
        activityTitle.setVisibility(View.VISIBLE);
        scheduleList = pageData.getCalendarData().getSchedule();
        programList = pageData.getCalendarData().getProgramlist();
        calendarAdapter = new CalendarAdapter(getContext(), scheduleList, id, name, time, dao);
        programAdapter = new ProgramAdapter(getContext(), programList);
        calendar.setAdapter(calendarAdapter);
        active.setAdapter(programAdapter);
        // The heights are set after the adapters are attached, because they are measured from the
        // rows.
        ListViewHeightUtil.setListViewHeightBasedOnChildren(calendar);
        ListViewHeightUtil.setListViewHeightBasedOnChildren(active);

        LogUtil.info(mClazz, "done");
    }

    @Override
    protected void getDateFailed(Object arguments) {
        closeWaitingDialog(null);
        Toast.makeText(this, getResources().getString(R.string.connect_bad_response), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void releaseData() {

    }

    /**
     * Created on first use. onDestroy releases it once and resets the field, so each getHelper is
     * matched by one release.
     */
    public DBHelper getHelper() {
        if (dbHelper == null) {
            dbHelper = OpenHelperManager.getHelper(getContext(), DBHelper.class);
        }

        return dbHelper;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (dbHelper != null) {
            OpenHelperManager.releaseHelper();
            dbHelper = null;
        }
    }
}
