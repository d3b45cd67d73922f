package com.torsano.visitor.ui.component.talk;

import com.torsano.visitor.R;

/**
 * The state after the resident answered: the screen shows the talk is on; the calling state keeps
 * serving the call (door opening, hang-up).
 */
public class TalkbackFragment extends BaseCallFragment {

    public TalkbackFragment(TalkbackActivity activity, CallPresenter presenter) {
        super(activity, presenter);
    }

    @Override
    public void start() {
        TalkbackActivity activity = getTalkActivity();
        if (activity != null) {
            activity.showTip(activity.getString(R.string.talkback_talking));
        }
    }
}
