/*
 * Pull-to-refresh header that shows a ProgressBar from its own layout, tinted with a fixed color
 * resource, and relies on the base class for drag and finish handling.
 */
package com.cytavel.library.lego.service.page

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ProgressBar
import com.hello.pet.R
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.internal.InternalAbstract

class LegoRefreshHeader @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : InternalAbstract(context, attrs, defStyleAttr), RefreshHeader {

    var progressBar: ProgressBar? = null

    init {
        // Inflates straight into this view so that findViewById can find progressBar; applyTint
        // must come after both steps.
        LayoutInflater.from(context).inflate(R.layout.lego_refresh_header, this)
        progressBar = findViewById(R.id.progressBar)
        applyTint()
    }

    private fun applyTint() {
        val tint = ColorStateList.valueOf(
            context.resources.getColor(R.color.lego_color_008bff)
        )
        progressBar?.run {
            // Only the indeterminate drawable is tinted; if the layout has no progressBar, nothing
            // is tinted.
            indeterminateTintList = tint
        }
    }


    override fun onFinish(layout: RefreshLayout, success: Boolean): Int {
        return super.onFinish(layout, success)
    }

    /**
     * This method and onStateChanged have empty bodies and skip the base class versions, so kernel
     * setup and state changes trigger nothing here.
     */
    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {

    }

    override fun onMoving(
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        height: Int,
        maxDragHeight: Int
    ) {
        super.onMoving(isDragging, percent, offset, height, maxDragHeight)
    }

    override fun onStateChanged(
        refreshLayout: RefreshLayout,
        oldState: RefreshState,
        newState: RefreshState
    ) {

    }

}
