package com.cytavel.ads.reporter

import android.content.Context
import com.cytavel.ads.dataservice.model.HBAdCreativeBean
import com.cytavel.ads.ext.logd
import com.cytavel.ads.utils.DeviceUtils

/**
 * 各投放方的上报层：按创意的 advertiser 找到注册过的 IReporter，把曝光/点击交给它。
 * 未注册的投放方不上报（点击时链接照常由调用方打开）。
 */
object HBReporterManager {

    private val reporters: HashMap<String, IReporter> = HashMap()

    /**
     * 同一投放方只注册一次，后来的注册被忽略
     */
    fun registerReporter(advertiser: String, reporter: IReporter) {
        if (reporters.containsKey(advertiser)) {
            logd("已经注册过该广告主的上报，不需要重复注册！")
            return
        }
        reporters[advertiser] = reporter
    }

    private fun reporterOf(bean: HBAdCreativeBean): IReporter? = reporters[bean.advertiser]

    fun reportImpression(context: Context, isRealTime: Boolean, bean: HBAdCreativeBean) {
        reporterOf(bean)?.reportImpression(context, isRealTime, bean)
    }

    fun reportClicked(context: Context, bean: HBAdCreativeBean) {
        reporterOf(bean)?.reportClicked(context, bean.link, bean)
    }

    fun reportClickedWithBusInfo(context: Context, bean: HBAdCreativeBean, extend: ExtendParams) {
        reporterOf(bean)?.reportClickedWithBusInfo(context, bean, extend)
    }

    /**
     * 把落地页链接里的设备宏换成本机的值：__IMEI__、__ANDROIDID__、__MODEL__、__OS__（系统版本）、
     * __TS__（毫秒时间戳）。空链接原样返回
     */
    fun replaceAdSourceParam(context: Context, url: String?): String? {
        if (url.isNullOrEmpty()) return url
        return url
            .replace("__IMEI__", DeviceUtils.getImei(context))
            .replace("__ANDROIDID__", DeviceUtils.getAndroidID(context))
            .replace("__MODEL__", DeviceUtils.model)
            .replace("__OS__", DeviceUtils.SDKVersionName)
            .replace("__TS__", System.currentTimeMillis().toString())
    }
}
