/*
 * Progress dialog with an optional message and no buttons, built from a custom layout in onCreate.
 * The message and progress visibility are only stored by their setters and are pushed to the views
 * once by updateViews during onCreate, so they must be set before the dialog is first shown. The
 * indeterminate flag is stored until the progress bar exists and is applied directly after that.
 */
package com.alipay.user.mobile.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alipay.user.mobile.security.ui.R;

/**
 * Dialog with progress bar and message without buttons.
 */
public class APGenericProgressDialog extends AlertDialog {

    private ProgressBar progressBar;
    private boolean     indeterminate;
    private CharSequence message;
    private TextView    messageView;
    private boolean     progressVisible;

    public APGenericProgressDialog(Context context) {
        super(context);
    }

    public APGenericProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    private void updateViews() {
        messageView.setText(message);
        // A null or empty message hides the message view entirely instead of leaving a blank line.
        if (message == null || "".equals(message)) {
            messageView.setVisibility(View.GONE);
        }

        progressBar.setVisibility(progressVisible ? View.VISIBLE : View.GONE);
    }

    public TextView getMessageView() {
        return messageView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.alipay_generic_progress_dialog);

        progressBar = (ProgressBar) findViewById(android.R.id.progress);
        messageView = (TextView) findViewById(R.id.message);
        updateViews();
        // Applies a flag stored before creation, now that progressBar is no longer null.
        setIndeterminate(indeterminate);
    }

    public void setIndeterminate(boolean indeterminate) {
        if (progressBar != null) {
            progressBar.setIndeterminate(indeterminate);
        }
        else {
            this.indeterminate = indeterminate;
        }
    }

    @Override
    public void setMessage(CharSequence message) {
        // Only stores the text; it does not reach messageView unless updateViews runs afterwards.
        this.message = message;
    }

    public void setProgressVisiable(boolean visible) {
        this.progressVisible = visible;
    }

}
