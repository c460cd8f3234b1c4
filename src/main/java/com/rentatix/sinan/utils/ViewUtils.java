package com.rentatix.sinan.utils;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.TouchDelegate;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 模板视图的小工具：弹出软键盘、关闭回弹、扩大点击区域
 */
public class ViewUtils {

    private ViewUtils() {
    }

    /**
     * 让输入框获得焦点并弹出软键盘
     *
     * @param flags InputMethodManager.showSoftInput 的 flags
     */
    public static void showSoftInput(View view, int flags) {
        if (view == null) {
            return;
        }
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, flags);
        }
    }

    public static void showKeyboard(View view, int flags) {
        showSoftInput(view, flags);
    }

    /**
     * 列表滚到边缘时不显示回弹效果
     */
    public static void disableOverScroll(View view) {
        if (view != null) {
            view.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    /**
     * 把 view 的点击区域向四周各扩大 dp，由父布局的 TouchDelegate 转交
     */
    public static void expandClickArea(final View view, final int dp) {
        if (view == null || !(view.getParent() instanceof View)) {
            return;
        }
        final View parent = (View) view.getParent();
        parent.post(new Runnable() {
            @Override
            public void run() {
                int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                        view.getResources().getDisplayMetrics());
                Rect bounds = new Rect();
                view.getHitRect(bounds);
                bounds.left -= px;
                bounds.top -= px;
                bounds.right += px;
                bounds.bottom += px;
                parent.setTouchDelegate(new TouchDelegate(bounds, view));
            }
        });
    }
}
