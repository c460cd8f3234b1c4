/*
 * Shows a home-page banner in one of two layouts, both inflated from one resource: a full image,
 * or a title row with an optional left icon and a trailing button. setTopBannerInfo picks the
 * layout, and each branch hides the other layout before showing its own. Clicks go to an optional
 * listener that the caller sets. The child views are looked up by id through private getters.
 */
package com.cytavel.advertbundle.operationpos.posfactory.main.topbanner.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.hello.pet.R
import com.cytavel.advertbundle.utils.imageloader.ImageLoaderUtils
import com.cytavel.advertbundle.view.AdvertImageView

/**
 * 首页Banner
 */

class TopBannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Stays null until the caller sets it; every click handler uses a safe call, so clicks do
     * nothing while it is null.
     */
    var topBannerViewClickListener: TopBannerViewClickListener? = null
    private var isShowAnim = true

    init {
        LayoutInflater.from(context).inflate(R.layout.ad_view_main_top_banner, this)
    }

    /**
     * onCancel comes only from the trailing button when canClose is true; every other click calls
     * onTopBannerClick.
     */
    interface TopBannerViewClickListener {
        fun onCancel()
        fun onTopBannerClick()
    }

    /**
     * Hides the text row first so that only the image layout is visible, then loads the URL into
     * imageView through ImageLoaderUtils.
     */
    private fun setImageLayout(url: String) {
        textAndImgLayout.setVisibility(View.GONE)
        ImageLoaderUtils.loadUrlWithPlaceholder(
            context,
            url,
            16,
            imageView
        )
        imageLayout.setVisibility(View.VISIBLE)
        if (isShowAnim) {
            imageLayout.startAnimation(AnimationUtils.loadAnimation(context, R.anim.ad_anim_top_banner_top_in))
            // Flips to false, so the slide-in plays only the first time the image layout is shown;
            // later calls only show it again, without the animation.
            isShowAnim = !isShowAnim
        }
        // Setting the listener replaces any earlier one, so repeated calls do not stack handlers.
        imageLayout.setOnClickListener {
            topBannerViewClickListener?.onTopBannerClick()
        }
    }

    private fun setTextAndImgLayout(title: String, leftImgUrl: String?, canClose: Boolean, iconResId: Int) {
        imageLayout.setVisibility(View.GONE)
        // A null leftImgUrl skips loading, and topLeftImg keeps whatever it showed before;
        // iconResId is -1 unless the caller passes one.
        leftImgUrl?.let {
            ImageLoaderUtils.loadUrl(
                context, it, topLeftImg, iconResId
            )
        }
        topText.text = title
        // The icon and the click action at the next step both follow canClose: a cancel icon that
        // calls onCancel, or a more icon that calls onTopBannerClick.
        topImgBtn.setImageResource(
            if (canClose) {
                R.drawable.ad_icon_top_cancel
            } else {
                R.drawable.icon_more
            }
        )
        topImgBtn.setOnClickListener {
            if (canClose) {
                topBannerViewClickListener?.onCancel()
            } else {
                topBannerViewClickListener?.onTopBannerClick()
            }
        }
        textAndImgLayout.setVisibility(View.VISIBLE)
        textAndImgLayout.setOnClickListener {
            topBannerViewClickListener?.onTopBannerClick()
        }
    }

    /**
     * Example: title "Hi" with a null imgUrl shows the text row; title "Hi" with imgUrl "x" shows
     * the image and does not use the title; a null or empty title changes nothing. The !! holds
     * because the empty check has already passed.
     */
    fun setTopBannerInfo(title: String?, imgUrl: String?, leftImgUrl: String?, canClose: Boolean, iconResId: Int = -1) {
        if (!TextUtils.isEmpty(title)) {
            when (imgUrl) {
                null -> setTextAndImgLayout(title!!, leftImgUrl, canClose, iconResId)
                else -> setImageLayout(imgUrl)
            }
        }
    }

    /**
     * Each getter calls findViewById on every access; the ids must exist in the layout inflated in
     * init.
     */
    private val TopBannerView.imageView: AdvertImageView
        get() = findViewById(R.id.imageView)

    private val TopBannerView.imageLayout: RelativeLayout
        get() = findViewById(R.id.imageLayout)

    private val TopBannerView.textAndImgLayout: LinearLayout
        get() = findViewById(R.id.textAndImgLayout)

    private val TopBannerView.topLeftImg: ImageView
        get() = findViewById(R.id.topLeftImg)

    private val TopBannerView.topText: TextView
        get() = findViewById(R.id.topText)

    private val TopBannerView.topImgBtn: ImageButton
        get() = findViewById(R.id.topImgBtn)
}
