/*
 * Decodes an image from a file or a file descriptor into a bitmap, downsampled by a sample size
 * derived from a 1500-pixel long-side limit, turned by the EXIF orientation, and packed with its
 * sizes into ThumbnailBitmap. Both factory methods follow the same path: read the rotation, decode
 * bounds only, pick the sample size with computeInitialSampleSize, decode for real, then hand the
 * result to rotateBitmap. rotateBitmap replaces and recycles the decoded bitmap. mapPoint
 * separately converts a point from an old image frame into a rotated and resized new frame.
 */
package com.alipay.mobile.scansdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.ExifInterface;
import android.os.Build;
import android.system.Os;
import android.system.OsConstants;

import com.alipay.mobile.bqcscanservice.Logger;

import java.io.File;
import java.io.FileDescriptor;

/**
 *
 * resize bitmap from image file or file descriptor
 *
 */
public class ImageUtils2 {
    private static final String     TAG          = "ImageUtils_SCAN";
    /**
     * Long-side limit in pixels. Images whose long side is below it are decoded at full size.
     */
    private static final int        maxLongSide = 1500;

    /**
     * Turns the bounds-only sizes into an inSampleSize. A long side under minSideLength gives 1.
     * Otherwise samp is how many whole times the limit fits into the long side, forced to 1 when
     * the width alone is within the limit. A samp up to 8 becomes the smallest power of two above
     * it, and a larger samp is rounded up to a multiple of 8. With limit 1500, 4000x3000 gives
     * samp 2; the loop goes 1, 2, 4 and returns 4, for a 1000x750 decode. 1000x3200 gives samp 1
     * and returns 2.
     */
    private static final int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength) {
        int w = options.outWidth;
        int h = options.outHeight;
        Logger.d(TAG, "computeInitialSampleSize w=",w,",h=",h);
        int longSide = w>h?w:h;
        if (longSide < minSideLength) {
            return 1;
        }
        int samp = w<=minSideLength ? 1 : (int)(longSide/minSideLength);
        int  sampleSize = 1;
        if(samp<=8)
        {
            while(sampleSize<=samp)
            {
                sampleSize = sampleSize <<1;
            }
        }
        else
        {
            // Adding 7 before the integer division rounds up: samp 10 becomes 17 and then 16, and
            // samp 16 becomes 23 and then 16.
            samp = samp + 7;
            sampleSize = (samp/8)*8;
        }
        return sampleSize;
    }

    /**
     * Makes the point relative to the old centre, rotates it by angle degrees, scales it to the
     * new size and re-centres it. For 90 and 270 the old height lies along the new x axis, so
     * newWidth is paired with oldHeight. Example: old 100x200, angle 90, new 200x100 gives both
     * scales 1. The point (0,0) goes to (-50,-100), then (100,-50), then (200,0). The int casts
     * truncate toward zero.
     */
    public static final Point mapPoint(int x,int y,int oldWidth, int oldHeight,int angle,int newWidth, int newHeight)
    {
        float widthScale = 1.0f;
        float heightScale = 1.0f;
        if(angle == 90 || angle == 270)
        {
            widthScale = newWidth*1.0f/oldHeight;
            heightScale = newHeight*1.0f/oldWidth;
        }
        else
        {
            widthScale = newWidth*1.0f/oldWidth;
            heightScale = newHeight*1.0f/oldHeight;
        }
        Matrix matrix = new Matrix();
        matrix.postTranslate(-oldWidth / 2, -oldHeight / 2);
        matrix.postRotate(angle);
        matrix.postScale(widthScale,heightScale);
        matrix.postTranslate(newWidth/2,newHeight/2);

        float[] src = new float[2];
        src[0] = x;
        src[1] = y;
        matrix.mapPoints(src);
        Point p = new Point();
        p.x = (int)src[0];
        p.y = (int)src[1];
        return p;
    }

    /**
     * Rotates about the bitmap centre. createBitmap with the matrix sizes the result to the
     * rotated bounds, so a 90 or 270 turn swaps width and height. The source is recycled before
     * the result is checked, so the old Bitmap must not be reused, and a null result turns into a
     * null return.
     */
    private static ThumbnailBitmap rotateBitmap(ThumbnailBitmap bitmap) {
        if (bitmap == null || bitmap.rotation==0)
            return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(bitmap.rotation, bitmap.bitmap.getWidth() / 2, bitmap.bitmap.getHeight() / 2);
        Bitmap resultBitmap = Bitmap.createBitmap(bitmap.bitmap, 0, 0,bitmap.bitmap.getWidth(), bitmap.bitmap.getHeight(), matrix, true);

        bitmap.bitmap.recycle();
        if(resultBitmap!=null)
            bitmap.bitmap = resultBitmap;
        else
            bitmap = null;
        return bitmap;
    }

    /**
     * originalWidth and originalHeight are the file's sizes before sampling and rotation; width
     * and height are those of the final bitmap. Example: a 4000x3000 file with rotation 90 and
     * sampleSize 4 ends with width 750 and height 1000.
     */
    public static class ThumbnailBitmap{
        public Bitmap bitmap;
        public int rotation;
        public int originalWidth;
        public int originalHeight;
        public int width;
        public int height;
        public int sampleSize;
    }

    /**
     * create bitmap from file
     */
    public static final ThumbnailBitmap createThumbFromFile(File imageFile) {
        if (imageFile == null || !imageFile.exists())
            return null;
        int sampleSize = 1;
        Bitmap thumb = null;
        int rotation = 0;
        try {
            ExifInterface exif = new ExifInterface(imageFile.getAbsolutePath());
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);

            // Only the three plain rotations are mapped. Any other orientation value, mirrored
            // ones included, and any EXIF read failure leave rotation at 0.
            if(orientation == ExifInterface.ORIENTATION_ROTATE_90){
                rotation = 90;
            }
            else if(orientation == ExifInterface.ORIENTATION_ROTATE_180){
                rotation = 180;
            }
            else if(orientation == ExifInterface.ORIENTATION_ROTATE_270){
                rotation = 270;
            }
        }catch(Exception e) {
            rotation = 0;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight, so the sample size is chosen without
        // allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFile.getPath(), options);
        int originalWidth = options.outWidth;
        int originalHeight = options.outHeight;
        sampleSize = computeInitialSampleSize(options,maxLongSide);
        
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        options.inInputShareable = true;
        options.inPurgeable = true;
        // Catching Throwable means decode errors, out-of-memory included, are logged and leave
        // thumb null, so the method returns null.
        try {
            thumb = BitmapFactory.decodeFile(imageFile.getPath(), options);
            if (thumb == null) {
                Logger.d(TAG,"createThumbBitmapFromFile: decodeFile=null");
                return null;
            }
            Bitmap.Config cfg = thumb.getConfig();
            Logger.d(TAG, "createThumbBitmapFromFile, Width=",(originalWidth), ", Height=", (originalHeight) ,
                    ", rotation=", rotation,",longSide=",maxLongSide,
                    ", type=", cfg.name());
        } catch (Throwable e) {
            Logger.d(TAG,"createThumbBitmapFromFile",e.getLocalizedMessage());
        }
        if(thumb !=null) {
            ThumbnailBitmap bitmap = new ThumbnailBitmap();
            bitmap.bitmap = thumb;
            bitmap.rotation = rotation;
            bitmap.sampleSize = sampleSize;
            bitmap = rotateBitmap(bitmap);
            bitmap.originalHeight = originalHeight;
            bitmap.originalWidth = originalWidth;
            bitmap.height = bitmap.bitmap.getHeight();
            bitmap.width = bitmap.bitmap.getWidth();
            return bitmap;
        }
        return null;
    }
    
    /**
     * create bitmap from FileDescriptor
     */
    public static final ThumbnailBitmap createThumbFromFileDescriptor(FileDescriptor fd) {

        if (fd == null)
            return null;
        int sampleSize = 1;
        Bitmap thumb = null;
        int rotation = 0;
        // ExifInterface reads from a FileDescriptor only from API 24, so older releases skip
        // orientation and use 0.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            long startOffset = -1;
            try {
                // Saves the current offset because reading EXIF moves the descriptor's file
                // position. The finally block seeks back so the decodes below start where the
                // caller left the descriptor. A failed lseek keeps -1, and no restore is tried.
                startOffset = Os.lseek(fd, 0, OsConstants.SEEK_CUR);
            } catch (Exception e) {
                startOffset = -1;
            }
            try {
                ExifInterface exif = new ExifInterface(fd);
                int orientation = exif.getAttributeInt(
                        ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_UNDEFINED);

                if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    rotation = 90;
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                    rotation = 180;
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    rotation = 270;
                }
            } catch (Exception e) {
                rotation = 0;
            } finally {
                if (startOffset >= 0) {
                    try {
                        Os.lseek(fd, startOffset, OsConstants.SEEK_SET);
                    } catch (Exception e) {
                        Logger.d(TAG, "createThumbBitmapFromFd: lseek failed");
                    }
                }
            }
        }else{
            rotation = 0;
        }
        // The bounds pass, the real decode and rotateBitmap all sit in one try. Any failure among
        // them, a null rotation result included, ends in a null return.
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();

            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFileDescriptor(fd,null,  options);
            int originalWidth = options.outWidth;
            int originalHeight = options.outHeight;
            sampleSize = computeInitialSampleSize(options,maxLongSide);

            options.inSampleSize = sampleSize;
            options.inJustDecodeBounds = false;
            options.inInputShareable = true;
            options.inPurgeable = true;

            thumb = BitmapFactory.decodeFileDescriptor(fd,null, options);
            if (thumb == null) {
                Logger.d(TAG, "createThumbBitmapFromFd: decodeFile=null");
                return null;
            }
            Bitmap.Config cfg = thumb.getConfig();
            Logger.d(TAG, "createThumbBitmapFromFd, Width= ",(originalWidth), ", Height=", (originalHeight),
                    ", rotation=", rotation,",longSide=",maxLongSide,
                     ", type=", cfg.name());

            if(thumb !=null) {
                ThumbnailBitmap bitmap = new ThumbnailBitmap();
                bitmap.bitmap = thumb;
                bitmap.rotation = rotation;
                bitmap.sampleSize = sampleSize;
                bitmap = rotateBitmap(bitmap);
                bitmap.originalHeight = originalHeight;
                bitmap.originalWidth = originalWidth;
                bitmap.height = bitmap.bitmap.getHeight();
                bitmap.width = bitmap.bitmap.getWidth();
                return bitmap;
            }
        } catch (Throwable e) {
            Logger.e(TAG, "createThumbnail error:", e.getMessage());
        }
        return null;
    }

}
