package com.talrelia.ckshare.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.hello.pet.R;

/**
 * The share sheet: a dialog at the bottom of the screen, as wide as the screen, that slides in and
 * closes on a tap outside.
 */
public class ShareDialog extends Dialog {

    public ShareDialog(Context context) {
        this(context, R.style.HMUI_ShareDialog);
    }

    public ShareDialog(Context context, int themeResId) {
        super(context, themeResId);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
