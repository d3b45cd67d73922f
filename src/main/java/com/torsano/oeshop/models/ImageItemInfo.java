package com.torsano.oeshop.models;

import android.graphics.Bitmap;

import com.torsano.oeshop.common.tools.ImageTool;

public class ImageItemInfo {
    Bitmap bitmap;
    String path;
    String base64Str;
    Object tag;

    String upload_url;

    public ImageItemInfo(String path) {
        this.path = path;
    }

    public ImageItemInfo(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Bitmap getBitmap() {
        if (bitmap == null) {
            if (path != null && !path.startsWith("http://") && !path.startsWith("https://")) {
                // The decoded bitmap is cached in the field, so later calls reuse it; a remote
                // path leaves the field null.
                bitmap = ImageTool.getDefaultBitmap(path, 1);
            }
        }
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getBase64Str() {
        if (base64Str == null) {
            Bitmap bitmap = this.bitmap;
            // A local path takes precedence over a bitmap already held, and the bitmap decoded
            // here is not stored in the bitmap field.
            if (path != null && !path.startsWith("http://") && !path.startsWith("https://")) {
                bitmap = ImageTool.getDefaultBitmap(path, 1);
            }
            if (bitmap != null) {
                // Cached once computed; if no bitmap is available the field stays null and the
                // next call tries again.
                base64Str = ImageTool.Bitmap2Base64(bitmap);
            }
        }
        return base64Str;
    }

    public void setBase64Str(String base64Str) {
        this.base64Str = base64Str;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public String getUpload_url() {
        return upload_url;
    }

    public void setUpload_url(String upload_url) {
        this.upload_url = upload_url;
    }
}
