/*
 * Inflates ad_view_lbs into a clickable RelativeLayout that shows one image. Clicks pass through
 * NoDoubleClickListener and go to a single listener that can be replaced.
 */
package com.cytavel.advertbundle.operationpos.posfactory.main.lbs.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.hello.pet.R
import com.cytavel.advertbundle.utils.imageloader.ImageLoaderUtils
import com.cytavel.bundlelibrary.business.view.NoDoubleClickListener

class LbsView : RelativeLayout {

    internal var lbsViewClickListener: LbsViewClickListener? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context)
                .inflate(R.layout.ad_view_lbs, this)
        // The listener is read at click time, so one set later by setLbsViewClickListener still
        // receives clicks; clicks made before any listener is set are dropped.
        setOnClickListener(object: NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View?) {
                lbsViewClickListener?.lbsOnClickListener(view)
            }
        })
    }

    fun setLbsInfo(imgUrl: String?) {
        // A null or empty URL leaves the current image in place rather than clearing it.
        if (imgUrl.isNullOrEmpty()) return
        ImageLoaderUtils.loadUrl(context, imgUrl!!, findViewById(R.id.lbsImgView))
    }

    fun setLbsViewClickListener(lbsViewClickListener: LbsViewClickListener) {
        this.lbsViewClickListener = lbsViewClickListener
    }

    interface LbsViewClickListener  {
        fun lbsOnClickListener(view: View?)
    }
}
