/*
 * Wraps a close response as a zero-argument task that passes the response data straight to the
 * given callback.
 */
package com.hello.pet.livefeed.dataservice

import com.cytavel.networking.http.core.HiResponse

/**
 * 关闭 StockFood 回调
 */
internal class CloseStockFoodCallback(
    private val callback: (Any) -> Unit,
    private val res: HiResponse<String>
) : () -> Unit {
    override fun invoke() {
        callback.invoke(res.data)
    }
}
