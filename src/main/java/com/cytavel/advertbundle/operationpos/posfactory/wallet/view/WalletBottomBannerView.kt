/*
 * A frame layout that holds a two-image banner. Each side shows nothing until its bind method
 * loads a URL into that image with a placeholder. Clicks on an image pass through
 * NoDoubleClickListener to the matching listener field. That field is read at click time, so it
 * can be set before or after binding, and a null listener ignores the click. Binding a side again
 * replaces that image's earlier click handler.
 */
package com.cytavel.advertbundle.operationpos.posfactory.wallet.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.hello.pet.R
import com.cytavel.advertbundle.utils.imageloader.ImageLoaderUtils
import com.cytavel.bundlelibrary.business.view.NoDoubleClickListener
import kotlinx.android.synthetic.main.ad_view_wallet_bottom_banner.view.*

/**
 * 钱包底部Banner
 */
class WalletBottomBannerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(
    context,
    attrs,
    defStyleAttr
) {

    init {
        // Inflating with this as the root puts both images inside this frame, so the synthetic
        // image references used below can find them.
        LayoutInflater.from(context).inflate(R.layout.ad_view_wallet_bottom_banner, this)
    }

    var leftClickListener: LifeImageClickListener? = null
    var rightClickListener: RightImageClickListener? = null

   //左边图片数据绑定
    fun setLeftBannerInfo(leftUrl: String) {
        ImageLoaderUtils.loadUrlWithPlaceholder(context, leftUrl, 8, adIvHotActImageLeft)

        adIvHotActImageLeft.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View) {
                leftClickListener?.onLifeImageClick(view)
            }
        })
    }

    //右边图片数据绑定
    fun setRightBannerInfo(rightUrl: String) {
        ImageLoaderUtils.loadUrlWithPlaceholder(context, rightUrl, 8, adIvHotActImageRight)
        adIvHotActImageRight.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View) {
                rightClickListener?.onRightImageClick(view)
            }
        })
    }


    //图片
    interface LifeImageClickListener {
        fun onLifeImageClick(view: View)
    }

    interface RightImageClickListener {
        fun onRightImageClick(view: View)
    }
}
