/*
 * Route path constants: the app home path and three paths under /home.
 */
package com.cytavel.platform.service.common;

public final class PlatformPagePaths {

    public static final String HOME = "/app/home";

    public static final String TRAVEL_PAGE = "/home/travel";

    public static final String WALLET_PAGE = "/home/wallet";

    public static final String ME_PAGE = "/home/me";

}
