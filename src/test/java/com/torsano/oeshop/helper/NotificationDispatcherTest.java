package com.torsano.oeshop.helper;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.torsano.oeshop.component.me.activity.MsgCenterActivity;
import com.torsano.oeshop.component.web.WebPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationDispatcherTest {

    @Test
    public void messageNotificationTapSendsClickWithIdAndTarget() {
        Context context = RuntimeEnvironment.getApplication();
        new NotificationDispatcher(context).showMessageNotification(1200, "Parcel", "A parcel is waiting", "d1", "req-7");

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification("req-7".hashCode());
        assertEquals("Parcel", shadowOf(notification).getContentTitle().toString());
        assertEquals("A parcel is waiting", shadowOf(notification).getContentText().toString());
        Intent click = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("com.hujia.xiaoqu.message.click", click.getAction());
        assertEquals(context.getPackageName(), click.getPackage());
        assertEquals("req-7", click.getStringExtra("id"));
        Intent target = click.getParcelableExtra("target");
        assertEquals(MsgCenterActivity.class.getName(), target.getComponent().getClassName());
    }

    @Test
    public void openedOrderPushShowsTheOrderPageOfTheServer() {
        Context context = RuntimeEnvironment.getApplication();
        new NotificationDispatcher(context).openOrder(context, "o-55", 3);

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getStringExtra("url").endsWith("/h5/order/detail?orderId=o-55&type=3"));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
