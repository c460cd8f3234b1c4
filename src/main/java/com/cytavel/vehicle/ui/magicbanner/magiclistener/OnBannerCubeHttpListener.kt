/*
 * Declares two HTTP callbacks, one for a response adapter and one for a data map, each also taking
 * an integer type.
 */
package com.cytavel.vehicle.ui.magicbanner.magiclistener

import com.cytavel.magiccube.v2.click.net.IResponseAdapter
import java.util.HashMap

interface OnBannerCubeHttpListener {
    fun onHttpResponse(adapter: IResponseAdapter, type: Int)

    fun onHttpData(data: java.util.HashMap<String, Any>, type: Int)

    /**
     * Both overrides have empty bodies, so every response and data map passed in is ignored.
     */
    class OnCubeHttpListenerWrapper : OnBannerCubeHttpListener{
        override fun onHttpResponse(adapter: IResponseAdapter, type: Int) {
        }

        override fun onHttpData(data: HashMap<String, Any>, type: Int) {

        }

    }
}
