/*
 * Subclasses RangeGridLayoutHelper, passing spanCount through unchanged, with no overrides.
 */
package com.cytavel.adapter.compose.widget

import com.alibaba.android.vlayout.layout.RangeGridLayoutHelper

class SafeRangeGridLayoutHelper(spanCount: Int): RangeGridLayoutHelper(spanCount)
