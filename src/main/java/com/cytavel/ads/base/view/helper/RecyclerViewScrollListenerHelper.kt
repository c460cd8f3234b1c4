package com.cytavel.ads.base.view.helper

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cytavel.ads.base.BaseAdView
import com.cytavel.ads.ext.isViewSelfVisible

/**
 * Tells the listeners of a list holding an ad view when the list's scroll state changes, with
 * whether the ad view is visible inside the list then. A list must be registered with
 * setRecyclerView before listeners can be added to it.
 */
object RecyclerViewScrollListenerHelper {

    private val adViews: HashMap<RecyclerView, BaseAdView> = hashMapOf()
    private val listeners: HashMap<RecyclerView, ArrayList<OnScrollListener>> = hashMapOf()

    private val scrollWatcher = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            val adView = adViews[recyclerView] ?: return
            val visible = isViewSelfVisible(adView, recyclerView)
            listeners[recyclerView]?.toList()?.forEach {
                it.onScrollStateChanged(recyclerView, visible, newState)
            }
        }
    }

    /**
     * Registering a list again only replaces the ad view it holds.
     */
    fun setRecyclerView(recyclerView: RecyclerView, adView: BaseAdView) {
        if (!adViews.containsKey(recyclerView)) {
            recyclerView.addOnScrollListener(scrollWatcher)
            val list = arrayListOf<OnScrollListener>()
            listeners[recyclerView] = list
            recyclerView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                private var lastAdView = adView

                override fun onViewAttachedToWindow(v: View) {
                    if (!adViews.containsKey(recyclerView)) {
                        adViews[recyclerView] = lastAdView
                        listeners[recyclerView] = list
                    }
                }

                override fun onViewDetachedFromWindow(v: View) {
                    adViews.remove(recyclerView)?.let { lastAdView = it }
                    listeners.remove(recyclerView)
                }
            })
        }
        adViews[recyclerView] = adView
    }

    fun addScrollListener(recyclerView: RecyclerView?, listener: OnScrollListener) {
        if (recyclerView != null) {
            listeners[recyclerView]?.add(listener)
        }
    }

    /**
     * Drops the listeners of the list; it stays registered, so listeners can be added again.
     */
    fun removeScrollListener(recyclerView: RecyclerView?) {
        if (recyclerView == null) return
        listeners[recyclerView]?.clear()
    }

    open class OnScrollListener {
        open fun onScrollStateChanged(recyclerView: RecyclerView, isVisibie: Boolean, newState: Int) {
        }
    }
}
