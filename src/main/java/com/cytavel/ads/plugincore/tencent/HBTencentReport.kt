package com.cytavel.ads.plugincore.tencent

import android.content.Context
import com.cytavel.ads.reporter.ExtendParams
import com.cytavel.ads.reporter.IReporter

object HBTencentReport : IReporter {
    override fun reportImpression(context: Context, isRealTime: Boolean, data: Any?) {
        TODO("Not yet implemented")
    }

    override fun reportClicked(context: Context, link: String?, data: Any?) {
        TODO("Not yet implemented")
    }


    override fun reportClickedWithBusInfo(context: Context, data: Any?, extend: ExtendParams) {
        TODO("Not yet implemented")
    }
}
