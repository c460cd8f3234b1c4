/*
 * Fills HLPlatformServiceLoader with one entry per implementation class, grouped under the
 * annotation type it belongs to: HybridService, ThirdPartyPayService, SparrowService or
 * ThirdPartyAuthService. Each entry is a single put call with four values: the annotation class, a
 * string key, a JSON string holding the annotation's attribute, and the implementation class
 * itself. The key joins the annotation's JVM type descriptor, an @ sign and the implementation's
 * package path written with slashes. Nothing is computed here; init makes the calls in the written
 * order, and what is kept and how it is looked up is up to HLPlatformServiceLoader.
 */
package com.cytavel.platform.generated;

import com.carykey.hybrid.annotation.HybridService;
import com.cytavel.abtest.sparrow.AbTestSparrowService;
import com.cytavel.ads.jsservice.MarketingExposeHybridService;
import com.cytavel.advertbundle.hybrid.service.HybridAdvertService;
import com.cytavel.advertbundle.hybrid.service.HybridMarketingService;
import com.cytavel.advertbundle.sparrow.OpenUrlService;
import com.cytavel.advertbundle.sparrow.OrderShareRedPacketService;
import com.cytavel.alipayauth.handler.AliPayAuthPlatform;
import com.cytavel.bifrost.jsbridge.hybrid.HybridContextService;
import com.cytavel.bifrost.jsbridge.hybrid.HybridLocationService;
import com.cytavel.bifrost.jsbridge.hybrid.HybridThirdServiceV2;
import com.cytavel.bifrost.jsbridge.hybrid.HybridUIService;
import com.cytavel.bundlelibrary.web.hybrid.service.HybridBusinessService;
import com.cytavel.bundlelibrary.web.hybrid.service.HybridNavBarService;
import com.cytavel.bundlelibrary.web.hybrid.service.HybridPayService;
import com.cytavel.bundlelibrary.web.hybrid.service.HybridShareService;
import com.cytavel.bundlelibrary.web.hybrid.service.HybridSystemService;
import com.cytavel.bundlelibrary.web.hybrid.service.HybridThirdPayServie;
import com.cytavel.bundlelibrary.web.hybrid.service.HybridThirdService;
import com.cytavel.bundlelibrary.web.hybrid.service.HybridUBTBridgeService;
import com.cytavel.bundlelibrary.web.hybrid.service.HybridUserService;
import com.cytavel.cmccauth.handler.CMCCPlatform;
import com.cytavel.component.cache.sparrow.HelloCacheSparrowService;
import com.cytavel.h5offline.prerequest.HybridHitchService;
import com.cytavel.h5offline.prerequest.PreRequestHybridService;
import com.cytavel.h5offline.track.H5PerformanceHybridService;
import com.cytavel.identityverify.hybrid.HybridIdentityVerifyService;
import com.cytavel.messagekit.hybrid.HLMessageHybridService;
import com.cytavel.middle.securitycenter.birdge.SecurityCenterBridge;
import com.cytavel.mobtechauth.handler.MobTechPlatform;
import com.cytavel.payannotation.annotation.ThirdPartyPayService;
import com.cytavel.payservice.HybridAllPayService;
import com.cytavel.payservice.HybridThirdPayService;
import com.cytavel.platform.scan.internal.hybrid.ScanHybridService;
import com.cytavel.platform.serviceloader.HLPlatformServiceLoader;
import com.cytavel.rewardad.bridge.HybridRewardAdService;
import com.cytavel.rewardad.bridge.SparrowRewardAdService;
import com.cytavel.sparrow_annotation.SparrowService;
import com.cytavel.thirdpartyalipay.AliPayPlatform;
import com.cytavel.thirdpartyauth.annotation.ThirdPartyAuthService;
import com.cytavel.userbundle.hybrid.UserHybridService;
import com.rentatix.sinan.sparrow.CompassSparrowService;
import com.pet.business.hybrid.HybridPetService;

/**
 * Holds one static entry point and no fields, so no instance is ever needed.
 */
public class HLPlatformServiceInit {
    @SuppressWarnings("all")
    public static void init() {
        // Worked key for this entry: the descriptor Lcom/carykey/hybrid/annotation/HybridService;,
        // then @, then com/cytavel/bundlelibrary/web/hybrid/service/HybridBusinessService, with
        // JSON name Business. In every line here the path after @ and the class passed last name
        // the same class, and a new entry must keep them matched.
        HLPlatformServiceLoader.put(HybridService.class,"Lcom/carykey/hybrid/annotation/HybridService;@com/cytavel/bundlelibrary/web/hybrid/service/HybridBusinessService","{\"name\":\"Business\"}", HybridBusinessService.class);
        HLPlatformServiceLoader.put(HybridService.class,"Lcom/carykey/hybrid/annotation/HybridService;@com/cytavel/bundlelibrary/web/hybrid/service/HybridNavBarService","{\"name\":\"NavBar\"}", HybridNavBarService.class);
        HLPlatformServiceLoader.put(HybridService.class,"Lcom/carykey/hybrid/annotation/HybridService;@com/cytavel/bundlelibrary/web/hybrid/service/HybridPayService","{\"name\":\"Pay\"}", HybridPayService.class);
        HLPlatformServiceLoader.put(HybridService.class,"Lcom/carykey/hybrid/annotation/HybridService;@com/cytavel/bundlelibrary/web/hybrid/service/HybridShareService","{\"name\":\"Share\"}", HybridShareService.class);
        // The JSON name SystemUtil is not taken from the class name HybridSystemService; each line
        // spells out its name on its own.
        HLPlatformServiceLoader.put(HybridService.class,"Lcom/carykey/hybrid/annotation/HybridService;@com/cytavel/bundlelibrary/web/hybrid/service/HybridSystemService","{\"name\":\"SystemUtil\"}", HybridSystemService.class);
        HLPlatformServiceLoader.put(HybridService.class,"Lcom/carykey/hybrid/annotation/HybridService;@com/cytavel/bundlelibrary/web/hybrid/service/HybridThirdPayServie","{\"name\":\"ThirdPay\"}", HybridThirdPayServie.class);
        HLPlatformServiceLoader.put(HybridService.class,"Lcom/carykey/hybrid/annotation/HybridService;@com/cytavel/bundlelibrary/web/hybrid/service/HybridThirdService","{\"name\":\"Third\"}", HybridThirdService.class);
        HLPlatformServiceLoader.put(HybridService.class,"Lcom/carykey/hybrid/annotation/HybridService;@com/cytavel/bundlelibrary/web/hybrid/service/HybridUBTBridgeService","{\"name\":\"UBTBridge\"}", HybridUBTBridgeService.class);
        HLPlatformServiceLoader.put(HybridService.class,"Lcom/carykey/hybrid/annotation/HybridService;@com/cytavel/bundlelibrary/web/hybrid/service/HybridUserService","{\"name\":\"User\"}", HybridUserService.class);
        // From here the HybridService entries come from other packages, such as ads, userbundle
        // and pet, still under the same annotation.
        HLPlatformServiceLoader.put(HybridService.class,"Lcom/carykey/hybrid/annotation/HybridService;@com/cytavel/ads/jsservice/MarketingExposeHybridService","{\"name\":\"MarketingExpose\"}", MarketingExposeHybridService.class);
        // The Java literal business\\/user becomes the JSON text business\/user, and JSON reads \/
        // as a plain slash, so the name decodes to business/user; the other slashed names follow
        // the same rule.
        HLPlatformServiceLoader.put(HybridService.class,"Lcom/carykey/hybrid/annotation/HybridService;@com/cytavel/userbundle/hybrid/UserHybridService","{\"name\":\"business\\/user\"}", UserHybridService.class);
        HLPlatformServiceLoader.put(HybridService.class,"Lcom/carykey/hybrid/annotation/HybridService;@com/pet/business/hybrid/HybridPetService","{\"name\":\"business\\/pet\"}", HybridPetService.class);
        HLPlatformServiceLoader.put(HybridService.class,"Lcom/carykey/hybrid/annotation/HybridService;@com/cytavel/middle/securitycenter/birdge/SecurityCenterBridge","{\"name\":\"safeCenter\"}", SecurityCenterBridge.class);
        HLPlatformServiceLoader.put(HybridService.class,"Lcom/carykey/hybrid/annotation/HybridService;@com/cytavel/bifrost/jsbridge/hybrid/HybridLocationService","{\"name\":\"location\"}", HybridLocationService.class);
        // Written fully qualified because HybridSystemService is already imported from the
        // bundlelibrary package; the two classes share a simple name, and the key tells them apart
        // by package path (bifrost versus bundlelibrary).
        HLPlatformServiceLoader.put(HybridService.class,"Lcom/carykey/hybrid/annotation/HybridService;@com/cytavel/bifrost/jsbridge/hybrid/HybridSystemService","{\"name\":\"system\"}", com.cytavel.bifrost.jsbridge.hybrid.HybridSystemService.class);
        // The name Third is also used by HybridThirdService above; the two keys still differ
        // because each carries its own class path.
        HLPlatformServiceLoader.put(HybridService.class,"Lcom/carykey/hybrid/annotation/HybridService;@com/cytavel/bifrost/jsbridge/hybrid/HybridThirdServiceV2","{\"name\":\"Third\"}", HybridThirdServiceV2.class);
        HLPlatformServiceLoader.put(HybridService.class,"Lcom/carykey/hybrid/annotation/HybridService;@com/cytavel/bifrost/jsbridge/hybrid/HybridUIService","{\"name\":\"ui\"}", HybridUIService.class);
        HLPlatformServiceLoader.put(HybridService.class,"Lcom/carykey/hybrid/annotation/HybridService;@com/cytavel/bifrost/jsbridge/hybrid/HybridContextService","{\"name\":\"context\"}", HybridContextService.class);
        // Same simple-name clash as the system entry: HybridShareService is imported from
        // bundlelibrary, so the bifrost class is named in full, and its JSON name is lower-case
        // share against Share above.
        HLPlatformServiceLoader.put(HybridService.class,"Lcom/carykey/hybrid/annotation/HybridService;@com/cytavel/bifrost/jsbridge/hybrid/HybridShareService","{\"name\":\"share\"}", com.cytavel.bifrost.jsbridge.hybrid.HybridShareService.class);
        HLPlatformServiceLoader.put(HybridService.class,"Lcom/carykey/hybrid/annotation/HybridService;@com/cytavel/payservice/HybridAllPayService","{\"name\":\"allpay\"}", HybridAllPayService.class);
        // HybridThirdPayService from payservice is a different class from HybridThirdPayServie in
        // bundlelibrary, and it is registered as NewAllPay, not ThirdPay.
        HLPlatformServiceLoader.put(HybridService.class,"Lcom/carykey/hybrid/annotation/HybridService;@com/cytavel/payservice/HybridThirdPayService","{\"name\":\"NewAllPay\"}", HybridThirdPayService.class);
        // HybridAdvertService is registered under the name MarketingUbtEvent, again unrelated to
        // the class name.
        HLPlatformServiceLoader.put(HybridService.class,"Lcom/carykey/hybrid/annotation/HybridService;@com/cytavel/advertbundle/hybrid/service/HybridAdvertService","{\"name\":\"MarketingUbtEvent\"}", HybridAdvertService.class);
        HLPlatformServiceLoader.put(HybridService.class,"Lcom/carykey/hybrid/annotation/HybridService;@com/cytavel/advertbundle/hybrid/service/HybridMarketingService","{\"name\":\"business\\/marketing\"}", HybridMarketingService.class);
        // Prefixes such as platform/ and business/ are plain text inside the name, giving
        // path-like names.
        HLPlatformServiceLoader.put(HybridService.class,"Lcom/carykey/hybrid/annotation/HybridService;@com/cytavel/h5offline/track/H5PerformanceHybridService","{\"name\":\"platform\\/h5\"}", H5PerformanceHybridService.class);
        HLPlatformServiceLoader.put(HybridService.class,"Lcom/carykey/hybrid/annotation/HybridService;@com/cytavel/h5offline/prerequest/HybridHitchService","{\"name\":\"business\\/h5offline\"}", HybridHitchService.class);
        HLPlatformServiceLoader.put(HybridService.class,"Lcom/carykey/hybrid/annotation/HybridService;@com/cytavel/h5offline/prerequest/PreRequestHybridService","{\"name\":\"business\\/ajax\"}", PreRequestHybridService.class);
        // rewardAd appears again below under SparrowService for SparrowRewardAdService; the
        // annotation class and descriptor differ, so the two entries have different first
        // arguments and keys.
        HLPlatformServiceLoader.put(HybridService.class,"Lcom/carykey/hybrid/annotation/HybridService;@com/cytavel/rewardad/bridge/HybridRewardAdService","{\"name\":\"rewardAd\"}", HybridRewardAdService.class);
        HLPlatformServiceLoader.put(HybridService.class,"Lcom/carykey/hybrid/annotation/HybridService;@com/cytavel/platform/scan/internal/hybrid/ScanHybridService","{\"name\":\"business\\/scan\"}", ScanHybridService.class);
        HLPlatformServiceLoader.put(HybridService.class,"Lcom/carykey/hybrid/annotation/HybridService;@com/cytavel/identityverify/hybrid/HybridIdentityVerifyService","{\"name\":\"identityVerify\"}", HybridIdentityVerifyService.class);
        HLPlatformServiceLoader.put(HybridService.class,"Lcom/carykey/hybrid/annotation/HybridService;@com/cytavel/messagekit/hybrid/HLMessageHybridService","{\"name\":\"business\\/message\"}", HLMessageHybridService.class);
        // First entry under another annotation: the descriptor switches to ThirdPartyPayService,
        // and the JSON still uses the name attribute, here ALIPAY.
        HLPlatformServiceLoader.put(ThirdPartyPayService.class,"Lcom/cytavel/payannotation/annotation/ThirdPartyPayService;@com/cytavel/thirdpartyalipay/AliPayPlatform","{\"name\":\"ALIPAY\"}", AliPayPlatform.class);
        // In all six SparrowService entries the identifier sits under the value attribute rather
        // than name.
        HLPlatformServiceLoader.put(SparrowService.class,"Lcom/cytavel/sparrow_annotation/SparrowService;@com/cytavel/component/cache/sparrow/HelloCacheSparrowService","{\"value\":\"cache\"}", HelloCacheSparrowService.class);
        HLPlatformServiceLoader.put(SparrowService.class,"Lcom/cytavel/sparrow_annotation/SparrowService;@com/cytavel/advertbundle/sparrow/OpenUrlService","{\"value\":\"marketing\"}", OpenUrlService.class);
        HLPlatformServiceLoader.put(SparrowService.class,"Lcom/cytavel/sparrow_annotation/SparrowService;@com/cytavel/advertbundle/sparrow/OrderShareRedPacketService","{\"value\":\"OrderShareRedPacket\"}", OrderShareRedPacketService.class);
        // AbTestSparrowService is registered as galileosdk, a value with no link to its class
        // name.
        HLPlatformServiceLoader.put(SparrowService.class,"Lcom/cytavel/sparrow_annotation/SparrowService;@com/cytavel/abtest/sparrow/AbTestSparrowService","{\"value\":\"galileosdk\"}", AbTestSparrowService.class);
        HLPlatformServiceLoader.put(SparrowService.class,"Lcom/cytavel/sparrow_annotation/SparrowService;@com/rentatix/sinan/sparrow/CompassSparrowService","{\"value\":\"compass\"}", CompassSparrowService.class);
        HLPlatformServiceLoader.put(SparrowService.class,"Lcom/cytavel/sparrow_annotation/SparrowService;@com/cytavel/rewardad/bridge/SparrowRewardAdService","{\"value\":\"rewardAd\"}", SparrowRewardAdService.class);
        // ALIPAY is used again, now for AliPayAuthPlatform under ThirdPartyAuthService; the pay
        // entry above has a different annotation class, descriptor and implementation, so the two
        // do not share a key.
        HLPlatformServiceLoader.put(ThirdPartyAuthService.class,"Lcom/cytavel/thirdpartyauth/annotation/ThirdPartyAuthService;@com/cytavel/alipayauth/handler/AliPayAuthPlatform","{\"name\":\"ALIPAY\"}", AliPayAuthPlatform.class);
        HLPlatformServiceLoader.put(ThirdPartyAuthService.class,"Lcom/cytavel/thirdpartyauth/annotation/ThirdPartyAuthService;@com/cytavel/cmccauth/handler/CMCCPlatform","{\"name\":\"CMCC\"}", CMCCPlatform.class);
        HLPlatformServiceLoader.put(ThirdPartyAuthService.class,"Lcom/cytavel/thirdpartyauth/annotation/ThirdPartyAuthService;@com/cytavel/mobtechauth/handler/MobTechPlatform","{\"name\":\"MOBTECH\"}", MobTechPlatform.class);
    }
}
