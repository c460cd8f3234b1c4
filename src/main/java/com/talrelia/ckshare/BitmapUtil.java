/*
 * Bitmap helpers for sharing: byte conversion, size-bounded JPEG compression, subsampled decoding
 * from files, scaling and saving to PNG. The compression paths lower JPEG quality step by step
 * until the output fits a byte target. compressBitmapToByteArray, and compressBitmapToTargetBytes
 * through it, recycle the bitmap they are given.
 */
package com.talrelia.ckshare;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

  private static final String TAG = "CkShareBitmapUtil";

  public static byte[] bitmapToByte(Bitmap bitmap) {
    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
    // PNG is lossless, so the quality value 100 has no effect on the output.
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
    byte[] bytes = byteArrayOutputStream.toByteArray();
    return bytes;
  }

  public static Bitmap byteToBitmap(byte[] bytes) {
    if (bytes == null || bytes.length == 0) {
      return null;
    }
    return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
  }

  /**
   * Example: a 4000x3000 image with 1000x1000 requested gives min(3.0, 4.0) = 3, and BitmapFactory
   * rounds that down to a power of two, decoding at half size; an image already within bounds
   * gives 0, raised to 1.
   */
  public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
      int reqHeight) {
    final int height = options.outHeight;
    final int width = options.outWidth;

    int scaleSize = 0;
    if (height > reqHeight || width > reqWidth) {
      scaleSize = (int) Math.min((float) height / reqHeight, (float) width / reqWidth);
    }
    final int inSampleSize = scaleSize;
    return Math.max(1, inSampleSize);
  }

  /**
   * Returns an empty array for null. The loop re-encodes from quality 100 in steps of 10 and stops
   * once the output fits or quality reaches 10, so the lowest quality tried is 20 and the result
   * can still exceed the target.
   */
  public static byte[] compressBitmapToByteArray(Bitmap bitmap, long comperssToBytes) {
    if (null == bitmap) {
      return new byte[0];
    }
    ByteArrayOutputStream output = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
    int options = 100;
    while (output.toByteArray().length > comperssToBytes && options != 10) {
      output.reset();
      bitmap.compress(Bitmap.CompressFormat.JPEG, options, output);
      options -= 10;
    }
    try {
      // The input bitmap is recycled here, so callers must not draw it afterwards.
      bitmap.recycle();
      output.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return output.toByteArray();
  }

  public static Bitmap compressBitmapToTargetBytes(Bitmap bitmap, long target) {
    // getByteCount is the uncompressed pixel size; only a bitmap at or above the target is
    // re-encoded and decoded again, and that path recycles the original.
    if (bitmap.getByteCount() < target) {
      return bitmap;
    }
    return byteToBitmap(compressBitmapToByteArray(bitmap, target));
  }

  @TargetApi(19)
  @SuppressLint("NewApi")
  public static int getBitmapSize(Bitmap bitmap) {
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
      return bitmap.getAllocationByteCount();
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
      return bitmap.getByteCount();
    }
    return bitmap.getRowBytes() * bitmap.getHeight();
  }

  public static Bitmap getSmallBitmap(String pathName
      , int reqWidth
      , int reqHeight) {

    BitmapFactory.Options options = new BitmapFactory.Options();
    // The first decode fills only outWidth and outHeight without allocating pixels; the second
    // decodes at the computed sample size.
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(pathName, options);

    options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
    options.inJustDecodeBounds = false;
    return BitmapFactory.decodeFile(pathName, options);
  }

  public static boolean saveBitmap(Bitmap bitmap, File file) {
    // Returns false for a null bitmap or any exception while writing; the stream is closed in
    // finally either way.
    if (bitmap == null) {
      return false;
    }
    FileOutputStream fileOutputStream = null;
    try {
      fileOutputStream = new FileOutputStream(file);
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
      fileOutputStream.flush();
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    } finally {
      if (null != fileOutputStream) {
        try {
          fileOutputStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    return true;
  }

  public static boolean saveBitmap(Bitmap bitmap
      , String filePath) {
    return saveBitmap(bitmap, new File(filePath));
  }

  /**
   * 按系数缩放
   *
   * @param bitmap 要缩放的bitmap
   * @param sx x轴的缩放系数
   * @param sy y轴的缩放系数
   */
  public static Bitmap scaleImage(Bitmap bitmap, float sx, float sy) {
    if (bitmap == null) {
      return null;
    }
    Matrix m = new Matrix();
    m.postScale(sx, sy);
    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    return bitmap;
  }

  /**
   * 缩放到指定宽度与高度
   */
  public static Bitmap scaleImageTo(Bitmap bitmap, int w, int h) {
    // Example: a 200x100 bitmap scaled to 100x100 gives sx 0.5 and sy 1.0, so the aspect ratio is
    // not kept.
    final float sx = (float) w / bitmap.getWidth();
    final float sy = (float) h / bitmap.getHeight();
    return scaleImage(bitmap, sx, sy);
  }

  public byte[] compressBitmapSmallTo(String filePath, int reqWidth
      , int reqHeight
      , int target) {
    byte[] compressFile;
    int quality = 100;
    while (true) {
      // Each pass decodes the file again and halves quality: 100, 50, 25, 12, 6, 3, 1, 0. The loop
      // stops at the first result within target or at quality 0.
      compressFile = compressBitmapToBytes(filePath, reqWidth, reqHeight, quality);
      if (compressFile.length <= target || quality <= 0) {
        return compressFile;
      }
      quality /= 2;
    }
  }

  public byte[] compressBitmapToBytes(String pathName
      , int reqWidth
      , int reqHeight
      , int quality) {
    Bitmap bitmap = getSmallBitmap(pathName, reqWidth, reqHeight);
    if (null == bitmap) {
      return new byte[0];
    }
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
    byte[] bytes = bos.toByteArray();
    bitmap.recycle();
    Log.i(TAG, "Bitmap compressed success, size: " + bytes.length);
    return bytes;
  }
}
