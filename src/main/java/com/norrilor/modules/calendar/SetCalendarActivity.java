/*
 * Screen for creating or editing a reminder for one day of an exhibition schedule, stored as a
 * Note row through ORMLite. initData reads the exhibition id, name, mode, time and Schedule from
 * the launching Intent and gets the Note DAO. setupViews then loads the Note passed in or builds a
 * new one from the Schedule, and seeds the year, month, day, hour and minute fields that the date
 * and time pickers edit. Saving checks the chosen day against today and the schedule end, writes
 * the Note, and either posts a notification at once or hands the Note to NotifyService for later.
 * Deleting cancels the notification and removes the row.
 */
package com.norrilor.modules.calendar;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.norrilor.activity.R;
import com.norrilor.core.database.DBHelper;
import com.norrilor.core.page.NewClientBasePage;
import com.norrilor.modules.calendar.data.Note;
import com.norrilor.modules.calendar.data.Schedule;
import com.norrilor.modules.home.HomeActivity;
import com.norrilor.util.LogUtil;
import com.norrilor.util.TimeUtil;
import com.norrilor.util.ToastUtil;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.Calendar;

/** 
 * @ClassName: SetCalendarActivity 
 * @Description: 设置日程通知 
 */
public class SetCalendarActivity extends NewClientBasePage implements View.OnClickListener{

	private Class mClazz = SetCalendarActivity.class;
	private Toolbar toolbar;
	private TextView today,date,pickDate,pickTime;
	private EditText message;
	private Button save,delete;
	private RelativeLayout datePicker,timePicker;
	private DBHelper dbHelper = null;
	private Note note;
	private Dao<Note,Integer> dao;
	//获取日历对象
	private Calendar calendar;
	/**
	 * Timestamp of the chosen day as TimeUtil.getLongFromString gives it; it starts at today and
	 * only the date picker changes it, and saveSchedule range-checks it.
	 */
	private long selectedTime;
	private int year;
	/**
	 * Calendar-style month plus one (1 to 12), so it is turned back into a zero-based month with
	 * month-1 before it goes to the DatePickerDialog.
	 */
	private int month;
	private int day;
	private int hour;
	private int min;
	
	private String id;// 展会编号
	private String name;//展会名字
	private String type;// 0新建1修改
	/**
	 * Start time from the launching Intent; it is copied into the Note and later passed on in the
	 * notification's Intent.
	 */
	private String time;
	private Schedule schedule;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.set_calendar_activity);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void initViews() {
		// setupViews, called at the end, reads calendar, schedule, id, name and time, so initData
		// must already have assigned them.
		today = (TextView) getView(R.id.today);
		date = (TextView) getView(R.id.date);
		pickDate = (TextView) getView(R.id.pick_date);
		pickTime = (TextView) getView(R.id.pick_time);
		message = (EditText) getView(R.id.note);
		datePicker = (RelativeLayout) getView(R.id.date_picker);
		datePicker.setOnClickListener(this);
		timePicker = (RelativeLayout) getView(R.id.time_picker);
		timePicker.setOnClickListener(this);
		save = (Button) getView(R.id.save);
		save.setOnClickListener(this);
		delete = (Button) getView(R.id.delete);
		delete.setOnClickListener(this);
		
		toolbar = (Toolbar) getView(R.id.toolbar);
		toolbar.setTitle(getResources().getString(R.string.details_calendar));
		toolbar.setTitleTextColor(getResources().getColor(R.color.white));
		this.setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.back);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View v) {
		            	finish();
		            }
		        });
		setupViews();
	}

	@Override
	protected void initData() {
		// 获取展会相关信息
		id = getIntent().getStringExtra("id");
		LogUtil.info(mClazz, "id:"+id);
		name = getIntent().getStringExtra("name");
		LogUtil.info(mClazz, "name:"+name);
		type = getIntent().getStringExtra("type");
		LogUtil.info(mClazz, "type:"+type);
		time = getIntent().getStringExtra("time");
		LogUtil.info(mClazz, "time:"+time);
		schedule = (Schedule) getIntent().getSerializableExtra("schedule");
		if(schedule != null){
			LogUtil.info(mClazz, "schedule:"+schedule.toString());
		}
		calendar = Calendar.getInstance();
		// Until the user picks a date, the selected day is today, so saving without touching the
		// date picker passes the lower-bound check.
		selectedTime = TimeUtil.getLongFromString(TimeUtil.getCurrentDateByDay());
		
		try {
			dao = getHelper().getNoteDao();
		} catch (SQLException e) {
			LogUtil.er(mClazz,"get dao error");
		}
	}
	
	private void setupViews(){
		// A Note extra means an existing reminder is being edited; without one a new Note is built
		// from the Schedule.
		note = (Note) getIntent().getSerializableExtra("note");
		if(note != null){
			// The start time from the Intent replaces whatever start time the stored Note carried.
			note.setStartTime(time);
			LogUtil.info(mClazz, "note:"+note.toString());
			pickDate.setText(note.getDate());
			pickTime.setText(note.getTime());
			message.setText(note.getMessage());
			delete.setVisibility(View.VISIBLE);
			String date = note.getDate()+" "+note.getTime();
			LogUtil.info(mClazz,"o date:"+date);
			// The picker fields are rebuilt from the Note's own date and time, so the dialogs open
			// on the saved values rather than on now.
			long time = TimeUtil.getLong(date);
			calendar.setTimeInMillis(time);
			year = calendar.get(Calendar.YEAR);
			month = calendar.get(Calendar.MONTH)+1;
			day = calendar.get(Calendar.DAY_OF_MONTH);
			hour = calendar.get(Calendar.HOUR_OF_DAY);
			min = calendar.get(Calendar.MINUTE);
			LogUtil.info(mClazz,"set:"+year+"/"+month
					+"/"+day+"/"+hour+"/"+min);
		}else{
			// This branch dereferences schedule, so a new reminder needs the Schedule extra.
			note = new Note();
			note.setExhibitionName(name);
			note.setExhibitionId(id);
			note.setDayId(schedule.getId());
			note.setExhibitionTime(schedule.getName());
			note.setStart(schedule.getStart());
			note.setEnd(schedule.getEnd());
			note.setStartTime(time);
			// The key combines exhibition and schedule day, e.g. id "12" and schedule id "3" give
			// 12*1000+3 = 12003. This makes one reminder per exhibition day. Schedule ids of 1000
			// or more would run into the next exhibition's range, and a non-numeric id throws
			// NumberFormatException.
			note.setId((Integer.parseInt(id)*1000+Integer.parseInt(schedule.getId())));
			pickDate.setText(TimeUtil.getCurrentDate());
			pickTime.setText(TimeUtil.getDateByMin());
			delete.setVisibility(View.INVISIBLE);
			// calendar still holds the current time here, so a new reminder defaults to now.
			year = calendar.get(Calendar.YEAR);
			month = calendar.get(Calendar.MONTH)+1;
			day = calendar.get(Calendar.DAY_OF_MONTH);
			hour = calendar.get(Calendar.HOUR_OF_DAY);
			min = calendar.get(Calendar.MINUTE);
			LogUtil.info(mClazz,"set:"+year+"/"+month+"/"+day+"/"+hour+"/"+min);
		}
		today.setText("今天 "+TimeUtil.getCurrentDateWithWeek());
		if(schedule != null){
			// A one-day schedule shows a single date; otherwise the end date is shortened by
			// newDate.
			if(schedule.getStart().equals(schedule.getEnd())){
				date.setText(schedule.getName()+"  "+replaceString(schedule.getStart()));
			}else{
				date.setText(schedule.getName()+"  "+replaceString(schedule.getStart())+"-"+newDate(replaceString(schedule.getEnd())));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.date_picker:
			showDatePicker();
			// Hiding the keyboard keeps it from staying open over the dialog after typing in the
			// message field.
			closeInput();
			break;
		case R.id.time_picker:
			showTimePicker();
			closeInput();
			break;
		case R.id.save:
			saveSchedule();
			break;
		case R.id.delete:
			deleteSchedule();
			break;
		}
	}
	
	/** 
	 * 将日期中的"-"替换为"."
	 */
	private String replaceString(String string) {
		// replaceAll takes a regular expression, but "-" has no special meaning there, so each
		// hyphen becomes a dot.
		String s = string.replaceAll("-", ".");
		return s;
	}

	@Override
	protected void getDataSuccess(Object arguments) {
		
	}

	@Override
	protected void getDateFailed(Object arguments) {
		
	}

	@Override
	protected void showAdvertisement() {
		
	}

	@Override
	protected void releaseData() {
		
	}
	
	/**
	 * @Title: showDatePicker
	 * @Description: 选择日期
	 */
	private void showDatePicker() {
		DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener(){
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
            	LogUtil.info(mClazz,"set:"+year+"/"+monthOfYear
            			+"/"+dayOfMonth);
            	// DatePicker months are zero-based, so one is added before building the y-M-d
            	// string and storing month.
            	int m = monthOfYear+1;
            	String date = year+"-"+m+"-"+dayOfMonth;
            	LogUtil.info(mClazz,"s date:"+date);
            	// selectedTime is updated only here, which is what saveSchedule's range check
            	// compares against.
            	selectedTime = TimeUtil.getLongFromString(date);
            	LogUtil.info(mClazz, "s time:"+selectedTime);
            	SetCalendarActivity.this.year = year;
            	SetCalendarActivity.this.month = m;
            	SetCalendarActivity.this.day = dayOfMonth;
            	pickDate.setText(SetCalendarActivity.this.year+"年"
            			+SetCalendarActivity.this.month+"月"+SetCalendarActivity.this.day+"日");
            }
        }, year, month-1, day);
        //最小日期设为当前系统时间
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis()-1000*60);
        // The schedule end caps the picker when it lies after today. When it equals today, 23
        // hours are added so the maximum stays later than the minimum set just above. When it lies
        // before today, no maximum is set.
        long maxTime = TimeUtil.getLongFromString(schedule.getEnd());
        long nowTime = TimeUtil.getTodayData();
        LogUtil.info(mClazz, "day max time:"+maxTime);
        LogUtil.info(mClazz, "now time:"+nowTime);
        if(maxTime > nowTime){//最大时间大于今天
        	datePickerDialog.getDatePicker().setMaxDate(maxTime);
        }else if(maxTime == nowTime){//最大时间等于今天
        	datePickerDialog.getDatePicker().setMaxDate(maxTime+1000*60*60*23);
        }
        datePickerDialog.show();
	}
	
	/**
	 * @Title: showTimePicker
	 * @Description: 选择时间
	 */
	private void showTimePicker() {
		TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener(){
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            	LogUtil.info(mClazz,"hour:"+hourOfDay+"min:"+minute);
            	hour = hourOfDay;
            	min = minute;
            	// Minutes are zero-padded so 9:05 does not show as 9:5; the hour is left unpadded.
            	if(minute < 10){
            		pickTime.setText(hourOfDay+":0"+minute);
            	}else{
            		pickTime.setText(hourOfDay+":"+minute);
            	}
            }
        },hour,min,true);
		timePickerDialog.show();
	}
	
	/**
	 * @Title: saveSchedule
	 * @Description: 储存日程提醒 
	 */
	private void saveSchedule(){
		LogUtil.info(mClazz, "s time:"+selectedTime);
		String currentDate = TimeUtil.getCurrentDateByDay();
		LogUtil.info(mClazz, "c date:"+currentDate);
		long currentTime = TimeUtil.getLongFromString(currentDate);
		LogUtil.info(mClazz, "c time:"+currentTime);
		//结束日期多加一天
		String maxDate = schedule.getEnd();
		// Adding 86,400,000 ms moves the bound to the start of the day after the end date, so any
		// time on the end day itself still passes. For example, a schedule ending on day D accepts
		// a selectedTime of D's midnight because it is less than D+1's midnight.
		long maxTime = TimeUtil.getLongFromString(maxDate)+1000*60*60*24;
		LogUtil.info(mClazz, "m date:"+maxDate);
		LogUtil.info(mClazz, "m time:"+maxTime);
		// Only the chosen day is checked here; a past time on today passes and is handled below by
		// pushing at once.
		if(currentTime>selectedTime){
			LogUtil.info(mClazz, "选择的日期小于当前日期");
			new AlertDialog.Builder(getContext())
			.setTitle(getResources().getString(R.string.early_notice))
					.setPositiveButton(R.string.kown, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create().show();
		}else if(selectedTime > maxTime){
			LogUtil.info(mClazz, "选择的日期大于结束日期");
			new AlertDialog.Builder(getContext())
			.setTitle(getResources().getString(R.string.late_notice))
					.setPositiveButton(R.string.kown, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).create().show();
		}else {
			note.setMessage(message.getText().toString());
			// Month and day are not zero-padded, e.g. 2 and 7 give "yyyy-2-7"; the same string is
			// parsed back by TimeUtil.getLong.
			note.setDate(year+"-"+month+"-"+day);
			if(min < 10){
				note.setTime(hour+":0"+min);
			}else{
				note.setTime(hour+":"+min);
			}
			LogUtil.info(mClazz, "note:"+note.toString());
			String date = note.getDate() + " " + note.getTime();
			long time = TimeUtil.getLong(date);
			LogUtil.info(mClazz, "select date:"+date);
			LogUtil.info(mClazz, "current date:"+TimeUtil.getCurrentDateByMin());
			long current = TimeUtil.getLong(TimeUtil.getCurrentDateByMin());
			LogUtil.info(mClazz, "select time:"+time);
			LogUtil.info(mClazz, "current time:"+current);
			try {
				// createOrUpdate matches rows by the Note id, so saving the same exhibition day
				// again overwrites the earlier reminder instead of adding one.
				dao.createOrUpdate(note);
			} catch (SQLException e) {
				LogUtil.er(mClazz,"create note error");
			}
			// A reminder time that has already passed is shown immediately instead of being
			// scheduled. When editing (type "1"), NotifyService is also told to delete its copy of
			// the Note.
			if(time <= current){
				LogUtil.info(mClazz, "push now");
				pushNotification(note);
				if("1".equals(type)){
					NotifyService.getInstance().deleteNotification(note);
				}
			}else{
				// Future reminders go to NotifyService with the same "date time" string that was
				// parsed above.
				NotifyService.getInstance().pushDataDelay(note, date);
			}
			if("0".equals(type)){
				ToastUtil.show(getResources().getString(R.string.add_success));
			}else{
				Toast.makeText(getContext(), getString(R.string.change_success),Toast.LENGTH_SHORT).show();
			}
			// The screen closes even if the database write failed, since that error is only
			// logged.
			finish();
		}
	}
	
	/**
	 * @Title: deleteSchedule
	 * @Description: 删除日历方法
	 */
	private void deleteSchedule(){
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext()); // 先得到构造器
		builder.setTitle(getString(R.string.exhibition_tip)); // 设置标题
		builder.setMessage(getString(R.string.delete_notice)); // 设置内容
		// 设置确定按钮
		builder.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The service's notification is removed before the row. A failed delete only logs
				// the error and skips the toast, and the screen still finishes.
				dialog.dismiss();
				// 执行删除日程
				NotifyService.getInstance().deleteNotification(note);
				try {
					dao.delete(note);
					Toast.makeText(getContext(), getString(R.string.delete_complete), Toast.LENGTH_SHORT).show();
				} catch (SQLException e) {
					LogUtil.er(mClazz,"delete note exception");
				}
				finish();
			}

		});
		// 设置取消按钮
		builder.setNegativeButton(getString(R.string.cancle),new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		// 生成并显示对话框
		builder.show();
	}
	
	/** 
	 * @Title: pushNotification
	 * @Description: 创建系统通知
	 * @param note
	 * @return void
	 */
	private void pushNotification(Note note){
		// Both branches post under the Note id, so pushing the same reminder again replaces its
		// notification rather than stacking a second one.
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		//API 16及以上使用大视图通知模板
		if(Build.VERSION.SDK_INT>=16){
			manager.notify(note.getId(),getBigViewNotification(note));
		}else{
			manager.notify(note.getId(),getNotification(note));
		}
	}
	
	/** 
	 * @Title: getNotification 
	 * @Description: 获取Notification对象
	 * @return Notification
	 */
	@SuppressWarnings("deprecation")
	private Notification getNotification(Note note){
		// Pre-API-16 path built with the deprecated Notification constructor and
		// setLatestEventInfo, with auto-cancel and all default sound, vibration and lights.
		Notification notification = new Notification(R.drawable.icon, "日程提醒",
                System.currentTimeMillis());  
		notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.defaults = Notification.DEFAULT_ALL;
        Intent intent = new Intent(this, HomeActivity.class);
		LogUtil.info(mClazz, "note:"+note.toString());
		// The extras repeat the shape this activity itself receives: type "1", exhibition id, name
		// and start time.
		intent.putExtra("type", "1");
		intent.putExtra("id", note.getExhibitionId());
		intent.putExtra("name", note.getExhibitionName());
		intent.putExtra("time", note.getStartTime());
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, 0);
        notification.setLatestEventInfo(this, note.getExhibitionName()+"  "+note.getExhibitionTime(),
                note.getMessage(), contentIntent);
        return notification;
	}
	
	/** 
	 * @Title: getBigViewNotification 
	 * @Description: 获取大视图通知
	 * @param note
	 * @return Notification
	 */
	private Notification getBigViewNotification(Note note){
		Intent intent = new Intent(this, HomeActivity.class);
		LogUtil.info(mClazz, "note:"+note.toString());
		intent.putExtra("type", "1");
		intent.putExtra("id", note.getExhibitionId());
		intent.putExtra("name", note.getExhibitionName());
		intent.putExtra("time", note.getStartTime());
		// The Note id is used as the request code so each reminder gets its own PendingIntent with
		// its own extras.
		PendingIntent contentIntent = PendingIntent.getActivity(this, note.getId(), intent, 0);
		Notification notification = new NotificationCompat.Builder(this)
				.setSmallIcon(R.drawable.icon)
				.setContentTitle(note.getExhibitionName())
				.setContentText(note.getMessage())
				.setContentInfo(replaceString(note.getStart())+"-"+replaceString(note.getEnd()))
				.setSubText(note.getExhibitionTime())
				.setStyle(new NotificationCompat.BigTextStyle().bigText(note.getMessage()))
				.setDefaults(Notification.DEFAULT_ALL)  
				.setAutoCancel(true)
				.setContentIntent(contentIntent)
				.build();
		return notification;
	}
	
	/**
	 * Lazily takes the ORMLite helper from OpenHelperManager; each successful get must be paired
	 * with the single release in onDestroy.
	 */
	public DBHelper getHelper() {
		if(dbHelper == null){
			dbHelper = OpenHelperManager.getHelper(getContext(), DBHelper.class);
		}
		return dbHelper;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releasing only when a helper was obtained keeps the OpenHelperManager use count
		// balanced, and nulling it prevents a second release.
		if(dbHelper != null){
			OpenHelperManager.releaseHelper();
			dbHelper = null;
		}
	}
	
	/**
	 * Drops the first five characters, so a "yyyy.MM.dd" end date shows as "MM.dd" next to the
	 * full start date. Strings of five characters or fewer are returned unchanged.
	 */
	private String newDate(String string){
		String string2 = "";
		if(string.length() > 5){
			string2 = string.substring(5,string.length());
		}else{
			string2 = string;
		}
		return string2;
	}

	/** 
	 * @Title: closeInput 
	 * @Description: 关闭软键盘
	 * @return void
	 */
	private void closeInput() {
		InputMethodManager imm=(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);  
		// The window token of the message field identifies the window whose soft keyboard is
		// hidden.
		imm.hideSoftInputFromWindow(message.getWindowToken(),InputMethodManager.RESULT_UNCHANGED_SHOWN);
	}

}//end class
