package com.cytavel.bundlelibrary.permission;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

/**
 * The dialog that explains why a permission is needed and offers to go to the app's settings:
 * title, rationale (message), a positive and a negative button.
 */
public class AppSettingsDialog {

    private final Context context;
    private final String title;
    private final String rationale;
    private final String positiveButton;
    private final String negativeButton;

    private AppSettingsDialog(Builder builder) {
        this.context = builder.context;
        this.title = builder.title;
        this.rationale = builder.rationale;
        this.positiveButton = TextUtils.isEmpty(builder.positiveButton)
                ? context.getString(android.R.string.ok) : builder.positiveButton;
        this.negativeButton = TextUtils.isEmpty(builder.negativeButton)
                ? context.getString(android.R.string.cancel) : builder.negativeButton;
    }

    /**
     * Shows the dialog; the negative button just closes it.
     */
    public AlertDialog showDialog(DialogInterface.OnClickListener positiveListener) {
        return showDialog(positiveListener, null);
    }

    /**
     * Shows the dialog with a listener per button (a null negative listener just closes it). The
     * dialog can't be cancelled by a tap outside or the back key.
     */
    public AlertDialog showDialog(DialogInterface.OnClickListener positiveListener,
                                  DialogInterface.OnClickListener negativeListener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(rationale)
                .setCancelable(false)
                .setPositiveButton(positiveButton, positiveListener)
                .setNegativeButton(negativeButton, negativeListener != null ? negativeListener
                        : new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .create();
        dialog.show();
        return dialog;
    }

    public static class Builder {

        private final Context context;
        private String title;
        private String rationale;
        private String positiveButton;
        private String negativeButton;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(@StringRes int title) {
            return setTitle(context.getString(title));
        }

        public Builder setRationale(String rationale) {
            this.rationale = rationale;
            return this;
        }

        public Builder setRationale(@StringRes int rationale) {
            return setRationale(context.getString(rationale));
        }

        /** The same as {@link #setRationale(String)}: the dialog's message. */
        public Builder setMessage(String message) {
            return setRationale(message);
        }

        public Builder setPositiveButton(String text) {
            this.positiveButton = text;
            return this;
        }

        public Builder setPositiveButton(@StringRes int text) {
            return setPositiveButton(context.getString(text));
        }

        public Builder setNegativeButton(String text) {
            this.negativeButton = text;
            return this;
        }

        public Builder setNegativeButton(@StringRes int text) {
            return setNegativeButton(context.getString(text));
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(this);
        }
    }
}
