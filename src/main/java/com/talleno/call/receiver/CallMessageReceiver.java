/*
 * Receives push messages about calls and door events and turns each into an activity start, an
 * in-app broadcast or a server report. Call commands arrive either as a directly received action
 * carrying JSON or through onPushMessage with flag 4517, and both end in dispatchCallCmd. Opening
 * a call panel deduplicates the call id through CallNoticeManager, reports receipt to the server,
 * shows the ongoing-call notification with a looping ringtone, and hands both to CallNoticeManager
 * so that later close or answered commands can stop them. The static isCalling flag and
 * currentCallNotification hold the call state shared between these steps.
 */
package com.talleno.call.receiver;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talleno.call.R;
import com.talleno.call.models.CallMessage;
import com.talleno.call.models.HangUpInfo;
import com.talleno.call.models.SellerInfo;
import com.talleno.call.merchantnotify.MerchantNotifier;
import com.talleno.call.ongoingnotify.CallNotificationBuilder;
import com.talleno.call.ringer.CallNoticeManager;
import com.talleno.call.ringer.RingtonePlayer;
import com.talleno.call.callback.CallActionCallback;
import com.talleno.pushlib.OEPushService;
import com.talleno.pushlib.model.PushMessage;
import com.talleno.pushlib.provide.OEPushReceiver;
import com.talleno.talkback.util.TalkbackHelper;
import com.talleno.talkback.common.TalkbackState;
import com.torsano.cbase.user.UserSession;
import com.torsano.cbase.http.BaseResponse;
import com.torsano.cnetwork.http.converter.JsonConverterFactory;
import com.torsano.cnetwork.http.interceptor.AuthInterceptor;
import com.torsano.commerce.report.CallStatusReporter;
import com.torsano.config.MessageFilter;
import com.torsano.lib.util.BroadcastUtil;
import com.torsano.lib.util.LogUtil;
import com.torsano.lib.util.PasswordEncoder;
import com.squareup.okhttp.OkHttpClient;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import org.linphone.mediastream.Log;

import retrofit.Retrofit;
import retrofit.RxJavaCallAdapterFactory;
import retrofit.http.GET;
import retrofit.http.Query;

public class CallMessageReceiver extends OEPushReceiver {
    /**
     * Built on first use by requestCallStatus and reused for later requests on this instance.
     */
    private CallService service;

    public static final String TAG = CallMessageReceiver.class.getSimpleName();
    /**
     * Static and volatile, so the busy state outlives any one receiver instance and reads see the
     * latest write; set when a panel opens, cleared by commands 3 and 4.
     */
    public static volatile boolean isCalling = false;
    /**
     * Cleared by the notification's onCancel callback; may be null when show failed.
     */
    public static CallNotificationBuilder.OngoingCallNotification currentCallNotification;

    private Gson gson = new Gson();

    /**
     * Holds the latest door-ask call id and image joined by "-:-", written on door-ask command 2.
     */
    public static String doorAskInfo = "";

    @Override
    public void onReceive(final Context context, Intent intent) {
        LogUtil.d(TAG, "onReceive() 111");
        // This action bypasses the parent's handling and the user-session check in onPushMessage,
        // and is never treated as cached.
        if (intent != null && intent.getAction() != null && intent.getAction().equals("com.torsano.oeshop.push.third.CALL")) {
            Log.i(TAG, "onRecevier third");
            String content = intent.getStringExtra("content");
            CallMessage message = this.gson.fromJson(content, CallMessage.class);
            Log.i(TAG, "onReceiver third " + message.getCallId());
            dispatchCallCmd(context, message, false);
        } else {
            LogUtil.d(TAG, "onReceive() super");
            super.onReceive(context, intent);
        }
    }

    @Override
    public Scheduler createScheduler() {
        // Hands the parent receiver Android's main-thread scheduler.
        return AndroidSchedulers.mainThread();
    }


    @Override
    public void onPushMessage(Context context, PushMessage message, int flag, JsonObject data) {
        LogUtil.d(TAG, "onReceive() 222 flag:" + flag);
        // Without a logged-in user id every push message is dropped.
        if (TextUtils.isEmpty(UserSession.getInstance(context).getXid())) {
            LogUtil.d(TAG, "onReceive() DataProvider.getInstance(context).getXid() is null");
            return;
        }

        // Call commands go on even for cached messages; only opening a panel checks the cache
        // flag, so cached close or answered commands still act.
        if (flag == 4517) {
            CallMessage callMessage = gson.fromJson(data, CallMessage.class);
            dispatchCallCmd(context, callMessage,message.isFromCache());
        }
        // Every flag below is ignored for messages replayed from cache.
        if (!message.isFromCache()) {
            if (4045 == flag) {
                LogUtil.d(TAG, "onReceive() start FLAG_IQ.");
                SellerInfo sellerInfo = gson.fromJson(data, SellerInfo.class);
                // A seller call that arrives during another call is not shown; it is reported back
                // with status 2 instead.
                if (!TalkbackState.inCall) {
                    LogUtil.d(TAG, "onReceive() start FLAG_IQ ok.");
                    Intent openIntent = new Intent("com.hujia.xiaoqu.component.talkback.IQInCallActivity");
                    openIntent.putExtra("seller_incall", sellerInfo);
                    openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(openIntent);
                    // The in-call screen is started either way; the notification is added only
                    // when the app is in the background.
                    if (PasswordEncoder.isBackground(context)) {
                        showMerchantNotification(context, openIntent, context.getString(R.string.iq_call_vedio_incall_title), context.getString(R.string.iq_call_vedio_incall_content));
                    }
                } else {
                    LogUtil.d(TAG, "onReceive() FLAG_IQ has already started.");
                    CallStatusReporter.report(context, CallStatusReporter.getService(context), sellerInfo.getCallId(), 2, "video_calling");
                }
            }else if(4046==flag){
                LogUtil.d(TAG, "onReceive() send hangUp broadcast.");
                HangUpInfo info = gson.fromJson(data, HangUpInfo.class);
                Intent intent = new Intent();
                intent.setAction("action_notifi_hangup");
                intent.putExtra("hangup_info", info);
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);
            }else if (4529 == flag) {
                CallMessage msg = gson.fromJson(data, CallMessage.class);
                openDoorRing(context, msg);
            } else if (4530 == flag ||
                    4531 == flag) {
                Intent intent = new Intent("com.torsano.oeshop.action.doorring.finish");
                // Flags 4530 and 4531 send the same finish broadcast, and only 4530 adds type
                // "deal".
                if (4530 == flag) {
                    intent.putExtra("type", "deal");
                }
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);
            } else if(4532==flag){
                Log.e(data);
                CallMessage msg = gson.fromJson(data, CallMessage.class);
                handleDoorAsk(context,msg);
            }
        }

    }

    /**
     * Any cmd other than 1, 2, 3, 4 or 10 is ignored.
     */
    private void dispatchCallCmd(Context context, CallMessage message,boolean fromCache) {
        switch (message.getCmd()) {
            case 1:
                openCallPanel(context, message, fromCache);
                break;
            case 2:
                Log.i(TAG, "message Receiver img:" + message.getImage());
                Intent intentCalling = new Intent("com.talleno.push.calling.local");
                intentCalling.putExtra("calling", 1);
                // Commands 2, 3 and 4 share one local action, told apart by the "calling" extra:
                // 1, 2 and 3 in that order.
                intentCalling.putExtra("data", message);
                BroadcastUtil.send(context, intentCalling, true);
                break;
            case 10:
                Intent intent = new Intent("com.hujia.xiaoqu.talkback.START_LINPHONE");
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);
                break;
            case 3:
                Intent intentClosed = new Intent("com.talleno.push.calling.local");
                intentClosed.putExtra("calling", 2);
                intentClosed.putExtra("data", message);
                BroadcastUtil.send(context, intentClosed, true);
                // Stops the ringtone and dismisses the call notification registered by
                // openCallPanel, then frees the busy flag so the next call can open.
                CallNoticeManager.getInstance().cancelCall();
                LogUtil.d(TAG, "onLinphone Call TYPE_CLOSED 3");
                isCalling = false;
                break;
            case 4:
                Intent intentCaller = new Intent("com.talleno.push.calling.local");
                intentCaller.putExtra("calling", 3);
                intentCaller.putExtra("data", message);
                BroadcastUtil.send(context, intentCaller, true);
                CallNoticeManager.getInstance().cancelCall();
                LogUtil.d(TAG, "onLinphone Call TYPE_CALLED 4");
                isCalling = false;
                break;
        }
    }

    private void handleDoorAsk(Context context, CallMessage message) {
        if (message != null) {
            int cmd = message.getCmd();
            // Command 1 opens the door-ask screen; any other command becomes a change broadcast
            // whose type is the command as text, e.g. cmd 3 gives "3".
            if (1 == cmd) {
                Intent intent = new Intent("com.hujia.xiaoqu.action.OPEN_DOOR_ASK");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setPackage(context.getPackageName());
                intent.putExtra("data", message);
                context.startActivity(intent);
            } else {
                if (2 == cmd) {
                    // E.g. callId "c7" and image "a.jpg" give "c7-:-a.jpg".
                    doorAskInfo = message.getCallId() + "-:-" + message.getImage();
                }
                String type = "" + cmd;
                Intent intent = new Intent("com.torsano.oeshop.action.doorask.change");
                intent.putExtra("type", type);
                intent.putExtra("data", message);
                intent.putExtra("msg", message.getMemo());
                intent.setPackage(context.getPackageName());
                context.sendBroadcast(intent);
            }
        }
    }

    private void openDoorRing(Context context, CallMessage message) {
        Intent intent =
                new Intent("com.hujia.xiaoqu.action.OPEN_DOOR_RING");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(context.getPackageName());
        intent.putExtra("data", message);
        context.startActivity(intent);
    }

    private void openCallPanel(final Context context, CallMessage callMessage, boolean isCache) {
        // Runs before the duplicate check, so a repeated or cached call still clears notifications
        // and is still reported to the server.
        cancelSystemNotifications(context);
        requestCallStatus(callMessage.getCallId(),context);
        LogUtil.d(TAG, "openCallPanel() enter. isFromCache:" + isCache);
        CallNoticeManager manager = CallNoticeManager.getInstance();
        // isNewCall runs first and records the id even when the message is cached, so a later live
        // copy of that id is then treated as old.
        if (!manager.isNewCall(callMessage.getCallId()) || isCache) {
            // already handled or from cache; ignore.
            return;
        }
        LogUtil.d(TAG, "openCallPanel() mIsCalling:" + isCalling + ", callId: " + callMessage.getCallId());
        // Busy if a call is already open or the talkback layer holds this same call id; either
        // case replies busy instead.
        if (!isCalling && !TalkbackHelper.getCallId(context).equals(callMessage.getCallId())) {
            isCalling = true;
            Intent intent1 = new Intent("com.hujia.xiaoqu.action.DOOR_NOTIFY");
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent1.setPackage(context.getPackageName());
            String callAccount = callMessage.getSipAccount();
            LogUtil.d(TAG, "openCallPanel() sipAccount:" + callAccount);
            // A robot call is one whose SIP account's last two characters are "td"; the account
            // must be non-null and at least two characters long.
            boolean robotCall = "td".equals(callAccount.substring(callAccount.length() - 2));
            Intent intent = new Intent("com.hujia.xiaoqu.oeshop.component.talkback.outCallActivity");
            intent.putExtra("callId", callMessage.getCallId());
            intent.putExtra("VideoEnabled", true);
            intent.putExtra("callAccount", callAccount);
            intent.putExtra("fromRobot", robotCall);
            if (robotCall) {
                String extendInfo = callMessage.getExtendInfo();
                LogUtil.d(TAG, "openCallPanel() extendInfo:" + extendInfo);
                intent.putExtra("extendInfo", extendInfo);
            }
            intent.setPackage(context.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            final RingtonePlayer ringtone = new RingtonePlayer(context);
            // The application context is passed because the handle keeps it and registers a
            // receiver that must outlive this onReceive call.
            currentCallNotification = CallNotificationBuilder.create()
                    .setContent("可视对讲呼叫中，点击查看")
                    .setTitle("可视对讲")
                    .setIntent(intent)
                    .setCallback(new CallActionCallback() {
                        @Override
                        public void onCancel() {
                            ringtone.stop();
                            currentCallNotification = null;
                        }
                    })
                    .show(context.getApplicationContext());
            ringtone.startRinging(R.raw.merchant_ring_in, true);
            // Lets commands 3 and 4 reach this ringtone and notification through cancelCall.
            manager.setHandlers(currentCallNotification, ringtone);
            context.startActivity(intent);
        } else{
            OEPushService.getInstance().replyBusy(callMessage.getCallId(), callMessage.getSipAccount());
        }
    }

    /*
    * vivo、oppo 设备上先清除所有通知
    * */
    private void cancelSystemNotifications(Context context) {
        // Lower-casing makes the manufacturer check ignore case.
        String manufacturer = Build.MANUFACTURER;
        if (!TextUtils.isEmpty(manufacturer)) {
            manufacturer = manufacturer.toLowerCase();
            if ("vivo".equals(manufacturer) || "oppo".equals(manufacturer)) {
                NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (mNotificationManager != null) {
                    mNotificationManager.cancelAll();
                }
            }
        }
    }

    /**
     * 向后台发送呼叫状态请求
     */
    private void requestCallStatus(String callId,Context context){
        // Built lazily; the interceptor adds authentication to each request this service makes.
        if (service == null) {
            OkHttpClient okHttpClient = new OkHttpClient();
            okHttpClient.interceptors().add(new AuthInterceptor());
            service = new Retrofit.Builder()
                    .baseUrl(MessageFilter.getBaseUrl() + "/visibletalk/")
                    .addConverterFactory(JsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(okHttpClient)
                    .build()
                    .create(CallService.class);
        }
        // Runs on the io scheduler and only logs the response code or error, so the call panel
        // never waits for this report.
        service.requestCall(callId, UserSession.getInstance(context).getCallAccount(), 5).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .subscribe(new Subscriber() {
            @Override
            public void onNext(Object o) {
                BaseResponse response = (BaseResponse) o;
                handleResponse(response);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                android.util.Log.d(TAG, "onError: "+e.getMessage());
            }

            public void handleResponse(BaseResponse response){
                android.util.Log.d(CallMessageReceiver.TAG, "onNext: "+response.getCode());
            }
        });
    }

    /**
     * 上报呼叫接收的Retrofit服务接口
     */
    public interface CallService {
        /**
         * Resolved against the base URL ending in "/visibletalk/", so the request goes to
         * visibletalk/call/app/receive with the three query parameters.
         */
        @GET("call/app/receive")
        Observable<BaseResponse> requestCall(@Query("callId") String callId, @Query("callAccount") String account, @Query("type") int type);
    }

    /**
     * 显示商户消息提醒
     *
     * @param context
     * @param intent  通知的目标intent
     * @param title   标题
     * @param content 内容
     */
    private void showMerchantNotification(Context context, Intent intent, String title, String content) {
        LogUtil.d(TAG, "showNotification() enter.");
        // A fresh notifier per notice still shares the static request counter, so request codes
        // keep advancing.
        MerchantNotifier notifier = new MerchantNotifier(context);
        notifier.showNotification(intent, title, content);
    }
}
