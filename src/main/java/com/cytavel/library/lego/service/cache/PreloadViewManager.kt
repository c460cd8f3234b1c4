/*
 * Inflates layouts ahead of time on one background thread and hands the views out by key. Items
 * queued by addView, preloadLayout or preloadByModuleCache are submitted to the executor by
 * startInflate while enable is true. Each finished view joins its key's deque in viewMap, and
 * getLayout takes one view per call.
 */
package com.cytavel.library.lego.service.cache

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.LayoutInflaterCompat
import com.cytavel.library.lego.engine.service.IPreLoadLayoutService
import com.cytavel.library.lego.engine.support.cache.ModuleCacheManager
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingDeque

/**
 * lego取模块，view缓存取预加载
 */
internal class PreloadViewManager: IPreLoadLayoutService{

    var mViews: MutableList<PreloadViewItem> = CopyOnWriteArrayList()
    /**
     * One worker thread, so inflations run one at a time in submission order.
     */
    private val mThreadPool: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * Starts false, so nothing is inflated until setEnable(true); items added before that wait in
     * mViews for a later startInflate.
     */
    private var enable = false

    /**
     * Maps each key to its ready views; with count 3 for one key, up to three views collect here,
     * and a fourth getLayout for that key gets null.
     */
    private val viewMap = ConcurrentHashMap<String, LinkedBlockingDeque<View?>>()

    private class BasicInflater(context: Context?) : LayoutInflater(context) {
        override fun cloneInContext(newContext: Context): LayoutInflater {
            return BasicInflater(newContext)
        }

        /**
         * 如果存在AppCompatDelegate，统一设置factory2
         */
        init {
            // Takes the activity's AppCompat delegate as Factory2 when it implements it, so tags
            // are created through that delegate as with the activity's own inflater.
            if (context is AppCompatActivity) {
                val mDelegate = context.delegate
                if (mDelegate is Factory2) {
                    LayoutInflaterCompat.setFactory2(this, mDelegate)
                }
            }
        }

        override fun onCreateView(name: String, attrs: AttributeSet): View {
            // Tries each prefix in turn; a ClassNotFoundException moves on to the next prefix, and
            // super.onCreateView is the last attempt.
            for (i in sClassPrefixes.indices) {
                try {
                    val view = createView(name, sClassPrefixes[i], attrs)
                    if (view != null) {
                        return view
                    }
                } catch (e: ClassNotFoundException) {
                }
            }
            return super.onCreateView(name, attrs)
        }

        companion object {
            private val sClassPrefixes =
                arrayOf("android.widget.", "android.webkit.", "android.app.")
        }
    }

    /**
     * 异步填充布局
     */
    private fun asyncInflate(context: Context, item: PreloadViewItem?) {
        if (item == null) {
            return
        }
        // A zero resource id means the layout was not found; an item already marked inflating is
        // not submitted again.
        if (item.layoutResId == 0 || item.inflating) {
            return
        }
        if (!enable) {
            return
        }
        //通过线程池来提交线程
        inflateWithThreadPool(context, item)
    }

    /**
     * 通过名称获取布局ResId
     */
    private fun getLayoutId(context: Context, layoutName: String): Int {
        return try {
            // getIdentifier returns 0 for an unknown name, and any exception also maps to 0, which
            // callers skip.
            context.resources.getIdentifier(layoutName, "layout", context.packageName)
        } catch (e: Exception) {
            0
        }
    }

    /**
     * 异步填充布局
     */
    private fun inflateViews(context: Context?) {
        if (mViews.isEmpty() || !enable) {
            return
        }
        context ?: return
        for (item in mViews) {
            asyncInflate(context, item)
        }
    }

    //inflate with thread pool
    private fun inflateWithThreadPool(context: Context, item: PreloadViewItem) {
        // Runs on the pool thread with the given context; the parent only supplies layout params,
        // since attachToRoot is false.
        mThreadPool.execute {
            if (!item.inflating && !item.inflated) {
                try {
                    onAsyncInflateStart(item)
                    item.view = BasicInflater(context).inflate(
                        item.layoutResId, item.parent, false
                    )
                    onAsyncInflateEnd(item, true)
                } catch (e: RuntimeException) {
                    onAsyncInflateEnd(item, false)
                }
            }
        }
    }

    private fun onAsyncInflateEnd(item: PreloadViewItem, inflateSuccess: Boolean) {
        item.inflating = false
        if (inflateSuccess) {
            setView(item.inflateKey, item.view)
        }
    }

    private fun onAsyncInflateStart(item: PreloadViewItem) {
        item.inflating = true
    }

    private fun setView(key: String, view: View?) {
        if (view == null) {
            return
        }
        var sameKeyViews = viewMap[key]
        if (sameKeyViews == null) {
            sameKeyViews = LinkedBlockingDeque()
            viewMap[key] = sameKeyViews
        }
        sameKeyViews.add(view)
    }

    override fun addView(layoutKey: String, layoutId: Int, parent: ViewGroup?, count: Int) {
        repeat(count){
            mViews.add(PreloadViewItem(layoutKey, layoutId, parent))
        }
    }

    override fun getLayout(key: String, context: Context?): View? {
        // poll takes from the head and returns null when the key has no deque or its deque is
        // empty, so each view is handed out only once.
        return this.viewMap[key]?.poll()
    }

    override fun preloadByModuleCache(context: Context?, pageKey: String, parent: ViewGroup?) {
        context ?: return
        // Entries with an empty name or an unknown layout name are skipped; every other entry adds
        // count items under its layout key.
        ModuleCacheManager(context, pageKey).loadPreLayoutSync()?.let {
            for (layoutCount in it) {
                val layoutResName = layoutCount.layoutResName
                if (layoutResName.isEmpty()) {
                    continue
                }
                val layoutResId = getLayoutId(context, layoutResName)
                if (layoutResId == 0) {
                    continue
                }
                repeat(layoutCount.count){
                    mViews.add(PreloadViewItem(layoutCount.layoutKey, layoutResId, parent))
                }
            }
        }
        startInflate(context)
    }

    override fun preloadLayout(
        context: Context?,
        layoutKey: String,
        layoutId: Int,
        parent: ViewGroup?,
        count: Int
    ) {
        repeat(count){
            mViews.add(PreloadViewItem(layoutKey, layoutId, parent))
        }
        startInflate(context)
    }

    override fun setEnable(enable: Boolean) {
        this.enable = enable
    }

    override fun startInflate(context: Context?) {
        inflateViews(context)
    }
}
