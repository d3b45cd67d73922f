// Stand-in for the Orvibo HomeMate SDK (com.orvibo.homemate): family invitations of the smart home.
package com.orvibo.homemate.api;

import com.orvibo.homemate.api.listener.BaseResultListener;
import com.orvibo.homemate.event.BaseEvent;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Answers family invitations: the answer (1 = accept, 0 = refuse) is kept per invitation id and the
 * listener is told whether it was taken.
 */
public class FamilyApi {
    /** Answers given so far, by invitation id. */
    public static final Map<String, Integer> RESPONSES = Collections.synchronizedMap(new LinkedHashMap<String, Integer>());

    public static void inviteFamilyResponse(String familyInviteId, int response, BaseResultListener listener) {
        boolean taken = familyInviteId != null && !familyInviteId.isEmpty() && (response == 0 || response == 1);
        if (taken) {
            RESPONSES.put(familyInviteId, response);
        }
        if (listener != null) {
            listener.onResultReturn(new BaseEvent(taken ? 0 : 1));
        }
    }
}
