// Stand-in for the Orvibo HomeMate SDK (com.orvibo.homemate): the result callback of its calls.
package com.orvibo.homemate.api.listener;

import com.orvibo.homemate.event.BaseEvent;

public interface BaseResultListener {
    void onResultReturn(BaseEvent baseEvent);
}
