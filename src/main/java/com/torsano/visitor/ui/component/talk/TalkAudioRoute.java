package com.torsano.visitor.ui.component.talk;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.torsano.lib.util.LogUtil;

import org.linphone.LinphoneManager;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The talk screen's camera: runs the preview while video is on and saves the first preview frame
 * of a talk as a JPEG, handed to the capture listener (the visit record's photo). Also says when
 * the call should stay audio only (voice-only intercom or a weak network).
 */
public class TalkAudioRoute {
    private static final String TAG = "TalkAudioRoute";
    private static final float LOW_QUALITY = 2f;

    /** Gets the path of a captured frame. */
    public interface CapturePreviewListener {
        void onCaptured(String path);
    }

    private final TalkbackActivity activity;
    private CapturePreviewListener listener;
    private Camera camera;
    private boolean captured;

    public TalkAudioRoute(TalkbackActivity activity) {
        this.activity = activity;
    }

    public void setCapturePreviewListener(CapturePreviewListener listener) {
        this.listener = listener;
    }

    public Camera getCamera() {
        return camera;
    }

    public void startCapture() {
        activity.mStopCameraFlag = false;
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            LogUtil.e(TAG, "startCapture() no camera: " + e);
            camera = null;
        }
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewTexture(new SurfaceTexture(0));
        } catch (IOException e) {
            LogUtil.e(TAG, "startCapture() preview: " + e);
        }
        if (!captured) {
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera cam) {
                    saveFrame(data, cam);
                }
            });
        }
        camera.startPreview();
    }

    public void stopCapture() {
        activity.mStopCameraFlag = true;
        if (camera != null) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void saveFrame(byte[] data, Camera cam) {
        if (captured || data == null || listener == null) {
            return;
        }
        captured = true;
        Camera.Size size = cam.getParameters().getPreviewSize();
        File file = new File(activity.getCacheDir(), "talk_capture_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            Bitmap.createBitmap(toArgb(data, size.width, size.height), size.width, size.height,
                    Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException | RuntimeException e) {
            LogUtil.e(TAG, "saveFrame() " + e);
            return;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        listener.onCaptured(file.getAbsolutePath());
    }

    /** NV21 (the preview format): a Y plane, then interleaved V/U at half resolution. */
    static int[] toArgb(byte[] nv21, int width, int height) {
        int[] argb = new int[width * height];
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int y = (nv21[j * width + i] & 0xff) - 16;
                int uv = width * height + (j >> 1) * width + (i & ~1);
                int v = (nv21[uv] & 0xff) - 128;
                int u = (nv21[uv + 1] & 0xff) - 128;
                int y1 = 1192 * Math.max(y, 0);
                int r = clamp((y1 + 1634 * v) >> 10);
                int g = clamp((y1 - 833 * v - 400 * u) >> 10);
                int b = clamp((y1 + 2066 * u) >> 10);
                argb[j * width + i] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        return argb;
    }

    private static int clamp(int c) {
        return c < 0 ? 0 : (c > 255 ? 255 : c);
    }

    public boolean isAudioOnly() {
        return activity.isVoiceOnly() || isLowNetwork();
    }

    /** The current call's quality is below 2 (of 5). */
    public boolean isLowNetwork() {
        LinphoneCore lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
        LinphoneCall call = lc == null ? null : lc.getCurrentCall();
        return call != null && call.getCurrentQuality() < LOW_QUALITY;
    }
}
