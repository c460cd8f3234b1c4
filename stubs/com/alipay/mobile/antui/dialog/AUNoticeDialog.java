// Stand-in for the AntUI notice dialog (not served): title, message and up to two buttons (an empty text
// leaves a button out); a button tells its listener and closes the dialog. Colours are "#RRGGBB" texts.
package com.alipay.mobile.antui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AUNoticeDialog extends Dialog {
    public interface OnClickPositiveListener {
        void onClick();
    }

    public interface OnClickNegativeListener {
        void onClick();
    }

    protected final LinearLayout content;
    private final Button positiveButton;
    private final Button negativeButton;
    private OnClickPositiveListener positiveListener;
    private OnClickNegativeListener negativeListener;

    public AUNoticeDialog(Context context, CharSequence title, CharSequence message, String positiveString,
                          String negativeString, boolean cancelable) {
        super(context);
        setCancelable(cancelable);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            content.addView(titleView);
        }
        if (!TextUtils.isEmpty(message)) {
            TextView messageView = new TextView(context);
            messageView.setText(message);
            content.addView(messageView);
        }
        LinearLayout buttons = new LinearLayout(context);
        negativeButton = button(context, buttons, negativeString, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (negativeListener != null) {
                    negativeListener.onClick();
                }
            }
        });
        positiveButton = button(context, buttons, positiveString, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPositiveClick();
            }
        });
        content.addView(buttons);
        setContentView(content);
    }

    private static Button button(Context context, LinearLayout parent, String text, View.OnClickListener listener) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(listener);
        button.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        parent.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    protected void onPositiveClick() {
        dismiss();
        if (positiveListener != null) {
            positiveListener.onClick();
        }
    }

    public Button getPositiveButton() {
        return positiveButton;
    }

    public Button getNegativeButton() {
        return negativeButton;
    }

    public void setPositiveListener(OnClickPositiveListener listener) {
        positiveListener = listener;
    }

    public void setNegativeListener(OnClickNegativeListener listener) {
        negativeListener = listener;
    }

    public void setPositiveTextColor(String color) {
        setColor(positiveButton, color);
    }

    public void setNegativeTextColor(String color) {
        setColor(negativeButton, color);
    }

    private static void setColor(TextView view, String color) {
        if (TextUtils.isEmpty(color)) {
            return;
        }
        try {
            view.setTextColor(Color.parseColor(color));
        } catch (IllegalArgumentException e) {
            // not a colour: the button keeps its own
        }
    }
}
