/*
 * Wraps the blocking ImageLoaderManager loads for a drawable, bitmap or GIF in RxJava Observables.
 * Each Observable emits a dummy item, switches to the io scheduler, and maps that item to the
 * loaded image, so the load runs off the subscribing thread and repeats on every subscription.
 */
package com.cytavel.imageloader

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import com.bumptech.glideMock.load.resource.gif.GifDrawable

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

/**
 * RX 加载
 */
object RxUtils {

    @JvmStatic
    fun drawableObservable(
        strategy: ImageRequestStrategy,
        context: Context
    ): Observable<Drawable> {
        // The load inside map starts only on subscription, and its result arrives on that io
        // thread unless observeOn is added downstream.
        return Observable.just(this@RxUtils).subscribeOn(Schedulers.io())
            .map { loadDrawable(strategy, context, this@RxUtils) }
    }

    private fun loadDrawable(strategy: ImageRequestStrategy, context: Context, helper: RxUtils): Drawable {
        // A null result from the manager throws NullPointerException here, which RxJava delivers
        // to onError instead of emitting an item.
        return ImageLoaderManager.loadDrawable(strategy, context)!!
    }

    @JvmStatic
    fun bitmapObservable(
        strategy: ImageRequestStrategy,
        context: Context
    ): Observable<Bitmap> {
        return Observable.just(this@RxUtils)
            .subscribeOn(Schedulers.io())
            .map { loadBitmap(strategy, context, this@RxUtils) }
    }

    private fun loadBitmap(strategy: ImageRequestStrategy, context: Context, helper: RxUtils): Bitmap {
        return ImageLoaderManager.loadBitmap(strategy, context)!!
    }

    @JvmStatic
    fun gifObservable(
        strategy: ImageRequestStrategy,
        context: Context
    ): Observable<GifDrawable> {
        return Observable.just(this)
            .subscribeOn(Schedulers.io())
            .map { loadGif(strategy, context, this@RxUtils) }
    }


    private fun loadGif(
        strategy: ImageRequestStrategy,
        context: Context,
        helper: RxUtils
    ): GifDrawable {
        return ImageLoaderManager.loadGif(strategy, context)!!
    }
}
