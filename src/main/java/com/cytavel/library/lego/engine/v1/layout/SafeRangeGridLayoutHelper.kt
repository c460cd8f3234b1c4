package com.cytavel.library.lego.engine.v1.layout

import com.alibaba.android.vlayout.layout.RangeGridLayoutHelper

/**
 * 网格布局
 */
class SafeRangeGridLayoutHelper(spanCount: Int) : RangeGridLayoutHelper(spanCount)
