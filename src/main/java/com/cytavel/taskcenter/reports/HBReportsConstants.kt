/*
 * Holds string constants for tracking; HBTaskTracker sends OTHERS, MARKET and the APM error name
 * as the event, category and page ids of its custom events.
 */
package com.cytavel.taskcenter.reports

object HBReportsConstants {
    const val MARKET = "market"
    const val OTHERS = "others"

    const val COMPONENT_DEFAULT_PAGE = "component_default_page"

    const val ENTRANCE_PAGE_NAME = "market_grow_task_entrance"
    const val ENTRANCE_TRACK_NAME = "market_grow_task_entrance"
    const val ENTRANCE_CONTENT_NAME = "market_grow_task_entrance"
    const val POPUP_PAGE_NAME = "market_grow_task_popup"
    const val POPUP_TRACK_NAME = "market_grow_task_popup"
    const val POPUP_CONTENT_NAME = "market_grow_task_popup"

    const val APM_ERROR_MARKET_GROW_TASK_EXCEPTION = "apmError_marketGrowTaskException"

}
