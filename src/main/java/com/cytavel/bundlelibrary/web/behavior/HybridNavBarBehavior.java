/*
 * Declares the calls a hybrid web page uses to drive its host's navigation bar: the title,
 * right-side actions, left-button clicks, and the visibility of the bar and its progress
 * indicator.
 */
package com.cytavel.bundlelibrary.web.behavior;

import com.cytavel.bundlelibrary.share.base.model.entity.EventSharePro;
import com.cytavel.bundlelibrary.share.base.model.entity.RideSharePro;

public interface HybridNavBarBehavior
{
    void setNavBarTitle(String pTitle);
    @Deprecated
    void setNavBarRightRideShare(RideSharePro pRights);
    void setNavBarRightShare(EventSharePro pShareModel);

    @Deprecated
    void setNavBarRightCustService();
    void setRightDealHistory();

    void onPerformLeftClick();
    void showRightAction(boolean show);
    void setNaviBarVisible(boolean visible);
    void setProgressVisible(boolean visible);
}
