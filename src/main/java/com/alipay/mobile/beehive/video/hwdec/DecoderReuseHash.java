/*
 * Key describing a decoder setup for reuse matching. Two keys match when their mime and rotation
 * match; width and height appear only in toString.
 */
package com.alipay.mobile.beehive.video.hwdec;

import android.os.Build;
import android.text.TextUtils;

import java.util.Objects;

public class DecoderReuseHash {
    private String mime;
    private int width;
    private int height;
    private int rotation;


    public DecoderReuseHash(String mime, int width, int height, int rotation) {
        this.mime = mime;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }

    /**
     * Width and height take no part, so a 1280x720 key and a 1920x1080 key with the same mime and
     * rotation are equal. mime must be non-null on the receiving side, or mime.equals throws.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DecoderReuseHash that = (DecoderReuseHash) o;

        if (rotation != that.rotation) return false;
        return mime.equals(that.mime);
    }

    /**
     * Hashes the same two fields equals compares, so equal keys hash alike. Before KitKat, where
     * java.util.Objects is unavailable, it combines them by hand, using 1 for a null or empty
     * mime.
     */
    @Override
    public int hashCode() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return Objects.hash(mime, rotation);
        } else {
            int result = (!TextUtils.isEmpty(mime) ? mime.hashCode() : 1);
            result = 31 * result + rotation;
            return result;
        }
    }

    @Override
    public String toString() {
        return "DecoderReuseHash{" +
                "mime='" + mime + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", rotation=" + rotation +
                '}';
    }
}
