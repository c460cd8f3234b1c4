/*
 * Builds a notice dialog with an optional title, a message that may be styled Spanned text, and up
 * to two buttons. Every constructor stores its arguments through init, and onCreate later inflates
 * the layout, hides empty texts and wires the buttons, so the text color setters only work once
 * the dialog has been shown. Each button click passes a double-tap guard, closes the dialog and
 * then calls the matching listener. The cancelable flag only controls whether a touch outside the
 * dialog closes it.
 */
package com.alipay.user.mobile.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.user.mobile.security.ui.R;
import com.cytavel.atlas.utils.DoubleTapCheck;

public class APNoticePopDialog extends Dialog {
    public interface OnClickNegativeListener {
        void onClick();
    }

    public interface OnClickPositiveListener {
        void onClick();
    }

    private Button cancelBtn;
    private String cancelText;
    private Context context;
    private View contentView;
    private Button ensureBtn;
    private String ensureText;
    private LayoutInflater inflater;
    private CharSequence msgText;
    private APTextView msgView;
    OnClickNegativeListener negativeListener;
    OnClickPositiveListener positiveListener;
    private RelativeLayout dialogBg;
    private CharSequence titleText;
    private APTextView titleView;
    private LinearLayout buttonLayout;
    /**
     * Passed to setCanceledOnTouchOutside in onCreate; the three-argument forms use false.
     */
    private boolean cancelable = false;

    public APNoticePopDialog(Context context, CharSequence title, Spanned message, String ensureStr, String cancelStr) {
        this(context, title, message, ensureStr, cancelStr, false);
    }

    public APNoticePopDialog(Context context, CharSequence title, Spanned message, String ensureStr, String cancelStr,
                             boolean cancelable) {
        super(context, R.style.alipay_dialog_with_no_title_style_trans_bg);
        init(context, title, message, ensureStr, cancelStr, cancelable);
    }

    public APNoticePopDialog(Context context, String title, String message, String ensureStr, String cancelStr) {
        this(context,title,message,ensureStr,cancelStr,false);
    }

    public APNoticePopDialog(Context context, String title, String message,
                             String ensureStr, String cancelStr, boolean cancelable) {
        super(context, R.style.alipay_dialog_with_no_title_style_trans_bg);
        init(context,title,message,ensureStr,cancelStr,cancelable);
    }

    /**
     * 获取屏幕宽度
     */
    private static int getScreenWidth(Context context) {
        // Reads the default display's width in pixels; show subtracts a margin from it.
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
    }

    /**
     * 初始化按钮
     */
    private void bindButtons() {
        // With both button texts empty, the whole button row is hidden and no click listeners are
        // attached.
        if (TextUtils.isEmpty(cancelText) && TextUtils.isEmpty(ensureText)) {
            buttonLayout.setVisibility(View.GONE);
            return;
        }
        buttonLayout.setVisibility(View.VISIBLE);
        cancelBtn.setText(cancelText);
        // An empty label hides just that button, but its click listener is still attached.
        if (TextUtils.isEmpty(cancelText)) {
            cancelBtn.setVisibility(View.GONE);
        }
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            private final DoubleTapCheck doubleTap = new DoubleTapCheck();

            public void onClick(View view) {
                if (doubleTap.checkNotDoubleTap()) {
                    // cancel() also fires any OnCancelListener; the ensure button below uses
                    // dismiss(), which does not.
                    cancel();
                    if (negativeListener != null) {
                        negativeListener.onClick();
                    }
                }
            }
        });
        ensureBtn.setText(ensureText);
        if (TextUtils.isEmpty(ensureText)){
            ensureBtn.setVisibility(View.GONE);
        }
        ensureBtn.setOnClickListener(new View.OnClickListener() {
            private final DoubleTapCheck doubleTap = new DoubleTapCheck();

            public void onClick(View view) {
                if (doubleTap.checkNotDoubleTap()) {
                    dismiss();
                    if (positiveListener != null) {
                        positiveListener.onClick();
                    }
                }
            }
        });
    }

    /**
     * Shared by every constructor. It only stores values; no views exist until onCreate.
     */
    private void init(Context context, CharSequence title, CharSequence message, String ensureStr, String cancelStr, boolean cancelable) {
        this.context = context;
        titleText = title;
        msgText = message;
        ensureText = ensureStr;
        cancelText = cancelStr;
        inflater = LayoutInflater.from(context);
        this.cancelable = cancelable;
    }

    private void setTextOrHide(APTextView textView, CharSequence comource) {
        // TextUtils.isEmpty treats null and "" alike, so either one hides the view.
        if (TextUtils.isEmpty(comource)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(comource);
        }
    }

    public Button getCancelBtn() {
        return cancelBtn;
    }

    public RelativeLayout getDialogBg() {
        return dialogBg;
    }

    public Button getEnsureBtn() {
        return ensureBtn;
    }

    public TextView getMsg() {
        return msgView;
    }

    public TextView getTitle() {
        return titleView;
    }

    /**
     * Runs on the first show. It finds the views that the getters and text color setters then use.
     */
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        contentView = inflater.inflate(R.layout.alipay_notice_dialog_pop, null);
        ensureBtn = ((Button) contentView.findViewById(R.id.ensure));
        cancelBtn = ((Button) contentView.findViewById(R.id.cancel));
        titleView = ((APTextView) contentView.findViewById(R.id.titleTip));
        msgView = ((APTextView) contentView.findViewById(R.id.message));
        buttonLayout = (LinearLayout) contentView.findViewById(R.id.button_ll);
        dialogBg = (RelativeLayout) contentView.findViewById(R.id.dialog_bg);
        setTextOrHide(titleView, titleText);
        setTextOrHide(msgView, msgText);
        setCanceledOnTouchOutside(cancelable);
        bindButtons();
    }

    public void setNegativeListener(OnClickNegativeListener listener) {
        negativeListener = listener;
    }

    /**
     * Ignored before the first show, because cancelBtn is still null, and ignored for a null list
     * of colors.
     */
    public void setNegativeTextColor(ColorStateList colorStateList) {
        if ((cancelBtn != null)&& (colorStateList != null)){
            cancelBtn.setTextColor(colorStateList);
        }
    }

    public void setPositiveListener(OnClickPositiveListener listener) {
        positiveListener = listener;
    }

    public void setPositiveTextColor(ColorStateList colorStateList) {
        if ((ensureBtn != null) && (colorStateList != null)){
            ensureBtn.setTextColor(colorStateList);
        }
    }

    /**
     * 显示弹框
     */
    public void show() {
        super.show();
        // super.show() has to run first, so that onCreate has built contentView.
        setContentView(contentView);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The width is the screen width minus a margin resource; the height stays whatever the
        // window attributes already hold.
        int width = getScreenWidth(context)
                - context.getResources().getDimensionPixelSize(R.dimen.alipay_notice_dialog_width_margin_window);
        params.width = width;
        getWindow().setAttributes(params);
    }
}
