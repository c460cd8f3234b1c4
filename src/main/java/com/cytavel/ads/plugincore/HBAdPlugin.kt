/*
 * Entry point that wires advertiser plugins: for each requested name it registers that
 * advertiser's model adapter with HBModelAdapterManager and its reporter with HBReporterManager
 * under the same key, so building data and reporting both resolve by one advertiser string.
 */
package com.cytavel.ads.plugincore

import com.cytavel.ads.imodeladapter.HBModelAdapterManager
import com.cytavel.ads.plugincore.hello.HBHelloModelAdapter
import com.cytavel.ads.plugincore.hello.HBHelloReport
import com.cytavel.ads.plugincore.tencent.HBTencentModelAdapter
import com.cytavel.ads.plugincore.tencent.HBTencentReport
import com.cytavel.ads.reporter.HBReporterManager

object HBAdPlugin {

    const val PLUGIN_HELLO = "hello"
    const val PLUGIN_TENCENT = "tencent"

    private fun registerHelloPlugin() {
        //注册数据层
        HBModelAdapterManager.registerDataModel(PLUGIN_HELLO, HBHelloModelAdapter)
        //注册上报层
        HBReporterManager.registerReporter(PLUGIN_HELLO, HBHelloReport)

    }

    private fun registerTencentPlugin() {
        //注册数据层
        HBModelAdapterManager.registerDataModel(PLUGIN_TENCENT, HBTencentModelAdapter)
        //注册上报层
        HBReporterManager.registerReporter(PLUGIN_TENCENT, HBTencentReport)
    }

    fun create(vararg advertiser: String) {
        //是否包含hello or tencent，并进行相应的注册操作
        if (advertiser.contains(PLUGIN_HELLO)) registerHelloPlugin()
        // Names other than hello and tencent are ignored; a repeated create call registers again,
        // which the model manager logs and skips.
        if (advertiser.contains(PLUGIN_TENCENT)) registerTencentPlugin()
    }
}
