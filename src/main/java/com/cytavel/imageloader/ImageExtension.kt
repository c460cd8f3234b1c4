/*
 * Adds Kotlin extension shortcuts so callers can start image loads straight from an ImageView or
 * an ImageRequestStrategy. Each one only forwards its arguments to RxUtils or to the
 * ImageLoaderManager companion, so the loading rules live in those places and not here.
 */
package com.cytavel.imageloader

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glideMock.load.resource.gif.GifDrawable
import io.reactivex.Observable

/**
 * Each of these three wraps the request in an Observable of a different result type by passing the
 * receiver and the context on to RxUtils.
 */
fun ImageRequestStrategy.toDrawableObservable(context: Context): Observable<Drawable> = RxUtils.drawableObservable(this,context)

fun ImageRequestStrategy.toBitmapObservable(context: Context): Observable<Bitmap> = RxUtils.bitmapObservable(this,context)

fun ImageRequestStrategy.toGifObservable(context: Context): Observable<GifDrawable> = RxUtils.gifObservable(this,context)

fun ImageView.loadImageRes(res: Int) {
    ImageLoaderManager.loadResource(res, this)
}

fun ImageView.loadImageResWithStrategy(res: Int, imageStrategy: ImageStrategy) {
    ImageLoaderManager.loadImage(ImageRequestStrategy.Builder2(res, imageStrategy).build(), this)
}

fun ImageView.loadImageWithRequest(request: ImageRequestStrategy) {
    ImageLoaderManager.loadImage(request, this)
}
/**
 * Builds a request from the URL alone through ImageRequestStrategy.fromUrl and then takes the same
 * path as loadImageWithRequest.
 */
fun ImageView.loadImageUrl(imageUrl: String?) {
    ImageLoaderManager.loadImageFromUrl(imageUrl, this)
}

fun ImageView.loadImageUrlWithStrategy(imageUrl: String?, imageStrategy: ImageStrategy) {
    ImageLoaderManager.loadImage(ImageRequestStrategy.Builder2(imageUrl, imageStrategy).build(), this)
}
