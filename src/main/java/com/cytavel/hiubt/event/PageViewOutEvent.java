package com.cytavel.hiubt.event;

public class PageViewOutEvent extends BaseUbtEvent {
    private String pageID;

    /**
     * The pageId is kept both as a property and in a field.
     */
    public PageViewOutEvent(String categoryId, String pageId) {
        super(EventConstants.PAGEVIEW_OUT_EVENT, categoryId);
        this.putProperty(EventConstants.PAGE_ID_KEY, pageId);
        this.pageID = pageId;
    }

    /**
     * Always returns the constant, so setEventID has no effect on this type.
     */
    @Override
    public String getEventID() {
        return EventConstants.PAGEVIEW_OUT_EVENT;
    }

    public String getPageID() {
        return this.pageID;
    }
}
