/*
 * Static relay from push handling to the Orvibo screen. receiverNewMsg parses the extras JSON with
 * Gson, copies unitId and roomCode into a Bundle with isOpenMsg false, and passes it to that
 * activity's notifyJsToMessage. A message that arrives while another activity is in front, or with
 * null extras, is dropped.
 */
package com.torsano.oeshop.reactnative.reactandroidmodule;

import android.app.Activity;
import android.os.Bundle;

import com.google.gson.Gson;
import com.torsano.oeshop.models.orivibo.OrvMsgReceiveExtras;
import com.torsano.oeshop.reactnative.reactactivity.OrviboSmartHomeActivity;

/**
 * Hands Orvibo smart-home messages to the Orvibo screen's JS while that screen is in front.
 */
public class OrviboManager {

    /**
     * The activity argument is the one currently in front, and the instanceof check decides
     * whether there is a screen to notify.
     */
    public static void receiverNewMsg(Activity activity, String extra, String alert) {
        if (activity instanceof OrviboSmartHomeActivity && extra != null) {
            OrvMsgReceiveExtras extras = new Gson().fromJson(extra, OrvMsgReceiveExtras.class);
            Bundle bundle = new Bundle();
            bundle.putString("unitId", extras.getUnitId());
            bundle.putString("roomCode", extras.getRoomCode());
            bundle.putBoolean("isOpenMsg", false);
            ((OrviboSmartHomeActivity) activity).notifyJsToMessage(bundle);
        }
    }
}
