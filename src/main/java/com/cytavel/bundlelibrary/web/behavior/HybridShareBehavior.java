/*
 * Declares the share actions a web page can trigger: a share button in the navigation bar, or a
 * direct share of an item.
 */
package com.cytavel.bundlelibrary.web.behavior;

import com.cytavel.bundlelibrary.share.base.model.entity.DirectSharePro;
import com.cytavel.bundlelibrary.share.base.model.entity.EventSharePro;

public interface HybridShareBehavior
{
    void setNavBarRightShare(EventSharePro pShareModel);
    void directShare(DirectSharePro pItem);
    void directItemShare(DirectSharePro pItem);
}
