/*
 * BaseSimpleLazyView is like BaseSimpleView, but its view comes from onViewCreate. The adapter
 * shows the view after the first refreshComplete, and it calls refreshComplete itself once it
 * reports being visible.
 */
package com.cytavel.adapter.compose

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cytavel.adapter.compose.widget.SimpleViewAdapter

/**
 * 延迟初始化简单view
 *
 */
abstract class BaseSimpleLazyView : BaseView() {

    override fun layout(): LayoutEntity {
        return LayoutEntity(LayoutType.SIMPLE)
    }

    open fun initView(view: View) {
    }

    /**
     * super.onCreate runs before mView is set.
     */
    override fun onCreate() {
        super.onCreate()
        mView = onViewCreate()
    }

    abstract fun onViewCreate(): View

    lateinit var mView: View

    val simpleAdapter by lazy {
        // The lambda reads mView when the adapter asks for it, so onCreate must have run by then.
        SimpleViewAdapter({ mView }).apply {
            visibleInvoke = {
                if (it) {
                    // Becoming visible counts as a finished refresh, which sets showView.
                    refreshComplete()
                }
            }
            simpleViewName = this::class.java.simpleName

        }
    }

    final override val adapter: RecyclerView.Adapter<*>
        get() = simpleAdapter

    /**
     * Runs the base handling first, then lets the adapter show the view.
     */
    override fun refreshComplete() {
        super.refreshComplete()
        simpleAdapter.showView = true
    }
}
