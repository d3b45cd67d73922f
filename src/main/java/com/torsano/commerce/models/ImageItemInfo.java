package com.torsano.commerce.models;

import android.graphics.Bitmap;
import android.support.annotation.Keep;

import com.torsano.oeshop.common.tools.ImageTool;

/**
 * 用于构建图片信息
 */
@Keep
public class ImageItemInfo {
    public ImageItemInfo(String path) {
        this.path = path;
    }

    public ImageItemInfo(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    String upload_url;
    String path;
    Bitmap bitmap;
    String base64Str;
    Object tag;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Bitmap getBitmap() {
        // Decodes only when nothing is cached and the path is local; a remote path with no bitmap
        // returns null, and a failed decode is retried on the next call.
        if (bitmap == null && path != null && !path.startsWith("http://") && !path.startsWith("https://")) {
            bitmap = ImageTool.getDefaultBitmap(path, 1);
        }
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getBase64Str() {
        if (base64Str == null) {
            Bitmap bitmap = this.bitmap;
            // A local path wins over the bitmap field: the file is decoded again into a local
            // variable, and that bitmap is not stored in the field.
            if (path != null && !path.startsWith("http://") && !path.startsWith("https://")) {
                bitmap = ImageTool.getDefaultBitmap(path, 1);
            }
            // With no bitmap available, base64Str stays null, so a later call tries again.
            if (bitmap != null) {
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
