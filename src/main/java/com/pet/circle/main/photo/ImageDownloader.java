/*
 * Fetches an image through Glide as encoded bytes, writes them to a timestamped .jpg in a
 * schemeimage folder under the app's external files directory, and reports the saved path to the
 * listener. The listener is called only after a successful write. Unmounted storage or an
 * IOException leaves it uncalled, and both cases are only logged.
 */
package com.pet.circle.main.photo;

import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.cytavel.android.component.logger.core.HiLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageDownloader {
  public interface DownloadFinishListener {
    void downloadFinish(String path);
  }

  public static void downloadImage(final Context context, String url, final DownloadFinishListener listener) {
    // Only onResourceReady is overridden, so a failed load produces no file and no listener call.
    Glide.with(context).load(url).asBitmap().toBytes().into(new SimpleTarget<byte[]>() {
      @Override
      public void onResourceReady(byte[] resource, GlideAnimation<? super byte[]> glideAnimation) {
        // 保存图片到本地
        String fileName = "schemeimage_" + System.currentTimeMillis() + ".jpg";
        savaBitmap(context, fileName, resource, listener);
      }
    });
  }

  public static void savaBitmap(Context context, String fileName, byte[] bitmapData, DownloadFinishListener listener) {
    //检测sdcard是否可用
    boolean sdCardExist = Environment.getExternalStorageState().equals(
        Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
    if (sdCardExist) {
      FileOutputStream fos = null;
      try {
        // The directory is created on first use; a failed mkdirs surfaces as an IOException from
        // the stream below.
        String targetDir = context.getExternalFilesDir("").getAbsolutePath() + "/schemeimage";
        File fileTarget = new File(targetDir);
        if (!fileTarget.exists()) {
          fileTarget.mkdirs();
        }
        String filePath = targetDir + "/" + fileName;
        fos = new FileOutputStream(filePath);
        fos.write(bitmapData);
        // The listener runs before the stream is closed in finally.
        if (listener != null) {
          listener.downloadFinish(filePath);
        }
      } catch (IOException e) {
        e.printStackTrace();
      } finally {
        if (fos != null) {
          try {
            fos.close();
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
      }
    } else {
      HiLogger.error("sd 卡不可用");
    }
  }
}
