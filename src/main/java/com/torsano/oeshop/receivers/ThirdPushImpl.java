/*
 * Handles notification-click callbacks from a push SDK and turns each clicked message into
 * navigation to a screen of the app. A single instance lives in a lazily loaded holder class. Its
 * constructor asks the application component to inject the dispatcher, the session and the
 * read-marking helper. Of all the callbacks, only a click does anything, and only while the
 * session has a unit id. The click handler parses the message's JSON extras once into common
 * fields and marks the message read by its request id. It then switches on the numeric typeC to
 * open order, payment, coupon, voting, feedback, security or smart-home screens, or the welcome
 * screen. A missing or non-numeric typeC sends the push to the smart-home screen instead.
 */
package com.torsano.oeshop.receivers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.torsano.commerce.activities.CouponDetailActivity;
import com.torsano.commerce.activities.CouponShopDetailActivity;
import com.torsano.oeshop.App;
import com.torsano.oeshop.common.tools.ClickPushNotificationHelper;
import com.torsano.oeshop.common.tools.PushUpdateHelper;
import com.torsano.oeshop.component.intro.activity.WelcomeActivity;
import com.torsano.oeshop.component.main.activity.MainActivity;
import com.torsano.oeshop.component.me.activity.MsgCenterActivity;
import com.torsano.oeshop.component.me.activity.MyNewFeedBackDetailActivity;
import com.torsano.oeshop.helper.ActivityRouter;
import com.torsano.oeshop.core.AppComponent;
import com.torsano.oeshop.helper.NotificationDispatcher;
import com.torsano.oeshop.models.BaseReceiveExtras;
import com.torsano.oeshop.models.FamilyPushBean;
import com.torsano.oeshop.models.FeedbackMsgReceiveExtras;
import com.torsano.oeshop.models.HtmlNotify;
import com.torsano.oeshop.models.RedPageNotify;
import com.torsano.oeshop.models.VotingMessage;
import com.torsano.oeshop.models.orivibo.OrvMsgReceiveExtras;
import com.torsano.oeshop.reactnative.model.ApplyInfo;
import com.torsano.oeshop.reactnative.model.PushBean;
import com.torsano.oeshop.reactnative.reactactivity.FeebiApplyActivity;
import com.torsano.oeshop.reactnative.reactactivity.FeebiSmartHomeActivity;
import com.torsano.oeshop.reactnative.reactactivity.HomeSecurityActivity;
import com.torsano.oeshop.reactnative.reactactivity.LifePayListActivity;
import com.torsano.oeshop.reactnative.reactactivity.OrviboSmartHomeActivity;
import com.torsano.oeshop.reactnative.reactactivity.VotingActivity;
import com.torsano.oeshop.services.AlarmPlayService;
import com.torsano.router.model.bean.ModuleAd;
import com.brivirix.android.push.PushListener;
import com.brivirix.android.push.bean.Message;

public class ThirdPushImpl implements PushListener {
    /**
     * The three fields are package-private so the members injector can assign them; they stay null
     * until inject(this) in the constructor has run.
     */
    NotificationDispatcher pushNavigator;
    /**
     * Supplies the unit id that gates click handling, the latitude and longitude passed to coupon
     * screens, and the state checked by ClickPushNotificationHelper.
     */
    AppComponent userSession;
    PushUpdateHelper pushUpdateHelper;

    /**
     * The constructor is private, so the holder's instance is the only one; because injection runs
     * here, App.getComponent() must already be usable on the first getInstance call.
     */
    private ThirdPushImpl() {
        App.getComponent().inject(this);
    }

    /**
     * SingletonHolder is initialised on the first call, so the instance is created lazily and only
     * once, and JVM class initialisation makes that creation thread-safe.
     */
    public static ThirdPushImpl getInstance() {
        return SingletonHolder.INSTANCE;
    }


    /**
     * The registration, alias and arrival callbacks are empty, so an arrived message is neither
     * shown nor recorded here.
     */
    @Override
    public void onRegistered(Context context) {

    }

    @Override
    public void onUnregistered(Context context) {

    }

    @Override
    public void onAliasBound(Context context, String alias) {

    }

    @Override
    public void onAliasUnbound(Context context, String alias) {

    }

    @Override
    public void onMessageArrived(Context context, Message message) {
    }

    @Override
    public void onMessageClicked(Context context, Message message) {
        // A click made while the session has no unit id is dropped: no screen opens and the
        // message is not marked read.
        if (!TextUtils.isEmpty(userSession.getUnitId()))
            handleMessageClick(context, message);
    }


    private static class SingletonHolder {
        private static final ThirdPushImpl INSTANCE = new ThirdPushImpl();
    }

    /**
     * 点击通知
     */
    private void handleMessageClick(Context context, Message message) {
        Log.d("ThirdPushImpl", "clickMessage: " + message.toString());
        // Any exception or error thrown while parsing or opening screens is caught at the end and
        // printed, so a bad payload ends handling of that click without reaching the push SDK.
        try {
            String detail_id = null;
            String orderId = null;
            String activityId = null;
            String typeC = null;
            String reqId = null;
            String title = null;
            String detailId = null;
            String roomCode = null;
            String unitId = null;

            // With null extras every field stays null, so typeC is empty and control goes to the
            // smart-home branch at the bottom.
            if (message.getExtras() != null) {
                BaseReceiveExtras baseReceiveExtras = new Gson().fromJson(message.getExtras(), BaseReceiveExtras.class);
                detail_id = baseReceiveExtras.getDetail_id();
                orderId = baseReceiveExtras.getOrderId();
                activityId = baseReceiveExtras.getActivityId();
                typeC = baseReceiveExtras.getTypeC();
                reqId = baseReceiveExtras.getReqId();
                // The message is marked read as soon as reqId is known and before any navigation,
                // so this still happens if routing throws later.
                markMessageRead(reqId);
                title = baseReceiveExtras.getTitle();
                detailId = baseReceiveExtras.getDetailId();
                roomCode = baseReceiveExtras.getRoomCode();
                unitId = baseReceiveExtras.getUnitId();
            }
            // isDigitsOnly rejects signs and letters, so "4503" parses to 4503 while "-1" or "45a"
            // take the smart-home branch; a digit string beyond int range makes parseInt throw,
            // which the outer catch absorbs.
            if (!TextUtils.isEmpty(typeC) && TextUtils.isDigitsOnly(typeC)) {
                int type = Integer.parseInt(typeC);
                switch (type) {
                    case 1:
                    case 3:
                    case 101:
                    case 301:
                        // Order pushes pass both the order id and the original type code to the
                        // dispatcher.
                        pushNavigator.openOrder(context, orderId, type);
                        break;
                    case 4:
                        pushNavigator.openRecharge(context);
                        break;
                    case 7:
                    case 8:
                        pushNavigator.openRepair(context);
                        break;
                    case 2007:
                        // The ad is parsed from the whole extras string rather than from
                        // detail_id; a null result opens nothing.
                        ModuleAd ad = parseJson(message.getExtras(), ModuleAd.class);
                        if (ad != null) {
                            ActivityRouter.openAd(context, ad, true);
                        }
                        break;
                    case 2011:
                        // For this code detail_id holds a nested JSON string, which is parsed
                        // again; its jump URL is opened with both remaining arguments null.
                        RedPageNotify redPageNotify = parseJson(detail_id.toString(), RedPageNotify.class);
                        if (redPageNotify != null)
                            ActivityRouter.openLink(context, redPageNotify.getJumpUrl(), null, null);
                        break;
                    case 2012:
                    case 2013:
                        // Codes 2012 and 2013 open the URL from the nested JSON in a web page
                        // titled with the push's title.
                        HtmlNotify htmlNotify = parseJson(detail_id.toString(), HtmlNotify.class);
                        ActivityRouter.openWebPage(context, htmlNotify.getUrl(), title);
                        break;

                    case 2014:
                        pushNavigator.openNotice(context, activityId);
                        break;
                    case 4000:
                        pushNavigator.openCustomerService(context);
                        break;
                    case 4501:
                    case 4502:

                        // This case uses the camel-case detailId field, not detail_id.
                        pushNavigator.openHomeSecurity(context, detailId.toString());
                        break;
                    case 4503:
                        // Opens the security screen on its alarm-message page through keyPage;
                        // FLAG_ACTIVITY_NEW_TASK is set because the context passed in need not be
                        // an Activity.
                        Intent intent = new Intent(context, HomeSecurityActivity.class);
                        intent.putExtra("keyPage", "alarmMsg");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        break;
                    case 4505:
                    case 4506:
                        // Opens the unpaid-bill list with the room code and unit id taken from the
                        // base extras.
                        Intent paymentListAtv = new Intent(context, LifePayListActivity.class);
                        paymentListAtv.putExtra("keyPage", "unPayList");
                        paymentListAtv.putExtra("roomcode", roomCode);
                        paymentListAtv.putExtra("unitId", unitId);
                        paymentListAtv.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(paymentListAtv);
                        break;
                    case 4511:
                    case 4507:
                        // For 4511 and 4507 the extras are parsed again for unit id and room code,
                        // and the main screen opens on its "social" tab with both message flags
                        // set to true.
                        Bundle oribundle = new Bundle();
                        oribundle.putBoolean("isMessage", true);
                        if (message.getExtras() != null) {
                            OrvMsgReceiveExtras data = new Gson().fromJson(message.getExtras(), OrvMsgReceiveExtras.class);
                            oribundle.putString("unitId", data.getUnitId());
                            oribundle.putString("roomCode", data.getRoomCode());
                        }
                        oribundle.putBoolean("isOpenMsg", true);
                        MainActivity.startWithExtras(context, "social", (short) -1, oribundle);
                        break;

                    case 7001:
                    case 7002:
                    case 7003:
                        // Codes 7001 to 7003 open the message centre without extras, as 4508 and
                        // 4512 do below.
                        Intent socialIntent = new Intent(context, MsgCenterActivity.class);
                        socialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(socialIntent);
                        break;

                    case 4522:
                    case 4525:
                        // Coupon pushes pass detail_id as redId along with the session's last
                        // latitude and longitude.
                        context.startActivity(new Intent(context, CouponDetailActivity.class)
                                .putExtra("redId", detail_id.toString())
                                .putExtra("defaultLat", userSession.getLatitude())
                                .putExtra("defaultLng", userSession.getLongitude())
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));


                        break;

                    case 4526:
                        // The shop detail receives detail_id as shopId together with the same
                        // session location pair.
                        context.startActivity(new Intent(context, CouponShopDetailActivity.class)
                                .putExtra("shopId", detail_id.toString())
                                .putExtra("defaultLat", userSession.getLatitude())
                                .putExtra("defaultLng", userSession.getLongitude())
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        break;
                    case 4527:
                        // Each helper returns true once it has handled a missing login or house,
                        // and handling of the click stops there.
                        if (ClickPushNotificationHelper.checkNotLogin(context, type, userSession))
                            break;
                        if (ClickPushNotificationHelper.checkNotHouse(context, type, userSession))
                            break;
                        VotingMessage votingMessage = new Gson().fromJson(detail_id.toString(), VotingMessage.class);
                        // For example, msgType "1" with a unitId equal to the session's opens the
                        // vote detail for votingMessage.id; msgType "4", a null msgType or another
                        // unit falls through to the main screen's home tab.
                        if (votingMessage.msgType != null && !votingMessage.msgType.equals("4") && votingMessage.unitId.equals(userSession.getUnitId())) {
                            Intent voting = new Intent(context, VotingActivity.class);
                            voting.putExtra("id", votingMessage.id);
                            voting.putExtra("type", "detail");
                            voting.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(voting);
                            break;
                        }
                        MainActivity.start(context, "home");
                        break;
                    case 4508:
                    case 4512:
                        Intent feedIntent = new Intent(context, MsgCenterActivity.class);
                        feedIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(feedIntent);
                        break;
                    case 7055:
                        // Code 7055 opens the feedback detail, with suggestionId taken from
                        // detail_id in FeedbackMsgReceiveExtras.
                        Intent checkIntent = new Intent(context, MyNewFeedBackDetailActivity.class);
                        if (message.getExtras() != null) {
                            FeedbackMsgReceiveExtras receiveExtras = new Gson().fromJson(message.getExtras(), FeedbackMsgReceiveExtras.class);
                            checkIntent.putExtra("suggestionId", receiveExtras.getDetail_id().toString());
                        }
                        checkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(checkIntent);
                        break;
                    case 4504:
                        // This reuses the oribundle variable declared in the 4511/4507 case, which
                        // is legal because the whole switch block is one scope; a fresh Bundle is
                        // assigned before use.
                        oribundle = new Bundle();
                        oribundle.putBoolean("isMessage",true);
                        // With an activity in the foreground, the smart-home screen is opened
                        // directly with gotoMsg set, in a new task as the context may be no
                        // Activity. Otherwise the navigator handles it, and only when extras exist.
                        if(App.get(context).getTopActivity()!=null){
                            if(message.getExtras() != null){
                                OrvMsgReceiveExtras data = new Gson().fromJson(message.getExtras(), OrvMsgReceiveExtras.class);
                                oribundle.putString("unitId",data.getUnitId());
                                oribundle.putString("roomCode",data.getRoomCode());
                            }
                            oribundle.putBoolean("isOpenMsg",false);
                            oribundle.putInt("gotoMsg",1);
                            Intent orvboIntent = new Intent(context,OrviboSmartHomeActivity.class);
                            orvboIntent.putExtras(oribundle);
                            orvboIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(orvboIntent);
                        }else{
                            if(message.getExtras() != null){
                                OrvMsgReceiveExtras data = new Gson().fromJson(message.getExtras(), OrvMsgReceiveExtras.class);
                                pushNavigator.openOrviboHome(context,data.getRoomCode(),data.getUnitId());
                            }
                        }
                        break;
                    case 4519:
                        if(message.getExtras() != null){
                            // Code 4519 opens the apply screen with the applicant id, the room
                            // code and the alert text as its content.
                            ApplyInfo applyInfo = new Gson().fromJson(message.getExtras(), ApplyInfo.class);
                            if(applyInfo != null){
                                Intent fbNewIntent = new Intent();
                                fbNewIntent.setClass(context, FeebiApplyActivity.class);
                                fbNewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                fbNewIntent.putExtra("applyUserId",applyInfo.getApplyUserId());
                                fbNewIntent.putExtra("roomCode",applyInfo.getRoomCode());
                                fbNewIntent.putExtra("content",message.getAlert());
                                context.startActivity(fbNewIntent);
                            }
                        }
                        break;
                    default:
                        // Codes 1000 to 1007 inclusive parse the whole extras into FamilyPushBean
                        // for the dispatcher, so 1003 goes there; 1008, like any other unmatched
                        // code, opens the welcome screen.
                        if (type >= 1000 && type <= 1007) {
                            FamilyPushBean familyPushBean = new Gson().fromJson(message.getExtras(), FamilyPushBean.class);
                            if (familyPushBean != null) {
                                pushNavigator.openFamilyMessage(type, context, familyPushBean);
                            }
                        } else {
                            openWelcomeActivity(context);
                        }
                }
            } else {
                // A missing or non-numeric typeC is treated as a smart-home device push built from
                // the raw extras plus the alert text. Without extras the screen opens with no push.
                App app = App.get(context);
                Bundle bundle = new Bundle();
                // Gson returns null for null extras, so pushBean may be null; it is then stored as
                // null in the bundle and no content is set.
                PushBean pushBean = new Gson().fromJson(message.getExtras(), PushBean.class);
                if (pushBean != null)
                    pushBean.setContent(message.getAlert());
                bundle.putSerializable("pushBean", pushBean);
                // If the smart-home screen is already on top, it is brought forward with
                // REORDER_TO_FRONT and receives the bundle through emitNotifyJs rather than intent
                // extras; otherwise a new-task intent carries the bundle.
                if (app.getTopActivity() != null && app.getTopActivity() instanceof FeebiSmartHomeActivity) {
                    Intent smartHomeIntent = new Intent(context, FeebiSmartHomeActivity.class);
                    smartHomeIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    FeebiSmartHomeActivity activity = (FeebiSmartHomeActivity)app.getTopActivity();
                    activity.startActivity(smartHomeIntent);
                    activity.emitNotifyJs(bundle);
                } else {
                    Intent smartHomeIntent = new Intent(context, FeebiSmartHomeActivity.class);
                    smartHomeIntent.putExtras(bundle);
                    smartHomeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(smartHomeIntent);
                }
                // Alarm playback is stopped only for a pushBean whose vendor is "feibit", and only
                // after the screen has been opened.
                if(pushBean != null && pushBean.getVendor().equals("feibit")){
                    stopAlarmPlayback(context);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The welcome screen opens in a new task because the context passed in may not be an Activity.
     */
    private void openWelcomeActivity(Context context) {
        Intent welcome = new Intent(context, WelcomeActivity.class);
        welcome.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(welcome);
    }

    /**
     * 通知报警播放服务停止播放
     */
    public void stopAlarmPlayback(Context context) {
        // Sends the close action to AlarmPlayService through startService; the method is public,
        // so code outside the click path can call it as well.
        Intent intent = new Intent(context, AlarmPlayService.class);
        intent.setAction("com.talleno.playalarm.close");
        context.startService(intent);
    }

    /**
     * A null or empty reqId skips the read update entirely.
     */
    private void markMessageRead(String reqId) {
        if (!TextUtils.isEmpty(reqId))
            pushUpdateHelper.setMsgRead(reqId);
    }


    /**
     * Each call creates a new Gson; null json yields null, and malformed json throws a
     * JsonSyntaxException, which the click handler's catch absorbs.
     */
    public <T> T parseJson(String json, Class<T> tClass) {
        return new Gson().fromJson(json, tClass);
    }

}
