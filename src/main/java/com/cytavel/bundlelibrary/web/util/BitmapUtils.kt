/*
 * Helpers that class pixels as white and measure how much of a bitmap is white. searchBlankArea
 * cuts a bitmap into a space-by-space grid and measures each block with calcWhiteRatio. It stops
 * at the first block whose white share is under the threshold. searchBlankAreaScaled runs the same
 * scan on a copy shrunk by scaleBitmap, so fewer getPixel calls are made. encode2JpegAsync turns a
 * bitmap into a Base64 JPEG string inside an RxJava Observable.
 */
package com.cytavel.bundlelibrary.web.util

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.util.Base64
import android.util.Log
import io.reactivex.Observable
import java.io.ByteArrayOutputStream

// 剩余比例:(multiple * 总像素 - 白色像素) / 总像素,白色像素超出时返回 0
private fun remainingWhiteRatio(bitmap: Bitmap, accuracy: Int, multiple: Int): Float {
    val width = bitmap.width
    val height = bitmap.height
    val total = width * height
    var remaining = multiple * total
    for (y in 0 until height) {
        for (x in 0 until width) {
            // The && short-circuits, so remaining drops only on white pixels; a 2x2 bitmap with 3
            // white pixels and multiple 1 gives (4 - 3) / 4 = 0.25.
            if (bitmap.getPixel(x, y).isWhiteWithDiviat(accuracy) && --remaining < 0) {
                return 0f
            }
        }
    }
    return remaining.toFloat() / total
}

/**
 * Reads every pixel with getPixel and returns white pixels over area, so 12 white pixels in a 4x4
 * block give 0.75.
 */
private fun calcWhiteRatio(bitmap: Bitmap, accuracy: Int): Float {
    var start = System.currentTimeMillis()
    var whiteCount = 0
    val weight = bitmap.width
    val height = bitmap.height
    for (y in 0 until height) {
        for (x in 0 until weight) {
            if (bitmap.getPixel(x, y).isWhiteWithDiviat(accuracy)) {
                whiteCount++
            }
        }
    }
    Log.d("BitmapUtils", "analysisBitmap $bitmap cost: ${System.currentTimeMillis() - start}")
    return whiteCount.toFloat() / (weight * height)
}

fun Int.isWhiteWithDiviat(accuracy: Int): Boolean {
    // Each RGB channel must be strictly above 255 - accuracy, so with accuracy 15 only channel
    // values 241 to 255 count; alpha is ignored.
    val limit = 255 - accuracy
    return Color.red(this) > limit &&
            Color.green(this) > limit &&
            Color.blue(this) > limit
}

// 任一通道低于 240 即视为非白色,accuracy 未使用
fun Int.isNotWhite(accuracy: Int): Boolean {
    return Color.red(this) < 240 ||
            Color.green(this) < 240 ||
            Color.blue(this) < 240
}

/**
 * @param bitmap 待计算的bitmap
 * @param accuracy 空白精度
 * @param scaled 缩放倍数
 * @param space 切分空间个数
 * @param threshold 多少比例的空白
 * @return 第一个返回值:是否有有大块空,第二个返回值为空出百分比.
 */
fun searchBlankAreaScaled(
    bitmap: Bitmap,
    accuracy: Int,
    scaled: Int,
    space: Int,
    threshold: Int
): Pair<Boolean, Int> {
    return searchBlankArea(scaleBitmap(bitmap, scaled), accuracy, space, threshold)
}

fun searchBlankArea(
    bitmap: Bitmap,
    accuracy: Int,
    space: Int,
    threshold: Int
): Pair<Boolean, Int> {
    Log.d("BitmapUtils", "$accuracy, divide: $space, rate: $threshold")
    val width = bitmap.width
    val height = bitmap.height
    Log.d("BitmapUtils", "width:$width, height: $height")
    // Integer division drops the remainder, so right and bottom strips are never scanned: width
    // 1000 with space 3 gives step 333 and x = 0, 333, 666, which leaves column 999 out; a space
    // larger than the side makes the step 0, which step rejects with an exception.
    val widthStep = width / space
    val widthChecked = width - width % space
    val heightStep = height / space
    val heightChecked = height - height % space
    Log.d("BitmapUtils", "widthStep:$widthStep, heightStep: $heightStep")
    val bitmapResultRateList = mutableListOf<Int>()
    for (y in 0 until heightChecked step heightStep) {
        for (x in 0 until widthChecked step widthStep) {
            Log.d("BitmapUtils", "[$x, $y, $widthStep, $heightStep]")
            val blockBitmap = Bitmap.createBitmap(bitmap, x, y, widthStep, heightStep)
            val result = calcWhiteRatio(blockBitmap, accuracy)
            Log.d("BitmapUtils", "result: $result")
            // Blocks are scanned row by row from the top left; threshold is a percentage, so
            // threshold 30 and a block ratio of 0.25 return (true, 25) at once.
            if (result < threshold / 100f) {
                return Pair(true, (result * 100).toInt())
            }
            bitmapResultRateList.add((result * 100).toInt())
        }
    }
    // Reached only when no block falls under the threshold; the second value is the mean of the
    // truncated block percentages.
    return Pair(false, bitmapResultRateList.average().toInt())
}

fun scaleBitmap(bitmap: Bitmap, scaleFactor: Int): Bitmap {
    val originWidth = bitmap.width
    val originHeight = bitmap.height

    Log.d("BitmapUtils", "originWidth:$originWidth, originHeight:$originHeight")

    val scale = 1 / scaleFactor.toFloat()   // 缩放图的计算

    val matrix = Matrix()                   // 缩放矩阵

    matrix.setScale(scale, scale)               //将图片大小压缩

    // Factor 4 gives scale 0.25, so 1000x800 becomes about 250x200; filter false skips smoothing.
    return Bitmap.createBitmap(bitmap, 0, 0, originWidth, originHeight, matrix, false)
}

fun encode2JpegAsync(bitmap: Bitmap): Observable<String> {
    return Observable.create {
        var streamBuilder: ByteArrayOutputStream? = null
        try {
            streamBuilder = ByteArrayOutputStream()
            // Quality is 30, and Base64.DEFAULT wraps the output into lines; nothing runs until
            // the Observable is subscribed.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 30, streamBuilder)
            streamBuilder.flush()
            it.onNext(Base64.encodeToString(streamBuilder.toByteArray(), Base64.DEFAULT))
        } catch (e: Exception) {
            e.printStackTrace()
            // Observers get a bare IllegalStateException without the original cause.
            it.onError(IllegalStateException())
        } finally {
            streamBuilder?.close()
            it.onComplete()
        }
    }
}
