/*
 * Declares one countdown callback that takes a result adapter and an integer type, plus a nested
 * implementation of it.
 */
package com.cytavel.vehicle.ui.magicbanner.magiclistener

import com.cytavel.magiccube.v2.click.ICountDownResultAdapter

interface OnBannerCubeCountDownListener {
    fun onCountDown(adapter: ICountDownResultAdapter, type: Int)

    /**
     * Its empty body ignores every adapter and type.
     */
    class OnCubeCountDownListenerWrapper : OnBannerCubeCountDownListener{
        override fun onCountDown(adapter: ICountDownResultAdapter, type: Int) {
        }
    }
}
