/*
 * Service that watches NotifyService: every start command makes sure one polling thread is
 * running, and that thread checks every two seconds whether NotifyService is alive and starts it
 * when it is not. Returning START_STICKY asks the system to recreate this service after it is
 * killed, which restarts the polling.
 */
package com.norrilor.modules.calendar;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.norrilor.util.LogUtil;
import com.norrilor.util.ServiceUtil;

//辅助service，与NotifyService互相守护
public class DaemonService extends Service {
    private Class mClazz = DaemonService.class;

    private Thread thread;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //检测notify service是否在运行
        check();
        LogUtil.info(mClazz, "on start commad");

        return START_STICKY;
    }

    private void check(){
        // A new thread is made only when none exists or the previous one has ended, so repeated
        // start commands do not stack extra pollers.
        if(thread == null || !thread.isAlive()) {
            thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (true) {
                        //判断通知service是否在运行
                        boolean b = ServiceUtil.isServiceAlive(DaemonService.this, "com.norrilor.modules.calendar.NotifyService");
                        if(!b) {//通知service没有运行
                            LogUtil.info(mClazz, "notify service is null");
                            Intent intent = new Intent(DaemonService.this, NotifyService.class);
                            // The service is started from the polling thread; the class started
                            // here must be the one whose name is checked in isServiceAlive above,
                            // or the check never sees it running.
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

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
