/*
 * Keeps an image view drawing after a draw exception. The first failure reloads, once, the URL
 * stored by setImageBitmap via loadImageWithRequest. A failure after that reload is reported
 * rather than retried: loadErrorCallback gets true on the reload and false on the final failure.
 */
package com.cytavel.ui.spotlight

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.cytavel.imageloader.ImageRequestStrategy
import com.cytavel.imageloader.ImageStrategy
import com.cytavel.imageloader.constant.Config
import com.cytavel.imageloader.loadImageWithRequest

open class SafeCacheImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : androidx.appcompat.widget.AppCompatImageView(context, attrs, defStyleAttr) {

    private var placeHolderId = 0
    private var imageUrl: String=""
    private var attemptCount = 0
    private var imageStrategy: ImageRequestStrategy? = null

    var loadErrorCallback: ((Boolean, String) -> Unit)? = null

    private fun loadImage() {

        // Only the first call gets through; later calls just raise the count, so each view reloads
        // at most once.
        if (++attemptCount > 1) {
            return
        }

        // Built once, from the URL and placeholder held at that moment, and then reused.
        if (imageStrategy==null) {
            imageStrategy = ImageStrategy.Builder()
                    .withPlaceholderRes(placeHolderId)
                    .withScale(Config.SCALE.FIT_CENTER)
                    .toRequest(imageUrl)
        }
        imageStrategy?.apply {
            this@SafeCacheImageView.loadImageWithRequest(this)
        }
        loadErrorCallback?.invoke(true, imageUrl)
    }

    override fun onDraw(canvas: Canvas) {

        // A count of exactly 1 means the single reload has happened. A further exception raises
        // the count to 2, so later failures reach loadImage, which then returns at once.
        if (attemptCount == 1) {
            try {
                super.onDraw(canvas)
            } catch (e: Exception) {
                attemptCount++
                loadErrorCallback?.invoke(false, imageUrl)
            }
        } else {
            try {
                super.onDraw(canvas)
            } catch (e: Exception) {
                loadImage()
            }
        }
    }

    fun setImageBitmap(bm: Bitmap?,imageUrl:String,placeHolderId:Int) {
        this.imageUrl=imageUrl
        this.placeHolderId=placeHolderId
        super.setImageBitmap(bm)
    }
}
