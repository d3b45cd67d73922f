package com.torsano.visitor.ui.component.talk;

import android.os.Handler;
import android.os.Looper;

import com.talleno.talkback.service.TalkBackService;

import org.linphone.LinphoneManager;

/**
 * The state that starts the SIP service when a calling state finds it not running, then lets the
 * screen start its calling state again (or closes the screen when the service does not come up).
 */
public class ServiceLauncher extends BaseCallFragment {
    private static final int CHECK_INTERVAL = 500;
    private static final int MAX_CHECKS = 10;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int checks;

    public ServiceLauncher(TalkbackActivity activity, CallPresenter presenter) {
        super(activity, presenter);
    }

    @Override
    public void start() {
        TalkbackActivity activity = getTalkActivity();
        if (activity == null) {
            return;
        }
        TalkBackService.getInstance(activity.getApplicationContext()).startTalkBackService(0);
        checks = 0;
        handler.post(new Runnable() {
            @Override
            public void run() {
                TalkbackActivity fa = getTalkActivity();
                if (!isActive() || fa == null) {
                    return;
                }
                if (LinphoneManager.isInstanciated()) {
                    fa.onServiceStarted();
                } else if (++checks < MAX_CHECKS) {
                    handler.postDelayed(this, CHECK_INTERVAL);
                } else {
                    fa.finishTalk();
                }
            }
        });
    }

    @Override
    public void stop() {
        super.stop();
        handler.removeCallbacksAndMessages(null);
    }
}
