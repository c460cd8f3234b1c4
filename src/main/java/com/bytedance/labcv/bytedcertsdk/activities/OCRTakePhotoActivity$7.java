package com.bytedance.labcv.bytedcertsdk.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.text.TextUtils;

import com.bytedance.labcv.bytedcertsdk.utils.BitmapUtils;
import com.bytedance.labcv.bytedcertsdk.utils.FileUtils;

public final class OCRTakePhotoActivity$7 implements Runnable {
  final OCRTakePhotoActivity activity;
  final byte[] photoBytes;

  public OCRTakePhotoActivity$7(OCRTakePhotoActivity activity, byte[] bytes) {
    this.activity = activity;
    this.photoBytes = bytes;
  }

  @Override
  public final void run() {
    activity.getIntent().getStringExtra("type");
    byte[] arrayOfByte = this.photoBytes;
    final Bitmap decodedBitmap = BitmapFactory.decodeByteArray(arrayOfByte, 0, arrayOfByte.length);
    String str1 = "img_old.jpg";
    String path = FileUtils.saveBytesToFile(this.photoBytes, str1);
    try {
      if (!TextUtils.isEmpty(path)) {
        ExifInterface exif = new ExifInterface(path);
        FileUtils.deleteFileByPath(path);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    if (decodedBitmap != null) {
      final Bitmap bitmapCrop1 = BitmapUtils.cropBitmap(decodedBitmap, 0.7F, 0.7F);
      activity.runOnUiThread(new Runnable() {
        @Override
        public final void run() {
          activity.finishWithResult(true, OCRTakePhotoActivity.toDataUri(bitmapCrop1));
          activity.finish();
        }
      });
    } else {
      activity.runOnUiThread(new Runnable() {
        @Override
        public final void run() {
          activity.finishWithResult(false, "");
          activity.finish();
        }
      });
    }
  }
}
