package com.cytavel.ads.widget.insert

import android.app.Dialog
import android.view.View
import com.cytavel.ads.base.AdClickListener
import com.cytavel.ads.base.AdInteractiveListener
import com.cytavel.ads.base.OnAdEventListener
import com.cytavel.ads.dataservice.model.HBAdCreativeBean
import com.cytavel.ads.adapters.IAdsResponseAdapter

/**
 * 插屏（弹窗）广告的事件：弹窗建好、被关闭、点击与模板内交互；子类只重写关心的事件
 */
abstract class AdInsertEventListener : OnAdEventListener(), AdClickListener, AdInteractiveListener {

    /** 弹窗已建好，由接收方决定何时 show */
    open fun onAdSuccessToLoad(dialog: Dialog) {}

    /** 弹窗被关闭 */
    open fun onCancel() {}

    override fun onAdClicked(view: View, position: Int, adCreativeBean: HBAdCreativeBean) {}

    override fun onAdClicked(position: Int, adCreativeBean: HBAdCreativeBean) {}

    override fun onAdInnerClick(dest: String) {}

    override fun onAdInteractiveResult(adapter: IAdsResponseAdapter) {}
}
