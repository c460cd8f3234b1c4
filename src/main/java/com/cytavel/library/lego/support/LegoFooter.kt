/*
 * Footer holder whose view is inflated once, lazily, into the parent and then reused. show, hide
 * and reset switch the spinner and text between the loading, no-load and load-end states.
 */
package com.cytavel.library.lego.support

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import com.hello.pet.R
import com.cytavel.library.lego.core.IFooterHolder

class LegoFooter(val parent: ViewGroup) : IFooterHolder {

    private val footerViewLazy = lazy {
        LayoutInflater
            .from(parent.context)
            .inflate(R.layout.lego_footer_layout, parent, false)
    }

    private var progressBar: ProgressBar? = null
    private var contentView: TextView? = null

    private fun getFooterView(): View {
        return footerViewLazy.value
    }

    /**
     * The child views are looked up here, so show, hide and reset do nothing until getView has
     * been called at least once.
     */
    override fun getView(): View {
        progressBar = getFooterView().findViewById(R.id.loading_progress)
        contentView = getFooterView().findViewById(R.id.contentTv)
        return getFooterView()
    }

    override fun show() {
        progressBar?.visibility = View.VISIBLE
        contentView?.setText(R.string.lego_footer_loading)
    }

    override fun hide() {
        progressBar?.visibility = View.GONE
        contentView?.setText(R.string.lego_footer_no_load)
    }

    override fun reset() {
        progressBar?.visibility = View.GONE
        contentView?.setText(R.string.lego_footer_load_end)
    }

}
