package com.torsano.visitor.ui.component.talk;

import java.lang.ref.WeakReference;

/**
 * One state of the talk screen (not an Android fragment): built on the screen, started, told when
 * the screen pauses and resumes, stopped. The screen calls onResume, which marks the state active
 * and runs start, and stop, which marks it inactive.
 */
public abstract class BaseCallFragment {
    private final WeakReference<TalkbackActivity> activityRef;
    protected int stateId;
    protected int stateType;
    protected CallPresenter stateCallback;
    protected BaseCallFragment nextState;
    private boolean active = true;

    public BaseCallFragment(TalkbackActivity activity, CallPresenter presenter) {
        this.activityRef = new WeakReference<>(activity);
        this.stateCallback = presenter;
    }

    public TalkbackActivity getTalkActivity() {
        return activityRef.get();
    }

    /** Not stopped, and its screen still exists. */
    public boolean isActive() {
        TalkbackActivity activity = getTalkActivity();
        return active && activity != null && !activity.isDestroyed();
    }

    public void start() {
    }

    public void onResume() {
        active = true;
        start();
    }

    public void stop() {
        active = false;
        if (nextState != null) {
            nextState.stop();
        }
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    /** The state that follows when the call is answered. */
    public BaseCallFragment createCallPanel() {
        return null;
    }
}
