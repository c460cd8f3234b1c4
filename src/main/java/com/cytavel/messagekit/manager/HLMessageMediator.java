/*
 * Callbacks through which a mediator shows or closes the view tied to a page url.
 */
package com.cytavel.messagekit.manager;

public abstract class HLMessageMediator {
    /**
     * 渲染默认的View
     */
    public abstract void onMessageShow(String pageUrl);

    /**
     * 关闭View
     */
    public abstract void onMessageClick(String pageUrl);
}
