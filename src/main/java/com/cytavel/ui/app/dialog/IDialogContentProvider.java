package com.cytavel.ui.app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.IntDef;
import androidx.annotation.StringDef;

import com.cytavel.ui.util.HMUIConstant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Supplies and arranges the title, message and button views of an HMUIAlertDialog.
 * (Java, as its Kotlin callers set ButtonParams through setText(...), setAutoDismiss(...) and
 * isAutoDismiss = ... alike.)
 */
public interface IDialogContentProvider {

    int TYPE_DEFAULT = 0; //默认
    int TYPE_CUSTOM = 1; //自定义

    String TAG_BUTTON_CLOSE = "tag_button_close"; //关闭
    String TAG_TITLE_TEXT_VIEW = "tag_title_text_view"; //标题
    String TAG_CONTENT_TEXT_VIEW = "tag_content_text_view"; //内容
    String TAG_CONTENT_PROTOCOL_VIEW = "tag_content_protocol_view"; //内容 协议
    String TAG_CONTENT_EDIT_TEXT_VIEW = "tag_content_edit_text_view"; //内容 输入框
    String TAG_CONTENT_WEB_VIEW = "tag_content_web_view"; //内容
    /**
     * Holds the same string as TAG_CONTENT_EDIT_TEXT_VIEW, so both names look up the same
     * view.
     */
    String TAG_CONTENT_EDIT_TEXT_VIEW_ALT = "tag_content_edit_text_view"; //内容 输入框

    String TAG_BUTTON = "tag_button";
    String TAG_BUTTON_1 = "tag_button_1";
    String TAG_BUTTON_2 = "tag_button_2";
    String TAG_BUTTON_3 = "tag_button_3";
    String TAG_BUTTON_4 = "tag_button_4";
    String TAG_BUTTON_5 = "tag_button_5";

    //创建View
    View createView(Context context);

    //标题
    View createTitleView(Context context);

    //内容
    View createMessageView(Context context);

    //按钮
    View createButtonView(Context context);

    //Root布局
    void layoutDialog(
            Context context,
            HMUIAlertDialog dialog,
            RelativeLayout rootLayout,
            FrameLayout topContainer,
            FrameLayout contentContainer,
            FrameLayout bottomContainer
    );

    //Content布局
    void layoutContent(
            Context context,
            RelativeLayout contentLayout,
            View titleView,
            View gutterView,
            View contentView,
            View buttonView
    );

    /**
     * Tags used here must be one of the ViewTag constants; the result is cast to the caller's
     * type.
     */
    <T extends View> T findViewByTag(@ViewTag String tag);

    class ButtonParams {
        // Settings for a single dialog button.
        private CharSequence text = "";
        // 类型，0：默认 1：自定义
        private int type = TYPE_DEFAULT;
        // 点击回调
        private View.OnClickListener clickListener;
        // 是否点击后自动dismiss,默认true
        private boolean autoDismiss = true;
        // 按钮高度,默认40
        private int height = 40;
        // 按钮文字大小,默认16
        private int textSize = 16;
        // 按钮文字颜色
        private int color = HMUIConstant.DEFAULT_BUTTON_BACKGROUND;
        // 按钮是否加粗,默认false
        private boolean bold = false;
        // 按钮背景色
        private int backgroundColor = HMUIConstant.DEFAULT_BUTTON_TEXT_COLOR;

        public CharSequence getText() {
            return text;
        }

        public void setText(CharSequence text) {
            this.text = text;
        }

        public int getType() {
            return type;
        }

        public void setType(@ButtonType int type) {
            this.type = type;
        }

        public View.OnClickListener getClickListener() {
            return clickListener;
        }

        public void setClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }

        public boolean isAutoDismiss() {
            return autoDismiss;
        }

        public void setAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getTextSize() {
            return textSize;
        }

        public void setTextSize(int textSize) {
            this.textSize = textSize;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public boolean isBold() {
            return bold;
        }

        public void setBold(boolean bold) {
            this.bold = bold;
        }

        public int getBackgroundColor() {
            return backgroundColor;
        }

        public void setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
        }
    }

    /**
     * Limits ButtonParams.type to TYPE_DEFAULT or TYPE_CUSTOM at compile-time checks only.
     */
    @IntDef({TYPE_DEFAULT, TYPE_CUSTOM})
    @Retention(RetentionPolicy.SOURCE)
    @interface ButtonType {
    }

    /**
     * Restricts findViewByTag arguments to these tag strings; the check exists only in source.
     */
    @StringDef({
            TAG_BUTTON_CLOSE,
            TAG_TITLE_TEXT_VIEW,
            TAG_CONTENT_TEXT_VIEW,
            TAG_CONTENT_PROTOCOL_VIEW,
            TAG_CONTENT_EDIT_TEXT_VIEW,
            TAG_CONTENT_WEB_VIEW,
            TAG_CONTENT_EDIT_TEXT_VIEW_ALT,
            TAG_BUTTON,
            TAG_BUTTON_1,
            TAG_BUTTON_2,
            TAG_BUTTON_3,
            TAG_BUTTON_4,
            TAG_BUTTON_5
    })
    @Retention(RetentionPolicy.SOURCE)
    @interface ViewTag {
    }
}
