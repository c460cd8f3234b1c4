/*
 * Loads images into an ImageView through ImageLoaderManager, from a URL or a local file,
 * optionally with a placeholder or a circular crop. Each public method follows the same path:
 * check the context with isContextAlive, build an ImageRequestStrategy from
 * ImageStrategy.newBuilderWithSize, passing defaultImage as both arguments, then hand the request
 * to ImageLoaderManager.loadImage. When the context check fails, nothing is loaded and only an
 * info line is logged under TAG, so callers get no error back.
 */
package com.cytavel.advertbundle.utils.imageloader

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.cytavel.android.component.logger.core.HiLogger
import com.cytavel.imageloader.ImageLoaderManager
import com.cytavel.imageloader.ImageRequestStrategy
import com.cytavel.imageloader.ImageStrategy
import com.cytavel.imageloader.constant.Config
import java.io.File

object ImageLoaderUtils {
    private val TAG = ImageLoaderUtils::class.java.name

    fun loadUrl(context: Context?, url: String, imageView: ImageView, defaultImage:Int = 0) {
        if(isContextAlive(context)) {
            val strategy: ImageRequestStrategy = ImageStrategy.newBuilderWithSize(defaultImage, defaultImage).toRequest(url)
            ImageLoaderManager.loadImage(strategy, imageView)
        } else{
            HiLogger.info(TAG, "Picture loading failed,context is null")
        }
    }


    fun loadFileImage(context: Context?, file: File, imageView: ImageView, defaultImage: Int = 0) {
        if(isContextAlive(context)) {
            // The file is handed over by its string form, so it takes the same request path as a
            // URL.
            val strategy: ImageRequestStrategy = ImageStrategy.newBuilderWithSize(defaultImage, defaultImage).toRequest(file.toString())
            ImageLoaderManager.loadImage(strategy, imageView)
        } else{
            HiLogger.info(TAG, "Picture loading failed,context is null")
        }
    }

    fun loadUrlWithPlaceholder(context: Context?, url: String, placeholderId: Int, imageView: ImageView, defaultImage:Int = 0) {
        if(isContextAlive(context)) {
            // The placeholder resource is added to the builder before toRequest, so it becomes
            // part of the finished request.
            val strategy: ImageRequestStrategy = ImageStrategy.newBuilderWithSize(defaultImage, defaultImage).withPlaceholderRes(placeholderId).toRequest(url)
            ImageLoaderManager.loadImage(strategy, imageView)
        } else{
            HiLogger.info(TAG, "Picture loading failed,context is null")
        }
    }

    fun loadCircleUrl(context: Context?, url: String, imageView: ImageView, defaultImage:Int = 0) {
        if(isContextAlive(context)) {
            // CIRCLE_CORP scale is the only difference from loadUrl.
            val strategy: ImageRequestStrategy = ImageStrategy.newBuilderWithSize(defaultImage, defaultImage).withScale(
                Config.SCALE.CIRCLE_CORP).toRequest(url)
            ImageLoaderManager.loadImage(strategy, imageView)
        } else{
            HiLogger.info(TAG, "Picture loading failed,context is null")
        }
    }

    /**
     * A null context fails, and an Activity passes only while it is not destroyed. Any other
     * Context, such as an application context, passes.
     */
    private fun isContextAlive(context: Context?): Boolean {
        if (context == null) return false
        if (context is Activity) {
            return !context.isDestroyed
        } else if (context is Fragment) {
            return (context as Fragment).activity != null
        }
        return true
    }
}
