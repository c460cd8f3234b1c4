/*
 * Wraps an Android Dialog pinned to the bottom of the screen and builds it entirely in the
 * constructor: subclasses supply a layout id and fill the inflated view from the data passed in,
 * and may override hooks for width, height, window animation and dismiss handling. Because the
 * constructor calls getLayoutId and bindData, those overrides run before the subclass's own field
 * initialisers, so they may rely only on their arguments and the base fields.
 */
package com.hello.pet.livefeed.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hello.pet.R;

public abstract class PetLiveDialog<T> {

    protected Dialog dialog;
    protected Context context;
    protected View contentView;

    protected T data;

    public PetLiveDialog(Context context, T data) {
        this.context = context;
        this.data = data;

        // Create Dialog
        dialog = new Dialog(context, R.style.PetLiveBottomDialog);

        // Bind Content View
        contentView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        dialog.setContentView(contentView);

        // Bind Data
        bindData(data);

        if(isFullWidth()) {
            // The inflated view has layout params here because setContentView attached it to the
            // dialog's window.
            ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
            layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
            // Full height leaves 40 pixels free, so a 2400-pixel-tall display gives a 2360-pixel
            // dialog.
            if(isFullHeight()) layoutParams.height = context.getResources().getDisplayMetrics().heightPixels - 40;
            contentView.setLayoutParams(layoutParams);
        }
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(true);
        if(hasWindowAnimation()) dialog.getWindow().setWindowAnimations(R.style.PetLiveBottomDialog_Animation);
        // Fires for every kind of dismissal (dismiss(), back press or a touch outside), so
        // onDialogDismissed sees them all.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onDialogDismissed();
            }
        });
    }

    /**
     * These two abstract hooks are package-private, so only subclasses in this package can
     * implement them.
     */
    abstract int getLayoutId();
    abstract void bindData(T data);

    protected boolean hasWindowAnimation() { return true; }
    protected boolean isFullWidth() { return true; }
    protected boolean isFullHeight() { return false; }
    protected void onDialogDismissed() { }

    public boolean isDialogShowing() {
        if (dialog != null) return dialog.isShowing();
        return false;
    }

    /*! 显示Dialog */
    public void show() {
        dialog.show();
    }

    /*! 关闭Dialog */
    public void dismiss() {
        // Calling this on a dialog that is not showing does nothing.
        if(dialog != null && dialog.isShowing() ) {
            dialog.dismiss();
        }
    }

}
