/*
 * Shows one fixed-id call notification and returns a handle that watches its dismissal, its tap
 * and a timeout through a single broadcast action. The notification's delete and content pending
 * intents, and an alarm set for timeoutSeconds later, all send that action with a "status" extra,
 * and the handle's dynamically registered receiver acts on it. Status 1 (dismissed or timed out)
 * calls the callback's onCancel and dismisses; status 2 (tapped) starts the stored intent and
 * drops the alarm. The setters must run before show, since show copies their values into the
 * handle.
 */
package com.talleno.call.ongoingnotify;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.talleno.call.R;
import com.talleno.call.callback.CallActionCallback;

public class CallNotificationBuilder {
    private String title;
    private String content;
    private Intent intent;
    private CallActionCallback callback = null;
    /**
     * Seconds until the alarm treats the call as cancelled; no setter changes it here, so it stays
     * 30.
     */
    private long timeoutSeconds = 30;

    public CallNotificationBuilder() {
    }

    public static CallNotificationBuilder create() {
        return new CallNotificationBuilder();
    }

    public CallNotificationBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public CallNotificationBuilder setContent(String content) {
        this.content = content;
        return this;
    }


    public CallNotificationBuilder setIntent(Intent intent) {
        this.intent = intent;
        return this;
    }

    /**
     * Returns null if any step throws, so callers must check before using the handle.
     */
    public OngoingCallNotification show(Context context) {

        try {
            Intent intentCancel = new Intent("com.oeshop.call.calling.notify");
            intentCancel.putExtra("status", 1);
            // Request codes 1 and 2 keep the two pending intents apart, because pending intents
            // that differ only in extras count as the same one; FLAG_UPDATE_CURRENT refreshes the
            // status extra.
            PendingIntent dismissIntent = PendingIntent.getBroadcast(context, 1, intentCancel, PendingIntent.FLAG_UPDATE_CURRENT);
            Intent intentOpen = new Intent("com.oeshop.call.calling.notify");
            intentOpen.putExtra("status", 2);
            PendingIntent openIntent = PendingIntent.getBroadcast(context, 2, intentOpen, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            String CHANNEL_ID="call_notify";
            // Notification channels exist only from Android O on, so older versions post without
            // creating one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createChannel(CHANNEL_ID, "示例应用", NotificationManager.IMPORTANCE_HIGH, mNotificationManager);
            }
            Notification notification = new NotificationCompat.Builder(context,CHANNEL_ID)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setTicker(content)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setSmallIcon(R.drawable.ic_oe_app)
                    .setAutoCancel(true)
                    .setDeleteIntent(dismissIntent)
                    .setContentIntent(openIntent)
                    .setWhen(System.currentTimeMillis())
                    .build();
            if (mNotificationManager != null) {
                // The fixed id 4444444 means each new call replaces the previous call notification
                // instead of stacking.
                mNotificationManager.notify(4444444, notification);
            }
            OngoingCallNotification noti = new OngoingCallNotification();
            noti.callback = callback;
            noti.manager = mNotificationManager;
            noti.notificationId = 4444444;
            noti.action = "com.oeshop.call.calling.notify";
            noti.context = context;
            noti.intent = intent;
            noti.timeoutSeconds = timeoutSeconds;
            // Registering also starts the timeout alarm, so the handle is live and counting down
            // before show returns it.
            noti.register();

            return noti;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    @TargetApi(Build.VERSION_CODES.O)
    private void createChannel( String id, String name, int importance,NotificationManager manager) {
        NotificationChannel channel = new NotificationChannel(id, name, importance);
        if(manager!=null) {
            manager.createNotificationChannel(channel);
        }
    }
    public CallNotificationBuilder setCallback(CallActionCallback callback) {
        this.callback = callback;
        return this;
    }


    public static class OngoingCallNotification {
        private NotificationManager manager;
        private int notificationId;
        private CallActionCallback callback = null;
        private String action;
        private Context context;
        private Intent intent;
        private long timeoutSeconds;
        /**
         * A missing status extra falls back to 2, i.e. it is handled as a tap.
         */
        public BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int status = intent.getIntExtra("status", 2);
                switch (status) {
                    case 1:
                        if (callback != null) {
                            callback.onCancel();
                        }
                        dismiss();
                        break;
                    case 2:
                        // Uses the outer handle's intent, not the broadcast's intent, which shares
                        // the name.
                        context.startActivity(OngoingCallNotification.this.intent);
                        // After a tap the notification stays registered but the timeout can no
                        // longer cancel the call.
                        cancelTimeoutAlarm(context);
                        break;
                }
            }
        };

        private void register() {
            try {
                context.registerReceiver(receiver, new IntentFilter(action));
            } catch (Throwable e) {
                e.printStackTrace();
            }
            scheduleTimeout(context);
        }

        private void unregister() {
            try {
                context.unregisterReceiver(receiver);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            cancelTimeoutAlarm(context);
        }

        /**
         * Acts only while manager is set, so a second call does nothing; clearing context means
         * the handle cannot be reused afterwards.
         */
        public void dismiss() {
            if (manager != null) {
                manager.cancel(notificationId);
                unregister();
                context = null;
                manager = null;
                callback = null;
            }
        }

        /**
         * Rebuilds the same pending intent (same action, request code 0) that scheduleTimeout set,
         * which AlarmManager needs in order to match and cancel it.
         */
        private void cancelTimeoutAlarm(Context context) {
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            PendingIntent timeoutIntent = buildTimeoutIntent(context);
            try {
                am.cancel(timeoutIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Clearing first means at most one timeout for this action is pending; e.g. with 30
         * seconds the alarm fires at now plus 30000 ms and wakes the device.
         */
        private void scheduleTimeout(Context context) {
            cancelTimeoutAlarm(context);
            PendingIntent timeoutIntent = buildTimeoutIntent(context);
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + timeoutSeconds * 1000, timeoutIntent);

        }

        /**
         * Status 1 makes the timeout follow the same path as a user dismissal.
         */
        private PendingIntent buildTimeoutIntent(Context context) {
            Intent intent = new Intent(action);
            intent.putExtra("status", 1);
            return PendingIntent.getBroadcast(context, 0, intent, 0);
        }

    }
}
