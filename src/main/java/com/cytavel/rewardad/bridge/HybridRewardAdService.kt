package com.cytavel.rewardad.bridge

import com.dalbelio.hybrid.BaseHybridService
import com.dalbelio.hybrid.JsCallProto
import com.dalbelio.hybrid.host.HybridHost
import com.carykey.hybrid.annotation.HybridMethod
import com.carykey.hybrid.annotation.HybridService
import com.cytavel.rewardad.ext.printLog
import com.cytavel.rewardad.presenter.IRewardTask

@HybridService(name = "rewardAd")
class HybridRewardAdService : BaseHybridService() {

    /**
     * Kept so onDestroy can release whatever task this service holds.
     */
    private var rewardTask: IRewardTask? = null


    override fun onCreate(hybridHost: HybridHost?) {
        super.onCreate(hybridHost)
        printLog("HybridRewardAdService >> onCreate")
    }


    /**
     * Releases the task and then clears the reference, so a second onDestroy releases nothing
     * again.
     */
    override fun onDestroy() {
        super.onDestroy()
        printLog("HybridRewardAdService >> onDestroy")
        rewardTask?.release()
        rewardTask = null
    }

    @HybridMethod
    fun loadRewardTaskAd(jsCallProto: JsCallProto) {
    }

}
