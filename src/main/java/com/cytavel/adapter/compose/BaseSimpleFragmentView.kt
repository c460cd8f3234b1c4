/*
 * BaseSimpleFragmentView shows one Fragment in a SIMPLE layout through a SimpleFragmentAdapter.
 */
package com.cytavel.adapter.compose

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.cytavel.adapter.compose.widget.fragment.SimpleFragmentAdapter

abstract class BaseSimpleFragmentView : BaseView() {

    override fun layout(): LayoutEntity {
        return LayoutEntity(LayoutType.SIMPLE)
    }

    abstract fun createFragment(): Fragment

    /**
     * Built on first read of adapter, so createFragment runs once and the activity is needed only
     * then.
     */
    private val adapterLazy by lazy {
        SimpleFragmentAdapter(requireAppcompatActivity(), createFragment())
    }

    final override val adapter: RecyclerView.Adapter<*>
        get() = adapterLazy
}
