/*
 * A vertical LinearLayout that has a template build or refresh a child view, adds it to itself,
 * and draws a border over its children. The ResourceData methods first split the scope map through
 * DataParser into plain values and list-item values. The V2 methods pass the caller's maps through
 * unchanged. All border settings go to one BorderHelper bound to this view, which dispatchDraw
 * then uses.
 */
package com.cytavel.magiccube.widget

import android.content.Context
import android.graphics.Canvas
import android.view.View
import android.widget.LinearLayout

import com.cytavel.magiccube.model.ResourceData
import com.cytavel.magiccube.parser.DataParser
import com.cytavel.magiccube.utils.BorderHelper

class CustomerViewContainer(
    context: Context,
    val template: MagicCubeCustomerFactoryTemplate
) : LinearLayout(context) {

    init {
        orientation = VERTICAL
    }

    private val hbBorderHelper = BorderHelper(context, this)

    fun createView(typeName: String, scopeData: HashMap<String, ResourceData>) {
        // The template receives plain values as the third argument and list-item values as the
        // fourth; createViewV2 puts allData and scopeData in those same slots.
        val view = template.createView(context, typeName, DataParser.instance.extractPlainValues(scopeData), DataParser.instance.extractListItemValues(scopeData))
        view.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        addView(view)
    }

    fun createViewV2(typeName: String, scopeData: HashMap<String, Any?>, allData: HashMap<String, Any?>) {
        val view = template.createView(context, typeName, allData, scopeData)
        view.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        addView(view)
    }

    fun updateView(view: View, scopeData: HashMap<String, ResourceData>) {
        template.updateView(view, DataParser.instance.extractPlainValues(scopeData), DataParser.instance.extractListItemValues(scopeData))
        addView(view)
    }

    fun updateViewV2(view: View, scopeData: HashMap<String, Any?>, allData: HashMap<String, Any?>) {
        template.updateView(view, allData, scopeData)
        addView(view)
    }

    override fun dispatchDraw(canvas: Canvas?) {
        super.dispatchDraw(canvas)
        // The border is drawn after the children so it sits on top of them; a null canvas draws
        // nothing.
        canvas?.let { hbBorderHelper.drawBorder(it) }
    }

    override fun requestLayout() {
        super.requestLayout()
        // markDirty is called only once a child exists and only when the direct parent implements
        // IParent.
        if (getChildAt(0) != null) {
            (parent as? IParent)?.markDirty(this)
        }
    }

    fun setRadius(radiusDp: Float) {
        // toInt truncates fractions, so 2.9 becomes 2.
        hbBorderHelper.setRadius(radiusDp.toInt())
    }

    fun setDash(isDash: Boolean) {
    }

    fun setStrokeWidth(width: Float) {
        hbBorderHelper.setBorderWidth(width.toInt())
    }

    fun setStrokeWidthColor(width: Float, radius: Float, color: Int) {
        hbBorderHelper.setBorderColor(color)
        hbBorderHelper.setBorderWidth(width.toInt())
    }

    fun setStrokeColor(color: Int) {
        hbBorderHelper.setBorderColor(color)
    }
}
