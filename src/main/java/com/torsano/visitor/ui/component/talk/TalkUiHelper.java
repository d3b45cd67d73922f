/*
 * Toggles which of the talk screen's two views is visible, the video one or the audio one, looking
 * both up in the owning TalkbackActivity on each call.
 */
package com.torsano.visitor.ui.component.talk;

import android.view.View;

import com.torsano.visitor.R;

/**
 * Switches the talk screen between its audio layout (status) and its video layout.
 */
public class TalkUiHelper {
    private final TalkbackActivity activity;

    public TalkUiHelper(TalkbackActivity activity) {
        this.activity = activity;
    }

    /**
     * Exactly one view ends visible; the other is set to GONE, so it takes no layout space.
     */
    private void show(boolean video) {
        activity.findViewById(R.id.talk_video).setVisibility(video ? View.VISIBLE : View.GONE);
        activity.findViewById(R.id.talk_audio).setVisibility(video ? View.GONE : View.VISIBLE);
    }

    public void showAudioLayout() {
        show(false);
    }

    public void showVideoLayout() {
        show(true);
    }
}
