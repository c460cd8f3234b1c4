/*
 * Compound view that shows one grid entry as a name, an avatar image and a badge image. The
 * constructor inflates its layout into itself, then bindData fills those children from a GridInfo.
 * dismiss hides only the badge.
 */
package com.cytavel.userbundle.business.me.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.hello.pet.R
import com.cytavel.imageloader.loadImageUrl
import com.cytavel.support.kotlin.extensions.hide
import com.cytavel.userbundle.business.me.model.entity.GridInfo

class MainEnterView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyle: Int = 0
) : RelativeLayout(context, attr, defStyle) {

    init {
        // Passing this as the root attaches the inflated children to this layout, which is why
        // findViewById in bindData can find them.
        LayoutInflater.from(context).inflate(R.layout.user_view_main_enter_widget, this)
    }

    fun bindData(info: GridInfo) {
        // The !! throws if the inflated layout lacks one of these ids.
        findViewById<TextView>(R.id.tv_main_name)!!.text = info.mainTitle
        findViewById<ImageView>(R.id.iv_main_avatar)!!.loadImageUrl(info.logoPath)
        findViewById<ImageView>(R.id.iv_main_badge)!!.loadImageUrl(info.scriptUrl)
    }

    /**
     * Name and avatar stay as they are; only the badge view changes.
     */
    fun dismiss() {
        findViewById<ImageView>(R.id.iv_main_badge)!!.hide()
    }

}
