/*
 * Keeps the user's elevator floor rights in one static FloorPerResponse, mirrored to local storage
 * under elevator_temp, and updates each floor's curState as open-result broadcasts arrive.
 * fetchLiftRights replaces the rights with the server's, carrying over nonzero floor states from
 * the previous copy. getLiftResponse is the single read path: it loads the stored copy when memory
 * is empty and marks the floors of expired rights. Registered ElevatorListeners hear about each
 * open result, each successful fetch and each failed fetch.
 */
package com.torsano.oeshop.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.torsano.accesscontrol.AccessControlManager.ElevatorResultType;
import com.torsano.accesscontrol.model.ElevatorRecord;
import com.torsano.cbase.http.ApiUtil;
import com.torsano.cbase.http.BaseResponse;
import com.torsano.lib.utils.LocalStorage;
import com.torsano.oeshop.App;
import com.torsano.oeshop.api.ElevatorApplyService;
import com.torsano.oeshop.base.BaseCallback;
import com.torsano.oeshop.common.ThrowableAction;
import com.torsano.oeshop.common.tools.DoorVoiceHelper;
import com.torsano.oeshop.settings.AppSettings;
import com.torsano.oeshop.core.AppComponent;
import com.torsano.oeshop.models.FloorPerResponse;
import com.torsano.oeshop.models.FloorPerResponse.ElevatorFloorInfo;
import com.torsano.oeshop.models.FloorPerResponse.ElevatorFloorRight;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 描述：电梯刷开的广播接收器
 *
 */

public class ElevatorReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.i("haha","receiver " + action);
        if (action.equals("com.hujia.xiaoqu.accesscontrol.action.OPEN_ELEVATOR_RESULT")) {
            // The returned object is the shared cached one, so the state edits below change it in
            // place before cacheResponse saves it.
            FloorPerResponse response = getLiftResponse(context);

            if (response != null && response.getLiftRight() != null) {
                ElevatorRecord record = (ElevatorRecord) intent.getSerializableExtra("extra_record");
                ElevatorResultType resultType = (ElevatorResultType) intent.getSerializableExtra("extra_result");
                int[] floorConfig = null;
                switch (resultType) {
                    case VIBRATE:
                        // Only this case reads the floor list, so listeners get a null config for
                        // every other result type.
                        floorConfig = intent.getIntArrayExtra("extra_config");
                        for (ElevatorFloorRight floorRight : response.getLiftRight()) {
                            for (ElevatorFloorInfo item : floorRight.getLiftFloor()) {
                                // For example, with config {3, 5}, a floor 3 at state 1 drops to 0
                                // while a floor 4 at state 1 keeps its state; floors at other
                                // states are not touched.
                                if (1 == item.getCurState()) {
                                    for (int i = 0; i < floorConfig.length; i++) {
                                        if (floorConfig[i] == item.getFloorNo()) {
                                            item.setCurState(0);
                                        }
                                    }
                                }
                            }
                        }
                        announceLift(context, record);
                        break;
                    case FORCE_END:
                    case FAR_AWAY_DEVICE:
                        // These two results clear states 1 and 2 on every floor of every right.
                        for (ElevatorFloorRight floorRight : response.getLiftRight()) {
                            for (ElevatorFloorInfo item : floorRight.getLiftFloor()) {
                                if (2 == item.getCurState() || 1 == item.getCurState()) {
                                    item.setCurState(0);
                                }
                            }
                        }
                        break;
                    case OPERATE_OVERTIME:
                        for (ElevatorFloorRight floorRight : response.getLiftRight()) {
                            for (ElevatorFloorInfo item : floorRight.getLiftFloor()) {
                                // A timeout clears state 1 only; floors at state 2 stay as they
                                // are.
                                if (1 == item.getCurState()) {
                                    item.setCurState(0);
                                }
                            }
                        }
                        announceLift(context, record);
                        break;
                }
                // Saved and announced for every result type, including ones that changed nothing.
                cacheResponse(context, response);
                notifyLiftResult(resultType, floorConfig);
            }
        }
    }

    //按到的楼层获取轿厢
    private static void announceLift(Context context, ElevatorRecord record) {
        // Plays the voice for the first key of the record's lift map, as text; with no record,
        // nothing is played.
        if (record != null) {
            DoorVoiceHelper helper = new DoorVoiceHelper(context);
            helper.playLiftVoice(String.valueOf(record.getLiftMap().keySet().iterator().next()));
        }
    }

    /**
     * Shared by every static method here; null means not loaded yet, and getLiftResponse then
     * reloads it from storage.
     */
    private static FloorPerResponse cachedResponse = null;
    /**
     * Writes both the memory copy and the stored copy, so the next load from storage returns this
     * state.
     */
    private static void cacheResponse(Context context, FloorPerResponse response) {
        cachedResponse = response;
        LocalStorage localStorage = LocalStorage.get(context);
        localStorage.put("elevator_temp", response);
    }

    /**
     * Drops both copies. clearMemoryCache drops only the memory copy, so the next getLiftResponse
     * reloads the stored one.
     */
    public static void clearCache(Context context) {
        cachedResponse = null;
        LocalStorage localStorage = LocalStorage.get(context);
        localStorage.remove("elevator_temp");
    }

    public static void clearMemoryCache() {
        cachedResponse = null;
    }

    /**
     * Sets every floor of every right back to state 0 and saves, without notifying listeners.
     */
    public static void resetLiftState(Context context) {
        FloorPerResponse response = getLiftResponse(context);
        // With no rights fetched or cached there is nothing to reset.
        if (response == null || response.getLiftRight() == null) {
            return;
        }
        // getLiftResponse has just assigned cachedResponse, so this loops over the same object
        // held in response.
        for (ElevatorFloorRight floorRight : cachedResponse.getLiftRight()) {
            for (ElevatorFloorInfo item : floorRight.getLiftFloor()) {
                item.setCurState(0);
            }
        }
        cacheResponse(context, response);
    }

    /**
     * Saves the in-memory copy after callers have edited it in place, then tells listeners to
     * refresh.
     */
    public static void commitState(Context context) {
        cacheResponse(context, cachedResponse);
        notifyLiftRefresh();
    }

    public static void fetchLiftRights(ElevatorApplyService elevatorApplyService) {
        final Context context = App.getContext();
        AppComponent appComponent = AppSettings.get(context);
        // The request runs on the io scheduler. doOnNext also runs there, before observeOn, so
        // merging and saving happen off the main thread; only the listener calls move to the main
        // thread.
        elevatorApplyService.getLiftRights(appComponent.getUserCode(), appComponent.getUnitCode())
                .subscribeOn(Schedulers.io())
                .doOnNext(new Action1() {
                    @Override
                    public void call(Object o) {
                        handleFloorResponse((BaseResponse) o);
                    }

                    // Unsuccessful responses leave the cache untouched. The old copy is read
                    // before the fresh one is saved, so its lit states can be copied over.
                    public void handleFloorResponse(BaseResponse<FloorPerResponse> response) {
                        if (ApiUtil.isSuccessful(response)) {
                            FloorPerResponse old = getLiftResponse(context);//这个是旧的，里面有点亮的信息
                            FloorPerResponse fresh = response.getData();
                            if (old != null) {
                                mergeLiftStates(old.getLiftRight(), fresh.getLiftRight());
                            }
                            cacheResponse(context, fresh);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseCallback(App.getContext()) {
                    @Override
                    public void onSuccessedCall(Object o) {
                        notifyLiftRefresh();
                    }

                    @Override
                    public void onFailedCall(Object o) {
                        notifyLiftFailed();
                    }
                }, new ThrowableAction(App.getContext()) {
                    @Override
                    public void onError(Throwable throwable) {
                        notifyLiftFailed();
                    }
                });
    }

    /**
     * Copies nonzero curState values from one old right to the fresh rights with the same building
     * code, matched by floor number. For example, an old right in building A with floor 3 at state
     * 2 gives floor 3 of every fresh building A right state 2. States in other old rights are not
     * copied.
     */
    private static void mergeLiftStates(List<ElevatorFloorRight> old, List<ElevatorFloorRight> fresh) {
        ElevatorFloorRight right = null;
        if (old != null) {
            // 取最后一个仍有楼层处于点亮状态的权限
            for (int i = 0; i < old.size(); i++) {
                ElevatorFloorRight item = old.get(i);
                List<ElevatorFloorInfo> infos = item.getLiftFloor();
                if (infos != null && infos.size() > 0) {
                    for (ElevatorFloorInfo info : infos) {
                        if (info.getCurState() != 0) {
                            right = item;
                            // This break leaves only the inner loop, so a later right with a
                            // nonzero floor replaces an earlier one.
                            break;
                        }
                    }
                }
            }
        }
        if (right != null && fresh != null) {
            for (ElevatorFloorRight elevatorFloorRight : fresh) {
                if (right.getBuildingCode().equals(elevatorFloorRight.getBuildingCode())) {
                    List<ElevatorFloorInfo> freshInfos = elevatorFloorRight.getLiftFloor();
                    List<ElevatorFloorInfo> oldInfos = right.getLiftFloor();
                    // oldInfos is non-empty here, because right was only chosen from rights with a
                    // nonzero floor.
                    if (freshInfos != null && freshInfos.size() > 0) {
                        for (ElevatorFloorInfo elevatorFloorInfo : oldInfos) {
                            if (elevatorFloorInfo.getCurState() != 0) {
                                for (ElevatorFloorInfo floorInfo : freshInfos) {
                                    if (elevatorFloorInfo.getFloorNo() == floorInfo.getFloorNo()) {
                                        floorInfo.setCurState(elevatorFloorInfo.getCurState());
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public interface ElevatorListener {

        /**
         * 电梯刷开后的回调
         */
        void onLiftResult(ElevatorResultType type, int[] config);

        /**
         * 电梯权限获取成功后的回调
         */
        void onLiftRefresh();

        /**
         * 电梯权限获取失败后的回调
         */
        void onLiftFailed();
    }

    /**
     * Created on the first add and set back to null when the last listener is removed; a listener
     * added twice is called twice.
     */
    private static List<ElevatorListener> listeners;

    private static void notifyLiftResult(ElevatorResultType type, int[] config) {
        if (listeners != null) {
            for (ElevatorListener listener : listeners) {
                listener.onLiftResult(type, config);
            }
        }
    }

    /**
     * 通知更新电梯权限
     */
    private static void notifyLiftRefresh() {
        if (listeners != null) {
            for (ElevatorListener listener : listeners) {
                listener.onLiftRefresh();
            }
        }
    }

    private static void notifyLiftFailed() {
        if (listeners != null) {
            for (ElevatorListener listener : listeners) {
                listener.onLiftFailed();
            }
        }
    }

    public static void addListener(ElevatorListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    public static void removeListener(ElevatorListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
            if (listeners.isEmpty()) {
                listeners = null;
            }
        }
    }

    /**
     * 获取用户权限信息
     */
    public static FloorPerResponse getLiftResponse(Context context) {
        // 内存中没有时从本地缓存读取
        if (cachedResponse == null) {
            LocalStorage localStorage = LocalStorage.get(context);
            cachedResponse = (FloorPerResponse) localStorage.getObject("elevator_temp");
        }

        if (cachedResponse != null && cachedResponse.getLiftRight() != null) {
            for (ElevatorFloorRight right : cachedResponse.getLiftRight()) {
                // endDate is compared with the current epoch time in milliseconds, and 0 means no
                // end date. Floors of an expired right get status -1 on every read, and this
                // reaches storage only on the next save.
                if (right.getEndDate() != 0 && right.getEndDate() < System.currentTimeMillis()) {
                    if (right.getLiftFloor() != null) {
                        for (ElevatorFloorInfo info : right.getLiftFloor()) {
                            info.setStatus(-1);
                        }
                    }
                }
            }
        }
        return cachedResponse;
    }

}
