package com.cytavel.hiubt.event;

/**
 * An event with a caller-chosen event ID and category.
 */
public class CustomUbtEvent extends BaseUbtEvent {

    public CustomUbtEvent(String eventId, String categoryId) {
        super(eventId, categoryId);
    }
}
