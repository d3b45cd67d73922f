/*
 * Samples the current call's quality on each poll broadcast while the talkback screen exists, and
 * keeps the last value in a static field for getCurrentQuality. Samples go into a 50-slot ring.
 * Every tenth poll from the fiftieth on, the ring's mean goes into a 3-slot ring, and from the
 * fourth such mean on, the mean of the previous three is compared against two bands that only log.
 * Every tenth poll also asks the talkback screen to refresh its signal display.
 */
package com.torsano.oeshop.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.torsano.visitor.ui.component.talk.TalkbackActivity;

import org.linphone.LinphoneManager;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;

public class AlarmReceiver extends BroadcastReceiver {
    /**
     * Advances on every poll with this action except those that return early: when there is no
     * current call, or when the quality is exactly 5. It selects the ring slot and the ten-poll
     * rhythm.
     */
    private int mCount = 0;
    private float[] mQualityHistory = new float[50];
    private float[] mAverageHistory = new float[3];
    float totalQuality = 0;
    float totalAverageQuality = 0;
    int m_ave_quality_count = 0;

    /**
     * Static and volatile so getCurrentQuality reads the latest sample from any thread; it keeps
     * its old value when no call is found.
     */
    private static volatile float currentQuality = 0f;
    @Override
    public void onReceive(Context context, Intent intent) {
        // Both the quality sampling and the refresh run only while TalkbackActivity has an
        // instance, but the counter still advances without one.
        if ("com.torsano.oeshop.component.talkback.incall.get.state".equals(intent.getAction().toString())) {
            if (TalkbackActivity.getInstance() != null){
                LinphoneCall call ;
                LinphoneCore lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
                if (lc != null){
                call = lc.getCurrentCall();

                if (call == null){
                return;
                    }

                currentQuality = call.getCurrentQuality();
                Log.i("callquality","AlarmReceiver StartQureySignelQuality mStopCameraFlag:" + TalkbackActivity.getInstance().mStopCameraFlag);

                 if(TalkbackActivity.getInstance() != null) {
                     // With mStopCameraFlag set, the sample is still stored in currentQuality but
                     // is not added to the history.
                     if (!TalkbackActivity.getInstance().mStopCameraFlag) {
                         Log.i("callquality", "AlarmReceiver StartQureySignelQuality curQuality:" + currentQuality + " mCount:" + mCount);
                         if (currentQuality == 5)
                             return;
                         float curQuality = currentQuality;
                         float averageQuality = 0;

                         // The mean uses all 50 slots before this poll's sample is written. At
                         // mCount 50 it covers samples 0 to 49; at 60 it covers samples 10 to 59.
                         if (mCount >= 50) {
                             if (mCount % 10 == 0) {
                                 for (int i = 0; i < 50; i++) {
                                     totalQuality += mQualityHistory[i];
                                 }

                                 Log.i("callquality", "AlarmReceiver StartQureySignelQuality totalQuality:" + totalQuality);
                                 averageQuality = totalQuality / 50;
                                 // Reset so the next ten-poll round starts its sum from zero.
                                 totalQuality = 0;
                                 Log.i("callquality", "AlarmReceiver StartQureySignelQuality averageQuality:" + averageQuality);
                                 // The three stored means are checked before the new one is
                                 // written. Means from polls 50, 60 and 70 fill slots 0 to 2; at
                                 // poll 80 their mean is judged, and then poll 80's mean replaces
                                 // slot 0.
                                 if (m_ave_quality_count >= 3) {
                                     for (int i = 0; i < 3; i++) {
                                         totalAverageQuality += mAverageHistory[i];
                                     }
                                     Log.i("callquality", "AlarmReceiver StartQureySignelQuality totalAveQuality:" + totalAverageQuality);
                                     float aveAverageQuality = 0;

                                     aveAverageQuality = totalAverageQuality / 3;
                                     totalAverageQuality = 0;
                                     Log.i("callquality", "AlarmReceiver StartQureySignelQuality aveAverageQuality:" + aveAverageQuality);
                                     if (aveAverageQuality >= 2 && aveAverageQuality < 3) {
                                         Log.i("callquality", "AlarmReceiver NoticeLowerCodeRate in");
                                         Log.i("callquality", "AlarmReceiver NoticeLowerCodeRate out");
                                     }
                                     if (aveAverageQuality < 2) {
                                         Log.i("callquality", "AlarmReceiver ShowNetUnstableHint in");
                                         Log.i("callquality", "AlarmReceiver ShowNetUnstableHint out");
                                     }
                                 }
                                 mAverageHistory[m_ave_quality_count % 3] = averageQuality;
                                 m_ave_quality_count++;
                             }
                         }

                         mQualityHistory[mCount % 50] = curQuality;
                     }
                 }
                }

                Log.i("callquality","AlarmReceiver mCount:" + mCount);
                // Runs even when the quality block was skipped because no core was available.
                if (mCount % 10 == 0) {
                    TalkbackActivity.getInstance().refreshSignalQuality();
                }
            }
            mCount++;
        }
    }

    public static float getCurrentQuality(){
        return currentQuality;
    }
}
