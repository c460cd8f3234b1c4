// Stand-in for the AntUI input dialog (not served): a notice dialog with a text field; the positive
// button hands its listener the text typed.
package com.alipay.mobile.antui.dialog;

import android.content.Context;
import android.widget.EditText;

public class AUInputDialog extends AUNoticeDialog {
    public interface OnClickPositiveListener {
        void onClick(String inputContent);
    }

    private final EditText input;
    private OnClickPositiveListener inputPositiveListener;

    public AUInputDialog(Context context, CharSequence title, CharSequence message, String positiveString,
                         String negativeString, boolean cancelable) {
        super(context, title, message, positiveString, negativeString, cancelable);
        input = new EditText(context);
        content.addView(input, content.getChildCount() - 1);
    }

    public EditText getInputContent() {
        return input;
    }

    public void setPositiveListener(OnClickPositiveListener listener) {
        inputPositiveListener = listener;
    }

    @Override
    protected void onPositiveClick() {
        super.onPositiveClick();
        if (inputPositiveListener != null) {
            inputPositiveListener.onClick(input.getText().toString());
        }
    }
}
