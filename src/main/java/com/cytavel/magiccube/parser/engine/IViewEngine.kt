package com.cytavel.magiccube.parser.engine

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.cytavel.magiccube.model.contractmodel.LayoutViewModel
import com.cytavel.magiccube.model.contractmodel.StyleViewModel

/**
 * A layout engine of cards: makes the views of its containers and children and applies a node's
 * layout ("layout" of the style: sizes, margins, paddings, flex values) to them.
 */
interface IViewEngine {
    fun createContainer(context: Context): ViewGroup

    fun createTextView(context: Context): TextView

    fun createImageView(context: Context): ImageView

    fun createAdapter(parent: ViewGroup, child: View): INodeAdapter?

    fun applyLayout(view: View, layout: LayoutViewModel, adapter: INodeAdapter?)

    fun applyStyle(view: View, style: StyleViewModel, adapter: INodeAdapter?)

    fun addChild(parent: ViewGroup, child: View, adapter: INodeAdapter?)

    fun addChildAt(parent: ViewGroup, child: View, index: Int, adapter: INodeAdapter?)

    fun addChildAt(parent: ViewGroup, child: View, index: Int)

    fun indexOfChild(parent: ViewGroup, child: View): Int

    fun appendChild(parent: ViewGroup, child: View)
}
