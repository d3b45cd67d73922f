/*
 * Handles several app broadcasts by their action. Boot starts the door process, and door progress
 * updates feed a small state machine that may open DoorNotifyActivity. A talkback start request
 * checks permissions and starts the talkback service with a delayed stop. A logout request either
 * notifies the user or returns them to the logon screen, and three ad actions open an ad or a
 * share dialog. The door state lives in static fields, so it carries across broadcasts for as long
 * as the process lives.
 */
package com.torsano.oeshop.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.torsano.accesscontrol.model.AccessControlMessage;
import com.torsano.lib.util.PasswordEncoder;
import com.torsano.oeshop.App;
import com.torsano.oeshop.R;
import com.torsano.oeshop.settings.AppSettings;
import com.torsano.oeshop.common.tools.DoorUsageHelper;
import com.torsano.oeshop.common.tools.OEHelper;
import com.torsano.oeshop.common.widgets.ShareDialog;
import com.torsano.oeshop.component.account.activity.LogonActivity;
import com.torsano.oeshop.component.family.activity.DoorNotifyActivity;
import com.torsano.oeshop.helper.ActivityRouter;
import com.torsano.oeshop.helper.DoorProcessHelper;
import com.torsano.oeshop.helper.NotificationDispatcher;
import com.torsano.oeshop.models.User;
import com.torsano.router.model.bean.ModuleAd;
import com.talleno.talkback.service.TalkBackService;

/**
 * 开机启动广播接收者
 */
public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        String action = intent.getAction();
        if(null == action){
            return;
        }
        // The second action name is treated the same as the standard boot-completed action.
        if (action.equals(Intent.ACTION_BOOT_COMPLETED) || intent.getAction().equals("android.intent.action.QUICKBOOT_POWERON")) {
            // 开机启动完成后，要做的事情
            DoorProcessHelper.startProcess(context);
        } else if (action.equals("com.hujia.xiaoqu.accesscontrol.action.PROGRESS_CHANGED")) {
            // 门禁：开锁中，开锁成功，开锁结果通知
            AccessControlMessage msg = (AccessControlMessage) intent.getSerializableExtra("init_config");
            // The message is read from the init_config extra, cast to AccessControlMessage and
            // passed on as is.
            handleDoorMessage(context, msg);
        }else if(action.equals("com.hujia.xiaoqu.accesscontrol.action.RESTART_PROCESS")){
            // 门禁进程异常：关闭进程，再次启动。
            DoorProcessHelper.restartProcess(context);
        }else if(action.equals("com.hujia.xiaoqu.talkback.START_LINPHONE")){
            // 启动linphone service
            Log.i("BootReceiver","com.hujia.xiaoqu.talkback.START_LINPHONE start premissionActivity in");
            // Without every talkback permission, a permission screen is opened through an implicit
            // intent limited to this package, and the service is not started by this broadcast.
            // NEW_TASK is needed because a receiver's context is not an activity.
            if (!PasswordEncoder.hasPermissions(context, OEHelper.getTalkBackAppPermission())) {
                Intent intent2 = new Intent("com.hujia.xiaoqu.component.talkback.premissionActivity");
                intent2.setPackage(context.getPackageName());
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent2);
            }
            else {
                // The phone number and unit code come from the stored user and settings, and are
                // set on the service before it starts.
                String userID = User.getIns(context).getTel();
                String unitID = AppSettings.get(context).getUnitCode();
                Log.i("BootReceiver", "initOutCallInfo startTalkBackService PhoneNum:" + userID + " UnitCode:" + unitID);
                TalkBackService.getInstance(context).setPhoneNumber(userID).setUnitCode(unitID).startTalkBackService(0);

                // If the service exposes no handler, no delayed stop is scheduled.
                Handler stopTalkBackServiceHandler = TalkBackService.getInstance(context).handler;
                if (stopTalkBackServiceHandler != null) {
                    // Any pending stop message is removed first, so repeated start broadcasts restart
                    // the timer instead of stacking it.
                    if (stopTalkBackServiceHandler.hasMessages(TalkBackService.MSG_STOP_TALKBACK_SERVICE)) {
                        stopTalkBackServiceHandler.removeMessages(TalkBackService.MSG_STOP_TALKBACK_SERVICE);
                    }
                    android.util.Log.i("BootReceiver", "initOutCallInfo sendEmptyMessageDelayed MSG_STOP_TALKBACK_SERVICE");
                    // The stop message fires 300000 ms, i.e. 5 minutes, after the latest start.
                    stopTalkBackServiceHandler.sendEmptyMessageDelayed(TalkBackService.MSG_STOP_TALKBACK_SERVICE, 300000);
                }

            }
        }  else if (action.equals("com.hujia.xiaoqu.user.LOGIN_OUT")) {
            // 挤号、user过期：发中等Toast，切回登录页。
            boolean isShowDialog = intent.getBooleanExtra("isShowDialog", false);
            // The flag is false when the extra is missing, which takes the toast and logon-screen
            // path.
            handleLogout(context, isShowDialog);
        }else if(action.equals("com.hujia.xiaoqu.advert.ADVERT_MANAGER")){
            // 点击广告位入口
            ModuleAd moduleAd = (ModuleAd) intent.getSerializableExtra("data");
            // The ad arrives as a serialized ModuleAd under the data extra.
            ActivityRouter.openAd(context, moduleAd, true);
        }else if(action.equals("com.hujia.xiaoqu.advert.SHARE_PRODUCT_LIST")){
            // 分享商品商品列表
            String advertId = intent.getStringExtra("advertId");
            // Share dialogs are anchored to the app's top activity. Appending an empty string
            // turns a missing advertId into the text null, while the shop branch passes merchantId
            // unchanged.
            ShareDialog shareDialog = ShareDialog.createDialog(App.get(context).getTopActivity(), ShareDialog.ShareType.INVITE_CODE, ShareDialog.ShareLocation.PRODUCT_LIST, advertId + "");
            shareDialog.show();
        }else if(action.equals("com.hujia.xiaoqu.advert.SHARE_SHOP_DETAIL")){
            // 分享店铺详情
            String merchantId = intent.getStringExtra("merchantId");
            ShareDialog shareDialog = ShareDialog.createDialog(App.get(context).getTopActivity(), ShareDialog.ShareType.INVITE_CODE, ShareDialog.ShareLocation.SHOP_DETAIL, merchantId);
            shareDialog.show();
        }else if(action.equals("com.hujia.xiaoqu.advert.SHARE_PRODUCT_DETAIL")){
            // 分享商品详情
            String productId = intent.getStringExtra("productId");
            ShareDialog shareDialog = ShareDialog.createDialog(App.get(context).getTopActivity(), ShareDialog.ShareType.INVITE_CODE, ShareDialog.ShareLocation.SURROUND_PRODUCT, productId + "");
            shareDialog.show();
        }
    }

    /**
     * 挤号、Token过期：表示其他地方已登录了当前账号 和 登录已超过有效时间
     */
    private void handleLogout(Context context, boolean isShowDialog) {
        // Any exception in either path is printed and swallowed, so it never escapes onReceive.
        try {
            // With isShowDialog true, only a notification is shown: the stored user is not cleared
            // and no screen is opened.
            if (isShowDialog) {
                // token过期
                NotificationDispatcher notification = new NotificationDispatcher(context);
                notification.show(PasswordEncoder.getString(context, R.string.off_notification_out),
                        PasswordEncoder.getString(context, R.string.off_message_out));
            } else {
                // 其他地方登录操作中 下线提醒
                PasswordEncoder.showToast(context, R.string.error_user_auth_unavailable);
                Intent logonIntent = new Intent(context, LogonActivity.class);// 登录界面
                // The user ID is read before clearUserMsg wipes it, so the logon screen can
                // receive it as lastUserID.
                String lastID = User.getIns(context).getUserId();
                User.clearUserMsg(context, false);
                logonIntent.putExtra("lastUserID", lastID);
                // SINGLE_TOP reuses the logon screen if it is already on top; NEW_TASK is needed
                // to start it from a receiver.
                logonIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                logonIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(logonIntent);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Set by progress 1 and cleared by progress 9; it is static so it survives between broadcasts
     * regardless of receiver instance.
     */
    private static boolean pendingDoorOpen = false;
    /**
     * Set by progress 6 and cleared by progress 9; when set, it takes precedence over
     * pendingDoorOpen.
     */
    private static boolean pendingDoorNotify = false;
    /**
     * Incremented on each progress 5 and reset to zero on progress 6.
     */
    private static int rejectCount = 0;
    /**
     * Counts completions that go through the device-level check; it is reset only when the notify
     * path is reached through pendingDoorNotify.
     */
    private static int doorEventCount = 0;

    /**
     * Drives the notify screen from a sequence of progress values. Progress 1, 5 and 6 only record
     * state; 9 decides what to show and clears both pending flags; any other value is ignored.
     * Messages with a negative device ID are dropped before any state changes.
     */
    private void handleDoorMessage(Context context, AccessControlMessage msg) {
        int progress = msg.getProgress();
        if (msg.getDeviceId() < 0) {
            return;
        }
        switch (progress) {
            case 1:
                pendingDoorOpen = true;
                break;
            case 5:
                rejectCount++;
                break;
            case 6:
                pendingDoorNotify = true;
                rejectCount = 0;
                break;
            case 9:
                if (msg.getDeviceId() < 0) {
                    pendingDoorOpen = false;
                    pendingDoorNotify = false;
                } else if(msg.getPermissionType() == 4) {
                    pendingDoorOpen = false;
                    pendingDoorNotify = false;
                } else {
                    if (pendingDoorNotify) {
                        doorEventCount = 0;
                        int doorId = msg.getDeviceId();
                        String unitId = msg.getUnitId();
                        // The flag-2 screen is shown only while DoorNotifyActivity.enabled is
                        // true; otherwise the event is dropped, though the counter has already
                        // been reset.
                        if (DoorNotifyActivity.enabled) {
                            startDoorNotifyActivity(context, 2, unitId, doorId);
                        }
                    } else if (pendingDoorOpen) {
                        boolean sended = false;
                        // Permission type 1 always shows the screen; other types depend on the
                        // device level.
                        if (msg.getPermissionType() == 1) {
                            sended = true;
                        } else {
                            int doorId = msg.getDeviceId();
                            String unitId = msg.getUnitId();
                            int level = queryDeviceLevel(context, doorId, unitId);
                            // Counted before the check. For a level other than 1 or 2, the first
                            // completion shows nothing (count 1), and the second and later ones
                            // show the screen (count 2 or more).
                            doorEventCount++;
                            switch (level) {
                                case 1:
                                case 2:
                                    sended = true;
                                    break;
                                default:
                                    if (doorEventCount > 1) {
                                        sended = true;
                                    }
                                    break;
                            }
                        }
                        if (sended) {
                            int doorId = msg.getDeviceId();
                            String unitId = msg.getUnitId();
                            startDoorNotifyActivity(context, 1, unitId, doorId);
                        }
                    }
                    // Cleared on every progress 9 that is not type 4, so a new sequence must set
                    // them again.
                    pendingDoorOpen = false;
                    pendingDoorNotify = false;
                }
                break;
        }
    }

    /**
     * Flag 1 comes from the door-open path and flag 2 from the notify path; NEW_TASK is required
     * to start an activity from a non-activity context.
     */
    private void startDoorNotifyActivity(Context context, int notifyFlag, String unitId, int doorId) {
        Intent intent = new Intent(context, DoorNotifyActivity.class);
        intent.putExtra("deviceId", doorId);
        intent.putExtra("unitID", unitId);
        intent.putExtra("flag", notifyFlag);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * A new DoorUsageHelper is created for each query; the level it returns decides whether the
     * first counted event shows a screen.
     */
    private int queryDeviceLevel(Context context, int deviceID, String unitID) {
        DoorUsageHelper doorUsageHelper = new DoorUsageHelper(context);
        return doorUsageHelper.getDeviceLevel(unitID, deviceID);
    }
}
