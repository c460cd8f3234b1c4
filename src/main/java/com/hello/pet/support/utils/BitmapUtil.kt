/*
 * Center-crops bitmaps to a wanted aspect ratio and writes bitmaps to PNG files. cropTo45Ratio and
 * cropToSquare work out a target size and pass it to centerCrop. centerCrop uses only the target's
 * ratio: it keeps one full source dimension and trims equal margins from the other, without
 * scaling.
 */
package com.hello.pet.support.utils

import android.graphics.Bitmap
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

object BitmapUtil {

    /**
     * 按宽高比5:4居中裁剪图片。
     */
    fun cropTo45Ratio(srcBitmap: Bitmap): Bitmap {
        val width = srcBitmap.width
        val height = srcBitmap.height
        var targetWidth: Int = width
        var targetHeight: Int = height

        //宽高比，如果大于5:4，则宽度裁剪，反之则高度裁剪。
        val ratio = width.toFloat() / height
        // For example, 1000x600 has a ratio of 1.667, which is above 1.25, so targetWidth =
        // 600*5/4 = 750 and the height stays 600.
        if (ratio > 5.0f / 4) {
            //更宽一点，则宽度裁剪
            targetWidth = height * 5 / 4
        } else {
            //更高一点，则高度裁剪
            targetHeight = width * 4 / 5
        }
        return centerCrop(srcBitmap, targetWidth, targetHeight)
    }

    /**
     * 根据centerCrop模式裁剪图片，取图片中间符合目标宽高比的区域。
     */
    fun centerCrop(srcBitmap: Bitmap, targetWidth: Int, targetHeight: Int): Bitmap {
        val srcW = srcBitmap.width
        val srcH = srcBitmap.height
        val srcRatio = srcW.toFloat() / srcH

        //获取目标尺寸的宽高比
        val tarRatio = targetWidth.toFloat() / targetHeight

        //相等，这中间没有缩放，直接返回原图即可。
        if (srcRatio == tarRatio) return srcBitmap

        var x: Int = 0
        var y: Int = 0
        var newW = srcW
        var newH = srcH

        //原宽、高不变，计算裁剪区域大小
        if (srcRatio > tarRatio) {
            //原图更宽，则宽度居中裁剪，高度保持不变
            newW = (srcH * tarRatio).toInt()
            // For a 1000x600 source and a ratio of 1.25: newW = 750 and x = (1000-750)/2 = 125, so
            // 125 px is cut from each side.
            x = (srcW - newW) / 2
        } else {
            //原图更高，则高度居中裁剪，宽度保持不变
            newH = (srcW / tarRatio).toInt()
            // For a 600x1000 source and a ratio of 1: newH = 600 and y = 200, which trims the top
            // and bottom equally.
            y = (srcH - newH) / 2
        }
        return Bitmap.createBitmap(srcBitmap, x, y, newW, newH)
    }

    /**
     * 保存Bitmap为PNG图片
     */
    fun saveAsPng(bitmap: Bitmap, outputFile: File) {
        try {
            val fos = FileOutputStream(outputFile)
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
            fos.flush()
            fos.close()
        } catch (e: FileNotFoundException) {
            // Failures are only printed; the caller gets no signal that the file was not written.
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * 裁剪成方形
     */
    fun cropToSquare(bitmap: Bitmap): Bitmap {
        // The shorter side is used, so only the longer dimension is trimmed.
        val side = if (bitmap.width > bitmap.height) bitmap.height else bitmap.width
        return centerCrop(bitmap, side, side)
    }
}
