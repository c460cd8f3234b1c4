/*
 * An image view that catches exceptions thrown while drawing and retries loading its image once.
 * The drawError counter holds the state: the first failure sets it to 1, reloads through
 * loadImageWithRequest, and calls loadErrorCallback with true. A failure while the counter is 1
 * raises it to 2 and calls the callback with false. Failures after that are swallowed without a
 * retry. The URL and placeholder used for the reload come only from the three-argument
 * setImageBitmap.
 */
package com.cytavel.userbundle.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.cytavel.imageloader.ImageRequestStrategy
import com.cytavel.imageloader.ImageStrategy
import com.cytavel.imageloader.constant.Config
import com.cytavel.imageloader.loadImageWithRequest

open class SafeCacheImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * The reload argument is true when a retry has started and false when the second failure gives
     * up.
     */
    var loadErrorCallback: ((reload: Boolean, imageUrl: String?) -> Unit)? = null

    /**
     * This counter is not reset by setImageBitmap, so the single retry holds for the whole life of
     * the view.
     */
    private var drawError = 0

    /**
     * The strategy is built on the first retry from the imageUrl and placeHolderId at that moment,
     * and then cached.
     */
    private var imageStrategy: ImageRequestStrategy? = null

    private var placeHolderId: Int = 0
    private var imageUrl: String = ""

    private fun retryWhenFirstDrawError() {
        // A counter above 1 means the retry has already been used. The ++ still runs, so the count
        // keeps rising.
        if (++drawError > 1) {
            return
        }
        if (null == imageStrategy) {
            imageStrategy = ImageStrategy.Builder()
                .withPlaceholderRes(placeHolderId)
                .withScale(Config.SCALE.FIT_CENTER)
                .toRequest(imageUrl)
        }
        imageStrategy?.let {
            this.loadImageWithRequest(it)
        }
        loadErrorCallback?.invoke(true, imageUrl)
    }

    override fun onDraw(canvas: Canvas) {
        // A count of 1 means a retry is in flight, so a failure at this point is the second one.
        if (1 == drawError) {
            try {
                super.onDraw(canvas)
            } catch (e: Exception) {
                ++drawError // 如果第2次加载图片仍然有异常，不再尝试加载
                loadErrorCallback?.invoke(false, imageUrl)
            }
        } else {
            try {
                super.onDraw(canvas)
            } catch (e: Exception) {
                retryWhenFirstDrawError()
            }
        }
    }

    fun setImageBitmap(bm: Bitmap?, imageUrl: String, placeHolderId: Int) {
        this.imageUrl = imageUrl
        this.placeHolderId = placeHolderId
        super.setImageBitmap(bm)
    }
}
