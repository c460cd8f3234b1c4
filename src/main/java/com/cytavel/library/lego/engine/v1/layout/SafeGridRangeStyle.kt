package com.cytavel.library.lego.engine.v1.layout

import com.alibaba.android.vlayout.layout.RangeGridLayoutHelper

/**
 * 带range的grid layout样式
 */
class SafeGridRangeStyle : RangeGridLayoutHelper.GridRangeStyle()
