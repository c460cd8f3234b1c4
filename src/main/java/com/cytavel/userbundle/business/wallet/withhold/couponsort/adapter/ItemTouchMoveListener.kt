/*
 * Contract an adapter implements to reorder its data during a drag.
 */
package com.cytavel.userbundle.business.wallet.withhold.couponsort.adapter

interface ItemTouchMoveListener {

    /**
     * 拖动的时候让Adapter响应
     */
    fun onItemMove(fromPosition: Int, toPosition: Int): Boolean
}
