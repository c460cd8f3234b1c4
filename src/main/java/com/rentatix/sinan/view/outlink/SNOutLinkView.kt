/*
 * A clickable banner that shows a title and opens a link, usable as a TemplateView. setOutLinkData
 * stores the URL and sets the title. A tap on the root layout goes to the registered
 * OnOutLinkListener; with none set, it opens the URL through the template manager's linkStarter
 * and hides the view. The close button likewise defers to the listener, or otherwise just hides
 * the view. show and hide only log a warning, so the view's visibility changes only through these
 * clicks or direct setVisibility calls.
 */
package com.rentatix.sinan.view.outlink

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.hello.pet.R
import com.cytavel.atlas.utils.DoubleTapCheck
import com.rentatix.sinan.engine.SNTemplateManager
import com.rentatix.sinan.engine.TemplateView
import com.rentatix.sinan.view.outlink.model.SNOutLinkBean

/**
 * 外联类型视图组件
 */
class SNOutLinkView : RelativeLayout, TemplateView {

    private var context: Context? = null
    /**
     * Empty until setOutLinkData runs, so a tap before that passes an empty string to the listener
     * or to linkStarter.
     */
    private var linkUrl: String = ""
    private var listener: OnOutLinkListener? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context)
    }

    private fun initView(context: Context) {
        this.context = context
        val inflater = LayoutInflater.from(context)
        // The two-argument inflate attaches the views to this layout, so the ids looked up in
        // bindClickListeners resolve right away.
        inflater.inflate(R.layout.sn_outlink_view, this)
        bindClickListeners()
        this.setVisibility(View.VISIBLE)
    }

    private fun bindClickListeners() {
        // 关闭按钮点击事件
        findViewById<ImageView>(R.id.outlink_close_btn)?.setOnClickListener(object : View.OnClickListener {
            private val doubleTapCheck = DoubleTapCheck()
            override fun onClick(v: View) {
                if (!doubleTapCheck.checkNotDoubleTap()) {
                    return
                }
                // With a listener set, hiding is left to it and the view stays visible.
                if (listener != null) {
                    listener?.onCloseClicked()
                } else {
                    setVisibility(View.GONE)
                }
            }
        })

        // 根布局点击事件
        findViewById<RelativeLayout>(R.id.outlinkRootView)?.setOnClickListener(object : View.OnClickListener {
            private val doubleTapCheck = DoubleTapCheck()
            override fun onClick(v: View) {
                if (!doubleTapCheck.checkNotDoubleTap()) {
                    return
                }
                if (listener != null) {
                    listener?.onLinkClicked(linkUrl)
                } else {
                    // 执行默认的链接跳转逻辑
                    SNTemplateManager.requireInstance().linkStarter
                        .openUrl(getContext(), linkUrl)
                    setVisibility(View.GONE)
                }
            }
        })
    }

    /**
     * 设置外联数据
     */
    fun setOutLinkData(data: SNOutLinkBean) {
        this.linkUrl = data.linkUrl
        // 设置标题
        findViewById<TextView>(R.id.outlink_title_tv).text = data.title
    }

    /**
     * 设置外联点击监听器
     */
    fun setOnOutLinkListener(listener: OnOutLinkListener) {
        this.listener = listener
    }

    /**
     * 外联点击事件监听器接口
     */
    interface OnOutLinkListener {
        /**
         * 链接点击回调
         * @param linkUrl 外联链接地址
         */
        fun onLinkClicked(linkUrl: String)

        /**
         * 关闭按钮点击回调
         */
        fun onCloseClicked()
    }

    override fun getView(): View {
        return this
    }


    override fun show() {
        Log.w("SNOutLinkView", "SNOutLinkView show behavior is do nothing")
    }

    override fun hide() {
        Log.w("SNOutLinkView", "SNOutLinkView hide behavior is do nothing")
    }
}
