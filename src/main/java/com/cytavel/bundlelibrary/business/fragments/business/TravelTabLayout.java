/*
 * Tab strip for travel types that selects and scrolls tabs and returns a stored intent per type.
 */
package com.cytavel.bundlelibrary.business.fragments.business;

import android.content.Intent;

public interface TravelTabLayout {
    void setTabVisible(int visibility);

    Intent getTabIntent(int travelType);

    void setCurrentTab(int pos);

    void handleTabResult(int pos, Intent intent);

    void refreshTabs();

    void scrollToTab(int targetTab);
}
