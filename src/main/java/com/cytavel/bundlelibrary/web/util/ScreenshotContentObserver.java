/*
 * Watches the device's external image table and, on each change, tells the listener about the
 * newest image if the number of images has grown, it was added within 1.5 seconds of now, and its
 * path contains "screenshot" in any letter case. Changes arrive only between register() and
 * unregister(), and the listener set by setOnScreenShotListener receives the file path.
 * lastImageCount carries over between onChange calls, so only growth in the image count leads to a
 * check.
 */
package com.cytavel.bundlelibrary.web.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.provider.MediaStore;

public class ScreenshotContentObserver extends ContentObserver {
    private int lastImageCount;
    private Context context;
    private OnScreenShotListener listener;

    public ScreenshotContentObserver(Context context) {
        // No Handler is given, so onChange runs on the thread that delivers the notification
        // instead of being posted to a looper, and the listener is called on that same thread.
        super(null);
        this.context = context;
    }

    public void register() {
        ContentResolver resolver = context.getContentResolver();
        //第二个参数：true, 观察所有的后代的Uri内容改变的ContentObserver
        resolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, this);
    }

    public void setOnScreenShotListener(OnScreenShotListener listener) {
        this.listener = listener;
    }

    public void unregister() {
        context.getContentResolver().unregisterContentObserver(this);
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        Cursor cursor = null;
        try {
            String[] PROJECTION = new String[]{MediaStore.Images.Media.DATE_ADDED,
                    MediaStore.Images.ImageColumns.DATA};
            //按时间降序排序
            String ORDER_BY = MediaStore.Images.Media.DATE_MODIFIED + " desc";
            // The first row is the most recently modified image, and that is the only row read
            // below.
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null, ORDER_BY);
            if (cursor == null) {
                return;
            }
            int imageCount = cursor.getCount();
            //首次只记录数量，之后仅在图片数量增加时处理
            if (lastImageCount == 0) {
                // On the first change the count is stored and the newest row is still checked, as
                // it is when the table was empty.
                lastImageCount = imageCount;
            } else if (lastImageCount < imageCount) {
                lastImageCount = imageCount;
            } else {
                // If the count stays the same or drops, for example from 10 to 9, it is still
                // stored, so a later add from 9 back to 10 is treated as growth.
                lastImageCount = imageCount;
                return;
            }
            // 移动到第一行
            if (cursor.moveToFirst()) {
                String data = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                //获取时间戳
                long dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
                if (isRecent(dateAdded) && isScreenshotPath(data)) {
                    notifyScreenShot(data);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private boolean isRecent(long dateTaken) {
        long currentTime = System.currentTimeMillis();
        // DATE_ADDED is in seconds, so it is scaled to milliseconds: an image added at 1000 s,
        // checked at 1000900 ms, gives 900 < 1500 and counts as recent.
        return currentTime - dateTaken * 1000 < 1500;
    }

    private boolean isScreenshotPath(String path) {
        // A null path throws here, and onChange's catch block handles it.
        return path.toLowerCase().contains("screenshot");
    }

    private void notifyScreenShot(String data) {
        if (listener != null) {
            listener.onScreenShot(data);
        }
    }

    public interface OnScreenShotListener {
        void onScreenShot(String data);
    }
}
