/*
 * Produces bitmaps of screen content and video frames. Two overloads crop a region out of the
 * activity's whole-window drawing cache at the target view's screen position. Another takes the
 * frame of a video that matches a MediaPlayer's playback position, and two render a single view.
 * The methods share no state and can be called in any order.
 */
package com.hello.pet.livefeed.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class PetCaptureUtils {

    public static Bitmap captureWindowRegion(Activity activity, View targetView) {
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        decorView.setDrawingCacheEnabled(true);
        decorView.buildDrawingCache();
        // The window cache is cropped using screen coordinates as offsets. A view at (0, 200) that
        // is 1080 by 600 gives rows 200 to 799, and createBitmap throws if that region runs past
        // the cache's bounds.
        Bitmap bitmap = decorView.getDrawingCache();
        if (bitmap != null) {
            // Location of the view on screen
            int width = targetView.getWidth();
            int height = targetView.getHeight();
            int[] location = new int[2];
            targetView.getLocationOnScreen(location);
            bitmap = Bitmap.createBitmap(bitmap, location[0], location[1], width, height);
        }
        return bitmap;
    }

    /**
     * Same steps as the View overload. This one is picked at compile time when the argument's
     * static type is ViewGroup.
     */
    public static Bitmap captureWindowRegion(Activity activity, ViewGroup targetView) {
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        decorView.setDrawingCacheEnabled(true);
        decorView.buildDrawingCache();
        Bitmap bitmap = decorView.getDrawingCache();
        if (bitmap != null) {
            // Location of the view on screen
            int width = targetView.getWidth();
            int height = targetView.getHeight();
            int[] location = new int[2];
            targetView.getLocationOnScreen(location);
            bitmap = Bitmap.createBitmap(bitmap, location[0], location[1], width, height);
        }
        return bitmap;
    }


    /**
     * 截取视频当前播放位置的画面
     */
    public static Bitmap captureVideoFrame(Context context, Uri videoUri, MediaPlayer mediaPlayer) {
        // 创建一个 MediaMetadataRetriever 对象来获取视频帧
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {

        // 设置数据源
        retriever.setDataSource(context, videoUri);

        // 获取视频总时长（以微秒为单位）
        long durationUs = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) * 1000;

        // 获取当前播放位置（以毫秒为单位）
        int totalDurationMs = mediaPlayer.getDuration();
        int currentPositionMs = mediaPlayer.getCurrentPosition();

        // 计算当前播放位置对应的微秒时间点
        long timeInMicroseconds = durationUs * currentPositionMs / totalDurationMs;

        // 获取当前帧的 Bitmap
        Bitmap bitmap = null;
        // At position 0 no frame is fetched and null is returned.
        if (timeInMicroseconds > 0) {
            bitmap = retriever.getFrameAtTime(timeInMicroseconds, MediaMetadataRetriever.OPTION_CLOSEST);
        }

        return bitmap;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public static Bitmap captureView(View view) {
        // 获取控件的图像缓存
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);

        // 获取控件的位图
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());

        // 关闭图像缓存
        view.setDrawingCacheEnabled(false);

        return bitmap;
    }

    public static Bitmap captureViewGroup(ViewGroup vg) {
        // Draws the group onto a new ARGB_8888 bitmap of its current size. A group not yet laid
        // out has zero width or height, and createBitmap rejects that.
        Bitmap returnedBitmap = Bitmap.createBitmap(vg.getWidth(), vg.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        vg.draw(canvas);
        return returnedBitmap;
    }
}
