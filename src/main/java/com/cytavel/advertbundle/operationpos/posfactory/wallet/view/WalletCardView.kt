/*
 * A card view that stays hidden until setWalletCardViewTitle fills in its title and button text
 * and makes it visible. After that, taps on the button and taps on the whole card both go through
 * double-click filtering to the same onReceiveClick callback. The onClickListener field is read
 * only when a tap happens.
 */
package com.cytavel.advertbundle.operationpos.posfactory.wallet.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.hello.pet.R
import com.cytavel.bundlelibrary.business.view.NoDoubleClickListener
import kotlinx.android.synthetic.main.ad_view_wallet_card.view.*

class WalletCardView : FrameLayout {

    var onClickListener: WalletCardClickListener? = null

    // Both shorter constructors chain to the three-argument one, so every path inflates the layout
    // and starts hidden.
    constructor(context: Context) : this(context,null)

    constructor(context: Context, attrs: AttributeSet?) : this(context,attrs,0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {

        LayoutInflater.from(context).inflate(R.layout.ad_view_wallet_card, this)
        //默认不显示
        visibility = View.GONE
    }

    /**
     * 钱包卡片绑定数据
     */
    fun setWalletCardViewTitle(title: String, btnTitle: String) {
        visibility = View.VISIBLE
        adTvTitle.text = title
        adTvReceive.text = btnTitle
        adTvReceive.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View) {
                onClickListener?.onReceiveClick(view)
            }
        })
        setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View) {
                onClickListener?.onReceiveClick(view)
            }
        })
    }

    interface WalletCardClickListener {
        fun onReceiveClick(view: View)
    }
}
