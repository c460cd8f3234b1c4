/*
 * Constant trace names for adding a render view and for creating the title bar, page container and
 * option menu.
 */
package com.mpaas.mriver.integration.utils;

public class TraceKey {

    public static final String MRV_ADD_RENDER_VIEW = "MRV_addRenderView";
    public static final String MRV_CREATE_TITLEBAR = "MRV_createTitleBar";
    public static final String MRV_CREATE_PAGE_CONTAINER = "MRV_createPageContainer";
    public static final String MRV_CREATE_OPTION_MENU = "MRV_createOptionMenu";
}
