/*
 * Builds a titled alert dialog whose body is a scrollable block of text followed by a two-part
 * protocol line whose last part is clickable, and keeps the whole dialog within 70% of the screen
 * height. The Builder fills this class's AlertParams, and create() passes that object to a new
 * provider inside an HMUIAlertDialog. createContentView stacks a ScrollView holding the content
 * text above an HMUIPartClickView. layoutContent runs after the base layout, measures the root
 * and, if it is too tall, fixes the content container's height so the scroll view takes the
 * overflow.
 */
package com.cytavel.ui.app.dialog.v2

import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import com.hello.pet.R
import com.cytavel.ui.app.dialog.HMUIAlertDialog
import com.cytavel.ui.util.setLineSpacingMultiplier
import com.cytavel.ui.widget.HMUIPartClickView

internal class AlertDialogProvider5 : AlertDialogProvider1_2_4_X() {

    /**
     * Texts default to empty rather than null, so the views below can be filled without null
     * checks.
     */
    class AlertParams : BaseTopicAndButtonAlertDialogProviderV2.AlertParams() {
        var contentText: CharSequence = ""
        var firstText: CharSequence = ""
        var lastText: CharSequence = ""
        var lastTextClickListener: View.OnClickListener? = null
    }

    open class Builder(context: Context) : BaseTopicAndButtonAlertDialogProviderV2.Builder(context) {
        init {
            setOrientation(LinearLayout.VERTICAL)
        }

        fun withContentText(contentText: CharSequence): Builder {
            (alertParams as AlertParams).contentText = contentText
            return this
        }

        /**
         * Sets both protocol texts and the listener in one call; the listener goes to the last
         * text only.
         */
        fun withProtocolText(
            first: CharSequence, last: CharSequence,
            onClickListener: View.OnClickListener
        ): Builder {
            (alertParams as AlertParams).firstText = first
            (alertParams as AlertParams).lastText = last
            (alertParams as AlertParams).lastTextClickListener = onClickListener
            return this
        }

        override fun createAlertParams(): BaseTopicAndButtonAlertDialogProviderV2.AlertParams {
            return AlertParams()
        }

        override fun create(): HMUIAlertDialog {
            return HMUIAlertDialog(this.context, AlertDialogProvider5().also {
                it.alertParams = alertParams
            })
        }
    }

    override fun createContentView(context: Context): View? {
        // Without a title nothing is shown, even if content or protocol text was set.
        if (alertParams.title.isNullOrEmpty()) {
            return null
        }
        return LinearLayout(context).also {
            it.orientation = LinearLayout.VERTICAL

            // The themed context gives the ScrollView its scrollbar style; the TextView inside
            // uses the plain context.
            ContextThemeWrapper(context, R.style.hmui_scrollview_vertical_scrollbar).let { i ->

                object : ScrollView(i) {}.also { scrollContentView ->
                    scrollContentView.isVerticalFadingEdgeEnabled = true
                    // Top padding separates the scroll area from what sits above; the 52dp fading
                    // edge hints that more text lies beyond the visible part.
                    scrollContentView.setPadding(0, scrollContentView.resources.getDimensionPixelSize(R.dimen.hmui_size_16dp), 0, 0)
                    scrollContentView.setFadingEdgeLength(scrollContentView.resources.getDimensionPixelSize(R.dimen.hmui_size_52dp))
                    TextView(context).also { textView ->
                        setViewTag(textView, "tag_content_text_view")
                        textView.text = alertParams14.contentText
                        textView.setLineSpacingMultiplier(let { 1.4f })
                        textView.setTextColor(Color.parseColor("#5A6066"))
                        textView.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            textView.resources.getDimensionPixelSize(R.dimen.hmui_size_14sp).toFloat()
                        )
                        textView.setPadding(
                            textView.resources.getDimensionPixelSize(R.dimen.hmui_size_24dp), 0,
                            textView.resources.getDimensionPixelSize(R.dimen.hmui_size_24dp), 0
                        )
                    }.let { tvContent ->
                        scrollContentView.addView(tvContent)
                    }

                }.let { svContent ->
                    it.addView(
                        svContent,
                        LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        ).also { layoutParams ->
                            layoutParams.weight = 1f
                            // Weight 1 lets the scroll area take whatever height is left when this
                            // column is held to a fixed height, so the protocol row below keeps
                            // its wrapped size.
                            layoutParams.rightMargin = svContent.resources.getDimensionPixelSize(
                                R.dimen.hmui_size_4dp
                            )
                            layoutParams.leftMargin = svContent.resources.getDimensionPixelSize(
                                R.dimen.hmui_size_4dp
                            )
                        }
                    )
                }

            }


            // The protocol row sits below the scroll area, outside it, so it never scrolls with
            // the content text.
            HMUIPartClickView(context).also { pcView ->
                setViewTag(pcView, "tag_content_protocol_view")
                pcView.setPadding(
                    pcView.resources.getDimensionPixelSize(R.dimen.hmui_size_24dp),
                    pcView.resources.getDimensionPixelSize(R.dimen.hmui_size_16dp),
                    pcView.resources.getDimensionPixelSize(R.dimen.hmui_size_24dp),
                    pcView.resources.getDimensionPixelSize(R.dimen.hmui_size_20dp)
                )
                pcView.setText(
                    alertParams14.firstText,
                    alertParams14.lastText
                )
                // Only the last text part reacts to clicks; a null listener is passed on as it is.
                pcView.setLastTextOnClickListener(alertParams14.lastTextClickListener)
            }.let { pcView ->
                it.addView(
                    pcView, LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                )
            }


        }
    }

    override fun layoutContent(
        context: Context,
        rootView: RelativeLayout,
        topView: View?,
        contentView: View?,
        bottomView: View?,
        footerView: View?
    ) {
        // The base layout runs first so the height check below measures the finished layout.
        super.layoutContent(context, rootView, topView, contentView, bottomView, footerView)
        with((context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay) {
            val sizePair = Point()
            //获取屏幕宽高
            this.getSize(sizePair)
            // AT_MOST specs with the full screen size let the root take its natural size, up to
            // the screen.
            rootView.measure(
                View.MeasureSpec.makeMeasureSpec(
                    sizePair.x,
                    View.MeasureSpec.AT_MOST
                ), View.MeasureSpec.makeMeasureSpec(sizePair.y, View.MeasureSpec.AT_MOST)
            )
            val rootViewHeight = rootView.measuredHeight
            // The cap is 70% of the screen height, truncated; for a 2000 px screen it is 1400 px.
            val maxRootviewHeight = (sizePair.y * 0.7).toInt()

            //内容过高时，弹框高度限制为屏幕高度的70%
            if (rootViewHeight > maxRootviewHeight) {
                val contentContainerLp = contentContainer.layoutParams
                // The content gets what the cap leaves after the top and bottom containers: with a
                // 1400 px cap, a 200 px top and a 300 px bottom it is set to 900 px, and the
                // scroll view inside takes up the overflow.
                contentContainerLp.height =
                    maxRootviewHeight - topContainer.measuredHeight - bottomContainer.measuredHeight
                this@AlertDialogProvider5.contentContainer.layoutParams = contentContainerLp
                // The root is then pinned to the cap height at full width.
                rootView.layoutParams =
                    ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, maxRootviewHeight)
            }
        }
    }

    /**
     * Typed view of alertParams, valid while that field holds this class's AlertParams as set by
     * Builder.create().
     */
    val alertParams14: AlertParams
        get() = alertParams as AlertParams
}
