package com.torsano.visitor.ui.component.talk;

/**
 * Receives what a talk state reports: (state, type, data), e.g. (7, 3) answered, (10, 5) door
 * opened, (8, 2) the owner's host is offline. notifyState is the same call under its other name.
 */
public interface CallPresenter {
    void dispatch(int state, int type, Object data);

    default void notifyState(int state, int type, Object data) {
        dispatch(state, type, data);
    }
}
