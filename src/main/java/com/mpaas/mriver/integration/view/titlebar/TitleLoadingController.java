/*
 * Shows and hides a title bar spinner that is inflated from a ViewStub only on its first display,
 * and keeps its indeterminate drawable in step with the current theme.
 */
package com.mpaas.mriver.integration.view.titlebar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ProgressBar;

import com.mpaas.mriver.integration.MriverResourceIds;

/**
 * 加载进度条视图控制器，用来控制 Loading Indicatior 的显示与隐藏
 */
final class TitleLoadingController {
    private final ViewGroup parentContainer;
    private final int loadingViewId;
    private final ViewStub loadingStub;
    private ProgressBar progressBar;
    /**
     * Starts at GONE, so hiding before the first show returns at once without inflating anything.
     */
    private int visibility = View.GONE;

    /**
     * Set once the current drawable id is on the bar; cleared when a new id arrives so each id is
     * applied once.
     */
    private boolean drawableApplied = false;
    private int indeterminateDrawableId;
    private final Context context;


    public TitleLoadingController(ViewStub loadingStub, ViewGroup parentContainer, int loadingViewId) {
        this.loadingStub = loadingStub;
        this.parentContainer = parentContainer;
        this.loadingViewId = loadingViewId;
        this.indeterminateDrawableId = MriverResourceIds.drawable.mriver_title_bar_progress;
        this.context = parentContainer.getContext();
    }

    private void applyIndeterminateDrawable() {
        if (!drawableApplied && progressBar != null) {
            progressBar.setIndeterminateDrawable(context.getResources().getDrawable(indeterminateDrawableId));
            drawableApplied = true;
        }
    }

    public final void setLoadingVisibility(int visibility) {
        if (this.visibility == visibility) {
            return;
        }
        // Inflating the stub replaces it with the progress bar, which is then looked up by id
        // inside the parent.
        if (progressBar == null && View.VISIBLE == visibility) {
            loadingStub.setVisibility(visibility);
            progressBar = (ProgressBar) parentContainer.findViewById(loadingViewId);
        }
        if (null != progressBar && View.VISIBLE == visibility) {
            applyIndeterminateDrawable();
        }
        if (progressBar != null) {
            progressBar.setVisibility(visibility);
        }
        this.visibility = visibility;
    }

    /**
     * Before the first show the bar is null, so the id is only stored and gets applied when the
     * bar is inflated.
     */
    public final void setProgressDrawable(int drawableId) {
        this.indeterminateDrawableId = drawableId;
        this.drawableApplied = false;
        applyIndeterminateDrawable();
    }
}
