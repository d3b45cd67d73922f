package com.torsano.visitor.ui.component.talk;

/**
 * Receives what a talk state reports: (state, type, data), e.g. (7, 3) answered, (10, 5) door
 * opened, (8, 2) the owner's host is offline.
 */
public interface CallPresenter {
    void notifyState(int state, int type, Object data);
}
