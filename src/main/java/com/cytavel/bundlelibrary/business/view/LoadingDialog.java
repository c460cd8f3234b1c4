/*
 * Shows a loading dialog with a looping frame animation and an optional message. init inflates the
 * layout, applies the cancel flags and message, and creates the drawable and image view, so the
 * flag setters must be called before init, and init must run before show, which starts the
 * animation; dismiss stops it.
 */
package com.cytavel.bundlelibrary.business.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hello.pet.R;
import com.cytavel.publicbundle.utils.DeviceUtil;

/**
 * 整个app使用的进度框。
 *
 */
public class LoadingDialog extends Dialog {
    private MyAnimationDrawable myAnimationDrawable;
    private TextView msgTxtView;
    private String message;
    private ImageView loadingImgView;
    /**
     * Cancelable defaults to true and cancel-on-outside-touch to false; both take effect only when
     * init runs.
     */
    private boolean isCancelable = true, isCanceledOnTouchOutside;

    public LoadingDialog(final Context context) {
        super(context, R.style.loadingdialog);
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected LoadingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void startLoading() {
        // The last argument is a Runnable that calls startLoading again, so the animation restarts
        // each time the drawable runs it, until dismiss stops the drawable.
        myAnimationDrawable.animateRawManuallyFromXML(R.drawable.anim_loading, loadingImgView, null, new Runnable() {
            @Override
            public void run() {
                startLoading();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        startLoading();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The null check covers dismissing a dialog whose init never ran.
        if (myAnimationDrawable != null) {
            myAnimationDrawable.stop();
        }
    }

    public LoadingDialog init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rootView = inflater.inflate(R.layout.view_loading_dialog, null);
        // The minimum width is the screen width minus 120 px.
        int minWidth = DeviceUtil.getScreenSize(getContext()).x - 120;
        rootView.setMinimumWidth(minWidth);
        addContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.setCancelable(isCancelable);
        this.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        myAnimationDrawable = new MyAnimationDrawable();
        loadingImgView = (ImageView) rootView.findViewById(R.id.loading_img);
        msgTxtView = (TextView) rootView.findViewById(R.id.loading_msg_tv);
        // A message set before init is applied here; an empty one leaves the layout's own text.
        if (!TextUtils.isEmpty(message)) {
            msgTxtView.setText(message);
        }
        return this;
    }

    public LoadingDialog setIsCancelable(boolean cancelable) {
        isCancelable = cancelable;
        return this;
    }

    public LoadingDialog setIsCanceledOnTouchOutside(boolean enable) {
        isCanceledOnTouchOutside = enable;
        return this;
    }

    public LoadingDialog setMessage(String message) {
        this.message = message;
        // After init the text view exists and is updated at once; before init the value waits for
        // init.
        if (msgTxtView != null) {
            msgTxtView.setText(message);
        }
        return this;
    }
}
