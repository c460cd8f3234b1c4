// Stand-in for the Ariver dialog request (not served): texts, colours and listeners of a dialog.
package com.alibaba.ariver.app.api.point.dialog;

import android.content.DialogInterface;

public class CreateDialogParam {
    private final String title;
    private final String message;
    private final String positiveString;
    private final String negativeString;
    private final String align;
    public boolean cancelable = true;
    public String positiveTextColor;
    public String negativeTextColor;
    public String cancelColor;
    public DialogInterface.OnClickListener positiveListener;
    public DialogInterface.OnClickListener negativeListener;
    public DialogInterface.OnCancelListener cancelListener;

    public CreateDialogParam(String title, String message, String positiveString, String negativeString, String align) {
        this.title = title;
        this.message = message;
        this.positiveString = positiveString;
        this.negativeString = negativeString;
        this.align = align;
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

    public String getAlign() {
        return align;
    }
}
