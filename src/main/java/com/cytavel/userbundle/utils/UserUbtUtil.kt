/*
 * Builds analytics events of four kinds (expose, button click, page view, page view out) and
 * submits each one to the shared HiUBT instance through trackEvent. Every method creates one
 * event, adds the optional map through putAllBusinessInfo when the map is non-null, and then
 * tracks it. The object keeps no state between calls. The category is PLATFORM unless the method
 * takes a categoryId, and pageViewMarket uses MARKET. The WithSuffix variants read
 * loginTrackSuffix from UserModuleConfigInstance.config on every call and append "_" plus that
 * suffix to ids when it is non-empty.
 */
package com.cytavel.userbundle.utils

import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.ClickButtonEvent
import com.cytavel.hiubt.event.ExposeEvent
import com.cytavel.hiubt.event.PageViewEvent
import com.cytavel.hiubt.event.PageViewOutEvent
import kotlin.jvm.JvmStatic

object UserUbtUtil {
    /**
     * These category strings go in the first constructor argument of each event.
     */
    const val PLATFORM = "platform"
    const val MARKET = "market"
    const val USR = "usr"

    /**
     *
     * 曝光埋点函数
     * @param pageID 自定义的view_id的值，
     * @param moduleId 该模块的唯一值
     * @param contentId 该模块下有唯一值
     *
     *  * view曝光打点上传事件
    ⁃ category：view的一
     *  * 级ubt category
    ⁃ page_id：埋点上报的page_id，由于不属于集成过SDK的popview，所以需要开发者自己设置page_id
    ⁃ module_id：最小的控件id
    ⁃ content_id：若该曝光事件存在内容层级，比如list & item，则需要设置content_id，如果不存在，可设置成与module_id 一样
     */
    @JvmStatic
    fun exposeContent(
        pageID: String,
        moduleId: String,
        contentId: String,
        index: Int = 0
    ) {
        // The index defaults to 0 and is passed through as given. exposeInCategory and
        // exposeWithSuffix always pass 1 instead.
        HiUBT.getInstance().trackEvent(
            ExposeEvent(
                PLATFORM,
                pageID,
                moduleId,
                contentId,
                index
            )
        )
    }

    /**
     * 不同的category 曝光打点
     * @param categoryId 类别
     * @param pageId 自定义view_id值
     * @param moduleId 模块id
     * @param contentId 曝光内容id
     * @param map 打点信息
     */
    @JvmStatic
    fun exposeInCategory(
        categoryId: String,
        pageId: String,
        moduleId: String,
        contentId: String,
        map: HashMap<String, String>? = null
    ) {
        // The index is fixed at 1 here, and callers cannot change it.
        val event = ExposeEvent(categoryId, pageId, moduleId, contentId, 1)
        // With a null map the event is tracked without business info. The map has to be attached
        // before trackEvent, which is why it comes first.
        map?.let {
            event.putAllBusinessInfo(it)
        }
        HiUBT.getInstance().trackEvent(
            event
        )
    }

    /**
     * This is the same as clickButton, except that the caller chooses the category instead of
     * getting PLATFORM.
     */
    @JvmStatic
    fun clickButtonInCategory(
        categoryId: String,
        pageID: String,
        buttonName: String,
        map: java.util.HashMap<String, String>? = null
    ) {
        val event = ClickButtonEvent(
            categoryId,
            pageID,
            buttonName
        )
        map?.let {
            event.putAllBusinessInfo(it)
        }
        HiUBT.getInstance().trackEvent(
            event
        )
    }

    @JvmStatic
    fun clickButton(
        pageID: String,
        buttonName: String,
        map: java.util.HashMap<String, String>? = null
    ) {
        val event = ClickButtonEvent(
            PLATFORM,
            pageID,
            buttonName
        )
        map?.let {
            event.putAllBusinessInfo(it)
        }
        HiUBT.getInstance().trackEvent(
            event
        )
    }

    /**
     * This is the only method that uses the MARKET category. Otherwise it matches pageView.
     */
    @JvmStatic
    fun pageViewMarket(pageID: String, map: java.util.HashMap<String, String>? = null) {
        val event = PageViewEvent(MARKET, pageID)
        map?.let {
            event.putAllBusinessInfo(it)
        }
        HiUBT.getInstance().trackEvent(
            event
        )
    }

    @JvmStatic
    fun clickButtonWithSuffix(
        categoryId: String?,
        pageId: String,
        buttonName: String,
        map: HashMap<String, String>? = null
    ) {
        // A null config, or a null or empty suffix, leaves the ids unchanged. For example, pageId
        // "login", buttonName "submit" and suffix "v2" give "login_v2" and "submit_v2". A null
        // categoryId falls back to PLATFORM.
        val suffix = UserModuleConfigInstance.config?.loginTrackSuffix
        val event = if (suffix.isNullOrEmpty()) {
            ClickButtonEvent(categoryId ?: PLATFORM, pageId, buttonName)
        } else {
            ClickButtonEvent(
                categoryId ?: PLATFORM,
                "${pageId}_$suffix",
                "${buttonName}_$suffix"
            )
        }
        map?.let { event.putAllBusinessInfo(it) }
        HiUBT.getInstance().trackEvent(event)
    }

    /**
     * This is the same as pageView, but the caller supplies the category.
     */
    @JvmStatic
    fun pageViewInCategory(
        categoryId: String,
        pageID: String,
        map: java.util.HashMap<String, String>? = null
    ) {
        val event = PageViewEvent(
            categoryId,
            pageID
        )
        map?.let {
            event.putAllBusinessInfo(it)
        }
        HiUBT.getInstance().trackEvent(
            event
        )
    }

    /**
     *
     * 页面浏览打点上传事件
    ⁃ category：默认为platform
    ⁃ page_id：埋点上报的page_id
     */
    @JvmStatic
    fun pageView(pageID: String, map: java.util.HashMap<String, String>? = null) {
        val event = PageViewEvent(
            PLATFORM,
            pageID
        )
        map?.let {
            event.putAllBusinessInfo(it)
        }
        HiUBT.getInstance().trackEvent(
            event
        )
    }

    @JvmStatic
    fun exposeWithSuffix(
        categoryId: String?,
        pageId: String,
        moduleId: String,
        map: HashMap<String, String>? = null
    ) {
        // The suffix is looked up again on every call, so a change in the config affects the next
        // event.
        val suffix = UserModuleConfigInstance.config?.loginTrackSuffix
        val event = if (suffix.isNullOrEmpty()) {
            // moduleId also serves as the contentId, as the exposeContent doc allows when there is
            // no item level. With a suffix, all three ids get it, and the category does not.
            ExposeEvent(categoryId ?: PLATFORM, pageId, moduleId, moduleId, 1)
        } else {
            ExposeEvent(
                categoryId ?: PLATFORM, "${pageId}_$suffix",
                "${moduleId}_$suffix",
                "${moduleId}_$suffix",
                1
            )
        }
        map?.let { event.putAllBusinessInfo(it) }
        HiUBT.getInstance().trackEvent(event)
    }

    /**
     * This is the page-leave counterpart of pageViewInCategory.
     */
    @JvmStatic
    fun pageViewOutInCategory(
        categoryId: String,
        pageID: String,
        map: java.util.HashMap<String, String>? = null
    ) {
        val event = PageViewOutEvent(
            categoryId,
            pageID
        )
        map?.let {
            event.putAllBusinessInfo(it)
        }
        HiUBT.getInstance().trackEvent(
            event
        )
    }

    /**
     * This is the page-leave counterpart of pageView, with the category fixed to PLATFORM.
     */
    @JvmStatic
    fun pageViewOut(pageID: String, map: java.util.HashMap<String, String>? = null) {
        val event =
            PageViewOutEvent(PLATFORM, pageID)
        map?.let {
            event.putAllBusinessInfo(it)
        }
        HiUBT.getInstance().trackEvent(
            event
        )
    }

    @JvmStatic
    fun pageViewWithSuffix(
        categoryId: String?,
        pageId: String,
        map: HashMap<String, String>? = null
    ) {
        // Only pageId gets the suffix, for example "home" with suffix "v2" becomes "home_v2". A
        // null categoryId becomes PLATFORM.
        val suffix = UserModuleConfigInstance.config?.loginTrackSuffix
        val event = if (suffix.isNullOrEmpty()) {
            PageViewEvent(
                categoryId ?: PLATFORM,
                pageId
            )
        } else {
            PageViewEvent(
                categoryId ?: PLATFORM,
                "${pageId}_$suffix"
            )
        }
        map?.let { event.putAllBusinessInfo(it) }
        HiUBT.getInstance().trackEvent(event)
    }

    @JvmStatic
    fun pageViewOutWithSuffix(
        categoryId: String?,
        pageId: String,
        map: HashMap<String, String>? = null
    ) {
        // The page id matches the one from pageViewWithSuffix only if the configured suffix has
        // not changed between the two calls.
        val suffix = UserModuleConfigInstance.config?.loginTrackSuffix
        val event = if (suffix.isNullOrEmpty()) {
            PageViewOutEvent(
                categoryId ?: PLATFORM,
                pageId
            )
        } else {
            PageViewOutEvent(
                categoryId ?: PLATFORM,
                "${pageId}_$suffix"
            )
        }
        map?.let { event.putAllBusinessInfo(it) }
        HiUBT.getInstance().trackEvent(event)
    }
}
