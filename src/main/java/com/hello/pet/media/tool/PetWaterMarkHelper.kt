/*
 * Builds a watermark PNG for the current user, caches it in a cache folder and stamps it onto
 * bitmaps. The singleton must first get init, which keeps an application context, creates the
 * "marker/" folder under the cache directory and copies a bundled video tail there in the
 * background. updateWaterMarkerIconByUserInfo draws the logo and "@name" into a base file named
 * for 1280x720. An index file holds the "id-name" key that base file was drawn for.
 * makeWaterMarkFile derives other sizes by scaling the base file and caches each result.
 * appendWaterMarker draws the size-matched file into the bottom-right corner of a bitmap and
 * returns that bitmap on the main thread.
 */
package com.hello.pet.media.tool

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.util.Log
import com.hello.pet.R
import com.hello.pet.media.PetMediaModule
import com.cytavel.publicbundle.logger.Logger
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * One shared instance, reached through getInstance; context and markerDir start null and every
 * file helper reads markerDir, so init has to run before the other methods.
 */
open class PetWaterMarkHelper private constructor(){
    companion object{
        private val instance= PetWaterMarkHelper()
        fun getInstance(): PetWaterMarkHelper {
            return instance
        }
        /**
         * Every cached watermark name ends in "-userwatermarker2.png", and a change of user
         * deletes files by this ending.
         */
        const val WATERMARK_SUFFIX="userwatermarker2"

        /**
         * The base file is drawn at this nominal size; another size scales it by width/1280 and
         * height/720, so 640x360 gives a half-size copy.
         */
        const val BASE_WIDTH=1280
        const val BASE_HEIGHT=720
    }

    var context: Context? = null
    var markerDir:File?=null

    /**
     * A null argument falls back to the module's context. Only the first usable context is kept,
     * so any later call does nothing. The application context is stored so the singleton does not
     * hold on to an activity.
     */
    fun init(context: Context?){
        var con=context
        if(context==null){
            con= PetMediaModule.instance.context
        }
        if(this.context==null&&con!=null){
            this.context=con.applicationContext
            markerDir=File(this.context?.cacheDir,"marker/")
            if(!markerDir!!.exists()){
                markerDir?.mkdirs()
            }
            val tailFile=getRecorderTailFile()
            if(!tailFile.exists()){
                GlobalScope.launch {
                    if(tailFile.exists()){
                        return@launch
                    }
                    // Any exception during the copy is caught and ignored, so the tail file may be
                    // absent afterwards.
                    try{
                        val temp=this@PetWaterMarkHelper.context!!.resources.openRawResource(
                            R.raw.recorder_tail
                        )
                        val out=FileOutputStream(tailFile)
                        val buf=ByteArray(temp.available())
                        temp.read(buf)
                        temp.close()
                        out.write(buf)
                        out.close()
                    }
                    catch (ignored:Exception){}
                }
            }
        }
    }

    fun getRecorderTailFile():File{
        return File(markerDir,"recorder_tail.mp4")
    }

    /**
     * Returns a new filtered bitmap through the matrix and leaves origin unchanged.
     */
    private fun scaleBitmap(origin: Bitmap, scaleX: Float, scaleY: Float): Bitmap {
        Log.d("pet","scaleBitmap = $scaleX $scaleY")
        val matrix = Matrix()
        matrix.postScale(scaleX, scaleY) //长和宽放大缩小的比例
        val resizeBmp = Bitmap.createBitmap(
            origin,
            0,
            0,
            origin.width,
            origin.height,
            matrix,
            true
        )
        return resizeBmp
    }

    /**
     * Write errors are only printed, so callers learn of success by checking target.exists()
     * afterwards, as makeWaterMarkFile does.
     */
    private fun saveBitmap(origin: Bitmap, target: File) {
        try {
            val fos = FileOutputStream(target)
            origin.compress(Bitmap.CompressFormat.PNG, 100, fos)
            fos.flush()
            fos.close()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    fun getWaterMarkFile(width: Int, height: Int): File {
        return makeWaterMarkFile(width, height)
    }

    /**
     * Draws straight onto origin, so origin must be a mutable bitmap. If drawing throws, the
     * exception is caught and the callback still gets the bitmap unchanged. A null origin does
     * nothing and never calls the callback. Example: a 1920x1080 origin asks for the 1920-1080
     * file, scaled 1.5 in each direction, drawn at (1920 - w, 1080 - h).
     */
    fun appendWaterMarker(origin: Bitmap?, callback: (Bitmap) -> Unit) {
        if (origin != null) GlobalScope.launch {
            try {
                val file = makeWaterMarkFile(origin.width, origin.height)
                if (file.exists()) {
                    val watermark = loadBitmap(file.path)
                    if (watermark != null) {
                        val canvas = Canvas(origin)
                        canvas.drawBitmap(
                            watermark,
                            (origin.width - watermark.width).toFloat(),
                            (origin.height - watermark.height).toFloat(),
                            null
                        )
                        canvas.save()
                        canvas.restore()
                    }
                }
            } catch (e: Exception) {
                Log.d("water", "has error")
                e.printStackTrace()
            }
            GlobalScope.launch(Dispatchers.Main) { callback(origin) }
        }
    }

    /**
     * Returns null when the path cannot be opened or the stream does not decode.
     */
    open fun loadBitmap(path: String?): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            val fs = FileInputStream(path)
            val options = BitmapFactory.Options()
            options.inDither = true
            options.inPreferredConfig = Bitmap.Config.ARGB_8888
            bitmap = BitmapFactory.decodeStream(fs)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        return bitmap
    }

    /**
     * An empty id or name does nothing. A matching key with an existing base file returns at once.
     * A matching key with no base file falls through and redraws it.
     */
    fun updateWaterMarkerIconByUserInfo(userId: String?, userName: String?) {
        Logger.debugTagged("water", "try2UpdateWaterMarkerIconByUserInfo userid = $userId, username = $userName")
        if (userId.isNullOrEmpty() || userName.isNullOrEmpty()) {
            return
        }
        val indexFile = getIndexFile()
        val markerFile = makeWaterMarkFile(
            BASE_WIDTH, BASE_HEIGHT
        )
        // For example, id "42" and name "Tom" give "42-Tom", the text stored in index.txt.
        val key = buildUserInfoKey(userId, userName)
        var existKey: String? = null
        if (indexFile.exists()) {
            existKey = indexFile.readText()
            // A new user deletes the base file and every scaled file, so that makeWaterMarkFile
            // does not return a target file that still shows the old name.
            if (existKey != key) {
                markerFile.delete()
                markerDir?.listFiles()?.filter { it.name.endsWith("-$WATERMARK_SUFFIX.png") }?.forEach { it.delete() }
                indexFile.writeText(key)
            } else {
                if (markerFile.exists()) {
                    return
                }
            }
        } else {
            // With no index yet, the key is recorded. A base file already on disk is kept, because
            // the coroutine draws only when the file is missing.
            indexFile.writeText(key)
        }

        GlobalScope.launch {
            if (!markerFile.exists()) {
                try {
                    // Without a context from init there is nothing to draw with, so the file is
                    // not made.
                    val context = context ?: return@launch
                    val logo = context.resources.getDrawable(R.mipmap.pet_watermark_logo)
                    Log.d(
                        "water",
                        "icon width = " + logo.intrinsicWidth + ", height = " + logo.intrinsicHeight + ", filename = " + markerFile.path
                    )
                    val paddingLeft = WaterMaskUtil.dp2px(context, 11f)
                    val paddingTop = WaterMaskUtil.dp2px(context, 12f)
                    val offset = WaterMaskUtil.dp2px(context, -1f)
                    val name = "@$userName"
                    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
                    paint.color = Color.WHITE
                    paint.textSize = WaterMaskUtil.dp2px(context, 10f).toFloat()
                    val bound = Rect()
                    paint.getTextBounds(name, 0, name.length, bound)
                    val iwidth = logo.intrinsicWidth
                    val iheight = logo.intrinsicHeight
                    // Width is the wider of text and logo plus the left padding. Height is text
                    // plus logo plus top padding plus the negative offset. If dp2px gave 33, 36
                    // and -3, a 60x20 logo and 80x12 text give 113x65.
                    val bitmap = Bitmap.createBitmap(
                        max(bound.width(), iwidth) + paddingLeft,
                        bound.height() + iheight + paddingTop + offset,
                        Bitmap.Config.ARGB_8888
                    )
                    Log.d("water", "bitmap width = " + bitmap.width + ", left = " + (bitmap.width - paddingLeft - iwidth))
                    val canvas = Canvas(bitmap)
                    // Right-aligns the logo with a paddingLeft gap on its right; in the example,
                    // left = 113 - 33 - 60 = 20.
                    val left = bitmap.width - paddingLeft - iwidth
                    logo.setBounds(left, 0, left + iwidth, iheight)
                    logo.draw(canvas)
                    // The baseline lies one text height below the logo's bottom, shifted by the
                    // offset: 20 - 3 + 12 = 29 in the example.
                    canvas.drawText(
                        name,
                        0f,
                        (offset + iheight).toFloat() + bound.height(),
                        paint
                    )
                    canvas.save()
                    canvas.restore()
                    saveBitmap(bitmap, markerFile)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun buildUserInfoKey(userId: String, userName: String): String {
        return "$userId-$userName"
    }

    private fun getIndexFile(): File {
        if (markerDir?.exists() == false) {
            markerDir?.mkdirs()
        }
        return File(
            markerDir,
            "index.txt"
        )
    }

    /**
     * At the base size the target path is returned whether or not it exists. A zero width or
     * height gets the base path. A cached target is reused. Otherwise the base file is scaled and
     * saved. Any failure falls back to the base path, which may not exist either.
     */
    private fun makeWaterMarkFile(width: Int, height: Int): File {
        Log.d("pet","makeWaterMarkFile $width, $height")
        val targetFile = File(
            markerDir,
            "$width-$height-$WATERMARK_SUFFIX.png"
        )
        if (width == BASE_WIDTH&&height== BASE_HEIGHT) {
            return targetFile
        }
        val sourceFile = File(markerDir,"$BASE_WIDTH-$BASE_HEIGHT-$WATERMARK_SUFFIX.png")
        if (width == 0 || height == 0) {
            return sourceFile
        }
        if (targetFile.exists()) {
            return targetFile
        }
        try {
            // scale the base-size watermark to the requested size
            var bitmap = loadBitmap(sourceFile.path)
            if (bitmap != null) {
                // For example, 1920x1080 gives 1.5 and 1.5.
                val scaleWidth = width / BASE_WIDTH.toFloat()
                val scaleHeight = height / BASE_HEIGHT.toFloat()
                bitmap = scaleBitmap(bitmap, scaleWidth, scaleHeight)
                saveBitmap(bitmap, targetFile)
                if (targetFile.exists()) {
                    return targetFile
                }
            }
        } catch (ignored: Exception) {
        }
        return sourceFile
    }

    /**
     * Gives a context whose font scale is 1, so text sized through it ignores the user's font-size
     * setting.
     */
    private fun createNormalFontContext(context: Context): Context {
        val configuration = context.resources.configuration
        configuration.fontScale = 1f
        return context.createConfigurationContext(configuration)
    }
}
