/*
 * Subclasses vlayout's GridRangeStyle, adding no members or overrides.
 */
package com.cytavel.adapter.compose.widget

import com.alibaba.android.vlayout.layout.RangeGridLayoutHelper

class SafeGridRangeStyle: RangeGridLayoutHelper.GridRangeStyle()
