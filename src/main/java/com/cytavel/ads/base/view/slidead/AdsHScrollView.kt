/*
 * Horizontal scroll view that holds a parent ad view, a holder creator and an ad source bean for
 * its owner.
 */
package com.cytavel.ads.base.view.slidead

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView
import com.cytavel.ads.base.BaseAdView
import com.cytavel.ads.dataservice.model.HBAdCreativeBean
import com.cytavel.ads.dataservice.model.HBAdSourcesBean
import com.cytavel.ads.template.holder.HolderCreator

class AdsHScrollView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr) {

    /**
     * Public and never assigned by this class; callers set it.
     */
    var parentContainer: BaseAdView? = null
    private var holderCreator: HolderCreator? = null
    private var adSourceBean: HBAdSourcesBean? = null

    /**
     * Returns this so setup calls can be chained.
     */
    fun setHolderCreator(holderCreator: HolderCreator): AdsHScrollView {
        this.holderCreator = holderCreator
        return this
    }

    /**
     * A null bean clears any earlier one.
     */
    fun setAdSourceBean(adSourceBean: HBAdSourcesBean?) {
        this.adSourceBean = adSourceBean
    }

    fun setData(data: MutableList<HBAdCreativeBean>?) {

    }
}
