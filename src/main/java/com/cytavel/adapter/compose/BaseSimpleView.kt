/*
 * BaseSimpleView wraps a single view built in onCreate in a SimpleViewAdapter for a SIMPLE layout.
 * The adapter shows the view once refreshComplete runs, and it calls refreshComplete when it
 * reports being visible.
 */
package com.cytavel.adapter.compose

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cytavel.adapter.compose.widget.SimpleViewAdapter

abstract class BaseSimpleView : BaseView() {

    override fun layout(): LayoutEntity {
        return LayoutEntity(LayoutType.SIMPLE)
    }

    /**
     * view生命周期初始化时调用初始view
     */
    override fun onCreate() {
        super.onCreate()
        // createView is called once per onCreate and stored for the adapter.
        mView = createView()
    }

    abstract fun createView(): View

    lateinit var mView: View

    private val simpleAdapterLazy = lazy {
        // mView is read lazily through the lambda, so the adapter may exist before onCreate, but
        // it must not request the view earlier.
        SimpleViewAdapter({ mView }).apply {
            visibleInvoke = {
                if (it) {
                    // A visible report acts as refresh completion, which sets showView to true.
                    refreshComplete()
                }
            }
            simpleViewName = this::class.java.simpleName

        }
    }

    val simpleAdapter by simpleAdapterLazy

    final override val adapter: RecyclerView.Adapter<*>
        get() = simpleAdapter

    /**
     * Keeps the base refresh handling, then reveals the view.
     */
    override fun refreshComplete() {
        super.refreshComplete()
        simpleAdapter.showView = true
    }
}
