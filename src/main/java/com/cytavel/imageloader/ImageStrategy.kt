/*
 * Holds reusable image-loading options that are set on a mutable, chainable Builder and then fixed
 * into an ImageStrategy by build(). Each setter writes one Builder property and returns that same
 * Builder, so a later call overrides an earlier one. The companion helpers all start from a fresh
 * Builder with default values. The Builder can also wrap its result in an ImageRequestStrategy for
 * a uri or a drawable resource.
 */
package com.cytavel.imageloader

import android.graphics.drawable.Drawable

import com.cytavel.imageloader.constant.Config

/**
 * 定义一个模型类来存储那些可复用的图片加载行为
 */
class ImageStrategy private constructor(builder: Builder) {

    val format: Boolean = builder.format

    // 只使用缓存，不走网络
    val cacheOnly: Boolean = builder.isCacheOnly

    val placeholder: Int = builder.placeholder

    val errorRes: Int = builder.errorRes

    val cornersRadius: Int = builder.cornersRadius

    val scale: Config.SCALE = builder.scale

    /**
     * Unlike most properties this one is var, so it can be replaced after build. The Drawable
     * object itself is the same reference the Builder held.
     */
    var placeholderDrawable: Drawable? = builder.placeholderDrawable

    var errorDrawable: Drawable? = builder.errorDrawable

    val blurRadius: Int = builder.blurRadius

    val loopCount: Int = builder.loopCount

    // 将一些经常使用的对象设为静态，在需要使用的时候通过类调用方法的时候可以直接使用
    companion object {
        /**
         * Sets only the error and placeholder resources, and the returned Builder can still be
         * chained before build().
         */
        @JvmStatic
        fun newBuilderWithSize(
            errorRes: Int,
            placeholderRes: Int
        ): Builder {
            return Builder().withErrorRes(errorRes).withPlaceholderRes(placeholderRes)
        }


        @JvmStatic
        fun createDefault(): ImageStrategy {
            // Every option keeps the Builder default: no resources, no corners or blur,
            // CENTER_CROP scale, loopCount -1, and both flags off.
            return Builder().build()
        }

        @JvmStatic
        fun builderWithErrorRes(errorRes: Int): Builder {
            return Builder().withErrorRes(errorRes)
        }

        @JvmStatic
        fun ofErrorRes(errorRes: Int): ImageStrategy {
            return Builder().withErrorRes(errorRes).build()
        }

    }

    // kotlin 新特性，data 修饰符，无需手写equals,hashcode ,toString，component1···，copy 等方法
    // 生成的方法
    /**
     *     fun toString(): String
     *     fun hashCode(): Int
     *     fun equals(other: Any?): Boolean
     *
     *     fun component1..component(n) //  n  members
     *
     *     fun copy(val1: .., val2: ...)*
     */
    // 在data 下,无法带有var val 以外的参数
    data class Builder(
        var format: Boolean = false,
        var isCacheOnly: Boolean = false,
        var placeholder: Int = 0,
        var errorRes: Int = 0,
        var cornersRadius: Int = 0,
        var scale: Config.SCALE = Config.SCALE.CENTER_CROP,
        var blurRadius: Int = 0,
        var loopCount: Int = -1,
        var placeholderDrawable: Drawable? = null,
        var errorDrawable: Drawable? = null
    ) {
        /**
         * Builds a new ImageStrategy from the current values on every call and passes it to
         * ImageRequestStrategy.Builder2 for the given uri.
         */
        fun toRequest(uri: String): ImageRequestStrategy {
            return ImageRequestStrategy.Builder2(uri)
                .withImageStrategy(build()).build()
        }


        fun toRequestFromRes(drawableRes: Int): ImageRequestStrategy {
            return ImageRequestStrategy.Builder2(drawableRes)
                .withImageStrategy(build()).build()
        }

        /**
         * Each call creates a separate ImageStrategy from the values at that moment, so the
         * Builder can be changed and built again.
         */
        fun build(): ImageStrategy {
            return ImageStrategy(this)
        }

        fun withErrorRes(errorRes: Int): Builder {
            this.errorRes = errorRes
            return this
        }

        fun withPlaceholderRes(placeholder: Int): Builder {
            this.placeholder = placeholder
            return this
        }


        fun withLoopCount(loopCount: Int): Builder {
            this.loopCount = loopCount
            return this
        }

        fun withCornersRadius(cornersRadius: Int): Builder {
            this.cornersRadius = cornersRadius
            return this
        }

        fun withBlurRadius(blurRadius: Int): Builder {
            this.blurRadius = blurRadius
            return this
        }

        fun withCacheOnly(cacheOnly: Boolean): Builder {
            this.isCacheOnly = cacheOnly
            return this
        }

        /**
         * The parameter is a Drawable despite its name; it sets errorDrawable, not errorRes.
         */
        fun withErrorDrawable(errorRes: Drawable): Builder {
            this.errorDrawable = errorRes
            return this
        }

        fun withFormat(format: Boolean): Builder {
            this.format = format
            return this
        }

        fun withPlaceholderDrawable(placeholder: Drawable): Builder {
            this.placeholderDrawable = placeholder
            return this
        }

        fun withScale(scale: Config.SCALE): Builder {
            this.scale = scale
            return this
        }
    }
}
