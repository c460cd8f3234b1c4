package com.cytavel.bundlelibrary.ubt

import com.cytavel.hiubt.HiUBT
import com.cytavel.hiubt.event.ClickButtonEvent
import com.cytavel.hiubt.event.CustomUbtEvent
import com.cytavel.hiubt.event.ExposeEvent
import com.cytavel.hiubt.event.PageViewEvent
import com.cytavel.hiubt.event.PageViewOutEvent
import java.util.HashMap

/**
 * Thin wrappers over HiUBT; each builds one event, copies optional business info into it and
 * tracks it at once.
 */
object UbtUtil {
    /**
     * The platform helpers use two category spellings: page view, page view out and platform click
     * use the Chinese value, while custom and expose events use the English one.
     */
    const val CATEGORY_PLATFORM = "平台"
    const val CATEGORY_PLATFORM_NEW = "platform"

    /**
     * 记录各种业务节点
     * @param categoryId 描述页面属于哪个频道
     * @param buttonName 按钮名称
     * @param businessInfo 业务信息，注意key不能重复
     */
    @JvmStatic
    fun addClickBtn(pageID: String, buttonName: String, categoryId: String, businessInfo: HashMap<String, String>? = null) {
        val event = ClickButtonEvent(categoryId, pageID, buttonName)
        // Null business info sends the event without extra fields.
        businessInfo?.let {
            event.putAllBusinessInfo(it)
        }
        HiUBT.getInstance().trackEvent(event)
    }

    /**
     * 自定义埋点,事件类型CustomUbtEvent
     * @param eventID 事件id
     * @param categoryId 描述页面属于哪个频道
     * @param businessInfo 业务信息，注意key不能重复
     */
    @JvmStatic
    fun addCustomEvent(eventID: String, categoryId: String, businessInfo: HashMap<String, String>? = null) {
        val event = CustomUbtEvent(eventID, categoryId)
        businessInfo?.let {
            event.putAllBusinessInfo(it)
        }
        HiUBT.getInstance().trackEvent(event)
    }

    /**
     * 记录各种业务节点，上报类型ExposeEvent，曝光次数固定为1
     * @param categoryId 描述页面属于哪个频道
     * @param pageId 页面的id
     * @param moduleId 组件的id
     * @param businessInfo 业务信息，注意key不能重复
     */
    @JvmStatic
    fun addModelExposeEvent(categoryId: String, pageId: String, moduleId: String, contentId: String, businessInfo: HashMap<String, String>? = null) {
        // Exposure count is always 1 here, unlike addPlatformExposeEvent.
        val event = ExposeEvent(categoryId, pageId, moduleId, contentId, 1)
        businessInfo?.let {
            event.putAllBusinessInfo(it)
        }
        HiUBT.getInstance().trackEvent(event)
    }

    /**
     * 上报类型PageViewEvent
     * @param pageID 页面的id
     * @param categoryId 描述页面属于哪个频道
     * @param businessInfo 业务信息，注意key不能重复
     */
    @JvmStatic
    fun addPageView(pageID: String, categoryId: String, businessInfo: HashMap<String, String>? = null) {
        val event = PageViewEvent(categoryId, pageID)
        businessInfo?.let {
            event.putAllBusinessInfo(it)
        }
        HiUBT.getInstance().trackEvent(event)
    }

    /**
     * 记录各种业务节点，上报类型ClickButtonEvent，category平台
     * @param pageID 页面的id
     * @param buttonName 按钮名称
     * @param businessInfo 业务信息，注意key不能重复
     */
    @JvmStatic
    fun addPlatformClickBtn(pageID: String, buttonName: String, businessInfo: HashMap<String, String>? = null) {
        val event = ClickButtonEvent(CATEGORY_PLATFORM, pageID, buttonName)
        businessInfo?.let {
            event.putAllBusinessInfo(it)
        }
        HiUBT.getInstance().trackEvent(event)
    }

    /**
     * 自定义埋点，上报类型CustomUbtEvent，category platform
     * @param eventID 事件id
     * @param businessInfo 业务信息，注意key不能重复
     */
    @JvmStatic
    fun addPlatformCustomEvent(eventID: String, businessInfo: HashMap<String, String>? = null) {
        // Uses CATEGORY_PLATFORM_NEW, not the Chinese category the other platform click and page
        // view helpers use.
        val event = CustomUbtEvent(eventID, CATEGORY_PLATFORM_NEW)
        businessInfo?.let {
            event.putAllBusinessInfo(it)
        }
        HiUBT.getInstance().trackEvent(event)
    }

    /**
     * 记录各种业务节点，上报类型ExposeEvent，category platform
     * @param pageID 页面的id
     * @param moduleId 组件id
     * @param exposureTimes 上报次数
     */
    @JvmStatic
    fun addPlatformExposeEvent(pageID: String, moduleId: String, contentId: String, exposureTimes: Int = 0,) {
        // No business info parameter; the default exposure count is 0, not 1, so callers wanting a
        // single exposure must pass it.
        val event = ExposeEvent(CATEGORY_PLATFORM_NEW, pageID, moduleId, contentId, exposureTimes)
        HiUBT.getInstance().trackEvent(event)
    }

    /**
     * 记录各种业务节点，上报类型PageViewEvent，category平台
     * @param pageID 页面的id
     * @param businessInfo 业务信息，注意key不能重复
     */
    @JvmStatic
    fun addPlatformPageView(pageID: String, businessInfo: HashMap<String, String>? = null) {
        // Uses CATEGORY_PLATFORM; pair with addPlatformPageViewOut, which uses the same category.
        val event = PageViewEvent(CATEGORY_PLATFORM, pageID)
        businessInfo?.let {
            event.putAllBusinessInfo(it)
        }
        HiUBT.getInstance().trackEvent(event)
    }

    /**
     * 记录各种业务节点， 上报类型PageViewOutEvent，category平台
     * @param pageID 页面的id
     * @param businessInfo 业务信息，注意key不能重复
     */
    @JvmStatic
    fun addPlatformPageViewOut(pageID: String, businessInfo: HashMap<String, String>? = null) {
        val event = PageViewOutEvent(CATEGORY_PLATFORM, pageID)
        businessInfo?.let {
            event.putAllBusinessInfo(it)
        }
        HiUBT.getInstance().trackEvent(event)
    }
}
