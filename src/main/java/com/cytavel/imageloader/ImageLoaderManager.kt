/*
 * Turns an ImageRequestStrategy into Glide loads, either into a view or as a blocking fetch that
 * returns a Bitmap, GifDrawable, Drawable or File. Every request-based load follows the same
 * steps: choose the URL if it is non-empty and the resource id otherwise, apply
 * buildRequestOptions, set the cache-only flag, then set the placeholder and the error image. For
 * those two images an explicit resource id wins over the strategy's drawable. The view loads run
 * asynchronously and swallow exceptions. The blocking loads call submit().get() and turn any
 * exception into null.
 */
package com.cytavel.imageloader

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.bumptech.glideMock.Glide
import com.bumptech.glideMock.load.DataSource
import com.bumptech.glideMock.load.engine.GlideException
import com.bumptech.glideMock.load.resource.gif.GifDrawable
import com.bumptech.glideMock.request.RequestListener
import com.bumptech.glideMock.request.target.CustomViewTarget
import com.bumptech.glideMock.request.target.Target
import com.bumptech.glideMock.request.transition.Transition
import com.cytavel.imageloader.target.HelloViewTarget
import java.io.File

class ImageLoaderManager {

    companion object {
        /**
         * Blocks the calling thread until Glide decodes a Bitmap. A failed load, a cache miss in
         * cache-only mode or an interruption all come back as null, so callers cannot tell these
         * cases apart.
         */
        fun loadBitmap(request: ImageRequestStrategy, context: Context): Bitmap? {
            return try {
                val url = request.imageUrl
                // TextUtils.isEmpty is true for both null and "". With imageUrl null and imageRes
                // set to a drawable id, the resource id is loaded instead.
                val builder = if (!TextUtils.isEmpty(url)) {
                    Glide.with(context).asBitmap().load(url)
                } else {
                    Glide.with(context).asBitmap().load(request.imageRes)
                }
                // The return values are not kept, so these calls have to change the builder in
                // place. placeholder and error come after apply, so they override any placeholder
                // or error image set in buildRequestOptions.
                builder.apply(request.buildRequestOptions())
                builder.onlyRetrieveFromCache(request.cacheOnly)
                // Zero means no explicit resource. Example: with placeholder 0 and a strategy
                // whose placeholderDrawable is set, that drawable is used. With a non-zero
                // placeholder, the strategy's drawable is ignored. With neither, no placeholder is
                // set.
                if (request.placeholder != 0) {
                    builder.placeholder(request.placeholder)
                } else {
                    val imageStrategy = request.imageStrategy
                    if (imageStrategy != null) {
                        val placeholderDrawable = imageStrategy.placeholderDrawable
                        if (placeholderDrawable != null) {
                            builder.placeholder(placeholderDrawable)
                        }
                    }
                }
                // Uses the same precedence as the placeholder: a non-zero errorRes first, then the
                // strategy's errorDrawable, otherwise nothing.
                if (request.errorRes != 0) {
                    builder.error(request.errorRes)
                } else {
                    val imageStrategy = request.imageStrategy
                    if (imageStrategy != null) {
                        val errorDrawable = imageStrategy.errorDrawable
                        if (errorDrawable != null) {
                            builder.error(errorDrawable)
                        }
                    }
                }
                // get() waits on the future that submit returns and rethrows load failures as
                // exceptions, which the catch below turns into null.
                builder.submit().get()
            } catch (e: Exception) {
                null
            }
        }

        /**
         * With onlyRetrieveFromCache(true), Glide fails instead of fetching when the URL is not
         * already cached, and that failure becomes null. A non-null result is the cached file
         * itself.
         */
        fun loadCachedFile(url: String, context: Context): File? {
            return try {
                Glide.with(context).downloadOnly().load(url).onlyRetrieveFromCache(true).submit().get()
            } catch (e: Exception) {
                null
            }
        }

        fun loadResource(res: Int, imageView: ImageView) {
            loadImage(ImageRequestStrategy.fromResource(res), imageView)
        }

        @JvmStatic
        fun pauseRequests(context: Context) {
            try {
                Glide.with(context).pauseRequests()
            } catch (ignored: Exception) {
                ignored.printStackTrace()
            }
        }

        fun loadImage(request: ImageRequestStrategy, imageView: ImageView) {
            loadImageWithCallbacks(request, imageView, null, null)
        }

        /**
         * Either callback may be null. onLoadFailed runs when the load fails, and onResourceReady
         * runs once a drawable is ready. The call returns right away, and callbacks arrive later
         * from Glide.
         */
        fun loadImageWithCallbacks(
            request: ImageRequestStrategy,
            imageView: ImageView,
            onLoadFailed: (() -> Unit)?,
            onResourceReady: (() -> Unit)?,
        ) {
            try {
                val url = request.imageUrl
                // Using the view rather than a Context ties the request to the lifecycle of
                // whatever hosts the view.
                val glide = Glide.with(imageView)
                val builder = if (!TextUtils.isEmpty(url)) {
                    glide.load(url)
                } else {
                    glide.load(request.imageRes)
                }
                builder.apply(request.buildRequestOptions())
                builder.onlyRetrieveFromCache(request.cacheOnly)
                if (request.placeholder != 0) {
                    builder.placeholder(request.placeholder)
                } else {
                    val imageStrategy = request.imageStrategy
                    if (imageStrategy != null) {
                        val placeholderDrawable = imageStrategy.placeholderDrawable
                        if (placeholderDrawable != null) {
                            builder.placeholder(placeholderDrawable)
                        }
                    }
                }
                if (request.errorRes != 0) {
                    builder.error(request.errorRes)
                } else {
                    val imageStrategy = request.imageStrategy
                    if (imageStrategy != null) {
                        val errorDrawable = imageStrategy.errorDrawable
                        if (errorDrawable != null) {
                            builder.error(errorDrawable)
                        }
                    }
                }
                // The listener is attached only when at least one callback was passed, so plain
                // loadImage calls add no listener.
                if (onLoadFailed != null || onResourceReady != null) {
                    builder.listener(object : RequestListener<Drawable?> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable?>?,
                            isFirstResource: Boolean,
                        ): Boolean {
                            onLoadFailed?.invoke()
                            // Returning false leaves the event unhandled, so Glide still shows the
                            // error drawable in the target.
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable?,
                            model: Any?,
                            target: Target<Drawable?>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean,
                        ): Boolean {
                            // Passes every argument on to onDrawableReady, which runs the caller's
                            // callback and returns false so the drawable is still delivered to the
                            // target.
                            return onDrawableReady(resource, model, target, dataSource, isFirstResource)
                        }

                        fun onDrawableReady(
                            resource: Drawable?,
                            model: Any?,
                            target: Target<Drawable?>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean,
                        ): Boolean {
                            onResourceReady?.invoke()
                            return false
                        }
                    })
                }
                // HelloViewTarget gets the request's loopCount along with the view. If anything
                // before this line throws, the exception is only printed, no load starts and
                // neither callback is ever called.
                builder.into(HelloViewTarget(imageView, request.loopCount))
            } catch (ignored: Exception) {
                ignored.printStackTrace()
            }
        }

        fun loadImageFromUrl(url: String?, imageView: ImageView) {
            loadImage(ImageRequestStrategy.fromUrl(url), imageView)
        }

        /**
         * Sets the loaded drawable as the view's background instead of an image content, so it
         * works for any View. Failure and clearing are ignored, so the background keeps its last
         * value. buildRequestOptions is not applied here, so only the cache-only flag and the
         * placeholder and error settings affect this load. Exceptions are not caught in this
         * method.
         */
        fun loadImageToView(url: String?, view: View) {
            val request = ImageRequestStrategy.fromUrl(url)
            val realUrl = request.imageUrl
            val glide = Glide.with(view)
            val target: CustomViewTarget<View, Drawable> = object : CustomViewTarget<View, Drawable>(view) {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    view.background = resource
                }

                override fun onResourceCleared(placeholder: Drawable?) {}
                override fun onLoadFailed(errorDrawable: Drawable?) {}
            }
            val builder = if (!TextUtils.isEmpty(realUrl)) {
                glide.load(realUrl)
            } else {
                glide.load(request.imageRes)
            }
            builder.onlyRetrieveFromCache(request.cacheOnly)
            if (request.placeholder != 0) {
                builder.placeholder(request.placeholder)
            } else {
                val imageStrategy = request.imageStrategy
                if (imageStrategy != null) {
                    val placeholderDrawable = imageStrategy.placeholderDrawable
                    if (placeholderDrawable != null) {
                        builder.placeholder(placeholderDrawable)
                    }
                }
            }
            if (request.errorRes != 0) {
                builder.error(request.errorRes)
            } else {
                val imageStrategy = request.imageStrategy
                if (imageStrategy != null) {
                    val errorDrawable = imageStrategy.errorDrawable
                    if (errorDrawable != null) {
                        builder.error(errorDrawable)
                    }
                }
            }
            builder.into(target)
        }

        /**
         * Works like loadBitmap but decodes with asGif. For a GIF source it returns the animated
         * drawable, and it blocks the calling thread the same way.
         */
        fun loadGif(request: ImageRequestStrategy, context: Context): GifDrawable? {
            return try {
                val url = request.imageUrl
                val builder = if (!TextUtils.isEmpty(url)) {
                    Glide.with(context).asGif().load(url)
                } else {
                    Glide.with(context).asGif().load(request.imageRes)
                }
                builder.apply(request.buildRequestOptions())
                builder.onlyRetrieveFromCache(request.cacheOnly)
                if (request.placeholder != 0) {
                    builder.placeholder(request.placeholder)
                } else {
                    val imageStrategy = request.imageStrategy
                    if (imageStrategy != null) {
                        val placeholderDrawable = imageStrategy.placeholderDrawable
                        if (placeholderDrawable != null) {
                            builder.placeholder(placeholderDrawable)
                        }
                    }
                }
                if (request.errorRes != 0) {
                    builder.error(request.errorRes)
                } else {
                    val imageStrategy = request.imageStrategy
                    if (imageStrategy != null) {
                        val errorDrawable = imageStrategy.errorDrawable
                        if (errorDrawable != null) {
                            builder.error(errorDrawable)
                        }
                    }
                }
                builder.submit().get()
            } catch (e: Exception) {
                null
            }
        }

        /**
         * Unlike loadCachedFile, this may fetch the URL, and it returns the file Glide holds for
         * it. It blocks until the download finishes and returns null on any exception.
         */
        fun downloadFile(url: String, context: Context): File? {
            return try {
                Glide.with(context).downloadOnly().load(url).submit().get()
            } catch (e: Exception) {
                null
            }
        }

        /**
         * The counterpart of pauseRequests: resumes the paused requests of the RequestManager for
         * the same context.
         */
        @JvmStatic
        fun resumeRequests(context: Context) {
            try {
                Glide.with(context).resumeRequests()
            } catch (ignored: Exception) {
                ignored.printStackTrace()
            }
        }

        /**
         * Uses Glide's default Drawable decoding, so the result type depends on the source, for
         * example an animated drawable for a GIF. It blocks and returns null on failure, like the
         * other synchronous loaders.
         */
        fun loadDrawable(request: ImageRequestStrategy, context: Context): Drawable? {
            return try {
                val url = request.imageUrl
                val builder = if (!TextUtils.isEmpty(url)) {
                    Glide.with(context).load(url)
                } else {
                    Glide.with(context).load(request.imageRes)
                }
                builder.apply(request.buildRequestOptions())
                builder.onlyRetrieveFromCache(request.cacheOnly)
                if (request.placeholder != 0) {
                    builder.placeholder(request.placeholder)
                } else {
                    val imageStrategy = request.imageStrategy
                    if (imageStrategy != null) {
                        val placeholderDrawable = imageStrategy.placeholderDrawable
                        if (placeholderDrawable != null) {
                            builder.placeholder(placeholderDrawable)
                        }
                    }
                }
                if (request.errorRes != 0) {
                    builder.error(request.errorRes)
                } else {
                    val imageStrategy = request.imageStrategy
                    if (imageStrategy != null) {
                        val errorDrawable = imageStrategy.errorDrawable
                        if (errorDrawable != null) {
                            builder.error(errorDrawable)
                        }
                    }
                }
                builder.submit().get()
            } catch (e: Exception) {
                null
            }
        }
    }
}
