/*
 * Contract the portal implements so the shared bottom-tab service can read the selected tab and
 * set a tab's message badge.
 */
package com.cytavel.atlas.business.portal.bottomtab;

import com.cytavel.platform.service.bottomtab.BottomDotStyle;

public interface IPortalBottomDelegate {

    /**
     * 设置对应tab的消息数
     */
    public void showMsgNumberByTag(String tab, int msgNumber, BottomDotStyle bottomDotStyle);


    /**
     * function desc: 获取当前所在对应tab的tag
     */
    public String getCurrentTab();

}
