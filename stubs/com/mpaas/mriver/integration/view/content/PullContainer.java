// Stand-in for the container's pull-to-refresh layout (mPaaS, not served): holds the page's render
// view under a header; a refresh (started by code or by an over-scroll past the top while pulling and
// refreshing are allowed) shows the header and tells the observer, until it is restored.
package com.mpaas.mriver.integration.view.content;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class PullContainer extends FrameLayout implements PullContainerView {
    private IPullHeaderCreator headerCreator;
    private IPullHeaderView header;
    private IPullableStateObserver observer;
    private View contentView;
    private boolean canPull = true;
    private boolean canRefresh = true;
    private boolean refreshing;

    public PullContainer(Context context) {
        super(context);
    }

    public PullContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeaderCreator(IPullHeaderCreator creator) {
        this.headerCreator = creator;
    }

    /** The page's render view, in place of the one before. */
    public void setContentView(View view) {
        if (contentView != null) {
            removeView(contentView);
        }
        contentView = view;
        if (view != null) {
            if (view.getParent() instanceof android.view.ViewGroup) {
                ((android.view.ViewGroup) view.getParent()).removeView(view);
            }
            addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void setCanPull(boolean canPull) {
        this.canPull = canPull;
    }

    @Override
    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    @Override
    public void setPullStateObserver(IPullableStateObserver observer) {
        this.observer = observer;
    }

    @Override
    public void restorePullToRefresh() {
        if (!refreshing) {
            return;
        }
        refreshing = false;
        if (header != null) {
            header.onFinish();
        }
        if (observer != null) {
            observer.onFinish();
            observer.onRefreshFinish();
        }
    }

    @Override
    public void startPullToRefresh() {
        if (refreshing || !canRefresh) {
            return;
        }
        refreshing = true;
        if (header == null && headerCreator != null) {
            header = headerCreator.createHeader(getContext(), this);
            addView(header.getView(), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        }
        if (header != null) {
            header.onLoading();
        }
        if (observer != null) {
            observer.onLoading();
        }
    }

    /** A render scrolled past its top (clamped at y 0) while pulling is allowed starts a refresh. */
    @Override
    public void onOverScrolled(int scrollX, int scrollY, int clampedX, int clampedY) {
        if (canPull && clampedY != 0 && scrollY <= 0) {
            startPullToRefresh();
        }
    }
}
