/*
 * Posts a single high-priority merchant notice whose tap sends an in-package broadcast carrying
 * the target intent, rather than opening it directly; a second notice replaces the first, and
 * cancelNotification removes it.
 */
package com.talleno.call.merchantnotify;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.talleno.call.R;
import com.torsano.lib.util.LogUtil;

public class MerchantNotifier {
    /**
     * Static, so the count goes on across every MerchantNotifier instance, including the fresh one
     * built for each notice.
     */
    private static int requestCode;
    private NotificationManager notificationManager;
    private Context context;
    /**
     * 通知类的构建器
     * @param context
     */
    public MerchantNotifier(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.context=context;
    }

    /**
     * 显示商户消息提醒
     * @param intent
     * @param title
     * @param content
     */
    public void showNotification(Intent intent, String title, String content) {
        // Counted before the null check, so a rejected call still uses up a request code.
        requestCode++;
        LogUtil.d("MerchantNotifiManager", "showNotification() enter， mRequestCode = " + requestCode);
        if(intent == null) {
            LogUtil.e("MerchantNotifiManager", "showNotification() intent is null.");
            return;
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The real target rides inside this broadcast as the "merchant_intent" extra, so whatever
        // receives the broadcast decides how to open it.
        Intent broadcast = new Intent("com.hujia.xiaoqu.call.manager.notifi");

        broadcast.putExtra("merchant_intent", intent);
        broadcast.setPackage(this.context.getPackageName());
        // Request codes wrap over 1000 values, e.g. counts 7 and 1007 both give code 7;
        // FLAG_ONE_SHOT lets each pending intent fire only once.
        PendingIntent contentIntent = PendingIntent.getBroadcast(this.context, requestCode % 1000, broadcast, PendingIntent.FLAG_ONE_SHOT);
        NotificationCompat.Builder builder =new NotificationCompat.Builder(this.context)
                .setContentTitle(title)
                .setContentText(content)
                .setTicker(content)
                .setSmallIcon(R.drawable.ic_oe_app)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setContentIntent(contentIntent);
        // Fixed id 520, so a new notice overwrites the one shown before and cancelNotification can
        // find it.
        this.notificationManager.notify(520, builder.build());
    }


    public void cancelNotification() {
        LogUtil.d("MerchantNotifiManager", "cancelMerchantNotification() enter.");
        this.notificationManager.cancel(520);
    }

}
