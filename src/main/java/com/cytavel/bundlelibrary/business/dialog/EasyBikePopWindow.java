/*
 * Wraps Android's PopupWindow behind a builder whose setters write straight into a private
 * EasyBikePopWindow instance; build() then turns those fields into a real PopupWindow. Sentinel
 * values of -1 and zero size mean "not set" and leave the platform default in place. The show and
 * dismiss methods act on the window created by build(), and do nothing before it. After build,
 * getWidth and getHeight report either the requested size or the measured size of the content.
 */
package com.cytavel.bundlelibrary.business.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * <p>
 * 弹出pop 的同一封装
 */
public class EasyBikePopWindow {
    /**
     * Null until build() runs createPopupWindow.
     */
    private PopupWindow popupWindow;
    private Context context;
    private PopupWindow.OnDismissListener dismissListener;
    private View.OnTouchListener touchListener;
    private View contentView;
    private int width;
    private int height;
    private boolean focusable = true;
    private boolean outsideTouchable = true;
    /**
     * -1 means no layout resource; set to -1 whenever a ready-made content view is supplied, so
     * whichever of the two was set last is used.
     */
    private int layoutResId = -1;
    private int animationStyle = -1;
    private boolean clippingEnabled = true;
    private boolean ignoreCheekPress = false;
    /**
     * -1 leaves the PopupWindow default untouched, as with softInputMode and animationStyle.
     */
    private int inputMethodMode = -1;
    private int softInputMode = -1;
    private boolean touchable = true;

    private EasyBikePopWindow(Context context) {
        this.context = context;
    }

    /**
     * set attrs to PopWindow via builder
     */
    private void applyOptions(PopupWindow popupWindow) {
        // PopupWindow.setIgnoreCheekPress takes no argument, so a false flag simply skips the call
        // rather than turning the behaviour off.
        popupWindow.setClippingEnabled(this.clippingEnabled);
        if (this.ignoreCheekPress) popupWindow.setIgnoreCheekPress();
        if (this.inputMethodMode != -1) popupWindow.setInputMethodMode(this.inputMethodMode);
        if (this.softInputMode != -1) popupWindow.setSoftInputMode(this.softInputMode);
        if (this.dismissListener != null) popupWindow.setOnDismissListener(dismissListener);
        if (this.touchListener != null) popupWindow.setTouchInterceptor(touchListener);
        popupWindow.setTouchable(this.touchable);
    }

    private PopupWindow createPopupWindow() {
        // A view given through setContentView wins; otherwise the layout resource is inflated here
        // with no parent.
        if (contentView == null) {
            LayoutInflater inflater = LayoutInflater.from(this.context);
            contentView = inflater.inflate(layoutResId, null);
        }
        // If either dimension is zero, both are treated as WRAP_CONTENT, even if the other one was
        // set.
        if (width == 0 || height == 0) {
            popupWindow = new PopupWindow(contentView,
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        } else {
            popupWindow = new PopupWindow(contentView, width, height);
        }


        if (animationStyle != -1) {
            popupWindow.setAnimationStyle(animationStyle);
        }

        applyOptions(popupWindow);

        popupWindow.setFocusable(focusable);
        // A fully transparent drawable, so any background comes from the content view itself.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(outsideTouchable);

        // measure(0, 0) passes an UNSPECIFIED spec, so the content reports its natural size. For
        // example, setSize(300, 0) wraps both sides, and then both fields are overwritten with the
        // measured values, so the 300 is discarded.
        if (width == 0 || height == 0) {
            popupWindow.getContentView().measure(0, 0);
            int width = popupWindow.getContentView().getMeasuredWidth();  //获取测量后的宽度
            int height = popupWindow.getContentView().getMeasuredHeight();  //获取测量后的高度
            // The locals shadow the fields, which is why this. is needed to store the measured
            // size.
            this.width = width;
            this.height = height;
        }
        popupWindow.update();
        return popupWindow;
    }

    public int getWidth() {
        return width;
    }

    /**
     * 显示在viewGravity的下面
     */
    public EasyBikePopWindow showAsDropDown(View viewGravity) {
        // Before build() there is no window, and the call is silently ignored; the same holds for
        // every show method and for dismiss.
        if (popupWindow != null) {
            popupWindow.showAsDropDown(viewGravity);
        }
        return this;
    }

    public EasyBikePopWindow showAsDropDownWithOffset(View viewGravity,int offx,int offy){
        if (popupWindow!=null){
            popupWindow.showAsDropDown(viewGravity,offx,offy);
        }

        return this;
    }

    /**
     * @param gravity            弹框的Gravity
     * @param detailPopuWindow_w 弹框相对最初位置的x的偏移
     * @param fix_y              弹框相对屏幕顶部的距离
     */
    public EasyBikePopWindow showAtLocation(View viewGravity, int gravity, int detailPopuWindow_w, int fix_y) {
        if (popupWindow != null) {
            popupWindow.showAtLocation(viewGravity, gravity, detailPopuWindow_w, fix_y);
        }
        return this;
    }

    public int getHeight() {
        return this.height;
    }

    /**
     * 消失弹窗
     */
    public void dismiss(){
        if (this.popupWindow != null){
            this.popupWindow.dismiss();
        }
    }

    /**
     * Each setter mutates the single wrapped instance, so they must all be called before build();
     * changes made afterwards do not reach the window already created.
     */
    public static class PopupWindowBuilder {
        private EasyBikePopWindow popWindow;

        public PopupWindowBuilder(Context context) {
            popWindow = new EasyBikePopWindow(context);
        }

        public PopupWindowBuilder setLayoutResId(int layoutResId) {
            this.popWindow.layoutResId = layoutResId;
            this.popWindow.contentView = null;
            return this;
        }

        public PopupWindowBuilder setSize(int width, int height) {
            this.popWindow.width = width;
            this.popWindow.height = height;
            return this;
        }

        public PopupWindowBuilder setTouchListener(View.OnTouchListener listener) {
            this.popWindow.touchListener = listener;
            return this;
        }

        public PopupWindowBuilder setContentView(View contentView) {
            this.popWindow.contentView = contentView;
            this.popWindow.layoutResId = -1;
            return this;
        }

        public PopupWindowBuilder setDismissListener(PopupWindow.OnDismissListener listener) {
            this.popWindow.dismissListener = listener;
            return this;
        }

        public PopupWindowBuilder setFocusable(boolean focusable) {
            this.popWindow.focusable = focusable;
            return this;
        }

        public EasyBikePopWindow build() {
            popWindow.createPopupWindow();
            return popWindow;
        }


        public PopupWindowBuilder setAnimationStyle(int animationStyle) {
            this.popWindow.animationStyle = animationStyle;
            return this;
        }

        public PopupWindowBuilder setOutsideTouchable(boolean outsideTouchable) {
            this.popWindow.outsideTouchable = outsideTouchable;
            return this;
        }

        public PopupWindowBuilder setClippingEnabled(boolean clippingEnabled) {
            this.popWindow.clippingEnabled = clippingEnabled;
            return this;
        }

        public PopupWindowBuilder setInputMethodMode(int inputMethodMode) {
            this.popWindow.inputMethodMode = inputMethodMode;
            return this;
        }

        public PopupWindowBuilder setIgnoreCheekPress(boolean ignoreCheekPress) {
            this.popWindow.ignoreCheekPress = ignoreCheekPress;
            return this;
        }

        public PopupWindowBuilder setSoftInputMode(int softInputMode) {
            this.popWindow.softInputMode = softInputMode;
            return this;
        }

        public PopupWindowBuilder setTouchable(boolean touchable) {
            this.popWindow.touchable = touchable;
            return this;
        }
    }

}
