// Stand-in for the AntUI progress dialog (not served): a small dialog holding a spinning progress bar,
// shown or hidden on request.
package com.alipay.mobile.antui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

public class AUProgressDialog extends Dialog {
    private final ProgressBar progressBar;

    public AUProgressDialog(Context context) {
        super(context);
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        setContentView(progressBar);
    }

    public void setProgressVisiable(boolean visible) {
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
