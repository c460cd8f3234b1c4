/*
 * Builds a confirm dialog with a title, subtitle, message, info image and cancel and ensure
 * buttons. The constructor and setters only store texts, colors and backgrounds in fields, and
 * onCreate applies them while it inflates the layout, so changes made after the first show do not
 * reach the views. The view getters and the setCancelBtnGone and setEnsureBtnGone methods need
 * onCreate to have run first; before that they return null or do nothing. Each button click passes
 * a double-tap guard, records the click time, closes the dialog and then calls the matching
 * listener.
 */
package com.alipay.user.mobile.ui.widget;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.user.mobile.security.ui.R;
import com.cytavel.atlas.utils.DoubleTapCheck;

public class APNormalPopDialog extends Dialog {
    public interface OnClickNegativeListener {
        void onClick();
    }

    public interface OnClickPositiveListener {
        void onClick();
    }

    private Button cancelBtn;
    private Drawable cancelBtnBackground;
    private final Context context;
    private View contentView;
    private Button ensureBtn;
    private Drawable ensureBtnBackground;
    private ColorStateList buttonTextColor;
    private ImageView imageInfo;
    private final LayoutInflater inflater;
    private String msg;
    private TextView msgView;
    OnClickNegativeListener negativeListener;
    OnClickPositiveListener positiveListener;
    private TextView subTitleView;
    private String subTitle;
    private String title;
    private TextView titleView;
    /**
     * Integer.MAX_VALUE means no title color was set, so the layout's own color is kept.
     */
    private int titleColor = Integer.MAX_VALUE;

    public APNormalPopDialog(Context context, String title, String subTitle, String message) {
        super(context, R.style.alipay_dialog_with_no_title_style_trans_bg);
        this.context = context;
        this.title = title;
        this.subTitle = subTitle;
        msg = message;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Cancel calls cancel(), which also fires any OnCancelListener. Ensure calls dismiss(). Each
     * button keeps its own DoubleTapCheck, so a tap on one button does not block the other.
     */
    private void bindListeners() {
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            private final DoubleTapCheck doubleTap = new DoubleTapCheck();

            public void onClick(View view) {
                if (doubleTap.checkNotDoubleTap()) {
                    APPopClickTimeRecoder.recoder();
                    // The dialog closes before the listener runs, so the listener sees it already
                    // closed.
                    cancel();
                    if (APNormalPopDialog.this.negativeListener != null) {
                        APNormalPopDialog.this.negativeListener.onClick();
                    }
                }
            }
        });
        ensureBtn.setOnClickListener(new View.OnClickListener() {
            private final DoubleTapCheck doubleTap = new DoubleTapCheck();

            public void onClick(View view) {
                if (doubleTap.checkNotDoubleTap()) {
                    APPopClickTimeRecoder.recoder();
                    dismiss();
                    if (APNormalPopDialog.this.positiveListener != null) {
                        APNormalPopDialog.this.positiveListener.onClick();
                    }
                }
            }
        });
    }

    @TargetApi(16)
    private void setBackgroundCompat(View view, Drawable drawable) {
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion >= 16){
            view.setBackground(drawable);
        } else{
            view.setBackgroundDrawable(drawable);
        }
    }

    public Button getCancelBtn() {
        return cancelBtn;
    }

    public Button getEnsureBtn() {
        return ensureBtn;
    }

    public ImageView getImageInfo() {
        return imageInfo;
    }

    public TextView getMsg() {
        return msgView;
    }

    public TextView getSubTitle() {
        return subTitleView;
    }

    public TextView getTitle() {
        return titleView;
    }

    /**
     * Runs on the first show. Empty texts hide their views.
     */
    protected void onCreate(Bundle bundle) {
        contentView = inflater.inflate(R.layout.alipay_dialog_normal_pop, null);
        ensureBtn = ((Button) contentView.findViewById(R.id.ensure));
        cancelBtn = ((Button) contentView.findViewById(R.id.cancel));
        titleView = ((TextView) contentView.findViewById(R.id.titleTip));
        subTitleView = ((TextView) contentView.findViewById(R.id.subTitleTip));
        msgView = ((TextView) contentView.findViewById(R.id.message));
        imageInfo = ((ImageView) contentView.findViewById(R.id.image_info));
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(subTitle)) {
            // With no subtitle, the info image is shown in its place.
            subTitleView.setVisibility(View.GONE);
            imageInfo.setVisibility(View.VISIBLE);
        } else {
            subTitleView.setText(subTitle);
            subTitleView.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(msg)) {
            msgView.setVisibility(View.GONE);
        } else {
            msgView.setText(msg);
            msgView.setVisibility(View.VISIBLE);
        }
        // The button backgrounds and text color apply only if the setters ran before the first
        // show.
        if ((ensureBtn != null) && (ensureBtnBackground != null)) {
            setBackgroundCompat(ensureBtn, ensureBtnBackground);
        }
        if ((cancelBtn != null) && (cancelBtnBackground != null)) {
            setBackgroundCompat(cancelBtn, cancelBtnBackground);
        }
        if ((ensureBtn != null) && (buttonTextColor != null)) {
            ensureBtn.setTextColor(buttonTextColor);
        }
        if ((titleView != null) && (titleColor != Integer.MAX_VALUE)) {
            titleView.setTextColor(titleColor);
        }
        // Touching outside never closes this dialog; only the buttons or the back key can.
        setCanceledOnTouchOutside(false);
        bindListeners();
    }

    public void setCancelBtnBackground(Drawable drawable) {
        cancelBtnBackground = drawable;
    }

    /**
     * Makes the ensure button span the full width with no margins and hides cancel. It must be
     * called after show, since before onCreate both buttons are null and nothing happens.
     */
    public void setCancelBtnGone() {
        if ((ensureBtn != null) && (cancelBtn != null)) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, 0);
            ensureBtn.setLayoutParams(layoutParams);
            cancelBtn.setVisibility(View.GONE);
        }
    }

    public void setColorStateList(ColorStateList cols) {
        buttonTextColor = cols;
    }

    public void setEnsureBtnBackground(Drawable background) {
        ensureBtnBackground = background;
    }

    public void setEnsureBtnGone() {
        if ((ensureBtn != null) && (cancelBtn != null)) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, 0);
            cancelBtn.setLayoutParams(layoutParams);
            ensureBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Only replaces the field that getImageInfo returns; the image view in the inflated layout is
     * left as it is.
     */
    public void setImageInfo(ImageView imageInfo) {
        this.imageInfo = imageInfo;
    }

    /**
     * Takes effect only if called before the first show, because onCreate reads msg just once.
     */
    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setNegativeListener(OnClickNegativeListener listener) {
        negativeListener = listener;
    }

    public void setPositiveListener(OnClickPositiveListener listener) {
        positiveListener = listener;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleColor(int color) {
        titleColor = color;
    }

    /**
     * 显示弹框
     */
    public void show() {
        super.show();
        // super.show() has to run first, so that onCreate has built contentView.
        setContentView(contentView);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Uses the shorter screen side as the width, so the dialog is the same width in both
        // orientations: 1080x1920 and 1920x1080 both give 1080.
        int screenWidth = (dm.widthPixels > dm.heightPixels)? dm.heightPixels: dm.widthPixels;
        params.width = screenWidth;
        // A transparent window background lets the layout's own background shape show.
        getWindow().setBackgroundDrawable(context.getResources().getDrawable(R.color.alipay_transparent));
        getWindow().setAttributes(params);
    }
}
