package com.torsano.visitor.ui.component.talk;

/**
 * The server's events about the current intercom call (push "calling" 1, 2, 3).
 */
public interface CallEvents {
    void isCalling();

    void isAllHangup();

    void isOpenDoor(String callId, String callAccount);
}
