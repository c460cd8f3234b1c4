/*
 * Handles clicks on a splash ad. A click is ignored when the creative's link is null or blank.
 * Otherwise it calls removeTimer on the splash view, then onAdClicked.
 */
package com.cytavel.ads.widget.splash

import android.view.View
import com.cytavel.ads.dataservice.model.HBAdCreativeBean
import com.cytavel.ads.ext.OnLazyClickListener

internal class SplashAdClickListener(
    private val adCreativeBean: HBAdCreativeBean,
    private val splashAdView: HBSplashAdView
) : OnLazyClickListener {
    override fun onLazyClick(v: View) {
        if (adCreativeBean.link.isNullOrBlank()) {
            return
        }
        splashAdView.run {
            // 停止倒计时, 跳转至落地页
            removeTimer()
            onAdClicked(v)
        }
    }
}
