// Stand-in for the container's pull-to-refresh header (mPaaS, not served): a plain progress bar that
// shows while the page refreshes.
package com.mpaas.mriver.integration.view.content;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

public class PullHeader implements IPullHeaderView {
    private final ProgressBar progressBar;

    public PullHeader(Context context, ViewGroup parent) {
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public View getView() {
        return progressBar;
    }

    @Override
    public void onOpen(boolean over) {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinish() {
        progressBar.setVisibility(View.INVISIBLE);
    }
}
