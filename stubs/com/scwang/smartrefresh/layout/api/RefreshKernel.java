// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh): what headers and footers may ask of the layout.
package com.scwang.smartrefresh.layout.api;

import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshKernel {

    @NonNull
    RefreshLayout getRefreshLayout();

    RefreshKernel setState(@NonNull RefreshState state);

    /**
     * Moves content, header and footer to the spinner offset (positive: header shown).
     */
    RefreshKernel moveSpinner(int spinner, boolean isDragging);

    ValueAnimator animSpinner(int endSpinner);
}
