package com.cytavel.hiubt.event;

public class PageViewOutEvent extends BaseUbtEvent {
    private String pageID;

    /**
     * str is the categoryId and str2 the pageId, which is kept both as a property and in a field.
     */
    public PageViewOutEvent(String str, String str2) {
        super(EventConstants.PAGEVIEW_OUT_EVENT, str);
        this.putProperty(EventConstants.PAGE_ID_KEY, str2);
        this.pageID = str2;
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
