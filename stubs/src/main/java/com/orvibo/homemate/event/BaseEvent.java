// Stand-in for the Orvibo HomeMate SDK (com.orvibo.homemate): the result of one call (0 = success).
package com.orvibo.homemate.event;

public class BaseEvent {
    private final int result;

    public BaseEvent(int result) {
        this.result = result;
    }


    public boolean isSuccess() {
        return result == 0;
    }
}
