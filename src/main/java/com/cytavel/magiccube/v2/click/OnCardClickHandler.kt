/*
 * Sends a clicked card's URL to exactly one handler: openWebBlock takes every URL when set;
 * otherwise the cube click listener in magicInfo may consume it; otherwise DSLParser.handleUrl
 * receives it, if set.
 */
package com.cytavel.magiccube.v2.click

import android.view.View
import com.cytavel.magiccube.parser.DSLParser
import com.cytavel.magiccube.parser.widget.BaseWidget
import com.cytavel.magiccube.v2.configs.MagicInfo

class OnCardClickHandler(
    private var magicInfo: MagicInfo?,
    private val openWebBlock: ((url: String) -> Unit)?
) : IOnCardClickListener {
    override fun onCardClick(baseWidget: BaseWidget<View>, url: String) {
        openWebBlock?.let {
            // 如果外部设置此拦截器，则所有请求都会被拦截
            it(url)
            return
        }

        // 如果不是拦截器，则走魔方的点击监听
        if (magicInfo?.cubeClickListener != null) {
            // A false return lets the URL continue to DSLParser.handleUrl. Both handlers can see
            // the same URL this way.
            if (magicInfo!!.cubeClickListener!!.onCubeClick(url)) {
                return
            }
        }

        // 走APP的 DSLParser.handleUrl
        DSLParser.handleUrl?.let {
            it(url)
        }
    }
}
