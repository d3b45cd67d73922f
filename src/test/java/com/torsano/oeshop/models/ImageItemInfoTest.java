/*
 * Checks that ImageItemInfo turns a local image file or a bitmap into a Base64 string that decodes
 * back to a picture of the same size. A missing file gives no Base64, and an http address gives
 * neither a bitmap nor Base64.
 */
package com.torsano.oeshop.models;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Base64;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class ImageItemInfoTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Solid red ARGB_8888 bitmap, so the encoded image has real content at a known size.
     */
    static Bitmap picture(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        return bitmap;
    }

    /**
     * Writes the picture as a lossless PNG named face.png; it is called once per test, each with a
     * fresh temporary folder.
     */
    static File pictureFile(TemporaryFolder folder, int width, int height) throws Exception {
        File file = folder.newFile("face.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture(width, height).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Reverses the upload encoding: Base64 with DEFAULT flags to bytes, then the bytes to a
     * Bitmap.
     */
    static Bitmap decode(String base64) {
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    @Test
    public void localFileAndBitmapBecomeBase64Pictures() throws Exception {
        ImageItemInfo fromFile = new ImageItemInfo(pictureFile(folder, 40, 30).getPath());
        assertEquals(40, fromFile.getBitmap().getWidth());
        Bitmap uploaded = decode(fromFile.getBase64Str());
        assertEquals(40, uploaded.getWidth());
        assertEquals(30, uploaded.getHeight());

        // A bitmap is encoded directly; 8 by 16 keeps width and height distinct, so a swap would
        // show.
        Bitmap uploadedBitmap = decode(new ImageItemInfo(picture(8, 16)).getBase64Str());
        assertEquals(16, uploadedBitmap.getHeight());
    }

    @Test
    public void missingFileOrRemoteAddressGivesNoUpload() {
        assertNull(new ImageItemInfo("/no/such/face.jpg").getBase64Str());
        ImageItemInfo remote = new ImageItemInfo("http://statics.example/face.jpg");
        assertNull(remote.getBitmap());
        assertNull(remote.getBase64Str());
    }
}
