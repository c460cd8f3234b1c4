package com.cytavel.publicbundle.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.cytavel.publicbundle.logger.Logger;

import java.io.InputStream;

/**
 * <br>Description : 图片读取
 */
public class ImageUtils {

    /**
     * Decodes the image behind a content or file uri; null when it can't be opened or decoded.
     */
    public static Bitmap getBitmapFromUri(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Logger.errorTagged("ImageUtils", "getBitmapFromUri failed: " + e.getMessage());
            return null;
        }
    }
}
