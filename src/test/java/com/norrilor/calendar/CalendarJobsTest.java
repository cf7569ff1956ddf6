/*
 * Robolectric tests for the exhibition calendar. CalendarActivity lists schedule 12 fetched from
 * StubServer, and tapping a day's clock starts SetCalendarActivity. Saving there writes a Note
 * through the ORMLite helper, schedules an AlarmManager alarm and, when the alarm fires, posts a
 * notification that opens Home. The helpers drive the screens as a user would: start() builds and
 * records each activity so close() can destroy it, open() replays the intent a clock tap recorded,
 * and pickDate, pickTime and press work the picker dialogs. The server is started once per class,
 * and each test builds a fresh calendar screen.
 */
package com.norrilor.calendar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.j256.ormlite.dao.Dao;
import com.norrilor.activity.R;
import com.norrilor.modules.calendar.CalendarActivity;
import com.norrilor.modules.calendar.CalendarAdapter;
import com.norrilor.modules.calendar.NotifyService;
import com.norrilor.modules.calendar.SetCalendarActivity;
import com.norrilor.modules.calendar.data.Note;
import com.norrilor.modules.calendar.data.Schedule;
import com.norrilor.modules.home.HomeActivity;
import com.norrilor.util.TimeUtil;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Schedule id=12 (stubs/server/data): day 1 ended 2026-12-11, day 2 runs 2099-12-16..20. */
@RunWith(RobolectricTestRunner.class)
public class CalendarJobsTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final List<ActivityController<?>> opened = new ArrayList<>();

	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	@After
	public void close() {
		// releases the ORMLite helper each screen took
		for (ActivityController<?> c : opened) c.destroy();
	}

	/**
	 * Polls up to 300 times at 50 ms, about 15 seconds, idling the main looper each round so
	 * results posted from background fetches get delivered; unlike the await in the other test
	 * classes it returns quietly on timeout, leaving the next assertion to fail.
	 */
	private static void await(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private <T extends Activity> T start(Class<T> c, Intent intent) {
		// setup() runs create, start, post-create, resume and visible, so the view tree and its
		// click listeners exist when this returns.
		ActivityController<T> controller = Robolectric.buildActivity(c, intent).setup();
		opened.add(controller);
		return controller.get();
	}

	/** as the Exhibition tab's calendar tool opens it */
	private CalendarActivity calendar() throws Exception {
		CalendarActivity a = start(CalendarActivity.class, new Intent(app, CalendarActivity.class)
				.putExtra("id", "12").putExtra("name", "北京冬季车展").putExtra("time", "2026.12.10-12.20"));
		ListView days = (ListView) a.findViewById(R.id.calendar);
		// The day list gets its adapter only after the schedule fetch comes back, so this wait is
		// what makes the returned screen ready for row().
		await(() -> days.getAdapter() != null);
		return a;
	}

	private static View row(Activity a, int list, int i) {
		ListView v = a.findViewById(list);
		// Asks the adapter for a new view with no convertView, so each call reflects the adapter's
		// current data, such as whether a note now exists for that day, rather than the row
		// already on screen.
		return v.getAdapter().getView(i, null, v);
	}

	private static ImageView clock(Activity a, int i) {
		return row(a, R.id.calendar, i).findViewById(R.id.clock);
	}

	private static int image(ImageView v) {
		// getCreatedFromResId gives the resource id the drawable was made from, so clock state can
		// be compared with R.drawable constants.
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	/** taps the day's clock and opens the screen it starts */
	private SetCalendarActivity open(CalendarActivity a, int day) {
		clock(a, day).performClick();
		// Robolectric records startActivity instead of launching, so the recorded intent, with
		// whatever extras the clock listener put in it, is used to build the screen here.
		return start(SetCalendarActivity.class, shadowOf(app).getNextStartedActivity());
	}

	private static DatePickerDialog pickDate(Activity s) {
		s.findViewById(R.id.date_picker).performClick();
		// Clicking the date field shows a DatePickerDialog, and that is the latest dialog
		// Robolectric has seen.
		return (DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void pickDate(Activity s, int y, int m, int d) {
		DatePickerDialog dialog = pickDate(s);
		// m is a calendar month from 1 to 12, while DatePicker months start at 0, so 12 becomes
		// 11.
		dialog.updateDate(y, m - 1, d);
		press(dialog);
	}

	private static void pickTime(Activity s, int h, int m) {
		s.findViewById(R.id.time_picker).performClick();
		TimePickerDialog dialog = (TimePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
		dialog.updateTime(h, m);
		press(dialog);
	}

	private static void press(AlertDialog dialog) {
		// The positive button fires the dialog's set listener; idling runs anything it posts
		// before the caller reads the screen.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String text(int id) {
		return app.getString(id);
	}

	private static Dao<Note, Integer> notes(CalendarActivity a) throws Exception {
		// This is the helper the calendar screen holds, so notes saved by SetCalendarActivity and
		// notes created by the test are both read through it.
		return a.getHelper().getNoteDao();
	}

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	/** the reminder's notification: title, and its tap opens Home on exhibition 12 */
	private void assertNotified(String message) {
		// 12002 is the id the saved note has in the tests below, and the notification is looked up
		// under that same number.
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(12002);
		assertEquals("北京冬季车展", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(message, n.extras.getString(Notification.EXTRA_TEXT));
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(HomeActivity.class.getName(), tap.getComponent().getClassName());
		// The four extras are joined with | so one comparison shows all of them on failure.
		assertEquals("1|12|北京冬季车展|2026.12.10-12.20", tap.getStringExtra("type") + "|" + tap.getStringExtra("id")
				+ "|" + tap.getStringExtra("name") + "|" + tap.getStringExtra("time"));
	}

	@Test
	public void scheduleListsDaysAndProgrammes() throws Exception {
		CalendarActivity a = calendar();
		// Schedule 12's data gives two days in the calendar list and two programmes in the
		// activity list.
		assertEquals(2, ((ListView) a.findViewById(R.id.calendar)).getAdapter().getCount());
		assertEquals(2, ((ListView) a.findViewById(R.id.activity)).getAdapter().getCount());
		View day = row(a, R.id.calendar, 1);
		assertEquals("公众日 2099.12.16-12.20 09:00-17:30", ((TextView) day.findViewById(R.id.name)).getText() + " "
				+ ((TextView) day.findViewById(R.id.date)).getText() + " " + ((TextView) day.findViewById(R.id.starttime)).getText());
		View programme = row(a, R.id.activity, 1);
		assertEquals("新车发布会 2099.12.17 14:00-16:00", ((TextView) programme.findViewById(R.id.name)).getText() + " "
				+ ((TextView) programme.findViewById(R.id.date)).getText() + " " + ((TextView) programme.findViewById(R.id.starttime)).getText());
		// Day 0 ended in 2026, so its clock is hidden but keeps its space; day 1 lies ahead and
		// shows the unset clock.
		assertEquals(View.INVISIBLE, clock(a, 0).getVisibility());
		assertEquals(View.VISIBLE, clock(a, 1).getVisibility());
		assertEquals(R.drawable.clock_unselected, image(clock(a, 1)));
	}

	@Test
	public void dayWithoutEndShowsItsStartDate() {
		// With no end field, the row's date falls back to start with dashes turned into dots, so
		// 2099-12-21 becomes 2099.12.21.
		Schedule day = new Gson().fromJson("{\"id\":\"3\",\"name\":\"闭幕日\",\"start\":\"2099-12-21\",\"starttime\":\"09:00\",\"endtime\":\"12:00\",\"type\":\"0\"}", Schedule.class);
		View row = new CalendarAdapter(app, Collections.singletonList(day), "12", "北京冬季车展", "12.10-12.20", null).getView(0, null, null);
		assertEquals("2099.12.21", ((TextView) row.findViewById(R.id.date)).getText().toString());
	}

	@Test
	public void setChangeAndDeleteReminder() throws Exception {
		Robolectric.buildService(NotifyService.class).create();
		CalendarActivity a = calendar();
		SetCalendarActivity s = open(a, 1);
		((EditText) s.findViewById(R.id.note)).setText("看新车");
		pickDate(s, 2099, 12, 17);
		pickTime(s, 9, 5);
		s.findViewById(R.id.save).performClick();
		assertEquals(text(R.string.add_success), ShadowToast.getTextOfLatestToast());
		Note note = notes(a).queryForId(12002);
		// The time is stored as the picker gave it, with no leading zero on the hour: 9 and 5 make
		// 9:05.
		assertEquals("2099-12-17 9:05 看新车", note.getDate() + " " + note.getTime() + " " + note.getMessage());
		assertEquals(R.drawable.clock_selected, image(clock(a, 1)));

		// Reopening the same day loads the saved note, so the time field shows 9:05 and the next
		// save reports a change instead of an add.
		s = open(a, 1);
		assertEquals("9:05", ((TextView) s.findViewById(R.id.pick_time)).getText().toString());
		pickTime(s, 10, 30);
		s.findViewById(R.id.save).performClick();
		assertEquals(text(R.string.change_success), ShadowToast.getTextOfLatestToast());
		assertEquals("10:30", notes(a).queryForId(12002).getTime());
		// There is still one alarm after the change, because the old one was replaced; it now
		// fires at 10:30 on 2099-12-17.
		assertEquals(1, alarms().getScheduledAlarms().size());
		assertEquals(TimeUtil.getLong("2099-12-17 10:30"), alarms().peekNextScheduledAlarm().triggerAtTime);

		s = open(a, 1);
		s.findViewById(R.id.delete).performClick();
		// Delete asks for confirmation first; pressing the positive button removes the note,
		// cancels the alarm and resets the clock.
		press(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(text(R.string.delete_complete), ShadowToast.getTextOfLatestToast());
		assertNull(notes(a).queryForId(12002));
		assertTrue(alarms().getScheduledAlarms().isEmpty());
		assertEquals(R.drawable.clock_unselected, image(clock(a, 1)));
	}

	@Test
	public void alarmPostsNotificationThatOpensHome() throws Exception {
		// as LoadingPage, boot or Home's "push" broadcast start it
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		app.sendBroadcast(new Intent("push"));
		shadowOf(Looper.getMainLooper()).idle();
		List<String> started = new ArrayList<>();
		// Drains every service start the two broadcasts recorded.
		for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
			started.add(service.getComponent().getClassName());
		}
		// boot also starts the older push poller
		assertEquals(2, Collections.frequency(started, NotifyService.class.getName()));
		// onStartCommand's receiver; its other half, the DaemonService watcher, is a thread that never
		// ends and would start services in later tests
		Robolectric.buildService(NotifyService.class).create().get().registerBroadRevicer();

		CalendarActivity a = calendar();
		SetCalendarActivity s = open(a, 1);
		((EditText) s.findViewById(R.id.note)).setText("看新车");
		pickDate(s, 2099, 12, 17);
		s.findViewById(R.id.save).performClick();
		// No time was picked, so the alarm stands at the screen's default; firing it by hand and
		// idling delivers its broadcast to the receiver registered above.
		alarms().fireAlarm(alarms().peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();
		assertNotified("看新车");
	}

	@Test
	public void reminderDueNowNotifiesAtOnce() throws Exception {
		SetCalendarActivity s = open(calendar(), 1);
		((EditText) s.findViewById(R.id.note)).setText("现在");
		// Neither date nor time was picked, and saving such a reminder posts the notification
		// straight away and leaves no alarm behind.
		s.findViewById(R.id.save).performClick();
		assertEquals(text(R.string.add_success), ShadowToast.getTextOfLatestToast());
		assertNotified("现在");
		assertTrue(alarms().getScheduledAlarms().isEmpty());
	}

	@Test
	public void datesOutsideTodayToDayEndAreRefused() throws Exception {
		CalendarActivity a = calendar();
		SetCalendarActivity s = open(a, 1);
		DatePickerDialog dialog = pickDate(s);
		// The picker's upper bound is day 2's end, 2099-12-20, as a timestamp.
		assertEquals(TimeUtil.getLongFromString("2099-12-20"), dialog.getDatePicker().getMaxDate());
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		String[] expected = {text(R.string.early_notice), text(R.string.late_notice)};
		int[][] dates = {{yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH)}, {2099, 11, 22}};
		for (int i = 0; i < 2; i++) {
			// Calling the listener directly passes dates that bypass the picker's own range.
			// Months here are 0-based, so {2099, 11, 22} is 2099-12-22, two days past the end.
			shadowOf(dialog).getOnDateSetListenerCallback().onDateSet(dialog.getDatePicker(), dates[i][0], dates[i][1], dates[i][2]);
			s.findViewById(R.id.save).performClick();
			AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
			// Yesterday gets early_notice and the late date gets late_notice; both dialogs offer
			// only an acknowledge button, keep the screen open and save nothing.
			assertEquals(expected[i], shadowOf(notice).getTitle().toString());
			assertEquals(text(R.string.kown), notice.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
			assertFalse(s.isFinishing());
			assertNull(notes(a).queryForId(12002));
		}
	}

	@Test
	public void clockLitOnlyByAComingNoteOfThatExhibitionDay() throws Exception {
		CalendarActivity a = calendar();
		Note note = new Note();
		// An id other than 12002 does not light day 1's clock, even with a date inside that day.
		note.setId(15002);
		note.setDate("2099-12-17");
		note.setTime("9:05");
		notes(a).create(note);
		assertEquals(R.drawable.clock_unselected, image(clock(a, 1)));
		note.setId(12002);
		// The right id with a past date does not light the clock either; only after the update to
		// 2099-12-17 does it switch to clock_selected.
		note.setDate("2020-1-1");
		notes(a).create(note);
		assertEquals(R.drawable.clock_unselected, image(clock(a, 1)));
		note.setDate("2099-12-17");
		notes(a).update(note);
		assertEquals(R.drawable.clock_selected, image(clock(a, 1)));
	}
}
