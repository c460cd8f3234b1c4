/*
 * Inflates ad_view_pay_banner into this LinearLayout; setBannerInfo shows the message area, sets
 * its text and loads the banner image, whose taps go to clickListener.
 */
package com.cytavel.advertbundle.operationpos.posfactory.pay.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.hello.pet.R
import com.cytavel.advertbundle.utils.imageloader.ImageLoaderUtils
import com.cytavel.bundlelibrary.business.view.NoDoubleClickListener
import kotlinx.android.synthetic.main.ad_view_pay_banner.view.*

class PayBannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    // Read at each tap, so it can be set after setBannerInfo; a null listener ignores taps.
    var clickListener:PayBannerOnClickListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.ad_view_pay_banner, this)
    }

    fun setBannerInfo(text : String?, url : String?){

        // Shown even when both arguments are null; a null text leaves the previous text in place.
        adPayMessageLayout.visibility = View.VISIBLE
        if (null != text){
            adPayMessageView.text = text
        }
        // With a null url no image loads and no tap handler is attached.
        if (null != url){
            ImageLoaderUtils.loadUrl(context,url, adPayBannerView, R.drawable.ad_bike_bottom_banner_main_default)
            adPayBannerView.setOnClickListener(object : NoDoubleClickListener() {
                override fun onNoDoubleClick(view: View) {
                    clickListener?.onClick(view)
                }
            })
        }
    }

    interface PayBannerOnClickListener{
        fun onClick(view: View)
    }
}
