/*
 * Click event that uses the clickButton event id and puts the page id and button name after
 * categoryId.
 */
package com.cytavel.hiubt.event;

public class ClickButtonEvent extends BaseUbtEvent {
    public ClickButtonEvent(String categoryId, String pageId, String buttonName) {
        super(EventConstants.CLICK_BUTTON_EVENT, categoryId);
        putProperty(EventConstants.PAGE_ID_KEY, pageId);
        putProperty("buttonName", buttonName);
    }
}
