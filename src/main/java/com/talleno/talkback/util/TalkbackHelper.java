package com.talleno.talkback.util;

import android.content.Context;

import com.torsano.oeshop.settings.AppSettings;

/**
 * Talk-back values kept in the session store.
 */
public class TalkbackHelper {
    public static final String KEY_CALL_ID = "talkback_call_id";

    /** The id of the server call being talked on, "" when none. */
    public static String getCallId(Context context) {
        return AppSettings.get(context).getString(KEY_CALL_ID);
    }
}
