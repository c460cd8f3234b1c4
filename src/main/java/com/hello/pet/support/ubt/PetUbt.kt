/*
 * Turns the pet module's page, page-out, exposure and click descriptors into HiUBT events,
 * attaches business parameters, and sends each event through the HiUBT singleton. Every one of
 * these builder paths runs its parameter map through checkHasTraceId first. That check may add a
 * rec trace id looked up by ad source, or log a warning when none can be attached. The deprecated
 * Pair-based overloads flatten their pairs with toHashMap first, while the Hash variants pass the
 * caller's map straight in. trackBasePointUbt and trackEventWithPoint skip the trace id check
 * entirely.
 */
package com.hello.pet.support.ubt

import android.text.TextUtils

import com.hello.pet.support.ubt.event.PetClickEvent
import com.hello.pet.support.ubt.event.PetExposeEvent
import com.hello.pet.support.ubt.event.PetPageEvent
import com.hello.pet.support.ubt.event.PetPageOutEvent
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.BasePointUbtEvent
import com.cytavel.hiubt.event.BaseUbtEvent
import com.cytavel.hiubt.event.ClickButtonEvent
import com.cytavel.hiubt.event.CustomUbtEvent
import com.cytavel.hiubt.event.ExposeEvent
import com.cytavel.hiubt.event.PageViewEvent
import com.cytavel.hiubt.event.PageViewOutEvent
import com.cytavel.publicbundle.logger.Logger

import kotlin.Pair

object PetUbt {

    const val HELLO_PET_UBT_CATEGORY = "miaowa"
    const val HELLO_PET_CUSTOM_UBT = "pet_custom_ubt"

    /**
     * Sends the custom event unchanged, with no trace id check.
     */
    fun trackCustomUbt(ubt: CustomUbtEvent){
        trackEvent(ubt)
    }

    //use trackPageHash
    @Deprecated("建议使用trackPageHash")
    fun trackPage(event: PetPageEvent, vararg params: Pair<String, String?>) {
        // Pairs with a null value are dropped here, so they never reach the event.
        val hashMapData = toHashMap(params)
        val pageViewEvent = PageViewEvent(event.categoryId, event.pageId)
            .putAllBusinessInfo(checkHasTraceId(event.pageId, hashMapData,null))
        trackEvent(pageViewEvent)

    }
    //use trackPageHash
    @Deprecated("建议使用trackPageHash")
    fun trackPage(event: PetPageEvent, params: Array<out Pair<String, String?>>, baseInfo: PetBaseUbtInfo? = null) {
        val hashMapData = toHashMap(params)
        val pageViewEvent = PageViewEvent(event.categoryId, event.pageId)
            .putAllBusinessInfo(checkHasTraceId(event.pageId, hashMapData,baseInfo?.adSource))
        trackEvent(pageViewEvent)

    }

    /**
     * Kotlin prefers this overload to the defaulted one below, so two-argument calls land here and
     * forward a null ad source.
     */
    fun trackPageHash(event: PetPageEvent, params: HashMap<String, out String?>) {
        trackPageHash(event,params,null)
    }
    /**
     * The caller's map is the one handed to the event, so any trace id added by checkHasTraceId
     * shows up in it afterwards.
     */
    fun trackPageHash(event: PetPageEvent, params: HashMap<String, out String?>,baseInfo: PetBaseUbtInfo? = null) {
        val pageViewEvent = PageViewEvent(event.categoryId, event.pageId)
            .putAllBusinessInfo(checkHasTraceId(event.pageId,params,baseInfo?.adSource))
        trackEvent(pageViewEvent)

    }

    fun trackPageOutHash(event: PetPageOutEvent, params: HashMap<String, out String?>?) {
        trackPageOutHash(event,params,null)
    }
    fun trackPageOutHash(event: PetPageOutEvent, params: HashMap<String, out String?>?, baseInfo: PetBaseUbtInfo? = null) {
        val pageViewOutEvent = PageViewOutEvent(event.categoryId, event.pageId)
            .putAllBusinessInfo(checkHasTraceId(event.pageId, params ?: HashMap(), baseInfo?.adSource))
        trackEvent(pageViewOutEvent)
    }

    //use trackExposeHash
    @Deprecated("建议使用trackExposeHash")
    fun trackExpose(event: PetExposeEvent, vararg params: Pair<String, String?>) {
        val hashMapData = toHashMap(params)
        val exposeEvent = ExposeEvent(event.categoryId, event.pageId, event.moduleId, event.contentId, event.exposureTimes)
            .putAllBusinessInfo(
                checkHasTraceId(event.moduleId, hashMapData,null)
            )
        trackEvent(exposeEvent)
    }
    //use trackExposeHash
    @Deprecated("建议使用trackExposeHash")
    fun trackExpose(event: PetExposeEvent, params: Array<out Pair<String, String?>>,baseInfo: PetBaseUbtInfo? = null) {
        val hashMapData = toHashMap(params)
        val exposeEvent = ExposeEvent(event.categoryId, event.pageId, event.moduleId, event.contentId, event.exposureTimes)
            .putAllBusinessInfo(
                checkHasTraceId(event.moduleId, hashMapData,baseInfo?.adSource)
            )
        trackEvent(exposeEvent)
    }
    fun trackExposeHash(event: PetExposeEvent, params: HashMap<String, out String?>?){
        trackExposeHash(event,params,null)
    }

    fun trackExposeHash(event: PetExposeEvent, params: HashMap<String, out String?>?, baseInfo: PetBaseUbtInfo? = null) {
        val exposeEvent = ExposeEvent(
            event.categoryId,
            event.pageId,
            event.moduleId,
            event.contentId,
            event.exposureTimes
        )
            .putAllBusinessInfo(
                checkHasTraceId(event.moduleId, params ?: HashMap(),baseInfo?.adSource)
            )
        trackEvent(exposeEvent)
    }
    //use trackClickHash
    @Deprecated("建议使用trackClickHash")
    fun trackClick(event: PetClickEvent, vararg params: Pair<String, String?>) {
        val hashMapData = toHashMap(params)

        val buttonClickEvent = ClickButtonEvent(event.categoryId, event.pageId, event.buttonName)
            .putAllBusinessInfo(
                checkHasTraceId(event.buttonName, hashMapData,null)
            )
        trackEvent(buttonClickEvent)
    }
    //use trackClickHash
    @Deprecated("建议使用trackClickHash")
    fun trackClick(event: PetClickEvent, params: Array<out Pair<String, String?>>,baseInfo: PetBaseUbtInfo? = null) {
        val hashMapData = toHashMap(params)

        val buttonClickEvent = ClickButtonEvent(event.categoryId, event.pageId, event.buttonName)
            .putAllBusinessInfo(
                checkHasTraceId(event.buttonName, hashMapData,baseInfo?.adSource)
            )
        trackEvent(buttonClickEvent)
    }
    fun trackClickHash(event: PetClickEvent, params: HashMap<String, out String?>){
        trackClickHash(event,params,null)

    }
    fun trackClickHash(event: PetClickEvent, params: HashMap<String, out String?>, baseInfo: PetBaseUbtInfo? = null) {
        val buttonClickEvent = ClickButtonEvent(event.categoryId, event.pageId, event.buttonName)
            .putAllBusinessInfo(
                checkHasTraceId(event.buttonName, params,baseInfo?.adSource)
            )

        trackEvent(buttonClickEvent)
    }

    fun trackBasePointUbt(ubt: BasePointUbtEvent) {
        HiUBT.getInstance().trackEvent(ubt)
    }

    /**
     * Merges the map into the event's own properties before sending, and the trace id check is not
     * applied.
     */
    fun trackEventWithPoint(event: BasePointUbtEvent, map: HashMap<String, String?>) {
        event.properties.putAll(map)
        HiUBT.getInstance().trackEvent(event)
    }

    private fun trackEvent(event: BaseUbtEvent) {
        HiUBT.getInstance().trackEvent(event)
    }

    /**
     * Builds a new map in which each non-null value is stored in its toString form, and when two
     * pairs share a key the later one wins. For example, ("a" to 1, "b" to null) gives {a=1}.
     */
    private fun toHashMap(params: Array<out Pair<String, Any?>>): HashMap<String, String?> {
        return HashMap<String, String?>().apply {
            for (item in params) {
                item.second?.let { value -> this[item.first] = value.toString() }
            }
        }
    }

    /**
     *  请添加rec_trace_id字段，用于上传打点参数
     */
    @Suppress("UNCHECKED_CAST")
    private fun checkHasTraceId(hintName: String, params: HashMap<String, out String?>, adSource: String?): HashMap<String, String?> {
        // The cast keeps the same instance, so the entry put below lands in the caller's map too.
        val hashMapData = params as HashMap<String, String?>
        // An existing key is kept as is, even with a null or empty value, and nothing is logged.
        if (!hashMapData.containsKey(PetRecTraceManager.UBT_KEY_TRACE_ID)) {
            if (!TextUtils.isEmpty(adSource)) {
                hashMapData.put(
                    PetRecTraceManager.UBT_KEY_TRACE_ID,
                    PetRecTraceManager.getRecTraceManager(adSource)?.traceId ?: ""
                )
            } else {
                // With no ad source the map is returned without the key, and only a tagged error
                // log is written.
                Logger.errorTagged("埋点警告", "埋点关键词：${hintName} 未添加rec_trace_id业务参数，请添加")
            }
        }

        return hashMapData
    }
}
