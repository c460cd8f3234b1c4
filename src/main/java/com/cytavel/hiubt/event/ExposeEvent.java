package com.cytavel.hiubt.event;

/**
 * A module shown on a page: categoryId, pageId, moduleId, contentId and how many times it was
 * shown.
 */
public class ExposeEvent extends BaseUbtEvent {

    public ExposeEvent(String categoryId, String pageId, String moduleId, String contentId, int exposureTimes) {
        super(EventConstants.MODULE_EXPOSE_EVENT, categoryId);
        putProperty(EventConstants.PAGE_ID_KEY, pageId);
        putProperty(EventConstants.MODULE_ID_KEY, moduleId);
        putProperty(EventConstants.CONTENT_ID_KEY, contentId);
        putProperty(EventConstants.EXPOSURE_TIMES_KEY, exposureTimes);
    }

    @Override
    public String getEventID() {
        return EventConstants.MODULE_EXPOSE_EVENT;
    }
}
