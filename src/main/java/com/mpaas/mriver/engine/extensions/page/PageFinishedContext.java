/*
 * Mutable holder of finished-page details given to PageFinishedPoint.onPageFinish; every field is
 * public and unchecked.
 */
package com.mpaas.mriver.engine.extensions.page;

public class PageFinishedContext {
    public String  url;
    public String title;
    public int     historySize;
    public int     pageIndex;
    public int     backBehavior;
    public boolean pageUpdated;

}
