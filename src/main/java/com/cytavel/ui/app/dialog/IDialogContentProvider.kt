/*
 * Declares what a content provider supplies to HMUIAlertDialog. It creates the overall view and
 * optional title, message and button views, and places views into the root, top, content and
 * bottom containers the dialog hands it. Views are later fetched by string tag through
 * findViewByTag, with lint checking the tag against the ViewTag constants. ButtonParams holds
 * settings for each button, and ButtonType limits its type value.
 */
package com.cytavel.ui.app.dialog

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.annotation.IntDef
import androidx.annotation.StringDef
import com.cytavel.ui.util.HMUIConstant
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

interface IDialogContentProvider {

    //创建View
    fun createView(context: Context): View

    //标题
    fun createTitleView(context: Context): View?

    //内容
    fun createMessageView(context: Context): View?

    //按钮
    fun createButtonView(context: Context): View?

    //Root布局
    fun layoutDialog(
        context: Context,
        dialog: HMUIAlertDialog,
        rootLayout: RelativeLayout,
        topContainer: FrameLayout,
        contentContainer: FrameLayout,
        bottomContainer: FrameLayout
    )

    //Content布局
    fun layoutContent(
        context: Context,
        contentLayout: RelativeLayout,
        titleView: View?,
        gutterView: View?,
        contentView: View?,
        buttonView: View?
    )

    fun <T : View?> findViewByTag(@ViewTag tag: String): T?

    class ButtonParams {
        var text: CharSequence = ""
        // 类型，0：默认 1：自定义
        var type: Int = TYPE_DEFAULT
        // 点击回调
        var clickListener: View.OnClickListener? = null
        // 是否点击后自动dismiss,默认true
        var autoDismiss: Boolean = true
        // 按钮高度,默认40
        var height: Int = 40
        // 按钮文字大小,默认16
        var textSize: Int = 16
        // 按钮文字颜色
        var color: Int = HMUIConstant.d
        // 按钮是否加粗,默认false
        var bold: Boolean = false
        // 按钮背景色
        var backgroundColor: Int = HMUIConstant.e

        companion object {
            fun init(){}
        }
    }

    /**
     * This annotation is kept only in source, so it serves lint checks on Int values and cannot be
     * read at runtime.
     */
    @IntDef(
        TYPE_DEFAULT,
        TYPE_CUSTOM
    )
    @Retention(AnnotationRetention.SOURCE)
    annotation class ButtonType

    @StringDef(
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
    )
    @Retention(AnnotationRetention.SOURCE)
    annotation class ViewTag

    /**
     * The constants sit in the interface's companion so the annotations above can name them. Being
     * const, their values are inlined into the calling code.
     */
    companion object {

        const val TYPE_DEFAULT = 0 //默认
        const val TYPE_CUSTOM = 1 //自定义

        const val TAG_BUTTON_CLOSE = "tag_button_close" //关闭
        const val TAG_TITLE_TEXT_VIEW = "tag_title_text_view" //标题
        const val TAG_CONTENT_TEXT_VIEW = "tag_content_text_view" //内容
        const val TAG_CONTENT_PROTOCOL_VIEW = "tag_content_protocol_view" //内容 协议
        const val TAG_CONTENT_EDIT_TEXT_VIEW = "tag_content_edit_text_view" //内容 输入框
        const val TAG_CONTENT_WEB_VIEW = "tag_content_web_view" //内容
        const val TAG_CONTENT_EDIT_TEXT_VIEW_ALT = "tag_content_edit_text_view" //内容 输入框

        const val TAG_BUTTON = "tag_button"
        const val TAG_BUTTON_1 = "tag_button_1"
        const val TAG_BUTTON_2 = "tag_button_2"
        const val TAG_BUTTON_3 = "tag_button_3"
        const val TAG_BUTTON_4 = "tag_button_4"
        const val TAG_BUTTON_5 = "tag_button_5"
    }
}
