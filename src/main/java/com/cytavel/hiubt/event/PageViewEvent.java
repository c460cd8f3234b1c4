package com.cytavel.hiubt.event;

public class PageViewEvent extends BaseUbtEvent {
    private String pageId;

    /**
     * str is the categoryId and str2 the pageId, which is kept both as a property and in a field.
     */
    public PageViewEvent(String str, String str2) {
        super(EventConstants.PAGEVIEW_EVENT, str);
        this.putProperty(EventConstants.PAGE_ID_KEY, str2);
        this.pageId = str2;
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
