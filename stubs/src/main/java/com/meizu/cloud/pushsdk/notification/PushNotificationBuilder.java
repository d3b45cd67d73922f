// Stand-in for Meizu Flyme Push PushNotificationBuilder (notification style the receiver may set).
package com.meizu.cloud.pushsdk.notification;

public class PushNotificationBuilder {
    private int statusBarIcon;

    public void setmStatusbarIcon(int statusBarIcon) {
        this.statusBarIcon = statusBarIcon;
    }

    public int getmStatusbarIcon() {
        return statusBarIcon;
    }
}
