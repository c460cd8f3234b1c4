/*
 * Turns parser error codes into short status names and sends expose, click, point and APM events
 * to the HiUBT tracker. Expose and click events go through trackEvent, while point and APM events
 * go through trackPointEvent; each is built from ids plus an optional map of business info. The
 * tracking calls sit inside a Throwable catch, so a tracker failure is dropped rather than
 * reaching the caller. reportEventV2 is the one path that hands its work to a coroutine on the IO
 * dispatcher; the others run on the calling thread.
 */
package com.cytavel.magiccube.utils

import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.BasePointUbtEvent
import com.cytavel.hiubt.event.ClickButtonEvent
import com.cytavel.hiubt.event.ExposeEvent
import com.cytavel.magiccube.parser.DSLParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.HashMap

object DSLUbt {
    private const val magicCube = "magic_cube"
    private const val magicCubeException = "magic_cube_exception"
    const val loadStart = "load_start"
    const val loadFail = "load_fail"
    const val loadSuccess = "load_success"
    const val parseSuccess = "parse_success"
    const val parseFail = "parse_fail"
    const val parseStart = "parse_start"
    const val invalidUrl = "invalid_url"
    const val invalidData = "invalid_data"
    const val downloadFail = "download_fail"
    /**
     * This name and other below are private, so they can be reached only through getErrorCodeName.
     */
    private const val downloadCancel = "download_cancel"
    const val versionNotSupport = "version_not_support"
    const val invalidStyle = "invalid_style"
    const val httpInteractiveFailed = "http_interactive_failed"
    const val jsLoadFailed = "js_load_failed"
    const val clickJsFuncFailed = "click_js_func_failed"
    private const val other = "other"

    private const val extra = "extra"

    /**
     * Returns the status name for a DSLParser error code. OTHER_ERROR, OTHER_EXCEPTION and any
     * code not listed all map to "other", while SUCCESS maps to the literal "success".
     */
    fun getErrorCodeName(code: Int): String {
        return when (code) {
            DSLParser.ErrorCode.SUCCESS -> "success"
            DSLParser.ErrorCode.INVALID_DATA -> invalidData
            DSLParser.ErrorCode.INVALID_URL -> invalidUrl
            DSLParser.ErrorCode.VERSION_NOT_SUPPORT -> versionNotSupport
            DSLParser.ErrorCode.INVALID_STYLE -> invalidStyle
            DSLParser.ErrorCode.DOWNLOAD_FAIL -> downloadFail
            DSLParser.ErrorCode.DOWNLOAD_CANCEL -> downloadCancel
            DSLParser.ErrorCode.OTHER_ERROR, DSLParser.ErrorCode.OTHER_EXCEPTION -> other
            DSLParser.ErrorCode.HTTP_INTERACTIVE_FAILED -> httpInteractiveFailed
            DSLParser.ErrorCode.JS_LOAD_FAILED -> jsLoadFailed
            DSLParser.ErrorCode.CLICK_JS_FUNC_FAILED -> clickJsFuncFailed
            else -> other
        }
    }

    //style 加载状态上报
    fun reportStyleStatus(
        styleUrl: String,
        status: String,
        styleName: String?,
        channel: String = "Android"
    ) {
    }

    //曝光上报
    fun reportExpose(
        categoryId: String,
        pageId: String,
        moduleId: String,
        contentId: String,
        index: Int,
        map: HashMap<String, String>?
    ) {
        try {
            val eventBuilder = ExposeEvent(categoryId, pageId, moduleId, contentId, index)
            // A null or empty map adds no business info, so the event carries only the ids given
            // to its constructor.
            if (!map.isNullOrEmpty()) {
                eventBuilder.putAllBusinessInfo(map)
            }
            HiUBT.getInstance().trackEvent(eventBuilder)
        } catch (e: Throwable) {
        }

    }


    //点击
    fun reportClick(
        categoryID: String,
        pageID: String,
        buttonName: String,
        map: HashMap<String, String>?
    ) {
        try {
            val eventBuilder = ClickButtonEvent(categoryID, pageID, buttonName)
            if (!map.isNullOrEmpty()) {
                eventBuilder.putAllBusinessInfo(map)
            }
            HiUBT.getInstance().trackEvent(eventBuilder)
        } catch (e: Throwable) {
        }
    }

    fun reportPoint(
        pointId: String,
        categoryID: String,
        map: HashMap<String, String>?
    ) {
        try {
            val event = BasePointUbtEvent(pointId, categoryID)
            if (!map.isNullOrEmpty()) {
                event.putAllBusinessInfo(map)
            }
            HiUBT.getInstance().trackPointEvent(event)
        } catch (e: Throwable) {
        }
    }

    /**
     * 上报apm 事件
     */
    fun reportEventV2(data: HashMap<String, String>) {
        // The caller's map is changed in place before the coroutine starts, so the channel key is
        // present when the event is built and stays in the map afterwards.
        data["channel"] = "Android"
        //上报profit 数据
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val event = BasePointUbtEvent("apm_market_magic_cube_profit", "market")
                event.putAllBusinessInfo(data)
                HiUBT.getInstance().trackPointEvent(event)
            } catch (e: Throwable) {
            }
        }
    }

    fun reportStyleException(
        styleUrl: String,
        exception: String,
        styleName: String?,
        channel: String = "Android"
    ) {
    }

    fun reportApmError(data: HashMap<String, String>) {
        try {
            // Unlike reportEventV2, this runs synchronously, and the channel entry is written
            // inside the try.
            data["channel"] = "Android"
            val event = BasePointUbtEvent("apmError_wukobng_action", "market")
            event.putAllBusinessInfo(data)
            HiUBT.getInstance().trackPointEvent(event)
        } catch (e: Throwable) {
        }
    }


}
