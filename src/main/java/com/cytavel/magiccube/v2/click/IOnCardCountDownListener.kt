package com.cytavel.magiccube.v2.click

/**
 * A countdown widget told by its node when the count reaches its end (onFinish) or the deadline
 * has already passed (onExpire).
 */
interface IOnCardCountDownListener {
    fun onFinish()

    fun onExpire()
}
