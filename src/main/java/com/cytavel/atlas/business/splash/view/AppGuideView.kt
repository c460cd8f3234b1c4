/*
 * A single guide page that fills an image, a title and a subtitle through setGuidContent. It shows
 * its enter button only after setIsLast(true) and passes enter clicks to the callback set through
 * setOnGuidViewCallback. Until setIsLast is called, the button keeps the visibility declared in
 * the layout.
 */
package com.cytavel.atlas.business.splash.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.hello.pet.R

class AppGuideView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) :
        FrameLayout(context, attributeSet, defStyleAttr) {

    private lateinit var menuEnter: TextView

    private lateinit var tvTitle: TextView

    private lateinit var tvSubTitle: TextView

    private lateinit var ivGuid: ImageView

    private var onGuidViewCallback: OnGuidViewCallback? = null

    private var isLast = true

    interface OnGuidViewCallback {
        fun onEnterClick()
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_guid, this, true)

        menuEnter = findViewById(R.id.tv_enter)

        tvTitle = findViewById(R.id.tv_title)

        tvSubTitle = findViewById(R.id.tv_sub_title)

        ivGuid = findViewById(R.id.iv_guid_img)

        menuEnter.setOnClickListener { onGuidViewCallback?.onEnterClick() }
    }

    /**
     * id must be a drawable resource. Passing null for a title sets the TextView to empty text,
     * the same as the default.
     */
    fun setGuidContent(id : Int, title : String? = "", subTitle: String? = "") {
        ivGuid.setImageResource(id)
        tvTitle.text = title
        tvSubTitle.text = subTitle
    }

    fun setIsLast(isLast: Boolean) {
        // GONE also removes the button's space from the layout, so pages that are not last lay out
        // without it.
        menuEnter.visibility = if (isLast) View.VISIBLE else View.GONE
    }

    fun setOnGuidViewCallback(callback: OnGuidViewCallback?) {
        onGuidViewCallback = callback
    }
}
