/*
 * Shared string names. Some are event ids passed to the BaseUbtEvent constructor, such as
 * clickButton and pageview. The others are detail-property keys, such as pageId.
 */
package com.cytavel.hiubt.event;

public interface EventConstants {
    public static final String CLICK_BUTTON_EVENT = "clickButton";
    public static final String CONTENT_ID_KEY = "contentId";
    public static final String EXPOSURE_TIMES_KEY = "exposureTimes";
    public static final String MODULE_EXPOSE_EVENT = "moduleExpose";
    public static final String MODULE_ID_KEY = "moduleId";
    public static final String PAGEVIEW_EVENT = "pageview";
    public static final String PAGEVIEW_OUT_EVENT = "pageviewOut";
    public static final String PAGE_ID_KEY = "pageId";
}
