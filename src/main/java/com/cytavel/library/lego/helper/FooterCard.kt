/*
 * Supplies a one-item card whose row shows the footer view of the hosting LegoRecyclerView. The
 * footer is looked up when the card attaches to its parent, so onAttachPage has to run before
 * onCreateViewHolder. Binding does nothing, because the row only holds the footer view.
 */
package com.cytavel.library.lego.helper

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cytavel.library.lego.SimpleCard
import com.cytavel.library.lego.core.IFooterHolder
import com.cytavel.library.lego.core.LayoutModel
import com.cytavel.library.lego.core.LegoRecyclerView

/**
 * 提供通用的底footer view
 */
internal class FooterCard : SimpleCard() {

    private var footerHolder: IFooterHolder? = null

    override fun layout(): LayoutModel {
        return LayoutModel()
    }

    override fun onAttachPage(parent: ViewGroup) {
        super.onAttachPage(parent)
        footerHolder = (parent as? LegoRecyclerView?)?.mFooter
    }

    override fun onCreateViewHolder(viewType: Int): RecyclerView.ViewHolder {
        // A parent that is not a LegoRecyclerView, or a missing footer, gives an empty View
        // instead.
        return object : RecyclerView.ViewHolder(footerHolder?.getView() ?: View(context)) {
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, viewType: Int) {

    }

    override fun getItemCount(): Int {
        return 1
    }

    override fun onCreate() {
        super.onCreate()
    }

}
