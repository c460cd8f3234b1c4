/*
 * Converts a camera Image in YUV_420_888 layout into one packed byte array in I420, NV21 or NV12
 * order. toYuvBytes copies the Y plane row by row into the output and gathers the U and V planes
 * into separate compact buffers, skipping pixel and row padding. It then closes the image and
 * writes the chroma after the Y data in the requested order.
 */
package com.hello.pet.media.live.custom.hello.camera;

import android.graphics.ImageFormat;
import android.media.Image;
import android.util.Log;

import java.nio.ByteBuffer;

public class ImageUtil {
    //TODO 请根据需求选择合适的yuv格式
    //i420格式 y数组紧接着u数组之后是v数组
    public final static int FORMAT_I420 = 0;
    //y数组之后v与u交错排列，v在前
    public final static int FORMAT_NV21 = 1;
    //y数组之后u与v交错排列，u在前
    public final static int FORMAT_NV12 = 2;

    private static final String TAG = "ImageUtil";

    public static byte[] toYuvBytes(Image image, int format) {
        try {
            Image.Plane[] planes = image.getPlanes();

            int width = image.getWidth();
            int height = image.getHeight();
            int ySize = width * height;

            // YUV_420_888 counts 12 bits per pixel, so the array holds 1.5 times the pixel count.
            // For 640x480 that is 307200 Y bytes plus 76800 U and 76800 V bytes, 460800 in all.
            byte[] bytesOut = new byte[ySize * ImageFormat.getBitsPerPixel(ImageFormat.YUV_420_888) / 8];

            int uSize = ySize / 4;
            byte[] cacheU = new byte[uSize];

            int vSize = ySize / 4;
            byte[] cacheV = new byte[vSize];

            int startChannelPosition = 0;

            int uCachePostion = 0;
            int vCachePostion = 0;

            // Planes are taken by index: 0 is Y, 1 is U and 2 is V; any further plane is read but
            // not used.
            for (int j = 0; j < planes.length; j++) {
                int pixelStride = planes[j].getPixelStride();
                int rowStride = planes[j].getRowStride();

                ByteBuffer buffer = planes[j].getBuffer();

                byte[] bytes = new byte[buffer.capacity()];

                buffer.get(bytes);

                if (j == 0) {
                    int startY = 0;
                    for (int i = 0; i < height; i++) {
                        // Copies only width bytes of each row; stepping by rowStride skips any
                        // padding at the row end.
                        System.arraycopy(bytes, startY, bytesOut, startChannelPosition, width);

                        startY += rowStride;
                        startChannelPosition += width;
                    }
                } else if (j == 1) {
                    int startU = 0;

                    for (int i = 0; i < height / 2; i++) {
                        for (int k = 0; k < width / 2; k++) {
                            cacheU[uCachePostion] = bytes[startU];
                            startU += pixelStride;

                            uCachePostion++;
                        }

                        // After each row the offset moves on to the next row start. With
                        // pixelStride 2 and width 640, the loop has advanced 320*2 = 640, and
                        // rowStride - 640 is added. With pixelStride 1 it has advanced 320, and
                        // rowStride - 320 is added. Other strides get no row correction.
                        if (pixelStride == 2) {
                            startU += rowStride - width;
                        } else if (pixelStride == 1) {
                            startU += rowStride - width/2;
                        }
                    }
                } else if (j == 2) {

                    int startV = 0;
                    for (int i = 0; i < height / 2; i++) {
                        for (int k = 0; k < width / 2; k++) {
                            cacheV[vCachePostion] = bytes[startV];
                            startV += pixelStride;

                            vCachePostion++;
                        }

                        if (pixelStride == 2) {
                            startV += rowStride - width;
                        } else if (pixelStride == 1) {
                            startV += rowStride - width/2;
                        }
                    }

                }

            }

            // The image is closed once its planes are read, so the caller must not use it
            // afterwards.
            image.close();
            // A format value other than the three constants leaves the chroma part of the array as
            // zeros.
            switch (format) {
                case FORMAT_I420:
                    System.arraycopy(cacheU, 0, bytesOut, startChannelPosition, uSize);
                    System.arraycopy(cacheV, 0, bytesOut, startChannelPosition+uSize, vSize);
                    break;
                case FORMAT_NV21:
                    for (int i = 0; i < vSize; i++) {
                        bytesOut[startChannelPosition++] = cacheV[i];
                        bytesOut[startChannelPosition++] = cacheU[i];
                    }
                    break;
                case FORMAT_NV12:
                    for (int i = 0; i < vSize; i++) {
                        bytesOut[startChannelPosition++] = cacheU[i];
                        bytesOut[startChannelPosition++] = cacheV[i];
                    }
                    break;
            }

            return bytesOut;


        } catch (Exception e) {
            if (image != null) {
                image.close();
            }
            Log.i(TAG,e.toString());
        }
        return null;
    }

}
