/*
 * Callback invoked with a business id and a message string when a particular message is shown.
 */
package com.cytavel.messagekit.manager;

public interface HLMessageShowListener {
    void onMessageShow(String businessId, String message);
}
