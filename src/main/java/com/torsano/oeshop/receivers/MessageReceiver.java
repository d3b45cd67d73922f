/*
 * Turns JPush broadcasts, plus two in-app click actions, into notifications, in-app updates and
 * screen launches. When no token is stored, every broadcast is dropped, and a notification JPush
 * has just shown is cancelled. Custom messages and received or opened notifications are mapped to
 * BaseReceiveExtras and routed by their numeric typeC, mostly through NotificationDispatcher.
 * Payloads without a numeric typeC go to the React screens through sendPushToJs and the alarm
 * service. The static alarmPlayer and vibrator link the alarm started when a 4503 notification
 * arrives to the code that stops it when that notification is opened.
 */
package com.torsano.oeshop.receivers;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import javax.inject.Inject;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torsano.commerce.activities.CouponDetailActivity;
import com.torsano.commerce.activities.CouponShopDetailActivity;
import com.torsano.config.MessageFilter;
import com.torsano.lib.util.LogUtil;
import com.torsano.lib.util.PasswordEncoder;
import com.torsano.oeshop.App;
import com.torsano.oeshop.R;
import com.torsano.oeshop.data.AccountStore;
import com.torsano.oeshop.data.HomeDataStore;
import com.torsano.oeshop.settings.AppSettings;
import com.torsano.oeshop.common.tools.AuthRefreshHelper;
import com.torsano.oeshop.common.tools.ClickPushNotificationHelper;
import com.torsano.oeshop.common.tools.DoorVoiceHelper;
import com.torsano.oeshop.common.tools.MessageObserver;
import com.torsano.oeshop.common.tools.PushUpdateHelper;
import com.torsano.oeshop.component.family.activity.VisitorPassActivity;
import com.torsano.oeshop.component.life.common.RedPackState;
import com.torsano.oeshop.component.main.activity.MainActivity;
import com.torsano.oeshop.component.me.activity.MsgCenterActivity;
import com.torsano.oeshop.component.me.activity.MyNewFeedBackDetailActivity;
import com.torsano.oeshop.helper.ActivityRouter;
import com.torsano.oeshop.core.AppComponent;
import com.torsano.oeshop.helper.NotificationDispatcher;
import com.torsano.oeshop.helper.DoorProcessHelper;
import com.torsano.oeshop.models.BaseReceiveExtras;
import com.torsano.oeshop.models.FamilyPushBean;
import com.torsano.oeshop.models.FeedbackMsgReceiveExtras;
import com.torsano.oeshop.models.HtmlNotify;
import com.torsano.oeshop.models.OpenDoorMsgReceiveExtras;
import com.torsano.oeshop.models.RedPageNotify;
import com.torsano.oeshop.models.VotingMessage;
import com.torsano.oeshop.models.orivibo.OrvMsgReceiveExtras;
import com.torsano.oeshop.reactnative.model.ApplyInfo;
import com.torsano.oeshop.reactnative.model.PushBean;
import com.torsano.oeshop.reactnative.reactactivity.BankCardActivity;
import com.torsano.oeshop.reactnative.reactactivity.FeebiApplyActivity;
import com.torsano.oeshop.reactnative.reactactivity.FeebiSmartHomeActivity;
import com.torsano.oeshop.reactnative.reactactivity.HomeSecurityActivity;
import com.torsano.oeshop.reactnative.reactactivity.LifePayListActivity;
import com.torsano.oeshop.reactnative.reactactivity.OrviboSmartHomeActivity;
import com.torsano.oeshop.reactnative.reactactivity.SmartHomeFragment;
import com.torsano.oeshop.reactnative.reactactivity.VotingActivity;
import com.torsano.oeshop.reactnative.reactandroidmodule.OrviboManager;
import com.torsano.oeshop.services.AlarmPlayService;
import com.torsano.router.model.bean.ModuleAd;
import com.torsano.thirdlibs.ToastHelper;
import com.orvibo.homemate.api.FamilyApi;
import com.orvibo.homemate.api.listener.BaseResultListener;
import com.orvibo.homemate.event.BaseEvent;
import com.squareup.okhttp.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Injection and the vibrator lookup run in the constructor, so every instance has its dependencies
 * before onReceive runs; the static fields below outlive any single instance.
 */
public class MessageReceiver extends BroadcastReceiver {
    /**
     * Holds the alarm started by a received 4503 notification; null means no alarm is playing.
     * Both the completion listener and the opened-4503 branch stop it, release it and set it back
     * to null, so the next 4503 can create a new player.
     */
    public static MediaPlayer alarmPlayer = null;
    /**
     * Overwritten with the system vibrator each time an instance is built; the 4503 received and
     * opened branches use it to start and cancel the looping vibration.
     */
    public static Vibrator vibrator = null;

    public MessageReceiver() {
        App.getComponent().inject(this);
        vibrator=(Vibrator)App.getContext().getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * Builds notifications for most custom-message codes and opens the matching screens when a
     * notification is clicked.
     */
    @Inject
    NotificationDispatcher notificationDispatcher;
    @Inject
    AccountStore accountStore;
    @Inject
    HomeDataStore homeDataStore;
    @Inject
    OkHttpClient httpClient;
    /**
     * Used only by markMessageRead to flag a message as read by its request id.
     */
    @Inject
    PushUpdateHelper updateHelper;
    /**
     * Provides latitude, longitude and unit id for the coupon and voting screens, and is passed to
     * the login and house checks for code 4527.
     */
    @Inject
    AppComponent locationSession;

    /**
     * Routes on the intent action: JPush custom message, in-app message click, JPush notification
     * received, JPush notification opened, and in-app merchant notification. Actions not listed
     * fall through with nothing done.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // An error while reading settings or cancelling is only printed; processing then goes on
        // as if a token were present.
        try{
            // An empty or missing token stops every action here. For a received notification, the
            // one JPush already posted is cancelled first, using EXTRA_NOTIFICATION_ID, so it does
            // not stay in the tray.
            if (TextUtils.isEmpty(AppSettings.get(context).getToken())) {
                if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
                    int notifactionId = intent.getExtras().getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
                    NotificationManager notificationManager = (NotificationManager) context
                            .getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancel(notifactionId);
                }
                return;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Runs for every broadcast that passes the token check, before any branch, so the refresh
        // for codes 2008 and 2009 below works on an initialised helper.
        DoorProcessHelper.init(context);
        Bundle bundle = intent.getExtras();
        // Custom messages are not shown by the SDK, so every visible result in this branch comes
        // from the dispatcher calls below.
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            try {
                String aiot_t = bundle.getString(JPushInterface.EXTRA_TITLE);
                String msg = bundle.getString(JPushInterface.EXTRA_MESSAGE);
                String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
                String id = null;
                String type = null;
                BaseReceiveExtras receiveExtras = null;
                String title = null;
                String detailId = null;
                JsonParser parser = new JsonParser();
                // The raw JSON is parsed first so typeC can be read before the Gson mapping. A
                // payload that is not an object, or has no typeC, throws here and ends at the
                // catch below.
                JsonObject json = parser.parse(extra).getAsJsonObject();
                type = json.get("typeC").getAsString();
                // For 4533 the value of detail_id is moved to open_door_detail and detail_id
                // becomes an empty string. Example: {"typeC":"4533","detail_id":{...}} becomes
                // {"typeC":"4533","detail_id":"","open_door_detail":{...}}. The 4533 branch reads
                // the moved object through OpenDoorMsgReceiveExtras.
                if("4533".equals(type)) {
                    JsonElement element = json.get("detail_id");
                    json.remove("detail_id");
                    json.addProperty("detail_id", "");
                    json.add("open_door_detail", element);
                    // The rewritten text replaces extra, so both Gson mappings below and any
                    // dispatcher call receive the rewritten form.
                    extra = json.toString();
                }
                if (extra != null) {
                    receiveExtras = new Gson().fromJson(extra, BaseReceiveExtras.class);
                    id = receiveExtras.getReqId();
                    title = receiveExtras.getTitle();
                    // type is replaced by the value from the mapped object, and that value drives
                    // the routing below.
                    type = receiveExtras.getTypeC();
                    if(receiveExtras.getDetail_id() != null) {
                        // detail_id may be any JSON value; toString turns it into the text passed
                        // to showDetailNotification and showMessageNotification.
                        detailId = receiveExtras.getDetail_id().toString();
                    }
                }
                // Only non-empty all-digit codes are routed. A digit string too large for an int
                // makes parseInt throw, and the catch below takes it, so nothing is shown.
                if (!TextUtils.isEmpty(type) && TextUtils.isDigitsOnly(type)) {
                    Integer typeC = Integer.parseInt(type);
                    // This check has to come before the typeC > 8000 branch, because 10000 would
                    // otherwise be dispatched. Filtered 10000 messages are dropped with no
                    // notification.
                    if (typeC == 10000 && MessageFilter.shouldIgnore(msg)) {
                        return;
                    }
                    // The order decides the result because the first match wins. Codes above 8000
                    // go to showExtraNotification. Exact codes are checked next. Then the falling
                    // ranges 3000, 1000, 800 and 600 apply. Example: 4533 would also match >= 3000
                    // but is caught by its own branch first; 8000 is not > 8000 and lands in the
                    // service range; codes below 600 do nothing.
                    if (typeC > 8000) {
                        // The full extra JSON is passed on, so the dispatcher reads any extra
                        // fields itself.
                        notificationDispatcher.showExtraNotification(typeC, title, extra, id);
                    } else if (typeC == 6030) {
                        notificationDispatcher.showDetailNotification(context, typeC, detailId, id);
                    } else if (typeC == 4510) {
                        // 门禁语音
                        DoorVoiceHelper doorVoiceHelper = new DoorVoiceHelper(context);
                        // A new helper is built for each 4510 message, and initDoorVoice is called
                        // on it.
                        doorVoiceHelper.initDoorVoice();
                    } else if (typeC == 4509) {
                        if(extra != null) {
                            // The extra is mapped again as OrvMsgReceiveExtras to read the family
                            // invite id. inviteFamilyResponse is then called with argument 1
                            // without asking the user, and the listener only logs the result.
                            OrvMsgReceiveExtras receiveExtras1 = new Gson().fromJson(extra, OrvMsgReceiveExtras.class);
                            String familyId = receiveExtras1.getFamilyInviteId();
                            FamilyApi.inviteFamilyResponse(familyId, 1, new BaseResultListener() {
                                @Override
                                public void onResultReturn(BaseEvent baseEvent) {
                                    if (baseEvent.isSuccess()) {
                                        Log.i("Robin", "接受邀请成功");

                                    } else {
                                        Log.i("Robin", "接受邀请失败");
                                    }
                                }
                            });
                        }
                    } else if (typeC == 4518) {
                        if (extra != null) {
                            OrvMsgReceiveExtras receiveExtras1 = new Gson().fromJson(extra, OrvMsgReceiveExtras.class);
                            App app = App.get(context);
                            // The pay code and order number are handed over only when
                            // BankCardActivity is the top activity; otherwise the 4518 message is
                            // dropped.
                            if (app.getTopActivity() instanceof BankCardActivity) {
                                Bundle payParams = new Bundle();
                                payParams.putString("payCode", receiveExtras1.getQrNo());
                                payParams.putString("orderNo", receiveExtras1.getOrderNo());
                                ((BankCardActivity) app.getTopActivity()).handlePayCode(payParams);
                            }
                        }
                    } else if (typeC == 4533) {
                        // The toast is shown for every 4533 message, before the check for
                        // open_door_detail.
                        ToastHelper.with(App.getContext()).show(PasswordEncoder.getString(App.getContext(), R.string.open_door_success));
                        App app = App.get(context);
                        // The rewritten extra from above is parsed here, so the open_door_detail
                        // object is the former detail_id value.
                        OpenDoorMsgReceiveExtras openDoorMsgReceiveExtras = new Gson().fromJson(extra, OpenDoorMsgReceiveExtras.class);
                        if (openDoorMsgReceiveExtras.getOpen_door_detail() != null) {
                            // Device id, unit id, device type and command id go to
                            // VisitorPassActivity only when it is on top.
                            if (app.getTopActivity() != null && app.getTopActivity() instanceof VisitorPassActivity) {
                                VisitorPassActivity activity = (VisitorPassActivity) app.getTopActivity();
                                Bundle reactParams = new Bundle();
                                reactParams.putString("deviceId", openDoorMsgReceiveExtras.getOpen_door_detail().getDeviceId());
                                reactParams.putInt("unitId", openDoorMsgReceiveExtras.getOpen_door_detail().getUnitId());
                                reactParams.putInt("deviceType", openDoorMsgReceiveExtras.getOpen_door_detail().getDeviceType());
                                reactParams.putInt("cmdId", openDoorMsgReceiveExtras.getOpen_door_detail().getCmdId());
                                activity.forwardToReactFragment(reactParams);
                            }
                        }
                        // Unlike the forward above, the notification is shown whatever activity is
                        // on top, using the title, content and request id of the open-door
                        // details.
                        if (openDoorMsgReceiveExtras.getOpen_door_detail() != null) {
                            notificationDispatcher.showOpenDoorNotification(
                                    typeC,
                                    openDoorMsgReceiveExtras.getOpen_door_detail().getTitle(),
                                    openDoorMsgReceiveExtras.getOpen_door_detail().getContent(),
                                    openDoorMsgReceiveExtras.getReqId());
                        }
                    } else if(typeC == 2008 || typeC == 2009){
                        Log.i("rdk","MessageReceiver type:"+typeC);
                        // Codes 2008 and 2009 are checked before the >= 1000 range, so they
                        // refresh door processing instead of showing a notification.
                        DoorProcessHelper.refresh();
                    } else if (typeC >= 3000) {
                        // Covers 3000 to 8000 except the exact codes handled above; the raw extra
                        // and request id are passed.
                        notificationDispatcher.showServiceNotification(typeC, extra, id);
                    } else if (typeC >= 1000) {
                        // Codes 1000 to 2999, apart from 2008 and 2009, show a message
                        // notification with the alert text and the stringified detail_id.
                        notificationDispatcher.showMessageNotification(typeC, receiveExtras.getTitle(), msg, detailId, id);
                    } else if (typeC >= 800) {
                        notificationDispatcher.showNoticeNotification(typeC, title, msg, id);
                    } else if (typeC >= 600) {
                        // Codes 600 to 799 get a plain notification from title, alert text, code
                        // and request id.
                        notificationDispatcher.showSimpleNotification(title, msg, typeC, id);
                    }
                }
            } catch (Exception ex) {
                // Any parse or dispatch error ends handling of this message after the stack trace
                // is printed.
                ex.printStackTrace();
            }
        } else if ("com.hujia.xiaoqu.message.click".equals(intent.getAction())) {
            String sourceId = intent.getStringExtra("id");
            Intent target = intent.getParcelableExtra("target");
            if (sourceId != null) {
                // 将消息标记为已读
                markMessageRead(sourceId);
            }
            // isAppActivity checks that the target resolves inside this app, and it also pins the
            // component and strips URI grant flags on the target before it is started.
            if (target != null && isAppActivity(context, target)) {
                context.startActivity(target);
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            try {
                int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
                String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);// aps-title
                String msg = bundle.getString(JPushInterface.EXTRA_ALERT);// aps-alert
                String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);// other String

                if (extra != null) {
                    BaseReceiveExtras extraReceive= new Gson().fromJson(extra, BaseReceiveExtras.class);
                    // Extras with no typeC, or a non-digit one, fall to the else branch further
                    // down, which treats the payload as a device push for the React screens.
                    if (extraReceive != null && extraReceive.getTypeC()!=null&&TextUtils.isDigitsOnly(extraReceive.getTypeC())) {
                        int type = Integer.parseInt(extraReceive.getTypeC());
                        if (type == 2011) {
                            // 领取彩票成功
                            MessageObserver.notifyMessageChanged(context, R.string.bc_lottery_tree);
                        } else if (type == 4503) {
                            // 智能家居布防状态提醒（社区安保通知）
                            // 刷新数据
                            Intent intent1 = new Intent("com.home.security.notify");
                            intent1.putExtra("msgExtra", extra);
                            // Other in-process components listening for com.home.security.notify
                            // receive the raw extra and can refresh their data.
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent1);// 发送本地广播，更新数据
                            // 播放铃声和震动提醒
                            if (alarmPlayer == null) {
                                alarmPlayer = MediaPlayer.create(context, R.raw.alarm_warming);
                                // When the sound ends, the vibration is cancelled and the player
                                // is freed and reset to null. Without the reset, later 4503
                                // notifications would never play the alarm again.
                                alarmPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        vibrator.cancel();// 停止震动
                                        alarmPlayer.stop();// 停止播放
                                        alarmPlayer.release();
                                        alarmPlayer = null;
                                    }
                                });
                                alarmPlayer.start();
                            }
                            // 实现震动效果
                            long[] pattern = {0, 1000, 1000};
                            vibrator.vibrate(pattern, 1);
                        } else if (type == 4504) {
                            App app = App.get(context);
                            // The current top activity, the raw extra and the alert text are
                            // handed to OrviboManager.receiverNewMsg.
                            OrviboManager.receiverNewMsg(app.getTopActivity(), extra, msg);
                        } else if (type == 4509) {
                            // Same automatic invitation response as for a 4509 custom message,
                            // with the result only logged.
                            if(extra != null){
                                OrvMsgReceiveExtras receiveExtras1 = new Gson().fromJson(extra, OrvMsgReceiveExtras.class);
                                String familyId = receiveExtras1.getFamilyInviteId();
                                FamilyApi.inviteFamilyResponse(familyId,1,new BaseResultListener(){
                                    @Override
                                    public void onResultReturn(BaseEvent baseEvent) {
                                        if(baseEvent.isSuccess()){
                                            Log.i("Robin", "接受邀请成功");

                                        }else{
                                            Log.i("Robin", "接受邀请失败");
                                        }
                                    }
                                });
                            }

                        } else if (type == 4519) {
                            // 收到时无需处理
                        } else if (type == 4520) {
                            //消息通知，加入，发送homepage页面通知刷新
                            App app = App.get(context);
                            // Codes 4520 and 4521 differ only in the refreshMembersState value,
                            // "1" or "0". Either one is sent to MainActivity through
                            // dispatchMessage with code 3000, and only when MainActivity is on
                            // top.
                            ApplyInfo applyInfo = new Gson().fromJson(extra, ApplyInfo.class);
                            if (app.getTopActivity() != null && app.getTopActivity() instanceof MainActivity) {
                                MainActivity mainActivity = (MainActivity) app.getTopActivity();
                                Bundle data = new Bundle();
                                data.putString("refreshMembersState", "1");
                                mainActivity.dispatchMessage(3000, data, 0);
                            }
                        } else if (type == 4521) {
                            //消息通知，拒绝，发送homepage页面通知刷新
                            ApplyInfo applyInfo = new Gson().fromJson(extra, ApplyInfo.class);
                            App app = App.get(context);
                            if (app.getTopActivity() != null && app.getTopActivity() instanceof MainActivity) {
                                MainActivity mainActivity = (MainActivity) app.getTopActivity();
                                Bundle data = new Bundle();
                                data.putString("refreshMembersState", "0");
                                mainActivity.dispatchMessage(3000, data, 0);
                            }
                        } else if (type == 7001 || type == 7002 || type == 7003 ){
                            // Codes 7001 to 7003 reload the user info through AuthRefreshHelper.
                            new AuthRefreshHelper().loadUserInfo(context);
                        } else if (type == 7055) {
                            // 意见反馈管理员回复
                            MessageObserver.notifyMessageChanged(context, R.string.bc_new_feedback_msg_count);
                        }else if (type == 4523) {
                            // 红包被使用
                            RedPackState.needRefresh = true;
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.torsano.oeshop.redpack.ACTION_BE_USED").putExtra("redId", extraReceive.getDetail_id()));
                        }
                    } else {
                        //飞比推送
                        sendPushToJs(context, bundle, 1);
                        App app = App.get(context);
                        PushBean pushBean = new Gson().fromJson(extra, PushBean.class);
                        if (msg != null) {
                            // Alert text containing 正常 stops here, so no update is sent to the
                            // activity, no alarm starts, and the log line below is skipped.
                            if (msg.contains("正常")) {
                                return;
                            }
                        }
                        // When FeebiSmartHomeActivity is on top, the alert text is copied into the
                        // PushBean and emitted to it as a serializable extra.
                        if (app.getTopActivity() != null && app.getTopActivity() instanceof FeebiSmartHomeActivity) {//goto fee activity
                            FeebiSmartHomeActivity feebiSmartHomeActivity = (FeebiSmartHomeActivity) app.getTopActivity();
                            Bundle data = new Bundle();
                            pushBean.setContent(msg);
                            data.putSerializable("pushBean", pushBean);
                            feebiSmartHomeActivity.emitNotifyJs(data);
                        }
                        // The alarm service is started only for payloads whose vendor is "feibit".
                        if (pushBean != null && pushBean.getVendor() != null && pushBean.getVendor().equals("feibit")) {
                            startAlarm(context);
                        }
                    }
                }
                // Logged after the type handling for every notification that was not stopped by
                // the early return above.
                Log.d("jpushmsg", "收到通知 notifactionId = " + notifactionId);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            try {
                int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
                Log.d("jpushmsg", "收到通知 notifactionId = " + notifactionId);

                String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);// other String
                String type = null;
                String orderId = null;
                String detailId = null;
                String title = null;
                String activityId = null;
                String reqId = null;
                String deviceId = null;
                String roomCode = null;
                String unitId = null;

                // getDetailId and getDetail_id are separate accessors: the first feeds deviceId
                // for the security screen, the second feeds detailId for coupons, links and
                // voting.
                if (extra != null) {
                    BaseReceiveExtras extraReceive= new Gson().fromJson(extra, BaseReceiveExtras.class);
                    detailId = extraReceive.getDetail_id();
                    orderId = extraReceive.getOrderId();
                    activityId = extraReceive.getActivityId();
                    type = extraReceive.getTypeC();
                    //标为已读
                    reqId = extraReceive.getReqId();
                    // Marking read happens before routing, so the message counts as read even when
                    // opening its screen later fails.
                    markMessageRead(reqId);
                    title = extraReceive.getTitle();
                    deviceId = extraReceive.getDetailId();
                    roomCode = extraReceive.getRoomCode();
                    unitId = extraReceive.getUnitId();
                }

                if (!TextUtils.isEmpty(type) && TextUtils.isDigitsOnly(type)) {
                    int msgType = Integer.parseInt(type);
                    if (msgType == 1 || msgType == 3 || msgType == 101 || msgType == 301) {//付款通知
                        notificationDispatcher.openOrder(context, orderId, msgType);
                    } else if (msgType == 4) { //常用功能 -- > 在线支付充值
                        notificationDispatcher.openRecharge(context);
                    } else if (msgType == 8 || msgType == 7) { //常用功能 -- > 在线报修
                        notificationDispatcher.openRepair(context);
                    } else if (msgType == 2007) { // 广告module
                        // Code 2007 maps the whole extra as a ModuleAd, and the ad is opened only
                        // when parsing gives a non-null object.
                        ModuleAd adModule = parseJson(extra, ModuleAd.class);
                        if (adModule != null) {
                            ActivityRouter.openAd(context, adModule, true);
                        }
                    } else if (msgType == 2011) {//红包系统消息推送点击进入导航地址H5
                        // For 2011 to 2013, detail_id carries its own JSON text. It is parsed a
                        // second time into RedPageNotify or HtmlNotify to get the target URL.
                        RedPageNotify notify = parseJson(detailId.toString(), RedPageNotify.class);
                        if (notify != null) {
                            ActivityRouter.openLink(context, notify.getJumpUrl(), null, null);
                        }
                    } else if (msgType == 2013 || msgType == 2012) {// 打开文本 / 打开富文本
                        ActivityRouter.openWebPage(context, parseJson(detailId.toString(), HtmlNotify.class).getUrl(), title);
                    } else if (msgType == 2014) { // 通知公告
                        notificationDispatcher.openNotice(context, activityId);
                    } else if (msgType == 4000) {//客服
                        notificationDispatcher.openCustomerService(context);
                    } else if (msgType == 4505 || msgType == 4506) {//缴费提醒
                        // The pay list opens on its unpaid page, scoped by the room code and unit
                        // id from the extras. NEW_TASK is set because a receiver context has no
                        // task of its own.
                        Intent msgIntent = new Intent(context, LifePayListActivity.class);
                        msgIntent.putExtra("keyPage", "unPayList");
                        msgIntent.putExtra("roomcode", roomCode);
                        msgIntent.putExtra("unitId", unitId);
                        msgIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(msgIntent);
                    } else if (msgType == 4501 || msgType == 4502) {// 社区安保通知 -> 智能家居布防
                        // 跳转社区安保
                        notificationDispatcher.openHomeSecurity(context, deviceId.toString());
                    } else if (msgType == 4503) { // 智能家居布防状态推送（社区安保通知）
                        // 是否静音
                        if (alarmPlayer != null) {
                            alarmPlayer.stop();
                            alarmPlayer.release();
                            alarmPlayer = null;
                        }
                        vibrator.cancel();
                        // 跳转社区安保
                        Intent msgIntent = new Intent(context, HomeSecurityActivity.class);
                        msgIntent.putExtra("keyPage", "alarmMsg");
                        msgIntent.putExtra("msgExtra", extra);
                        msgIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(msgIntent);
                    } else if (msgType == 4504) {
                        // When any activity is on top, the smart-home screen is launched directly,
                        // with room code and unit id re-read from OrvMsgReceiveExtras. With no
                        // activity on top, the dispatcher's openOrviboHome is used instead.
                        App app = App.get(context);
                        if(app.getTopActivity()!=null){
                            Bundle bundle1=new Bundle();
                            bundle1.putBoolean("isMessage",true);
                            if (extra != null) {
                                OrvMsgReceiveExtras extraReceive1 = new Gson().fromJson(extra, OrvMsgReceiveExtras.class);
                                unitId=extraReceive1.getUnitId();
                                roomCode=extraReceive1.getRoomCode();
                                bundle1.putString("unitId",unitId );
                                bundle1.putString("roomCode",roomCode );
                            }
                            bundle1.putBoolean("isOpenMsg",false);
                            bundle1.putInt("gotoMsg",1);
                            Intent msgIntent=new Intent(context,OrviboSmartHomeActivity.class);
                            msgIntent.putExtras(bundle1);
                            msgIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(msgIntent);
                        }else{
                            if (extra != null) {
                                OrvMsgReceiveExtras extraReceive1 = new Gson().fromJson(extra, OrvMsgReceiveExtras.class);
                                notificationDispatcher.openOrviboHome(context, extraReceive1.getRoomCode(), extraReceive1.getUnitId());
                            }
                        }
                    } else if (msgType == 4522 || msgType == 4525) {//获得红包 过期红包
                        // Codes 4522 and 4525 open coupon detail for the red packet id in
                        // detail_id, using the session location as the default map position.
                        context.startActivity(new Intent(context, CouponDetailActivity.class).putExtra("redId", detailId.toString())
                                .putExtra("defaultLat", locationSession.getLatitude()).putExtra("defaultLng", locationSession.getLongitude()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    } else if (msgType == 4526) { //推送分享的优惠券再次分享，查看详情
                        context.startActivity(new Intent(context, CouponShopDetailActivity.class)
                                .putExtra("shopId", detailId.toString())
                                .putExtra("defaultLat", locationSession.getLatitude()).putExtra("defaultLng", locationSession.getLongitude())
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    } else if (msgType == 4507 || msgType == 4511) {//安全回家和报平安
                    } else if (msgType == 4519) {
                        // The alert text is passed to the apply screen as its content, together
                        // with the applicant id and room code from ApplyInfo.
                        String content = bundle.getString(JPushInterface.EXTRA_ALERT);// aps-alert
                        //跳到申请回家页面
                        if (extra != null) {
                            ApplyInfo applyInfo = new Gson().fromJson(extra, ApplyInfo.class);
                            if (applyInfo != null) {
                                Intent intent1 = new Intent();
                                intent1.setClass(context, FeebiApplyActivity.class);
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent1.putExtra("applyUserId", applyInfo.getApplyUserId());
                                intent1.putExtra("roomCode", applyInfo.getRoomCode());
                                intent1.putExtra("content", content);
                                context.startActivity(intent1);
                            }
                        }
                    } else if (msgType == 4512) {//社区公告
                        // Codes 4512 and 4508 both open the message center.
                        Intent noticeIntent = new Intent(context, MsgCenterActivity.class);
                        noticeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(noticeIntent);
                    } else if (msgType== 4508){//小区-》女神信息
                        Intent girlIntent = new Intent(context, MsgCenterActivity.class);
                        girlIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(girlIntent);
                    } else if (msgType == 4527) {// 投票提醒
                        // The vote is routed only when the user is logged in and has a house.
                        // detail_id is parsed as a VotingMessage. The home tab opens instead when
                        // its msgType is null or "4", or when its unit differs from the session
                        // unit.
                        if(!ClickPushNotificationHelper.checkNotLogin(context,msgType,locationSession) && !ClickPushNotificationHelper.checkNotHouse(context,msgType,locationSession)){
                            VotingMessage votingMessage = new Gson().fromJson(detailId.toString(), VotingMessage.class);
                            if(votingMessage.msgType == null || votingMessage.msgType.equals("4") || !votingMessage.unitId.equals(locationSession.getUnitId())) {
                                MainActivity.start(context, "home");
                            } else {
                                context.startActivity(new Intent(context, VotingActivity.class).putExtra("id", votingMessage.id).putExtra("type", "detail").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            }
                        }
                    } else if (msgType == 7001 || msgType == 7002 || msgType == 7003) { //消息中心
                        context.startActivity(new Intent(context, MsgCenterActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    } else if (msgType == 7055) { // 意见反馈详情
                        // The feedback screen always opens; suggestionId is set only when extras
                        // are present, taken from their detail_id.
                        Intent feedbackIntent = new Intent(context, MyNewFeedBackDetailActivity.class);
                        if(extra != null) {
                            FeedbackMsgReceiveExtras feedbackMsgReceiveExtras = new Gson().fromJson(extra, FeedbackMsgReceiveExtras.class);
                            feedbackIntent.putExtra("suggestionId", feedbackMsgReceiveExtras.getDetail_id().toString());
                        }
                        feedbackIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(feedbackIntent);
                    }else if (msgType >= 1000) {
                        FamilyPushBean familyPushBean = new Gson().fromJson(extra, FamilyPushBean.class);
                        if (familyPushBean != null) {
                            notificationDispatcher.openFamilyMessage(msgType, context, familyPushBean);
                        }
                    }
                } else {
                    // Non-numeric payloads are sent to the React side with status 0, which
                    // sendPushToJs treats as a click.
                    sendPushToJs(context, bundle, 0);
                    App app = App.get(context);
                    Bundle data = new Bundle();
                    PushBean pushBean = new Gson().fromJson(extra, PushBean.class);
                    pushBean.setContent(bundle.getString(JPushInterface.EXTRA_ALERT));
                    data.putSerializable("pushBean", pushBean);
                    // When FeebiSmartHomeActivity is already on top, it is brought forward with
                    // REORDER_TO_FRONT and the PushBean is emitted to it. Otherwise a new instance
                    // starts only for vendor "feibit", with the bean in its extras.
                    if (app.getTopActivity() != null && app.getTopActivity() instanceof FeebiSmartHomeActivity) {//goto fee activity
                        Intent intent1 = new Intent(context, FeebiSmartHomeActivity.class);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        FeebiSmartHomeActivity feebiSmartHomeActivity = (FeebiSmartHomeActivity) app.getTopActivity();
                        feebiSmartHomeActivity.startActivity(intent1);
                        feebiSmartHomeActivity.emitNotifyJs(data);
                    } else {//->goto main activity
                        if (pushBean != null) {
                            if (pushBean.getVendor().equals("feibit")) {
                                Intent intent1 = new Intent(context, FeebiSmartHomeActivity.class);
                                intent1.putExtras(data);
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent1);
                            }
                        }
                    }
                    // For vendor "feibit", opening the notification stops the alarm service
                    // started when the notification arrived.
                    if (pushBean != null) {
                        if (pushBean.getVendor().equals("feibit")) {
                            stopAlarm(context);
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else if ("com.hujia.xiaoqu.call.manager.notifi".equals(intent.getAction())) {
            LogUtil.i("MessageReceiver", "onReceive() ACTION_MERCHANT_NOTIFI enter.");
            Intent target = intent.getParcelableExtra("merchant_intent");
            if (target == null) {
                LogUtil.w("MessageReceiver", "onReceive() ACTION_MERCHANT_NOTIFI target is null.");
            } else if (isAppActivity(context, target)) {
                context.startActivity(target);
            }
        }
    }

    /**
     * status is 1 when a notification is received and 0 when it is opened. The call returns early
     * when there is no bundle, the extra is empty or not valid JSON, or aiotMT is empty. Otherwise
     * it sends the payload to MainActivity on its smart-home page, or, for clicks only, opens the
     * social tab with the payload.
     */
    private void sendPushToJs(Context context, Bundle bundle, int status) {
        if (bundle == null) {
            return;
        }
        String json = bundle.getString(JPushInterface.EXTRA_EXTRA);
        Log.d("jpushmsg",json);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject object = new JSONObject(json);
            // optString returns an empty string when aiotMT is missing, so the isEmpty check
            // covers both a missing key and an empty value.
            String aiotmt = object.optString("aiotMT");
            Log.d("jpushmsg",aiotmt);
            if (TextUtils.isEmpty(aiotmt)) {
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("jpushmsg",Log.getStackTraceString(e));
            return;
        }
        App app = App.get(context);
        // With no activity on top, nothing is forwarded, even for clicks.
        if (app.getTopActivity() == null) {
            return;
        }
        if(app.getTopActivity() instanceof MainActivity){
            // On that page the payload goes straight through dispatchMessage code 3000 with the
            // given status. "alert" holds the raw extra JSON, and "aps" holds the alert text.
            if(((MainActivity) app.getTopActivity()).isFeebiHomePage()){//当前处于飞比首页
                Log.d("jpushmsg","sendMsgToJs "+bundle.toString());
                Log.d("jpushmsg","isFeebiHomePage");
                Bundle responseBundle = new Bundle();
                responseBundle.putInt("status",status);
                responseBundle.putString("alert", bundle.getString(JPushInterface.EXTRA_EXTRA));
                responseBundle.putString("aps", bundle.getString(JPushInterface.EXTRA_ALERT));
                ((MainActivity) app.getTopActivity()).dispatchMessage(3000, responseBundle, 1);
            }else if(status==0){//点击了通知,打开 智能社区fragment
                Bundle responseBundle = new Bundle();
                responseBundle.putString("alert", bundle.getString(JPushInterface.EXTRA_EXTRA));
                responseBundle.putInt("status",0);
                responseBundle.putString("aps", bundle.getString(JPushInterface.EXTRA_ALERT));
                // The same bundle is stored in SmartHomeFragment.pendingBundle and also passed to
                // startWithExtras.
                SmartHomeFragment.pendingBundle=responseBundle;
                // 跳转小区（智能家居）
                MainActivity.startWithExtras(app.getTopActivity(), "social",(short)-1,responseBundle);
            }
        }else{//打开首页，smarthome fragment
            Log.d("jpushmsg","not is fee bi home page");
            // When another activity is on top, only clicks act: the bundle is stored in the static
            // pendingBundle, and MainActivity is started from the receiver's context on the social
            // tab.
            if(status==0){//点击了通知
                Bundle responseBundle = new Bundle();
                responseBundle.putString("alert", bundle.getString(JPushInterface.EXTRA_EXTRA));
                responseBundle.putInt("status",0);
                responseBundle.putString("aps", bundle.getString(JPushInterface.EXTRA_ALERT));
                SmartHomeFragment.pendingBundle=responseBundle;
                // 跳转小区（智能家居）
                MainActivity.startWithExtras(context, "social",(short)-1,responseBundle);
            }
        }
    }

    /**
     * 标记消息已读
     */
    private void markMessageRead(String reqId) {
        // Null or empty ids are skipped, so payloads without a reqId never reach updateHelper.
        if(!TextUtils.isEmpty(reqId)){
            updateHelper.setMsgRead(reqId);
        }
    }

    /**
     * Returns true only when the target resolves to an activity in this app's own package; no
     * match, or a match in another package, gives false. On success the target is changed in
     * place: its component is pinned to the resolved one, and the read, write, persistable and
     * prefix URI grant flags are cleared before it is started.
     */
    private boolean isAppActivity(Context context, Intent target) {
        ComponentName component = target.resolveActivity(context.getPackageManager());
        if (component == null || !context.getPackageName().equals(component.getPackageName())) {
            return false;
        }
        target.setComponent(component);
        target.setFlags(target.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
        return true;
    }

    /**
     * A thin Gson wrapper; Gson returns null for null input, so callers check the result before
     * use.
     */
    public <T> T parseJson(String json, Class<T> cls) {
        return new Gson().fromJson(json, cls);
    }

    /**
     * Starts AlarmPlayService with the play action; stopAlarm sends the close action to the same
     * service, so both go through onStartCommand.
     */
    public void startAlarm(Context context) {
        Intent intent = new Intent(context, AlarmPlayService.class);
        intent.setAction("com.talleno.playalarm");
        context.startService(intent);
    }

    /**
     * Used when a "feibit" notification is opened, sending the close action to the service that
     * startAlarm started.
     */
    public void stopAlarm(Context context) {
        Intent intent = new Intent(context, AlarmPlayService.class);
        intent.setAction("com.talleno.playalarm.close");
        context.startService(intent);
    }

}
