/*
 * Plays a looping ringtone and an optional repeating vibration until stop is called; each start
 * method acts only when nothing is already playing or vibrating.
 */
package com.talleno.call.ringer;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

import com.talleno.call.R;

public class RingtonePlayer {
    private MediaPlayer player;
    private Vibrator vibrator;
    private Context context;
    public RingtonePlayer(Context context) {
        this.context = context;
    }

    private Uri getRingtoneUri(int type) {
        return RingtoneManager.getActualDefaultRingtoneUri(context, type);
    }


    /**
     * Tries the user's default ringtone first and falls back to a bundled sound if creating the
     * player throws or returns null.
     */
    @SuppressWarnings("ResourceType")
    public void startRinging() {
        if (player == null) {
            try {
                player = MediaPlayer.create(context, getRingtoneUri(RingtoneManager.TYPE_RINGTONE));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (player == null) {
                player = MediaPlayer.create(context, R.raw.oldphone_mono);
            }
            if (player != null) {
                player.setLooping(true);
                player.start();
            }
        }
        if (vibrator == null) {
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            // Starts at once, then repeats from index 1: 700 ms on, 300 ms off, twice per cycle,
            // until cancelled.
            vibrator.vibrate(new long[]{0, 700, 300, 700, 300}, 1);
        }
    }

    /**
     * Plays the given raw resource; vibration starts only when the flag is true and none is
     * running.
     */
    public void startRinging(int rid,boolean vibrator) {
        if (player == null) {
            player = MediaPlayer.create(context, rid);
            if (player != null) {
                player.setLooping(true);
                player.start();
            }
        }
        if (this.vibrator == null&&vibrator) {
            this.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            this.vibrator.vibrate(new long[]{0, 700, 300, 700, 300}, 1);
        }
    }
    /**
     * Releases the player and clears both fields, so a later start builds new ones.
     */
    public void stop() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }
}
