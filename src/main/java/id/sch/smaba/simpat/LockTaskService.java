/*
 * Watches lock-task mode in the background. Each start schedules a check five seconds out, and the
 * check keeps rescheduling itself on the same handler. Whenever the device is found outside
 * lock-task mode, it launches ExitActivity as a new task; onDestroy removes the pending check so
 * the loop stops with the service.
 */
package id.sch.smaba.simpat;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

public class LockTaskService extends Service {
   public static final int NO_ACTION_CODE = 0;
   public Handler handler;
   public Runnable lockCheckTask;

   public LockTaskService() {
      // Created in the constructor, the handler binds to the looper of the thread that builds the
      // service, which is the main thread.
      this.handler = new Handler();
      // Every 5 seconds, sends the user to ExitActivity once lock-task mode has been left
      this.lockCheckTask = new Runnable() {
         @Override
         public final void run() {
            Context context = LockTaskService.this;
            boolean locked;
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
               locked = ((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE)).isInLockTaskMode();
            } else {
               locked = ((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE)).getLockTaskModeState() != ActivityManager.LOCK_TASK_MODE_NONE;
            }

            if(!locked) {
               // NEW_TASK is needed because a Service context has no activity task to start into.
               Intent exitIntent = new Intent(context, ExitActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
               context.startActivity(exitIntent);
            }

            // Re-posting keeps the loop running until onDestroy removes the callback.
            LockTaskService.this.handler.postDelayed(this, 5000L);
         }
      };
   }

   @Override
   public final IBinder onBind(Intent intent) {
      return null;
   }

   @Override
   public final void onDestroy() {
      this.handler.removeCallbacks(this.lockCheckTask);
      super.onDestroy();
   }

   @Override
   public final int onStartCommand(Intent intent, int flags, int startId) {
      this.handler.postDelayed(this.lockCheckTask, 5000L);
      // START_STICKY asks the system to recreate the service after it is killed, so the polling
      // resumes.
      return START_STICKY;
   }
}
