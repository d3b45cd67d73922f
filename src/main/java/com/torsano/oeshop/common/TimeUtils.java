package com.torsano.oeshop.common;

import android.content.Context;

import com.torsano.oeshop.R;

import java.util.Calendar;

/**
 * Time helpers of the home pages.
 */
public class TimeUtils {

    /**
     * The greeting for the time of day: night before 6, morning before 12, afternoon before 18,
     * evening after.
     */
    public static String getCurentTimeTip(Context context) {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (hour < 6) {
            return context.getString(R.string.time_tip_night);
        } else if (hour < 12) {
            return context.getString(R.string.time_tip_morning);
        } else if (hour < 18) {
            return context.getString(R.string.time_tip_afternoon);
        }
        return context.getString(R.string.time_tip_evening);
    }
}
