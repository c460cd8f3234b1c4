package com.cytavel.bundlelibrary.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * Base64 编解码，以及图片压缩后转 Base64 上传
 */
public class Base64 {

    private static final int JPEG_QUALITY = 80;

    public static String encode(byte[] input, int offset, int len) {
        return android.util.Base64.encodeToString(input, offset, len, android.util.Base64.NO_WRAP);
    }

    /**
     * URL- and file-name-safe form: no '/' or '+', no padding, no line breaks.
     */
    public static String encodeBytes(byte[] input, int offset, int len) {
        return android.util.Base64.encodeToString(input, offset, len,
                android.util.Base64.NO_WRAP | android.util.Base64.URL_SAFE | android.util.Base64.NO_PADDING);
    }

    public static byte[] decode(String input) {
        return android.util.Base64.decode(input, android.util.Base64.DEFAULT);
    }

    /**
     * Reads the image at filePath, scales it so that its longer side is at most maxSide pixels,
     * and returns it as Base64 of a JPEG.
     */
    public static String encodeImageFile(String filePath, int maxSide) throws IOException {
        if (filePath == null || !new File(filePath).isFile()) {
            throw new IOException("no image file: " + filePath);
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, bounds);
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        if (longer <= 0) {
            throw new IOException("not an image: " + filePath);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        int sample = 1;
        while (longer / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        if (bitmap == null) {
            throw new IOException("can't decode: " + filePath);
        }
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (side > maxSide) {
            float scale = maxSide / (float) side;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        bitmap.recycle();
        byte[] bytes = out.toByteArray();
        return encode(bytes, 0, bytes.length);
    }

    public static String encodeFile(String filePath, int maxSide) throws IOException {
        return encodeImageFile(filePath, maxSide);
    }

    public static String encodeImage(String filePath, int maxSide) throws IOException {
        return encodeImageFile(filePath, maxSide);
    }
}
