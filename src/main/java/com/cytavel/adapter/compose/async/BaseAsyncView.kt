/*
 * Shows a layout, inflated off the main thread with AsyncLayoutInflater, as a single SIMPLE
 * section served by SimpleViewAdapter. onCreate builds an empty FrameLayout root and starts
 * inflation. When inflation finishes, the view is added to the root, the subclass hook runs, any
 * stored show callback is replayed and queued actions run. Whether the root already has children
 * is the signal of readiness, and rootView is only set in onCreate, so nothing touching it may run
 * before that.
 */
package com.cytavel.adapter.compose.async

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import androidx.recyclerview.widget.RecyclerView
import com.cytavel.adapter.compose.BaseView
import com.cytavel.adapter.compose.LayoutEntity
import com.cytavel.adapter.compose.LayoutType
import com.cytavel.adapter.compose.widget.SimpleViewAdapter

abstract class BaseAsyncView : BaseView() {
    protected abstract val layoutId: Int

    private var visibleCallback: ((rootView: View) -> Unit)? = null
    // Actions queued until the async layout has been inflated
    private var pendingActions: MutableList<() -> Unit>? = null

    lateinit var rootView: View

    /**
     * The adapter gets a supplier rather than the view, so rootView is read only when the adapter
     * asks; once the adapter reports itself visible, refreshComplete runs and sets showView.
     */
    val simpleAdapter: SimpleViewAdapter by lazy {
        SimpleViewAdapter({ rootView }).apply {
            visibleInvoke = { value ->
                if (value) {
                    refreshComplete()
                }
            }
            simpleViewName = javaClass.simpleName
        }
    }

    final override val adapter: RecyclerView.Adapter<*>
        get() = simpleAdapter

    override fun layout(): LayoutEntity {
        return LayoutEntity(LayoutType.SIMPLE)
    }

    protected open fun createRootView(): View {
        // context!! throws if there is no context yet; the root fills the width and wraps its
        // height.
        return FrameLayout(context!!).apply {
            layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
            )
        }
    }

    private fun inflateLayout(layoutId: Int) {
        // With no context nothing is inflated, so the root stays empty and the show callback and
        // queued actions do not run.
        context?.let { ctx ->
            AsyncLayoutInflater(ctx)
                .inflate(layoutId, null) { view, _, _ ->
                    (rootView as ViewGroup).addView(
                        view, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    // The view is added first so hasChildViews is true when the hook, show and
                    // queued actions run; an action that posts another during the drain runs it at
                    // once instead of queuing it.
                    onViewInflated(view)
                    show(visibleCallback)
                    drainPendingActions()
                }
        }
    }

    protected open fun onViewInflated(view: View) {}

    private fun hasChildViews(): Boolean {
        // The cast assumes createRootView returned a ViewGroup; an override returning another View
        // makes this throw.
        return (rootView as ViewGroup).childCount > 0
    }

    private fun drainPendingActions() {
        pendingActions?.forEach { it() }
        pendingActions?.clear()
    }

    fun postWhenReady(action: () -> Unit) {
        if (hasChildViews()) {
            action()
        } else {
            if (pendingActions == null) {
                pendingActions = mutableListOf()
            }
            pendingActions?.add(action)
        }
    }

    fun show(b: ((rootView: View) -> Unit)? = null) {
        // The callback is kept even before inflation so the inflation callback can replay it;
        // calling show() with no argument clears it.
        visibleCallback = b
        if (hasChildViews() && b != null) {
            b(rootView)
        }
    }

    override fun onCreate() {
        super.onCreate()
        rootView = createRootView()
        inflateLayout(layoutId)
    }

    override fun refreshComplete() {
        super.refreshComplete()
        simpleAdapter.showView = true
    }

}
