/*
 * RecyclerView whose height can be capped by the maxHeight attribute read from
 * R.styleable.AdMaxHeightRecyclerView at construction. onMeasure swaps the incoming height spec
 * for an AT_MOST spec of that value whenever it is positive, and leaves measuring unchanged
 * otherwise.
 */
package com.cytavel.advertbundle.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.cytavel.hellobikeatlas.R

/**
 * 最大高度的RecyclerView
 * @see R.styleable.AdMaxHeightRecyclerView
 */

class AdMaxHeightRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RecyclerView(context, attrs, defStyleAttr){
    /**
     * Height cap in pixels. Values of 0 or below mean no cap, and this includes the negative
     * constants getLayoutDimension returns for match_parent and wrap_content.
     */
    var maxHeight = 0

    /***
     * 初始化相关数据
     */
    init {
        initialize(context, attrs)
    }

    /***
     * 初始化相关数据
     * @param context 上下文联
     */
    private fun initialize(context: Context, attrs: AttributeSet?) {
        val array = context.obtainStyledAttributes(attrs, R.styleable.AdMaxHeightRecyclerView)
        maxHeight = array.getLayoutDimension(R.styleable.AdMaxHeightRecyclerView_maxHeight, maxHeight)
        array.recycle()
    }

    /***
     * 覆写测量方法
     * @param widthMeasureSpec 视图宽度
     * @param heightMeasureSpec 视图高度
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var newHeightMeasureSpec = heightMeasureSpec
        if(maxHeight > 0) {
            // The parent's height spec is replaced rather than combined. With maxHeight 600, the
            // list is measured against an AT_MOST limit of 600 even if the parent offered only
            // 400.
            newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
        }
        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec)
    }
}
