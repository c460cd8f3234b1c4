/*
 * Title bar that inflates its own layout into itself, closes the host Activity when back is
 * tapped, and opens a fixed web page when the rule text is tapped. Callers can observe rule taps
 * through ruleClickListener, and can call setPaddingTop to move the content below the status bar.
 */
package com.cytavel.userbundle.business.vip.refactory.vipcenter.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.hello.pet.R
import com.cytavel.bundlelibrary.util.WebStarter

class VipTitleBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    val url = "https://m.webhost.example/mf/spa/u_aexekj/latest/MA2204193038743581755965440.html?activityCode=MA2204193038743581755965440"

    var ruleClickListener: View.OnClickListener? = null

    init {
        val layoutInflater = LayoutInflater.from(context)
        layoutInflater.inflate(R.layout.vip_view_title_bar, this)
        // This expects the view to have an Activity context, because the cast runs on every back
        // tap.
        findViewById<ImageView>(R.id.backIv).setOnClickListener {
            (context as Activity).finish()
        }
        findViewById<TextView>(R.id.ruleTv).setOnClickListener {
            // The listener runs first and cannot stop the page from opening.
            ruleClickListener?.onClick(it)
            WebStarter.from(context).setUrl(url).start()

        }
    }

    /**
     * Init does not call this. It replaces all padding with a top inset equal to the status bar
     * height, or zero if the platform has no such dimension.
     */
    fun setPaddingTop() {
        var statusBarHeight = 0
        //获取status_bar_height资源的ID
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            statusBarHeight = resources.getDimensionPixelSize(resourceId)
        }
        setPadding(0, statusBarHeight, 0, 0)
    }

}
