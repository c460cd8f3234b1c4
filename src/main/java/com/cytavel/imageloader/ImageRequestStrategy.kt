/*
 * Wraps an image source (a URL or a resource id) together with an ImageStrategy and turns them
 * into Glide-style RequestOptions. Builder2 carries the source and the strategy, and its build
 * passes itself to the private constructor. That constructor copies scale, radii, placeholder and
 * the other settings out of the strategy once. buildRequestOptions maps the scale mode and corner
 * radius to a base transformation, adds blur when its radius is positive, and then handles
 * whatever was registered through addTransformation. The deprecated Builder takes the same
 * settings as flat fields and converts them into an ImageStrategy plus a Builder2.
 */
package com.cytavel.imageloader

import android.graphics.Bitmap
import com.bumptech.glideMock.load.Transformation
import com.bumptech.glideMock.load.resource.bitmap.CenterCrop
import com.bumptech.glideMock.load.resource.bitmap.CircleCrop
import com.bumptech.glideMock.load.resource.bitmap.FitCenter
import com.bumptech.glideMock.load.resource.bitmap.RoundedCorners
import com.bumptech.glideMock.request.RequestOptions
import com.cytavel.imageloader.constant.Config
import com.cytavel.imageloader.transform.BlurTransformation
import com.cytavel.imageloader.transform.CropSquareTransformation

/**
 * 传递给imageloader的requestOptions包装类
 */
class ImageRequestStrategy private constructor(builder: Builder2) {
    val imageUrl = builder.imageUrl
    val imageRes = builder.imageRes
    val format = builder.imageStrategy.format
    val cacheOnly = builder.imageStrategy.cacheOnly
    val loopCount = builder.imageStrategy.loopCount
    private val blurRadius = builder.imageStrategy.blurRadius
    private val cornersRadius = builder.imageStrategy.cornersRadius
    val placeholder = builder.imageStrategy.placeholder
    val errorRes = builder.imageStrategy.errorRes
    val scale = builder.imageStrategy.scale
    /**
     * The vals above are read from the strategy only at construction, so assigning a new strategy
     * here later does not change them or the options built from them.
     */
    var imageStrategy = builder.imageStrategy

    /**
     * Extra bitmap transformations appended by callers after construction; buildRequestOptions
     * walks them last, in insertion order.
     */
    private val transformations = mutableListOf<Transformation<Bitmap>>()

    companion object {
        @JvmStatic
        fun fromResource(imageRes: Int) = Builder2(imageRes).build()

        @JvmStatic
        fun fromUrl(imageUrl: String?) = Builder2(imageUrl).build()

        @JvmStatic
        fun cacheOnlyFromUrl(imageUrl: String?): ImageRequestStrategy {
            // Format is switched off and cache-only on; every other setting keeps the
            // ImageStrategy builder's defaults.
            return Builder2(imageUrl).withImageStrategy(ImageStrategy.Builder().withFormat(false).withCacheOnly(true).build()).build()
        }
    }

    fun addTransformation(transform: Transformation<Bitmap>) {
        transformations.add(transform)
    }

    fun buildRequestOptions(): RequestOptions {
        var options: RequestOptions = RequestOptions()

        // Scales are compared by identity, and a scale matching none of the four branches leaves
        // the options without a scale transformation. Example: FIT_CENTER with cornersRadius 8
        // yields FitCenter followed by RoundedCorners(8), while radius 0 uses the plain
        // fitCenterTransform.
        if (scale === Config.SCALE.FIT_CENTER) {
            if (cornersRadius > 0) {
                options = options.transform(
                        FitCenter(),
                        RoundedCorners(cornersRadius)
                )
            } else {
                options = RequestOptions.fitCenterTransform()
            }
        } else if (scale === Config.SCALE.CENTER_CROP) {
            if (cornersRadius > 0) {
                options.transform(
                        CenterCrop(),
                        RoundedCorners(cornersRadius)
                )
            } else
                options = RequestOptions.centerCropTransform()
        } else if (scale === Config.SCALE.CIRCLE_CORP) {
            // Circle crop ignores cornersRadius.
            options = RequestOptions.bitmapTransform(CircleCrop())
        } else if (scale === Config.SCALE.SQUARE_CROP) {
            if (cornersRadius > 0) {
                options.transform(CropSquareTransformation(), RoundedCorners(cornersRadius))
            } else {
                options = options.transform(CropSquareTransformation())
            }
        }

        // Blur is handled after the scale step, starting from whichever options that branch
        // produced.
        if (blurRadius > 0) {
            options = options.transform(BlurTransformation(blurRadius))
        }

        transformations.forEach {
            options.transform(it)
        }

        return options
    }

    @Deprecated("设计有点问题 建议使用builder2")
    data class Builder(
            val imageUrl: String? = null,
            var format: Boolean = false,
            var isCacheOnly: Boolean = false,
            var placeholder: Int = 0,
            val imageRes: Int = 0,
            var errorRes: Int = 0,
            var cornersRadius: Int = 0,
            var scale: Config.SCALE = Config.SCALE.CENTER_CROP,
            var blurRadius: Int = 0,
            var loopCount: Int = -1) {

        /**
         * Each secondary constructor sets one source and leaves the other at its default: 0 for
         * the resource id, null for the URL.
         */
        constructor(imageUrl: String?) : this(imageUrl = imageUrl, imageRes = 0)

        constructor(imageRes: Int = 0) : this(imageUrl = null, imageRes = imageRes)

        fun withScale(scale: Config.SCALE): Builder {
            this.scale = scale
            return this
        }

        fun withFormat(format: Boolean): Builder {
            this.format = format
            return this
        }

        fun withCacheOnly(cacheOnly: Boolean): Builder {
            this.isCacheOnly = cacheOnly
            return this
        }

        fun withBlurRadius(blurRadius: Int): Builder {
            this.blurRadius = blurRadius
            return this
        }

        fun withCornersRadius(cornersRadius: Int): Builder {
            this.cornersRadius = cornersRadius
            return this
        }

        fun withPlaceholder(placeholder: Int): Builder {
            this.placeholder = placeholder
            return this
        }

        fun withLoopCount(loopCount: Int): Builder {
            this.loopCount = loopCount
            return this
        }

        fun withErrorRes(errorRes: Int): Builder {
            this.errorRes = errorRes
            return this
        }

        fun build(): ImageRequestStrategy {
            val builder = ImageStrategy.Builder()

            // A blur radius of 0 or less is not passed on, so the ImageStrategy builder keeps its
            // own default.
            if (blurRadius > 0) {
                builder.withBlurRadius(blurRadius)
            }

            builder.withCacheOnly(isCacheOnly)
                    .withCornersRadius(cornersRadius)
                    .withErrorRes(errorRes)
                    .withPlaceholderRes(placeholder)
                    .withFormat(format)
                    .withLoopCount(loopCount)
                    .withScale(scale)

            // The collected settings become an ImageStrategy attached to a Builder2 that carries
            // both the URL and the resource id.
            return ImageRequestStrategy(Builder2(imageUrl, imageRes).withImageStrategy(builder.build()))
        }
    }

    data class Builder2(
            val imageUrl: String? = null,
            val imageRes: Int = 0,
            var imageStrategy: ImageStrategy = ImageStrategy.createDefault()
    ) {
        /**
         * Delegates to the (url, strategy) constructor, which sets imageRes to 0.
         */
        constructor(imageUrl: String?) : this(imageUrl, ImageStrategy.createDefault())

        constructor(imageRes: Int = 0) : this(null, imageRes, ImageStrategy.createDefault())

        /**
         * These constructors pair a single source with a given strategy; the unused source becomes
         * null or 0.
         */
        constructor(imageRes: Int = 0, imageStrategy: ImageStrategy) : this(null, imageRes, imageStrategy)

        constructor(imageUrl: String?, imageStrategy: ImageStrategy) : this(imageUrl, 0, imageStrategy)

        fun withImageStrategy(imageStrategy: ImageStrategy): Builder2 {
            this.imageStrategy = imageStrategy
            return this
        }

        /**
         * Each call creates a new ImageRequestStrategy from the builder's current source and
         * strategy, with an empty transformation list.
         */
        fun build(): ImageRequestStrategy = ImageRequestStrategy(this)
    }
}
