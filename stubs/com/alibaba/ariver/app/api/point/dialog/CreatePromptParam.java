// Stand-in for the Ariver prompt request (not served): texts, colours and listeners of a dialog asking for
// a line of text; the positive listener gets the text.
package com.alibaba.ariver.app.api.point.dialog;

import android.content.DialogInterface;

public class CreatePromptParam {
    public interface OnPromptClickListener {
        void onClick(DialogInterface dialog, String inputContent);
    }

    private final String title;
    private final String message;
    private final String positiveString;
    private final String negativeString;
    private final String placeHolder;
    public boolean cancelable = true;
    public String positiveTextColor;
    public String negativeTextColor;
    public OnPromptClickListener positiveListener;
    public DialogInterface.OnClickListener negativeListener;
    public DialogInterface.OnCancelListener cancelListener;

    public CreatePromptParam(String title, String message, String positiveString, String negativeString,
                             String placeHolder) {
        this.title = title;
        this.message = message;
        this.positiveString = positiveString;
        this.negativeString = negativeString;
        this.placeHolder = placeHolder;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getPositiveString() {
        return positiveString;
    }

    public String getNegativeString() {
        return negativeString;
    }

    public String getPlaceHolder() {
        return placeHolder;
    }
}
