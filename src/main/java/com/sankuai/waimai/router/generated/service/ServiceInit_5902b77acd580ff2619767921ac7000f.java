/*
 * Registers the ad bundle's home-page pieces with the router's ServiceLoader in one a() call: one
 * lego card, two home dialog handlers, three BaseView adapters and one preload hook. Each entry
 * pairs an interface with a short string key, so callers find an implementation by giving both the
 * interface and the key.
 */
package com.sankuai.waimai.router.generated.service;

import com.sankuai.waimai.router.service.ServiceLoader;

public class ServiceInit_5902b77acd580ff2619767921ac7000f {

    public static void a() {
        // The key homepage_banner_3 also appears under BaseView below. The two entries have
        // different interfaces.
        ServiceLoader.put(com.cytavel.library.lego.protocol.ICard.class, "homepage_banner_3", com.cytavel.advertbundle.ads.homepage.banner.HomePageBannerCard.class, false);
        // The dialog handler keys activityAppUsageScene and marketAd sit beside helloCommand,
        // which the user-bundle init registers for the same interface.
        ServiceLoader.put(com.cytavel.routerprotocol.service.homepage.homedialog.IHomeDialogHandler.class, "activityAppUsageScene", com.cytavel.advertbundle.ads.homepage.HomeRedPackageDialogHandler.class, false);
        ServiceLoader.put(com.cytavel.routerprotocol.service.homepage.homedialog.IHomeDialogHandler.class, "marketAd", com.cytavel.advertbundle.ads.homepage.HomeInsertDialogHandler.class, false);
        ServiceLoader.put(com.cytavel.adapter.compose.BaseView.class, "homepage_banner_3", com.cytavel.advertbundle.ads.homepage.banner.HomePageBannerAdapterV3.class, false);
        ServiceLoader.put(com.cytavel.adapter.compose.BaseView.class, "homepage_gift", com.cytavel.advertbundle.ads.homepage.giftcard.NewHomeGiftPositionImp.class, false);
        ServiceLoader.put(com.cytavel.adapter.compose.BaseView.class, "homepage_banner", com.cytavel.advertbundle.ads.homepage.banner.HomePageBannerAdapterImp.class, false);
        // Only this entry in the file passes true for the singleton flag.
        ServiceLoader.put(com.cytavel.homepage.preload.protocal.IHomePreload.class, "HomePageBannerAdCardPreload", com.cytavel.advertbundle.ads.homepage.banner.HomePageBannerAdCardPreload.class, true);
    }
}
