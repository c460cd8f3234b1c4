package com.cytavel.hiubt.event;

public class ClickButtonEvent extends BaseUbtEvent {
    /**
     * str is the categoryId, str2 the pageId, and str3 the buttonName.
     */
    public ClickButtonEvent(String str, String str2, String str3) {
        super(EventConstants.CLICK_BUTTON_EVENT, str);
        putProperty(EventConstants.PAGE_ID_KEY, str2);
        putProperty("buttonName", str3);
    }
}
