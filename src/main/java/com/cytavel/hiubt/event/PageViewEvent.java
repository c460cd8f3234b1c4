package com.cytavel.hiubt.event;

public class PageViewEvent extends BaseUbtEvent {
    private String pageId;

    /**
     * The pageId is kept both as a property and in a field.
     */
    public PageViewEvent(String categoryId, String pageId) {
        super(EventConstants.PAGEVIEW_EVENT, categoryId);
        this.putProperty(EventConstants.PAGE_ID_KEY, pageId);
        this.pageId = pageId;
    }

    /**
     * Always returns the constant, so setEventID has no effect on this type.
     */
    @Override
    public String getEventID() {
        return EventConstants.PAGEVIEW_EVENT;
    }

    public String getPageId() {
        return this.pageId;
    }

}
