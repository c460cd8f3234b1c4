/*
 * Decodes Base64 strings, files and web images into Bitmaps, shrinks them so each side fits a
 * limit taken from a byte budget, and encodes them as PNG or stepped-down JPEG bytes. All methods
 * are static and write no fields, so they can be called in any order.
 */
package com.talrelia.ckshare;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ThumbnailUtils;
import android.text.TextUtils;
import android.util.Base64;

import com.bumptech.glide.Glide;

import java.io.ByteArrayOutputStream;

public class ImageConversion {

    /**
     * 32768 and 2097152 bytes; both are public and non-final, so callers can change them.
     */
    public static int MAX_SIZE_THUMBNAIL_BYTE = 32 * 1024;
    public static int MAX_SIZE_LARGE_BYTE = 2 * 1024 * 1024;

    public static final int MAX_WX_MINIPROGRAM_THUM_SIZE = 128 * 1024; //小程序缩略图的最大值


    /**
     * 将 Base64 字符串转化为 Bitmap 对象，支持带 "data:" 前缀的字符串
     *
     * @param imageString 图片 Base64 字符串
     */
    public static Bitmap base64ToBitmap(String imageString) {

        if (TextUtils.isEmpty(imageString)) {
            return null;
        }

        try {
            String base64SaveString = imageString;
            // For "data:image/png;base64,<payload>" only the text after the first comma is kept; a
            // "data:" string with no comma throws at index 1 and the catch returns null.
            if (base64SaveString.startsWith("data:")) {
                base64SaveString = base64SaveString.split(",")[1];
            }
            byte[] decodeBytes = Base64.decode(base64SaveString, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(decodeBytes, 0, decodeBytes.length);//转换为本地内存中的Bitmap对象
        } catch (Exception e) {
            return null;
        }

    }


    /**
     * 根据指定宽高压缩图片
     *
     * @param bitmapPath
     * @param weight
     * @param hight
     * @return
     */
    public static Bitmap bitmapForPath(String bitmapPath, int weight, int hight) {

        if (TextUtils.isEmpty(bitmapPath)) {
            return null;
        }
        Bitmap bitmap;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // This pass only fills outWidth and outHeight, allocating no pixels.
        opts.inJustDecodeBounds = true;
        // 此时返回bm为空
        BitmapFactory.decodeFile(bitmapPath, opts);

        opts.inJustDecodeBounds = false;
        int width = opts.outWidth;
        int height = opts.outHeight;
        int scale = 1;
        // The sample size is the smaller integer ratio, so the decode stays at least target-sized
        // on both sides: 1200x900 for a 300x300 target gives ratios 4 and 3, so scale 3. weight
        // and hight must not be 0, or this division throws.
        int be = width / weight;

        int temp = height / hight;
        if (be > temp) {
            be = temp;
        }
        if (be > 0) {
            scale = be;
        }
        opts.inSampleSize = scale;
        bitmap = BitmapFactory.decodeFile(bitmapPath, opts);
        // Center-crops to exactly weight by hight and recycles the intermediate bitmap.
        return ThumbnailUtils.extractThumbnail(bitmap, weight, hight, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }


    /**
     * 将Android图片转换成PNG字节数组
     *
     * @param bmp         bitmap对象
     * @param needRecycle 是否需要回收
     * @return
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {

        // Null or recycled input yields an empty array.
        if (bmp == null || bmp.isRecycled()) {
            return new byte[]{};
        }

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        // The bytes are already in output, so recycling here is fine; with needRecycle true the
        // caller must not use bmp afterwards.
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    public static Bitmap compressSinaThumbImg(String path, boolean islarge) {
        // decodeFile returns null for a missing or unreadable file; null is then returned.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }

        // This budget counts in thousands, not the 1024 units above; side limits are about 178.9,
        // or 894.4 when islarge. A 400x200 image gets scale 0.447 and comes out about 179x89.
        long maxSize = 32 * 1000;
        if (islarge) {
            maxSize = 800 * 1000;
        }

        double max;
        max = (double) maxSize;
        max = Math.sqrt(max);

        if (bitmap.getWidth() > max || bitmap.getHeight() > max) {
            Matrix matrix = new Matrix();
            // Taking the smaller ratio fits the longer side to max, so neither dimension exceeds
            // max.
            double scale = Math.min(max / bitmap.getWidth(), max / bitmap.getHeight());
            matrix.postScale((float) scale, (float) scale); //长和宽放大缩小的比例
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } else {
            return bitmap;
        }
    }


    /**
     * 在子线程中按 150x150 加载网络图片，加载成功后回调 bitmap
     *
     * @param context  context
     * @param url
     * @param listener
     */

    public static void conversionImage(final Context context, final String url, final ImageLoadListener listener) {

        if (TextUtils.isEmpty(url)) {
            return;
        }

        final int w = 150;
        final int h = 150;

        // get() blocks until Glide finishes, hence a new thread per call; both listener methods
        // run on this worker thread, not the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap bitmap = (Bitmap) Glide.with(context).load(url)
                            .asBitmap()
                            .into(w, h)
                            .get();
                    if (listener != null) {
                        listener.onLoad(bitmap);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // onFailed also runs if onLoad throws, since that call sits inside the same
                    // try.
                    if (listener != null) {
                        listener.onFailed();
                    }
                }
            }
        }).start();
    }

    public interface ImageLoadListener {
        public void onLoad(Bitmap bitmap);

        public void onFailed();
    }

    /**
     * 图片压缩方法
     *
     * @param size             比例
     * @param ThumbImageBitmap 处理的图像
     * @return 压缩的图像
     */
    public static Bitmap imageCompressL(double size, Bitmap ThumbImageBitmap) {
        // Each side may be at most the square root of size times 1000; size 32 gives about 178.9,
        // so a 500x500 bitmap is scaled by 0.358. ThumbImageBitmap must not be null, as its size
        // is read without a check.
        double maxSize = size;
        double max = maxSize * 1000;
        max = Math.sqrt(max);

        Bitmap bitmap = ThumbImageBitmap;

        if (bitmap.getWidth() > max || bitmap.getHeight() > max) {
            Matrix matrix = new Matrix();
            // Uses the smaller of the two ratios, so the longer side is brought down to the limit
            // and the other stays within it.
            double scale = Math.min(max / bitmap.getWidth(), max / bitmap.getHeight());
            matrix.postScale((float) scale, (float) scale); //长和宽放大缩小的比例
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } else {
            return bitmap;
        }
    }


    /**
     * 将Android图片压缩成不超过指定大小的字节数组
     *
     * @param bitmap    bitmap对象
     * @param needRec
     * @param sizeLimit
     * @return
     */
    public static byte[] bmpToByteArray(Bitmap bitmap, boolean needRec, int sizeLimit) {

        if (bitmap == null) {
            return new byte[]{};
        }

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);

        int options = 100;
        // Over the limit, JPEG is tried at quality 100, 90 and on down to 20, at most nine passes,
        // stopping at the first that fits; if quality 70 is the first to fit, four passes run.
        while (output.toByteArray().length > sizeLimit && options != 10) {
            output.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, output);
            options -= 10;
        }
        // If quality 20 still exceeds sizeLimit, that result is returned anyway.
        return output.toByteArray();

    }
}
