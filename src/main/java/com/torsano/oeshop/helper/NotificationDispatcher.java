/*
 * Posts notifications for pushed messages and opens the pages they lead to. Every show method goes
 * through post, which wraps the screen to open in a broadcast intent and posts a notification
 * whose tap sends that broadcast. The show methods differ only in title, text and target, and most
 * of them target the message centre. The open methods start screens directly in a new task: web
 * pages through openPage and ActivityRouter, or the smart-home activities.
 */
package com.torsano.oeshop.helper;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.torsano.config.EnvironmentConfig;
import com.torsano.oeshop.R;
import com.torsano.oeshop.component.main.activity.MainActivity;
import com.torsano.oeshop.component.me.activity.MsgCenterActivity;
import com.torsano.oeshop.models.BaseReceiveExtras;
import com.torsano.oeshop.models.FamilyPushBean;
import com.torsano.oeshop.reactnative.reactactivity.HomeSecurityActivity;
import com.torsano.oeshop.reactnative.reactactivity.OrviboSmartHomeActivity;

/**
 * Posts the app's own notifications for pushed messages and opens the screen of a tapped push.
 * A tap on a notification posted here broadcasts "com.hujia.xiaoqu.message.click" with the
 * message's request id ("id", marked read) and the screen to open ("target").
 */
public class NotificationDispatcher {
    public static final String ACTION_MESSAGE_CLICK = "com.hujia.xiaoqu.message.click";

    private final Context context;

    public NotificationDispatcher(Context context) {
        // Holding the application context means an activity passed in is not retained.
        this.context = context.getApplicationContext();
    }

    /** typeC above 8000: the extras' title, opening the message centre. */
    public void showExtraNotification(int typeC, String title, String extra, String reqId) {
        // The title is also used as the text; extra is not used.
        post(typeC, title, title, reqId, msgCenter());
    }

    /** typeC 6030: a message about one item (detailId). */
    public void showDetailNotification(Context context, int typeC, String detailId, String reqId) {
        // The context argument only supplies the text; no title is passed, so post shows the app
        // name.
        post(typeC, null, context.getString(R.string.recv_new_message), reqId, msgCenter());
    }

    /** typeC 4533: a door was opened remotely. */
    public void showOpenDoorNotification(int typeC, String title, String content, String reqId) {
        post(typeC, title, content, reqId, msgCenter());
    }

    /** typeC 3000-8000: a service message; the title comes from its extras. */
    public void showServiceNotification(int typeC, String extra, String reqId) {
        // A null extra gives no title, which post replaces with the app name; malformed JSON makes
        // Gson throw.
        BaseReceiveExtras extras = extra == null ? null : new Gson().fromJson(extra, BaseReceiveExtras.class);
        String title = extras == null ? null : extras.getTitle();
        post(typeC, title, context.getString(R.string.recv_new_message), reqId, msgCenter());
    }

    /** typeC 1000-2999. */
    public void showMessageNotification(int typeC, String title, String msg, String detailId, String reqId) {
        post(typeC, title, msg, reqId, msgCenter());
    }

    /** typeC 800-999. */
    public void showNoticeNotification(int typeC, String title, String msg, String reqId) {
        post(typeC, title, msg, reqId, msgCenter());
    }

    /** typeC 600-799: opens the home tab. */
    public void showSimpleNotification(String title, String msg, int typeC, String reqId) {
        // MainActivity.showTab reads this tab extra, so the tap opens the home tab.
        Intent target = new Intent(context, MainActivity.class).putExtra(MainActivity.EXTRA_TAB, MainActivity.TAB_HOME);
        post(typeC, title, msg, reqId, target);
    }

    /** A notice of the app itself (e.g. the login expired), opening the app. */
    public void show(String title, String message) {
        // typeC 0 with no reqId gives notification id 0.
        post(0, title, message, null, context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    public void openOrder(Context context, String orderId, int type) {
        // The values are appended to the query without encoding; for example orderId "42" and type
        // 1 give "h5/order/detail?orderId=42&type=1".
        openPage(context, "h5/order/detail?orderId=" + orderId + "&type=" + type, R.string.recv_page_order);
    }

    public void openRecharge(Context context) {
        openPage(context, "h5/recharge", R.string.recv_page_recharge);
    }

    public void openRepair(Context context) {
        openPage(context, "h5/repair", R.string.recv_page_repair);
    }

    public void openNotice(Context context, String activityId) {
        openPage(context, "h5/notice/detail?activityId=" + activityId, R.string.recv_page_notice);
    }

    public void openCustomerService(Context context) {
        openPage(context, "h5/customer-service", R.string.recv_page_service);
    }

    public void openHomeSecurity(Context context, String deviceId) {
        context.startActivity(new Intent(context, HomeSecurityActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public void openOrviboHome(Context context, String roomCode, String unitId) {
        context.startActivity(new Intent(context, OrviboSmartHomeActivity.class)
                .putExtra("roomCode", roomCode).putExtra("unitId", unitId).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public void openFamilyMessage(int typeC, Context context, FamilyPushBean bean) {
        context.startActivity(msgCenter().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private void openPage(Context context, String path, int titleId) {
        // The path has no leading slash and is appended to the API host as it is.
        ActivityRouter.openWebPage(context, EnvironmentConfig.getApiHost() + path, context.getString(titleId));
    }

    private Intent msgCenter() {
        return new Intent(context, MsgCenterActivity.class);
    }

    private void post(int typeC, String title, String text, String reqId, Intent target) {
        // The same id serves as the notification id and the PendingIntent request code. Two
        // messages with null reqId and typeC 6030 share id 6030, so the second replaces the first
        // notification; different reqIds normally get separate ones, though two strings can share
        // a hash.
        int id = reqId != null ? reqId.hashCode() : typeC;
        Intent click = new Intent(ACTION_MESSAGE_CLICK).setPackage(context.getPackageName());
        click.putExtra("id", reqId);
        // addFlags changes the passed intent itself, which is nested as a Parcelable extra for the
        // click receiver; NEW_TASK lets that receiver start it.
        click.putExtra("target", target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same id,
        // so a reposted notification opens the latest target.
        PendingIntent pending = PendingIntent.getBroadcast(context, id, click, PendingIntent.FLAG_UPDATE_CURRENT);
        // An empty or null title falls back to the app name; auto-cancel removes the notification
        // on tap, and DEFAULT_ALL uses the default sound, vibration and lights.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(TextUtils.isEmpty(title) ? context.getString(R.string.app_name) : title)
                .setContentText(text)
                .setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setContentIntent(pending);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(id, builder.build());
    }
}
