/*
 * Shows a loading animation inside a frame that inflates its own layout, and picks one of two
 * paths by Type: still images and GIFs go through Glide, and Lottie animations go through the
 * LottieAnimationView. For an image URL it first looks the URL up directly in the on-disk cache.
 * On a hit it hides the default view and lets Glide show the image; on a miss it keeps the default
 * view visible and only downloads the file, so a later call with the same URL finds it. Each
 * Lottie path sets the animation view to 180 by 180 dp before handing over the source.
 */
package com.cytavel.vehicle.ui.loading

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.bumptech.glide.disklrucache.DiskLruCache
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.signature.EmptySignature
import com.hello.pet.R
import com.cytavel.vehicle.ui.utils.OriginalKey
import com.cytavel.vehicle.ui.utils.SafeKeyGenerator
import java.io.File
import java.io.IOException

class HMLoadingLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {


    init {
        // Inflating into this frame at construction is what lets the animationView and defaultImg
        // lookups in every setter find their views.
        LayoutInflater.from(context).inflate(R.layout.hmui_vehicle_layout_loading, this)
    }

    /**
     * IMAGE and GIF share the Glide path in both public setters; only LOTTIE goes to the Lottie
     * view.
     */
    enum class Type{
        TYPE_IMAGE,
        TYPE_GIF,
        TYPE_LOTTIE,
    }

    /**
     * Returns the cached file for keyStr, or null on a miss or on any exception.
     */
    private fun getCacheFile(keyStr: String): File? {
        try {
            // The key pairs the string with an empty signature and then goes through
            // SafeKeyGenerator to get the entry name, so a lookup only hits an entry stored under
            // an equal key.
            val diskCacheKey = OriginalKey(keyStr, EmptySignature.obtain())
            val safeKey = SafeKeyGenerator().getSafeKey(diskCacheKey)
            try {
                // Opens the cache in cacheDir/image_manager_disk_cache with app version 1, one
                // value per entry and a cap of 250 * 1024 * 1024 = 262,144,000 bytes.
                val oldDiskCache = DiskLruCache.open(File(context.cacheDir, "image_manager_disk_cache"),
                    1,
                    1,
                    (250 * 1024 * 1024).toLong()
                )
                // The finally block closes the cache even when get throws, so no handle is left
                // open.
                val value = try {
                    oldDiskCache.get(safeKey)
                } finally {
                    oldDiskCache.close()
                }
                if (value != null) {
                    // Index 0 is the only value, because the cache was opened with one value per
                    // entry.
                    return value.getFile(0)
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
        }
        return null
    }


    private fun setImageResource(loading: Int) {
        Glide.with(context).load(loading).diskCacheStrategy(DiskCacheStrategy.SOURCE)
            .into(findViewById<LottieAnimationView>(R.id.animationView))
    }

    private fun setImageUrl(loadStr: String) {
        if (getCacheFile(loadStr) != null){
            findViewById<FrameLayout>(R.id.defaultImg).visibility = GONE
            Glide.with(context).load(loadStr).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(findViewById<LottieAnimationView>(R.id.animationView))
            return
        }
        // Not cached yet: show the default view and fetch the image into the disk cache
        findViewById<FrameLayout>(R.id.defaultImg).visibility = View.VISIBLE
        // Nothing is displayed by this call; it only fills the cache, so the image appears on the
        // next call with the same URL.
        Glide.with(context).load(loadStr).downloadOnly(Int.MIN_VALUE, Int.MIN_VALUE)
    }

    private fun setLottieResource(resRaw: Int) {
        findViewById<LottieAnimationView>(R.id.animationView).let {
            val layoutParams = it.layoutParams
            // For example, at a density of 2.0, 180 dp becomes 360 px on both sides; the existing
            // params object is changed in place.
            layoutParams.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,180f, resources.displayMetrics).toInt()
            layoutParams.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,180f, resources.displayMetrics).toInt()
            it.setAnimation(resRaw)
        }
    }

    private fun setLottieUrl(url: String) {
        findViewById<LottieAnimationView>(R.id.animationView).let {
            val layoutParams = it.layoutParams
            layoutParams.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,180f, resources.displayMetrics).toInt()
            layoutParams.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,180f, resources.displayMetrics).toInt()
            it.setAnimationFromUrl(url)
        }
    }

    fun setImageResourceAndType(source: Int, type: Type){
        when(type){
            Type.TYPE_IMAGE,Type.TYPE_GIF -> setImageResource(source)
            Type.TYPE_LOTTIE -> setLottieResource(source)
        }
    }

    fun setImageUrlAndType(url: String, type: Type){
        when(type){
            Type.TYPE_IMAGE,Type.TYPE_GIF -> setImageUrl(url)
            Type.TYPE_LOTTIE -> setLottieUrl(url)
        }
    }
    /**
     * 用于设置动画的json数据
     */
    fun setLottieJson(jsonString: String) {
        findViewById<LottieAnimationView>(R.id.animationView).let {
            val layoutParams = it.layoutParams
            layoutParams.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,180f, resources.displayMetrics).toInt()
            layoutParams.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,180f, resources.displayMetrics).toInt()
            it.setAnimationFromJson(jsonString, "")
        }
    }
}
