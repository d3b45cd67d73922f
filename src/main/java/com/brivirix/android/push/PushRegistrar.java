/*
 * Registers the app with whichever vendor push service matches RomHelper.getRom(), and binds,
 * clears or reads that service's alias and token. register() has to run first, because it stores
 * the PushListener in the per-ROM receiver or helper and starts each SDK. unregister() later reads
 * that stored listener back from the EMUI and MIUI receivers to report the unregistration. Each
 * public method checks the ROM type before every vendor call, so on a device whose ROM type
 * matches no branch, register, unregister and the alias calls do nothing, and getPushToken returns
 * a result with only the ROM set.
 */
package com.brivirix.android.push;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.huawei.hms.support.api.push.TokenResult;
import com.meizu.cloud.pushsdk.PushManager;
import com.brivirix.android.push.emui.EMHuaweiPushReceiver;
import com.brivirix.android.push.flyme.FlymeReceiver;
import com.brivirix.android.push.miui.MiuiReceiver;
import com.brivirix.android.push.model.PushTokenResult;
import com.brivirix.android.push.oppo.OppoClickHelper;
import com.brivirix.android.push.util.PushLogger;
import com.brivirix.android.push.util.RomHelper;
import com.brivirix.android.push.util.RomType;
import com.brivirix.android.push.vivo.VivoClickHelper;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

/**
 * 注册
 */
public class PushRegistrar {
    /**
     * 注册
     */
    public static void register(final Context context, boolean miDebuggable, PushListener listener) {
        // A null context makes register a no-op, so no listener is stored and no SDK is started.
        if (context == null) {
            return;
        }

        if (RomHelper.getRom() == RomType.EMUI) {
            // A null listener leaves in place whatever callback an earlier register call stored;
            // the same rule holds for the listener in every ROM branch below.
            if (listener != null) {
                EMHuaweiPushReceiver.setCallback(listener);
            }
            // Builds or reuses the shared HuaweiApiClient and connects it; the token it fetches is
            // only logged, not uploaded.
            connectHuawei(context, null);
        }
        if (RomHelper.getRom() == RomType.MIUI) {
            if (listener != null) {
                MiuiReceiver.setCallback(listener);
            }
            // 只在主进程中注册小米推送
            if (isMainProcess(context)) {
                // The app id and key come from PushKeys; processes other than the main one skip
                // registration but still get the callback and, when requested, the logger.
                MiPushClient.registerPush(context, PushKeys.miAppId(), PushKeys
                        .miAppKey());
            }
            // When miDebuggable is true, the SDK logger is replaced in every process, and both log
            // overloads go to PushLogger.
            if (miDebuggable) {
                Logger.setLogger(context, new LoggerInterface() {
                    @Override
                    public void log(String content, Throwable throwable) {
                        PushLogger.log("content" + content + " exception: " + throwable.toString());
                    }

                    @Override
                    public void log(String content) {
                        PushLogger.log("miui: " + content);
                    }
                });
            }
        }

        if (RomHelper.getRom() == RomType.FLYME) {
            if (listener != null) {
                FlymeReceiver.setCallback(listener);
            }
            // No registration result is handled in this method; the push id is read back later
            // through PushManager.getPushId.
            PushManager.register(context, PushKeys.flymeAppId(), PushKeys.flymeAppKey());
        }

        if (RomHelper.getRom() == RomType.OPPO) {
            // isSupportPush gates both the click listener and registration, so an unsupported
            // device gets neither, and no token upload happens.
            boolean supportPush = com.coloros.mcssdk.PushManager.isSupportPush(context);
            Log.d("Push", "register: oppo " + supportPush);
            if (supportPush) {
                if (listener != null) {
                    OppoClickHelper.setMessageListener(listener);
                }

                // Any exception thrown while starting registration is logged and swallowed, so
                // register goes on to the remaining branches.
                try {
                    com.coloros.mcssdk.PushManager.getInstance().register(context, PushKeys.oppoAppKey(), PushKeys.oppoAppSecret(),
                            new com.coloros.mcssdk.callback.PushAdapter() {
                                @Override
                                public void onRegister(int responseCode, String registerID) {
                                    super.onRegister(responseCode, registerID);
                                    Log.d("Push", "onRegister: responseCode==" + responseCode +
                                            " registerID==" + registerID);
                                    // Only response code 0 uploads the token, and the id is
                                    // re-read from getRegisterID() instead of taken from the
                                    // registerID argument; any other code is only logged.
                                    if (responseCode == 0) {
                                        TokenUploader.uploadToken(context, com.coloros.mcssdk.PushManager.getInstance().getRegisterID());
                                    }
                                }
                            });
                } catch (Exception e) {
                    Log.d("Push", "onRegister: oppo推送注册失败" + e.getMessage());
                    e.printStackTrace();
                }
            }
        }

        if (RomHelper.getRom() == RomType.VIVO) {
            // Both initialize() and the click listener depend on isSupport(), and this branch
            // starts no token upload.
            if (PushClient.getInstance(context).isSupport()) {
                PushClient.getInstance(context).initialize();

                if (listener != null) {
                    VivoClickHelper.setMessageListener(listener);
                }
            }
        }
    }

    /**
     * Returns true only when a running process has this process's pid and a name equal to the
     * package name. For example, with package com.example, a process named com.example:push gets
     * false, as does a pid that is not in the list.
     */
    private static boolean isMainProcess(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Created on the first connectHuawei call and kept for the life of the process, so later calls
     * reuse it along with the Context captured when it was built.
     */
    private static HuaweiApiClient huaweiClient;
    private static void connectHuawei(final Context context, final PushListener listener) {
        if (huaweiClient == null) {
            huaweiClient = new HuaweiApiClient.Builder(context)
                    .addApi(HuaweiPush.PUSH_API)
                    .addConnectionCallbacks(new HuaweiApiClient.ConnectionCallbacks() {
                        @Override
                        public void onConnected() {
                            Log.d("HuaweiPush", "onConnected");
                            // The token request runs only after a successful connect, and its
                            // result is written to the log, not stored.
                            HuaweiPush.HuaweiPushApi.getToken(huaweiClient).setResultCallback(new ResultCallback() {
                                @Override
                                public void onResult(Object o) {
                                    logToken((TokenResult) o);
                                }

                                public void logToken(TokenResult tokenResult) {
                                    Log.d("HuaweiPush", "tokenResult: " + tokenResult.getTokenRes().getToken());
                                }
                            });
                        }

                        @Override
                        public void onConnectionSuspended(int i) {
                            Log.d("HuaweiPush", "onConnectionSuspended: " + i);
                        }
                    }).addOnConnectionFailedListener(new HuaweiApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(ConnectionResult connectionResult) {
                            Log.d("HuaweiPush", "onConnectionFailed: " + connectionResult.getErrorCode());
                        }
                    }).build();
        }
        // Connects only when not already connected, so repeated register calls do not start a
        // second connection; a suspended or failed connection is only logged, and a later call
        // tries again.
        if (!huaweiClient.isConnected()) {
            huaweiClient.connect();
        }
    }

    /**
     * 解除推送绑定的用户
     */
    public static void clearAlias(Context context) {
        if (RomHelper.getRom() == RomType.EMUI) {
        }
        if (RomHelper.getRom() == RomType.MIUI) {
            // Passes an empty alias to clear it, with no category and no result callback.
            MiPushClient.setAlias(context, "", null);
        }
        if (RomHelper.getRom() == RomType.FLYME) {
            // Clearing subscribes an empty alias for the current push id, using the same app id
            // and key that register used.
            PushManager.subScribeAlias(context, PushKeys.flymeAppId(), PushKeys.flymeAppKey(), PushManager.getPushId(context), "");
        }
        if (RomHelper.getRom() == RomType.VIVO) {
            if (PushClient.getInstance(context).isSupport()) {
                // Unbinds whatever alias the PushClient currently reports, with no result
                // listener.
                PushClient.getInstance(context).unBindAlias(PushClient.getInstance(context).getAlias(), null);
            }
        }
        if (RomHelper.getRom() == RomType.OPPO) {
            if (com.coloros.mcssdk.PushManager.isSupportPush(context)) {
            }
        }
    }

    /**
     * 绑定推送的用户，alias为空时解除绑定
     */
    public static void bindAlias(Context context, String alias) {
        // A null or empty alias turns the call into clearAlias, so callers use this one method
        // both to bind and to clear.
        if (TextUtils.isEmpty(alias)) {
            clearAlias(context);
            return;
        }
        if (RomHelper.getRom() == RomType.EMUI) {
        }
        if (RomHelper.getRom() == RomType.MIUI) {
            MiPushClient.setAlias(context, alias, null);
        }
        if (RomHelper.getRom() == RomType.FLYME) {
            // Uses the push id from getPushId, so it depends on register having already given the
            // device one.
            PushManager.subScribeAlias(context, PushKeys.flymeAppId(), PushKeys.flymeAppKey(), PushManager.getPushId(context), alias);
        }
        if (RomHelper.getRom() == RomType.VIVO) {
            if (PushClient.getInstance(context).isSupport()) {
                // The bind result only reaches the log as a state code and is not reported to the
                // caller.
                PushClient.getInstance(context).bindAlias(alias, new IPushActionListener() {
                    @Override
                    public void onStateChanged(int i) {
                        Log.d("Push", "vivo bindAlias onStateChanged: code==" + i);
                    }
                });
            }
        }
        if (RomHelper.getRom() == RomType.OPPO) {
            if (com.coloros.mcssdk.PushManager.isSupportPush(context)) {
            }
        }
    }

    /**
     * 获取推送的token
     */
    public static PushTokenResult getPushToken(Context context) {
        // A null context gives null instead of a result; otherwise a result carrying the ROM type
        // is always returned.
        if (context == null) {
            return null;
        }
        PushTokenResult result = new PushTokenResult();
        result.setRom(RomHelper.getRom());
        if (RomHelper.getRom() == RomType.EMUI) {
            // The EMUI token is whatever EMHuaweiPushReceiver holds, not a value asked of the
            // HuaweiApiClient.
            result.setToken(EMHuaweiPushReceiver.getToken());
        } else if (RomHelper.getRom() == RomType.MIUI) {
            result.setToken(MiPushClient.getRegId(context));
        } else if (RomHelper.getRom() == RomType.FLYME) {
            result.setToken(PushManager.getPushId(context));
        } else if (RomHelper.getRom() == RomType.OPPO) {
            // On a device without push support, the token stays unset while the ROM is still
            // reported.
            if (com.coloros.mcssdk.PushManager.isSupportPush(context)) {
                result.setToken(com.coloros.mcssdk.PushManager.getInstance().getRegisterID());
            }
        } else if (RomHelper.getRom() == RomType.VIVO) {
            if (PushClient.getInstance(context).isSupport()) {
                result.setToken(PushClient.getInstance(context).getRegId());
            }
        }
        Log.d("Push", "getToken: 推送的token==" + result.getToken() + " rom==" + RomHelper.getRom());
        return result;
    }

    public static void unregister(final Context context) {
        if (context == null) {
            return;
        }
        // EMUI unregistration only notifies the stored listener; no SDK call is made here.
        if (RomHelper.getRom() == RomType.EMUI) {
            if (EMHuaweiPushReceiver.getCallback() != null) {
                EMHuaweiPushReceiver.getCallback().onUnregistered(context);
            }
        }
        if (RomHelper.getRom() == RomType.MIUI) {
            // The SDK is unregistered before the listener is told.
            MiPushClient.unregisterPush(context);

            if (MiuiReceiver.getCallback() != null) {
                MiuiReceiver.getCallback().onUnregistered(context);
            }
        }
        if (RomHelper.getRom() == RomType.OPPO) {
            if (com.coloros.mcssdk.PushManager.isSupportPush(context)) {
                // The OPPO and VIVO branches stop push without notifying any listener.
                unregisterOppo();
            }
        }
        // Vivo turns its push off.
        if (RomHelper.getRom() == RomType.VIVO) {
            if (PushClient.getInstance(context).isSupport()) {
                PushClient.getInstance(context).turnOffPush(new IPushActionListener() {
                    @Override
                    public void onStateChanged(int code) {
                        PushLogger.log("vivo turnOffPush code==" + code);
                    }
                });
            }
        }
    }

    /**
     * Only calls unRegister() when an id from getRegisterID() is present, so an empty registration is left alone.
     */
    private static void unregisterOppo() {
        if (!TextUtils.isEmpty(com.coloros.mcssdk.PushManager.getInstance().getRegisterID())) {
            com.coloros.mcssdk.PushManager.getInstance().unRegister();
        }
    }
}
