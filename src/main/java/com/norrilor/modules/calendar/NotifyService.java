/*
 * Schedules reminders for calendar notes and turns each fired alarm into a status-bar notification
 * that opens the home screen. Callers reach the running service through getInstance; pushDataDelay
 * sets an RTC_WAKEUP alarm whose broadcast carries the note. NotifyReceiver, registered at runtime
 * for that broadcast, then hands the note to pushNotification, which posts a notification keyed by
 * the note id. deleteNotification rebuilds a matching PendingIntent to cancel a pending alarm.
 * Each start also runs a polling thread that restarts DaemonService when it is absent, and
 * onDestroy starts this service again.
 */
package com.norrilor.modules.calendar;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.norrilor.activity.R;
import com.norrilor.modules.calendar.data.Note;
import com.norrilor.modules.home.HomeActivity;
import com.norrilor.util.LogUtil;
import com.norrilor.util.ServiceUtil;
import com.norrilor.util.TimeUtil;

//通知信息的service
public class NotifyService extends Service {
    private Class mClazz = NotifyService.class;
    /**
     * Set only in onCreate, so getInstance returns null until the system has created the service.
     */
    public static NotifyService instance = null;
    //通知的action
    private final String ACTION = "notification";
    //发送通知
    private AlarmManager alarmManager;
    /**
     * Overwritten by every pushDataDelay and deleteNotification call, so it only ever holds the
     * most recent PendingIntent.
     */
    private PendingIntent pendingIntent;
    private NotifyReceiver receiver;
    //创建通知
    private NotificationManager manager;

    /**
     * Watchdog thread for DaemonService, kept so that repeated onStartCommand calls do not start a
     * second loop while one is still alive.
     */
    private Thread thread;

    public NotifyService() {
    }

    public static NotifyService getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // onStartCommand can run many times, so registration relies on the null check inside
        // registerBroadRevicer to avoid registering twice.
        registerBroadRevicer();
        //检测daemon service是否在运行
        check();
        LogUtil.info(mClazz, "on start commad");

        // START_STICKY asks the system to recreate the service after it is killed for memory.
        return START_STICKY;
    }

    private void check(){
        if(thread == null || !thread.isAlive()) {
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The loop has no exit, so the thread polls every two seconds for as long as
                    // the process lives.
                    while (true) {
                        //判断辅助service是否在运行
                        boolean b = ServiceUtil.isServiceAlive(NotifyService.this, "com.norrilor.modules.calendar.DaemonService");
                        if(!b) {//辅助service没有运行
                            LogUtil.info(mClazz, "daemon service is null");
                            Intent intent = new Intent(NotifyService.this, DaemonService.class);
                            startService(intent);
                        }

                        try{
                            Thread.sleep(2000);
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            });
            thread.start();
        }
    }

    //注册广播
    public void registerBroadRevicer() {
        // Returns early if a receiver already exists, because registering a second one would
        // deliver each alarm twice.
        if (receiver != null) {
            return;
        }
        receiver = new NotifyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION);
        // Only this app's own alarms may post reminders, never another app's broadcast.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            // Before API 33 there is no not-exported flag, so senders are instead required to hold
            // a permission named after this package.
            registerReceiver(receiver, filter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
        LogUtil.info(mClazz, "register revicer");
    }

    //在指定时间发送提醒
    public void pushDataDelay(Note note, String date) {
        LogUtil.info(mClazz, "push note:"+note.toString());
        LogUtil.info(mClazz, "date:"+date);
        //设置intent的属性
        Intent intent = new Intent();
        intent.setAction(ACTION);
        intent.putExtra("note", note);
        //PendingIntent这个类用于处理即将发生的事情
        pendingIntent = PendingIntent.getBroadcast(this, note.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        long time = TimeUtil.getLong(date);//用户指定的时间
        // RTC_WAKEUP treats this value as wall-clock milliseconds since the epoch and wakes the
        // device when it passes.
        LogUtil.info(mClazz, "time:" + time);
        //AlarmManager用于在Android中提供系统级别的提示，它可以让你指定一个动作，并且在某个时间触发。
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        //设置一个闹钟，在指定时间执行操作
        alarmManager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
    }

    //取消对应的通知
    public void deleteNotification(Note note){
        LogUtil.info(mClazz, "delete note:"+note.toString());
        //设置intent的属性
        Intent intent = new Intent();
        intent.setAction(ACTION);
        intent.putExtra("note", note);
        // PendingIntent这个类用于处理即将发生的事情
        pendingIntent = PendingIntent.getBroadcast(this, note.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        //AlarmManager用于在Android中提供系统级别的提示，它可以让你指定一个动作，并且在某个时间触发。
        alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        //取消之前设置的通知
        alarmManager.cancel(pendingIntent);
    }

    //添加通知
    private void pushNotification(Note note) {
        manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if(Build.VERSION.SDK_INT >= 16){
            // Using the note id as the notification id means a later reminder for the same note
            // replaces the earlier one instead of stacking.
            manager.notify(note.getId(), getBigViewNotification(note));
        }else{
            manager.notify(note.getId(), getNotification(note));
        }
    }

    private Notification getNotification(Note note) {
        //第一个参数是图标，第二个是在状态栏上显示的提示文字，第三个是时间
        Notification notification = new Notification(R.drawable.icon, "日程提醒", System.currentTimeMillis());

        //此通知可以自动清除，在通知事件触发之后
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        //震动，铃声等完全使用系统的默认方式
        notification.defaults = Notification.DEFAULT_ALL;

        //设置通知事件触发后的动作
        Intent intent = new Intent(NotifyService.this, HomeActivity.class);
        intent.putExtra("id", note.getExhibitionId());
        intent.putExtra("type", "1");
        intent.putExtra("name", note.getExhibitionName());
        intent.putExtra("time", note.getStartTime());
        // With flags 0, if a PendingIntent already exists for this request code and target, the
        // system returns it with its earlier extras.
        PendingIntent contentIntent = PendingIntent.getActivity(NotifyService.this, note.getId(), intent, 0);
        //设置表示该通知的信息，包括通知的标题和内容，以及会触发的 PendingIntent
        notification.setLatestEventInfo(NotifyService.this,note.getExhibitionName()+"  "+note.getExhibitionTime(), note.getMessage(), contentIntent);

        return notification;
    }

    //大文本样式的通知
    private Notification getBigViewNotification(Note note) {
        //设置通知事件触发后的动作
        Intent intent = new Intent(NotifyService.this, HomeActivity.class);
        intent.putExtra("id", note.getExhibitionId());
        intent.putExtra("type", "1");
        intent.putExtra("name", note.getExhibitionName());
        intent.putExtra("time", note.getStartTime());
        PendingIntent contentIntent = PendingIntent.getActivity(NotifyService.this, note.getId(), intent, 0);

        Notification notification = new NotificationCompat.Builder(NotifyService.this)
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

    //绑定参数
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so other components reach the service only through the static
        // instance.
        return null;
    }

    @Override
    public void onDestroy() {
        // The receiver was registered in registerBroadRevicer and must be released here, or the
        // system reports a leaked receiver.
        unregisterReceiver(receiver);

        //service被杀死以后，重新启动自身
        Intent intent = new Intent(this, NotifyService.class);
        // Starting the service again from its own onDestroy makes the system create a fresh
        // instance right after this one is torn down.
        startService(intent);

        LogUtil.info(mClazz, "onDestroy");
        super.onDestroy();
    }

    //广播负责接收intent
    class NotifyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // The note is the Serializable extra attached in pushDataDelay.
            Note note = (Note)intent.getSerializableExtra("note");//收到通知的时候获取对应的note数据
            LogUtil.info(mClazz,"note:"+note.toString());
            pushNotification(note);
        }
    }

    private String replaceString(String date){
        // A lone hyphen has no special meaning in a regex, so replaceAll turns every hyphen into a
        // dot, e.g. "1-2-3" becomes "1.2.3".
        return date.replaceAll("-", ".");
    }
}
