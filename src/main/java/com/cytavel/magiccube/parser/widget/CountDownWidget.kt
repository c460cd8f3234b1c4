package com.cytavel.magiccube.parser.widget

import android.content.Context
import com.cytavel.magiccube.v2.click.ICountDownResultAdapter
import com.cytavel.magiccube.v2.click.IOnCardCountDownListener
import com.cytavel.magiccube.v2.configs.MagicConfig

/**
 * A "counting" node's widget: a container whose children show the remaining time, and which
 * tells the host (MagicInfo's countdown listener) when the count ends or had ended already.
 */
class CountDownWidget(context: Context, config: MagicConfig?, private val nodeId: String?) :
    ContainerWidget(context, config), IOnCardCountDownListener {

    /** What the host is told: the node of the countdown, and whether it had ended before it started. */
    class CountDownResult(val nodeId: String?, val expired: Boolean) : ICountDownResultAdapter

    override fun onFinish() {
        config?.magicInfo?.countDownListener?.onCountDown(CountDownResult(nodeId, false))
    }

    override fun onExpire() {
        config?.magicInfo?.countDownListener?.onCountDown(CountDownResult(nodeId, true))
    }
}
