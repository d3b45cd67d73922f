/*
 * Speaks door and elevator prompts through one TextToSpeech engine, kept in static fields and
 * shared by every instance of this helper. initDoorVoice makes the engine when none exists. A
 * prompt asked for before the engine is ready is kept as the single pending text and spoken once
 * setup succeeds. A newer prompt replaces one that has not been spoken yet.
 */
package com.torsano.oeshop.common.tools;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import com.torsano.oeshop.R;

/**
 * Spoken prompts of the door and the elevator, through the text-to-speech engine.
 */
public class DoorVoiceHelper {
    private static TextToSpeech engine;
    private static Context engineContext;
    private static boolean ready;
    private static String pending;

    private final Context context;

    public DoorVoiceHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Starts the speech engine so that prompts can be spoken. */
    public void initDoorVoice() {
        if (engine == null || engineContext != context) {
            ready = false;
            engineContext = context;
            engine = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    ready = status == TextToSpeech.SUCCESS;
                    if (ready && pending != null) {
                        speak(pending);
                    }
                    // Cleared even when setup fails, so a failed engine drops the prompt instead
                    // of keeping it.
                    pending = null;
                }
            });
        }
    }

    /** Announces the lift that answered the card. */
    public void playLiftVoice(String lift) {
        initDoorVoice();
        String text = context.getString(R.string.recv_lift_voice, lift);
        if (ready) {
            speak(text);
        } else {
            pending = text;
        }
    }

    private static void speak(String text) {
        // QUEUE_FLUSH cuts off whatever is still being spoken, so the newest prompt wins.
        engine.speak(text, TextToSpeech.QUEUE_FLUSH, null, text);
    }
}
