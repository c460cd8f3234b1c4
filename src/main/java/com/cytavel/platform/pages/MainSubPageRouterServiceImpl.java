/*
 * Sends the user to the home route with the requested bottom tab and the originating scheme URL as
 * "bottomTab" and "origin_scheme" parameters.
 */
package com.cytavel.platform.pages;

import android.content.Context;

import com.cytavel.platform.service.mainpage.IMainSubPageRouterService;
import com.cytavel.router.HelloRouter;

/**
 * 主页分tab页跳转Service
 */
public class MainSubPageRouterServiceImpl implements IMainSubPageRouterService {
    @Override
    public void goSubPage(Context context, String tab, String schemaUrl) {
        HelloRouter.createPathRequest(context, "/app/home").withParam("bottomTab", tab).withParam("origin_scheme", schemaUrl).navigate();
    }
}
