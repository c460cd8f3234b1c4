/*
 * Key for reusing decoder instances across streams. Two keys are equal when their MIME type and
 * rotation match. Width and height are stored only for toString, so streams of different sizes map
 * to the same key and can share a codec.
 */
package com.alipay.mediaflow.codecs.decoder;

import android.os.Build;
import android.text.TextUtils;

import java.util.Objects;

public class MFCodecReuseHash {
    private String mime;
    private int width;
    private int height;
    private int rotation;

    public MFCodecReuseHash(String mime, int width, int height, int rotation) {
        this.mime = mime;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MFCodecReuseHash that = (MFCodecReuseHash) o;
        // Compares only rotation and MIME type, which keeps equals in step with hashCode; a null
        // mime on this side would throw here.
        return rotation == that.rotation &&
                mime.equals(that.mime);
    }

    @Override
    public int hashCode() {
        int hash;
        // Objects.hash needs API 19, so older devices compute the same kind of hash by hand. The
        // two branches can give different values for the same key, but a device only ever runs one
        // of them.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            hash = Objects.hash(mime, rotation);
        } else {
            // A null or empty MIME type starts from 1. For example, an empty mime with rotation 90
            // gives 31*1+90 = 121.
            hash =  TextUtils.isEmpty(mime) ? 1 : mime.hashCode();
            hash = 31 * hash + rotation;
        }
        return hash;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("MFCodecReuseHash{");
        sb.append("mime='").append(mime).append('\'');
        sb.append(", width=").append(width);
        sb.append(", height=").append(height);
        sb.append(", rotation=").append(rotation);
        sb.append('}');
        return sb.toString();
    }
}
