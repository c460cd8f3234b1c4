/*
 * Turns face-auth event objects into HiUBT events and sends them through the HiUBT singleton.
 * onEvent picks the event kind from the runtime type, while trackClick and trackPage each build
 * one fixed kind. On every path that sends an event, the vararg params are first copied into the
 * event's business-info map.
 */
package com.cytavel.facebundle.ubt

import android.content.Context
import com.cytavel.facebundle.ubt.event.AuthClickEvent
import com.cytavel.facebundle.ubt.event.AuthEvent
import com.cytavel.facebundle.ubt.event.AuthPageEvent
import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.BaseUbtEvent
import com.cytavel.hiubt.event.ClickButtonEvent
import com.cytavel.hiubt.event.ExposeEvent
import com.cytavel.hiubt.event.PageViewEvent

object AuthUbt {
    const val FACE_AUTH_UBT_CATEGORY = "risk"
    const val FACE_AUTH_UBT_PAGE_ID = "risk_face_auth_page"
    const val AUTH_UBT_CATEGORY = "人脸识别"

    // 值为 null 的参数不写入
    private fun toHashMap(params: Array<out Pair<String, Any?>>): HashMap<String, String> {
        val map = HashMap<String, String>()
        for ((key, value) in params) {
            if (value != null) {
                map[key] = value.toString()
            }
        }
        return map
    }

    private fun trackEvent(baseEvent: BaseUbtEvent) {
        HiUBT.getInstance().trackEvent(baseEvent)
    }

    /**
     * 统一打点入口（支持 AuthClickEvent 与 AuthPageEvent，其他类型忽略）
     *
     * @param context 运行环境上下文
     * @param event 打点事件（AuthClickEvent 或 AuthPageEvent）
     * @param params 自定义事件参数（键值对）
     */
    @Suppress("UNUSED_PARAMETER")
    fun onEvent(context: Context, event: AuthEvent, vararg params: Pair<String, String>) {
        // Click events become ClickButtonEvent, and page events become ExposeEvent carrying
        // module, content and exposure count; any other AuthEvent returns before tracking, so
        // nothing is sent.
        val baseUbtEvent: BaseUbtEvent = when (event) {
            is AuthClickEvent -> ClickButtonEvent(
                event.categoryId,
                event.pageId,
                event.buttonName
            ).apply { putAllBusinessInfo(toHashMap(params)) }
            is AuthPageEvent -> ExposeEvent(
                event.categoryId,
                event.pageId,
                event.moduleId,
                event.contentId,
                event.exposureTimes
            ).apply { putAllBusinessInfo(toHashMap(params)) }
            else -> return
        }
        trackEvent(baseUbtEvent)
    }

    /**
     * 按钮打点
     *
     * @param event 按钮事件实体
     * @param params 自定义事件参数（键值对）
     */
    fun trackClick(event: AuthClickEvent, vararg params: Pair<String, String>) {
        val baseUbtEvent =
            ClickButtonEvent(event.categoryId, event.pageId, event.buttonName)
        baseUbtEvent.putAllBusinessInfo(toHashMap(params))
        trackEvent(baseUbtEvent)
    }

    /**
     * 页面浏览打点
     *
     * @param event 页面事件实体
     * @param params 自定义事件参数（键值对）
     */
    fun trackPage(event: AuthPageEvent, vararg params: Pair<String, String>) {
        // Unlike onEvent, a page event here becomes a PageViewEvent built from category and page
        // only, so moduleId and contentId are not sent.
        val baseUbtEvent = PageViewEvent(event.categoryId, event.pageId)
        baseUbtEvent.putAllBusinessInfo(toHashMap(params))
        trackEvent(baseUbtEvent)
    }
}
