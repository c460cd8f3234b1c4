/*
 * Listener notified with the previous tab and the new tab, each given as an index and a name.
 */
package com.cytavel.middleware.tablibrary.register;

public interface OnTabChangeListener {
    void onTabChange(int fromTabIndex, String fromTabName, int targetIndex, String targetName);
}
