/*
 * Builds the registration tables the runtime reads by overriding the base manifest. The tables are
 * one app-updater rule, the JS bridge extensions keyed by action name, the embedded-view tags, the
 * extension-point listeners and the service proxies. Each list getter takes the superclass list
 * and appends to it, so base entries stay first and these follow; the embed-view map is built
 * fresh instead. The implementations listed are named by bundle and class-name strings or wrapped
 * in getters, so these methods do not construct them. The proxy table branches on whether the cube
 * component is present, which decides whether the default app, page and view factories are added
 * here.
 */
package com.mpaas.mriver.integration;

import android.os.Bundle;
import android.util.Log;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.monitor.RVPerformanceTracker;
import com.alibaba.ariver.app.api.ui.RVViewFactory;
import com.alibaba.ariver.app.proxy.RVAppFactory;
import com.alibaba.ariver.app.proxy.RVPageFactory;
import com.alibaba.ariver.commonability.device.proxy.RVCommonAbilityProxy;
import com.alibaba.ariver.commonability.file.proxy.RVFileAbilityProxy;
import com.alibaba.ariver.console.RVDebugConsoleProxy;
import com.alibaba.ariver.engine.api.EngineFactory;
import com.alibaba.ariver.engine.api.embedview.EmbedViewProvider;
import com.alibaba.ariver.engine.api.proxy.RVBridgeInterceptProxy;
import com.alibaba.ariver.integration.BaseManifest;
import com.alibaba.ariver.integration.RVManifest;
import com.alibaba.ariver.integration.proxy.RVClientStarter;
import com.alibaba.ariver.integration.proxy.impl.DefaultLoggerProxyImpl;
import com.alibaba.ariver.jsapi.logging.RVPerformanceTrackerImpl;
import com.alibaba.ariver.kernel.api.extension.registry.EmbedViewMetaInfo;
import com.alibaba.ariver.kernel.api.extension.registry.ExtensionMetaInfo;
import com.alibaba.ariver.kernel.api.track.EventTracker;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.multiinstance.InstanceType;
import com.alibaba.ariver.kernel.common.network.RVTransportService;
import com.alibaba.ariver.kernel.common.rpc.RVRpcProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.RVMultimediaProxy;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.storage.KVStorageProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.permission.api.proxy.AuthDialogProxy;
import com.alibaba.ariver.permission.api.proxy.AuthenticationProxy;
import com.alibaba.ariver.permission.api.proxy.Oauth2AuthCodeService;
import com.alibaba.ariver.permission.api.proxy.SettingExtendProxy;
import com.alibaba.ariver.permission.service.DefaultAuthenticationProxyImpl;
import com.alibaba.ariver.remotedebug.core.RVRemoteDebugProxy;
import com.alibaba.ariver.resource.api.appinfo.AppUpdaterFactory;
import com.alibaba.ariver.resource.api.appinfo.IAppUpdater;
import com.alibaba.ariver.resource.api.prepare.RVPrepareStateProxy;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;
import com.alibaba.ariver.resource.api.proxy.RVPluginResourceManager;
import com.alibaba.ariver.resource.api.proxy.RVResourceDownloadProxy;
import com.alibaba.ariver.resource.api.proxy.RVResourceEnviromentProxy;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.ariver.resource.api.proxy.RVResourcePresetProxy;
import com.alibaba.ariver.v8worker.V8Proxy;
import com.mpaas.core.impl.MPInfo;
import com.mpaas.mriver.base.proxy.AlipayOpenAuthViewProxy;
import com.mpaas.mriver.base.proxy.AppUpdaterProxy;
import com.mpaas.mriver.engine.MREngineFactory;
import com.mpaas.mriver.engine.worker.NXWorkerFactory;
import com.mpaas.mriver.engine.worker.WorkerFactory;
import com.mpaas.mriver.integration.app.MRAppFactory;
import com.mpaas.mriver.integration.config.MRConfigService;
import com.mpaas.mriver.integration.cube.CubeAdapter;
import com.mpaas.mriver.integration.debug.MRRemoteDebugProxy;
import com.mpaas.mriver.integration.debug.MriverDebugConsoleProxyImpl;
import com.mpaas.mriver.integration.embed.MREmbedViewFactory;
import com.mpaas.mriver.integration.engine.AriverV8Proxy;
import com.mpaas.mriver.integration.extensions.NebulaAuthDialogProxy;
import com.mpaas.mriver.integration.page.MRPageFactory;
import com.mpaas.mriver.integration.permission.MRSettingExtendProxy;
import com.mpaas.mriver.integration.proxy.MRAppPrepareProxy;
import com.mpaas.mriver.integration.proxy.MRBridgeInterceptProxyImpl;
import com.mpaas.mriver.integration.proxy.MREventTracker;
import com.mpaas.mriver.integration.proxy.MriverExecutorService;
import com.mpaas.mriver.integration.proxy.MultimediaProxyImpl;
import com.mpaas.mriver.integration.proxy.NebulaCommonAbilityProxy;
import com.mpaas.mriver.integration.proxy.NebulaEnvironmentService;
import com.mpaas.mriver.integration.proxy.NebulaFileProxy;
import com.mpaas.mriver.integration.proxy.NebulaKVStorageProxyImpl;
import com.mpaas.mriver.integration.proxy.NebulaTransportService;
import com.mpaas.mriver.integration.resource.ResourceEnvironmentProxyImpl;
import com.mpaas.mriver.integration.rpc.DefaultRpcProxyImpl;
import com.mpaas.mriver.integration.view.MRViewFactory;
import com.mpaas.mriver.jsapi.JsapiBridgeManifestFactory;
import com.mpaas.mriver.resource.ResourcePathProxyImpl;
import com.mpaas.mriver.resource.api.MRResourceNetworkProxy;
import com.mpaas.mriver.resource.api.MRResourcePathProxy;
import com.mpaas.mriver.resource.biz.appinfo.AppInfoManagerImpl;
import com.mpaas.mriver.resource.biz.appinfo.PluginResourceManagerImpl;
import com.mpaas.mriver.resource.biz.appinfo.ResourceManagerImpl;
import com.mpaas.mriver.resource.biz.appinfo.ResourceNetworkProxyImpl;
import com.mpaas.mriver.resource.biz.appinfo.ResourcePresetProxyImpl;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no fields, so every getter builds its result at the moment it is called and nothing is
 * shared between calls by this class itself.
 */
public class MriverManifest extends BaseManifest {
    @Override
    public List<AppUpdaterFactory.Rule> getAppUpdaterRules() {
        // Returns a single rule that does no matching of its own: every appId goes to whatever
        // AppUpdaterProxy is registered, so changing which updater is used means changing that
        // proxy, not this list.
        List<AppUpdaterFactory.Rule> rules = new ArrayList<AppUpdaterFactory.Rule>();
        rules.add(new AppUpdaterFactory.Rule() {
            @Override
            synchronized public IAppUpdater findUpdater(String appId, Bundle startParams) {
                // RVProxy.get is called on every lookup rather than kept in a field, and appId and
                // startParams are passed through unchanged.
                return RVProxy.get(AppUpdaterProxy.class).getAppUpdater(appId, startParams);
            }
        });
        return rules;
    }

    @Override
    public List<RVManifest.BridgeExtensionManifest> getBridgeExtensions() {
        // The inherited list is extended in place, so it must support add. Each makeRaw entry
        // gives the bundle name, the implementation class as a string, the JS action names it
        // answers and, when present, the Page or App class as its scope.
        List<RVManifest.BridgeExtensionManifest> bridgeExtensions = super.getBridgeExtensions();
        // Bound to Page, as are the next three entries. Most entries further down use App instead,
        // so changing the scope here changes which node the extension is attached to.
        bridgeExtensions.add(RVManifest.BridgeExtensionManifest.makeRaw(
                "com-mpaas-mriver-mriver",
                "com.mpaas.mriver.integration.view.extension.ExtraTitleBarBridgeExtension",
                Arrays.asList("setOptionMenu", "hideOptionMenuItem"),
                Page.class));
        // Pairs the single action name hideShareMenu with ShareMenuBridgeExtension; Arrays.asList
        // with one element still yields a fixed-size list.
        bridgeExtensions.add(RVManifest.BridgeExtensionManifest.makeRaw(
                "com-mpaas-mriver-mriver",
                "com.mpaas.mriver.integration.extensions.ShareMenuBridgeExtension",
                Arrays.asList("hideShareMenu"),
                Page.class));
        // Five actions for pull-down refresh and page background go to one class;
        // WebContentExtension, registered later as a PageFinishedPoint listener, is a separate
        // entry with a separate class name.
        bridgeExtensions.add(RVManifest.BridgeExtensionManifest.makeRaw(
                "com-mpaas-mriver-mriver",
                "com.mpaas.mriver.integration.extensions.WebContentBridgeExtension",
                Arrays.asList("setCanPullDown", "startPullDownRefresh", "restorePullToRefresh", "setBackgroundColor", "setBackgroundTextStyle"),
                Page.class));
        // From here on, entries alternate between the com-mpaas-mriver-mriverjsapi and
        // com-mpaas-mriver-mriver bundle names. The bundle string is what the class name is paired
        // with, so moving a class between modules means updating the string here.
        bridgeExtensions.add(RVManifest.BridgeExtensionManifest.makeRaw(
                "com-mpaas-mriver-mriverjsapi",
                "com.mpaas.mriver.jsapi.MultiLevelSelectBridgeExtension",
                Arrays.asList("beehiveMultilevelSelect", "beehiveOptionsPicker"),
                Page.class));

        // Uses the three-argument makeRaw with no scope class, as do the exitApp and
        // OpenAuthExtension entries below; every other bridge entry in this method passes Page or
        // App.
        bridgeExtensions.add(RVManifest.BridgeExtensionManifest.makeRaw(
                "com-mpaas-mriver-mriverjsapi",
                "com.mpaas.mriver.jsapi.location.LocationBridgeExtension",
                Arrays.asList("getCurrentLocation", "openLocation", "beehiveGetPOI")
        ));
        bridgeExtensions.add(RVManifest.BridgeExtensionManifest.makeRaw(
                "com-mpaas-mriver-mriverjsapi",
                "com.mpaas.mriver.jsapi.city.CityPickerBridgeExtension",
                Arrays.asList("setLocatedCity", "getCities"),
                Page.class
        ));
        // Action names are plain strings, so a misspelt name such as httpRequest compiles fine and
        // only fails when the action is called.
        bridgeExtensions.add(RVManifest.BridgeExtensionManifest.makeRaw(
                "com-mpaas-mriver-mriverjsapi",
                "com.mpaas.mriver.jsapi.request.TinyAppRequestExtension",
                Arrays.asList("request", "operateRequestTask","httpRequest"),
                App.class
        ));

        bridgeExtensions.add(RVManifest.BridgeExtensionManifest.makeRaw(
                "com-mpaas-mriver-mriver",
                "com.mpaas.mriver.integration.extensions.DefaultAlipayExtension",
                Arrays.asList("tinyAppConfig", "setAppxVersion", "getConfig4Appx", "getServerTime"),
                App.class));

        // The storage actions are not listed inline; JsapiBridgeManifestFactory supplies the whole
        // manifest, so its action names are defined there.
        bridgeExtensions.add(JsapiBridgeManifestFactory.getStorageBridgeManifest());

        bridgeExtensions.add(RVManifest.BridgeExtensionManifest.makeRaw(
                "com-mpaas-mriver-mriverjsapi",
                "com.mpaas.mriver.jsapi.update.UpdateManagerBridgeExtension",
                Arrays.asList("registerUpdateManager", "applyUpdate"),
                App.class
        ));
        bridgeExtensions.add(RVManifest.BridgeExtensionManifest.makeRaw(
                "com-mpaas-mriver-mriverjsapi",
                "com.mpaas.mriver.jsapi.media.ChooseImageBridgeExtension",
                Arrays.asList("chooseImage"),
                App.class
        ));
        bridgeExtensions.add(RVManifest.BridgeExtensionManifest.makeRaw(
                "com-mpaas-mriver-mriverjsapi",
                "com.mpaas.mriver.jsapi.ui.H5OfficeViewerExtension",
                Arrays.asList("openDocument"),
                App.class
        ));
        bridgeExtensions.add(RVManifest.BridgeExtensionManifest.makeRaw(
                "com-mpaas-mriver-mriverjsapi",
                "com.mpaas.mriver.jsapi.ui.H5OfficeViewerExtension",
                Arrays.asList("openDocument"),
                App.class
        ));

        bridgeExtensions.add(RVManifest.BridgeExtensionManifest.makeRaw(
                "com-mpaas-mriver-mriverjsapi",
                "com.mpaas.mriver.jsapi.media.ImageViewerBridgeExtension",
                Arrays.asList("imageViewer"),
                App.class
        ));
        // Besides saveImage, this class also answers h5PageLongClick, so long-press handling on
        // pages reaches the same extension.
        bridgeExtensions.add(RVManifest.BridgeExtensionManifest.makeRaw(
                "com-mpaas-mriver-mriverjsapi",
                "com.mpaas.mriver.jsapi.media.SaveImageBridgeExtension",
                Arrays.asList("saveImage","h5PageLongClick"),
                App.class
        ));
        bridgeExtensions.add(RVManifest.BridgeExtensionManifest.makeRaw(
                "com-mpaas-mriver-mriverjsapi",
                "com.mpaas.mriver.jsapi.media.CompressImageBridgeExtension",
                Arrays.asList("compressImage"),
                App.class
        ));
        bridgeExtensions.add(RVManifest.BridgeExtensionManifest.makeRaw(
                "com-mpaas-mriver-mriverjsapi",
                "com.mpaas.mriver.jsapi.media.GetImageInfoBridgeExtension",
                Arrays.asList("getImageInfo"),
                App.class
        ));

        // Upload and download below follow the same shape: one start action plus an operate…Task
        // action, both handled by the same class.
        bridgeExtensions.add(RVManifest.BridgeExtensionManifest.makeRaw(
                "com-mpaas-mriver-mriverjsapi",
                "com.mpaas.mriver.jsapi.network.FileUploadBridgeExtension",
                Arrays.asList("uploadFile", "operateUploadTask"),
                App.class
        ));
        bridgeExtensions.add(RVManifest.BridgeExtensionManifest.makeRaw(
                "com-mpaas-mriver-mriverjsapi",
                "com.mpaas.mriver.jsapi.network.FileDownloadBridgeExtension",
                Arrays.asList("downloadFile", "operateDownloadTask"),
                App.class
        ));
        // Page-scoped like the other listener-style entries at the top. The SnapshotExtension
        // registered in getExtensions is a different class with its own points.
        bridgeExtensions.add(RVManifest.BridgeExtensionManifest.makeRaw(
                "com-mpaas-mriver-mriverjsapi",
                "com.mpaas.mriver.jsapi.screenshot.UserSnapshotMonitorBridgeExtension",
                Arrays.asList("addScreenshotListener"),
                Page.class
        ));

        bridgeExtensions.add(RVManifest.BridgeExtensionManifest.makeRaw(
                "com-mpaas-mriver-mriverjsapi",
                "com.mpaas.mriver.jsapi.rsa.RsaBridgeExtension",
                Arrays.asList("rsa"),
                App.class
        ));
        bridgeExtensions.add(RVManifest.BridgeExtensionManifest.makeRaw(
                "com-mpaas-mriver-mriverjsapi",
                "com.mpaas.mriver.jsapi.scan.ScanBridgeExtension",
                Arrays.asList("scan"),
                App.class
        ));

        // BridgeExtensionManifest is used unqualified from here on. It names the same nested type
        // as RVManifest.BridgeExtensionManifest because this class inherits RVManifest's member
        // types through BaseManifest.
        bridgeExtensions.add(BridgeExtensionManifest.makeRaw(
                "com-mpaas-mriver-mriverjsapi",
                "com.mpaas.mriver.jsapi.media.ChooseVideoBridgeExtension",
                Arrays.asList("chooseVideo"),
                App.class
        ));

        // exitApp has no scope class, unlike the App-scoped entries around it.
        bridgeExtensions.add(BridgeExtensionManifest.makeRaw(
                "com-mpaas-mriver-mriver",
                "com.mpaas.mriver.integration.extensions.AppBridgeExtension",
                Arrays.asList("exitApp")
        ));
        bridgeExtensions.add(BridgeExtensionManifest.makeRaw(
                "com-mpaas-mriver-mriver",
                "com.mpaas.mriver.integration.extensions.RemoteLogBridgeExtension",
                Arrays.asList("remoteLog", "reportTinyData", "reportData"),
                App.class
        ));

        bridgeExtensions.add(BridgeExtensionManifest.makeRaw(
                "com-mpaas-mriver-mriver",
                "com.mpaas.mriver.integration.extensions.MiniAppNavigationExtension",
                Arrays.asList("navigateToMiniProgram", "navigateBackMiniProgram"),
                App.class
        ));

        // This class comes from the com-alibaba-ariver-ariver bundle rather than an mpaas one, so
        // its bundle string differs from the neighbouring entries.
        bridgeExtensions.add(BridgeExtensionManifest.makeRaw(
                "com-alibaba-ariver-ariver",
                "com.alibaba.ariver.console.jsapi.DebugPanelBridgeExtension",
                Arrays.asList("showToggleButton", "toggleDebugPanel", "shouldShowConsoleBtn", "sendMessageFromVConsoleToAppx", "tinyDebugConsole"),
                App.class
        ));
        bridgeExtensions.add(BridgeExtensionManifest.makeRaw(
                "com-mpaas-mriver-mriver",
                "com.mpaas.mriver.integration.rpc.RpcBridgeExtension",
                Arrays.asList("rpc"),
                App.class
        ));

        // The same UCKeyboardExtension class name is also registered in getExtensions for page and
        // back-key points, so one class serves both as a bridge handler and as a point listener.
        bridgeExtensions.add(RVManifest.BridgeExtensionManifest.makeRaw(
                "com-mpaas-mriver-mriver",
                "com.mpaas.mriver.uc.webview.UCKeyboardExtension",
                Arrays.asList("setInputTextChanged", "setKeyboardType", "hideKeyboard", "hideAllKeyboard"),
                App.class));

        //openInBrowser
        bridgeExtensions.add(BridgeExtensionManifest.makeRaw(
                "com-mpaas-mriver-mriver",
                "com.mpaas.mriver.jsapi.system.SystemBridgeExtension",
                Arrays.asList("openInBrowser"),
                App.class
        ));

        // Registers skipKeepAlive as an App-scoped action.
        bridgeExtensions.add(BridgeExtensionManifest.makeRaw(
                "com-mpaas-mriver-mriver",
                "com.mpaas.mriver.integration.keepalive.KeepAliveBridgeExtension",
                Arrays.asList("skipKeepAlive"),
                App.class
        ));

        // The foreground and background audio entries mirror each other action for action. The
        // background set adds getBackgroundAudioPlayerState and getAudioPlayStateRecord, ten
        // actions against nine.
        bridgeExtensions.add(BridgeExtensionManifest.makeRaw(
                "com-mpaas-mriver-mriver",
                "com.mpaas.mriver.integration.audio.ForeGroundAudioBridgeExtension",
                Arrays.asList("startMonitorForegroundAudio", "stopMonitorForegroundAudio", "getForegroundAudioOption", "setForegroundAudioOption", "playForegroundAudio", "pauseForegroundAudio", "stopForegroundAudio", "seekForegroundAudio", "destroyForegroundAudio"),
                App.class
        ));
        bridgeExtensions.add(BridgeExtensionManifest.makeRaw(
                "com-mpaas-mriver-mriver",
                "com.mpaas.mriver.integration.audio.BackGroundAudioBridgeExtension",
                Arrays.asList("startMonitorBackgroundAudio", "stopMonitorBackgroundAudio", "getBackgroundAudioOption", "setBackgroundAudioOption", "playBackgroundAudio", "pauseBackgroundAudio", "stopBackgroundAudio", "seekBackgroundAudio", "getBackgroundAudioPlayerState", "getAudioPlayStateRecord"),
                App.class
        ));
        // No scope class is given, so this entry has neither Page nor App attached.
        bridgeExtensions.add(BridgeExtensionManifest.makeRaw(
                "com-mpaas-mriver-mriver",
                "com.mpaas.mriver.integration.openauth.OpenAuthExtension",
                Arrays.asList("getAuthorize", "getAuthCode", "getAuthUserInfo", "getComponentAuth")
        ));
        bridgeExtensions.add(BridgeExtensionManifest.makeRaw(
                "com-mpaas-mriver-mriver",
                "com.mpaas.mriver.integration.rpc.TinyAppxRpcBridgeExtension",
                Arrays.asList("appxrpc"),
                App.class
        ));


        // instanceType is called on the manifest that makeRaw returns, tagging the entry with
        // InstanceType.ALIPAY. Entries without this call carry no tag from this code, so only this
        // one and the three opensdk entries below are tagged.
        bridgeExtensions.add(BridgeExtensionManifest.makeRaw(
                "com-mpaas-mriver-mriver",
                "com.mpaas.mriver.integration.rpc.TinyRpcBridgeExtension",
                Arrays.asList("tinyRpc"),
                App.class).instanceType(InstanceType.ALIPAY)
        );
        // The opensdk entries name classes by string only, so this manifest compiles without that
        // module on the classpath.
        bridgeExtensions.add(BridgeExtensionManifest.makeRaw(
                "com-mpaas-open-opensdk",
                "com.mpaas.opensdk.extension.StdTradePayBridgeExtension",
                Arrays.asList("tradePay"),
                App.class
        ).instanceType(InstanceType.ALIPAY));

        bridgeExtensions.add(BridgeExtensionManifest.makeRaw(
                "com-mpaas-open-opensdk",
                "com.mpaas.opensdk.extension.AliAutoLoginBridgeExtension",
                Arrays.asList("aliAutoLogin"),
                App.class
        ).instanceType(InstanceType.ALIPAY));

        // The action name contains a dot and is registered exactly as written, so callers must use
        // the same string.
        bridgeExtensions.add(BridgeExtensionManifest.makeRaw(
                "com-mpaas-open-opensdk",
                "com.mpaas.opensdk.extension.GetAuthIdentifyBridgeExtension",
                Arrays.asList("mp.getAuthIdentity"),
                App.class
        ).instanceType(InstanceType.ALIPAY));
        return bridgeExtensions;
    }

    @Override
    public Map<String, EmbedViewMetaInfo> getEmbedViews() {
        // A new HashMap is built here instead of extending a map from the base class, so only
        // these five tags are returned.
        Map<String, EmbedViewMetaInfo> embedViews = new HashMap<>();
        embedViews.put("web-view", new EmbedViewMetaInfo(
                "com-mpaas-mriver-mriver",
                "com.mpaas.mriver.integration.embed.MREmbedWebView")
        );
        embedViews.put("mpaas-component", new EmbedViewMetaInfo(
                "com-mpaas-mriver-mriver",
                "com.mpaas.mriver.integration.embed.MRComponentView")
        );
        // The video and live-player views come from the beehive bundle, while web-view and
        // mpaas-component come from com-mpaas-mriver-mriver.
        embedViews.put("video", new EmbedViewMetaInfo(
                "android-phone-wallet-beehive",
                "com.alipay.mobile.beehive.video.h5.MRBeeVideoPlayerView")
        );
        embedViews.put("live-player", new EmbedViewMetaInfo(
                "android-phone-wallet-beehive",
                "com.alipay.mobile.beehive.video.h5.MRBeeLivePlayerView")
        );
        // The map view class belongs to the ariver common-ability bundle.
        embedViews.put("map", new EmbedViewMetaInfo(
                "com-alibaba-ariver-commonability",
                "com.alibaba.ariver.commonability.map.app.RVEmbedMapView")
        );
        return embedViews;
    }

    @Override
    public List<ExtensionMetaInfo> getExtensions() {
        // Appends to the inherited list. Each ExtensionMetaInfo gives a bundle name, the extension
        // class name, the fully qualified point interfaces it implements and, optionally, a scope
        // class. Several points have more than one listener here: PagePausePoint has five and
        // PageEnterPoint three, NativeCallResultPoint two, and BackPressedPoint and
        // BackKeyDownPoint two each.
        List<ExtensionMetaInfo> extensions = super.getExtensions();
        // App-scoped and listens to a single point; Collections.singletonList gives an immutable
        // one-element list.
        extensions.add(new ExtensionMetaInfo(
                "com-mpaas-mriver-mriver",
                "com.mpaas.mriver.integration.extensions.BridgeAccessExtension",
                Collections.singletonList("com.alibaba.ariver.engine.api.security.BridgeAccessPoint"),
                App.class
        ));
        // One class handles three dialog points with no scope class given.
        extensions.add(new ExtensionMetaInfo(
                "com-mpaas-mriver-mriver",
                "com.mpaas.mriver.integration.view.extension.NebulaDialogExtension",
                Arrays.asList("com.alibaba.ariver.app.api.point.dialog.DialogPoint",
                        "com.alibaba.ariver.app.api.point.dialog.PromptPoint",
                        "com.alibaba.ariver.app.api.point.dialog.AgreementConfirmPoint")
        ));
        // Mixes a point from the ariver app API with ReceivedTitlePoint from the mriver engine
        // package. Point names are strings, so both are resolved only when the extension is
        // loaded.
        extensions.add(new ExtensionMetaInfo(
                "com-mpaas-mriver-mriver",
                "com.mpaas.mriver.integration.view.extension.TitleBarExtension",
                Arrays.asList("com.alibaba.ariver.app.api.point.view.TitleBarTitleClickPoint",
                        "com.mpaas.mriver.engine.extensions.page.ReceivedTitlePoint")
        ));
        // Both menu-state extensions are bound to Page. The point interface for the first lives in
        // the same package as the extension class.
        extensions.add(new ExtensionMetaInfo(
                "com-mpaas-mriver-mriver",
                "com.mpaas.mriver.integration.view.menu.state.TinyAppActionStateExtension",
                Arrays.asList("com.mpaas.mriver.integration.view.menu.state.TinyAppActionStatePoint"),
                Page.class
        ));
        // This is one of the two NativeCallResultPoint listeners; the other is
        // SystemInfoInterceptor a few entries below.
        extensions.add(new ExtensionMetaInfo(
                "com-mpaas-mriver-mriver",
                "com.mpaas.mriver.integration.view.menu.state.TinyMenuActionStateExtension",
                Arrays.asList("com.alibaba.ariver.engine.api.point.NativeCallDispatchPoint",
                        "com.alibaba.ariver.engine.api.point.NativeCallResultPoint"),
                Page.class
        ));
        extensions.add(new ExtensionMetaInfo(
                "com-mpaas-mriver-mriver",
                "com.mpaas.mriver.integration.view.actionsheet.MRActionSheetExtension",
                Arrays.asList("com.alibaba.ariver.app.api.point.dialog.ActionSheetPoint")
        ));
        extensions.add(new ExtensionMetaInfo(
                "com-mpaas-mriver-mriver",
                "com.mpaas.mriver.resource.extensions.ResourceProviderExtension",
                Arrays.asList("com.alibaba.ariver.resource.api.extension.ResourceProviderPoint")
        ));
        extensions.add(new ExtensionMetaInfo(
                "com-mpaas-mriver-mriver",
                "com.mpaas.mriver.integration.extensions.SystemInfoInterceptor",
                Arrays.asList("com.alibaba.ariver.engine.api.point.NativeCallResultPoint")
        ));
        // Covers the page lifecycle from enter to exit, plus snapshot requests and app destroy,
        // six points in all.
        extensions.add(new ExtensionMetaInfo(
                "com-mpaas-mriver-mriver",
                "com.mpaas.mriver.jsapi.screenshot.SnapshotExtension",
                Arrays.asList(
                        "com.alibaba.ariver.app.api.point.biz.SnapshotPoint",
                        "com.alibaba.ariver.app.api.point.page.PageResumePoint",
                        "com.alibaba.ariver.app.api.point.page.PagePausePoint",
                        "com.alibaba.ariver.app.api.point.page.PageEnterPoint",
                        "com.alibaba.ariver.app.api.point.page.PageExitPoint",
                        "com.alibaba.ariver.app.api.point.app.AppDestroyPoint"
                )
        ));

        // A second PagePausePoint listener; Arrays.asList with one name yields the same kind of
        // single-point list as the singletonList used earlier.
        extensions.add(new ExtensionMetaInfo(
                "com-mpaas-mriver-mriver",
                "com.mpaas.mriver.integration.extensions.SnapshotSaveExtension",
                Arrays.asList(
                        "com.alibaba.ariver.app.api.point.page.PagePausePoint"
                )));
        extensions.add(new ExtensionMetaInfo(
                "com-mpaas-mriver-mriver",
                "com.mpaas.mriver.integration.resource.PackageQueryExtension",
                Arrays.asList(
                        "com.alibaba.ariver.resource.api.extension.PackageQueryPoint"
                )));
        // Listens to the same back-pressed and back-key points as PageBackInterceptor, plus page
        // pause and push window.
        extensions.add(new ExtensionMetaInfo(
                "com-mpaas-mriver-mriver",
                "com.mpaas.mriver.uc.webview.UCKeyboardExtension",
                Arrays.asList(
                        "com.alibaba.ariver.app.api.point.page.PagePausePoint",
                        "com.alibaba.ariver.app.api.point.page.BackPressedPoint",
                        "com.alibaba.ariver.app.api.point.app.PushWindowPoint",
                        "com.alibaba.ariver.app.api.point.app.BackKeyDownPoint")));
        // TrackExtension and SpmTrackExtension both receive PagePausePoint and PageEnterPoint, so
        // both run their own handling for those events.
        extensions.add(new ExtensionMetaInfo(
                "com-mpaas-mriver-mriver",
                "com.mpaas.mriver.integration.extensions.TrackExtension",
                Arrays.asList(
                		"com.alibaba.ariver.app.api.point.page.PagePausePoint",
                        "com.alibaba.ariver.app.api.point.page.PageEnterPoint"
                ))
        );
        
        // App-scoped; its point interface comes from this integration module rather than the
        // ariver API.
        extensions.add(new ExtensionMetaInfo(
                "com-mpaas-mriver-mriver",
                "com.mpaas.mriver.integration.extensions.WhiteScreenCheckExtension",
                Arrays.asList(
                        "com.mpaas.mriver.integration.point.WhiteScreenCheckPoint"
                ),
                App.class
        ));
        
        // Combines four page lifecycle points with ReportTinyDataPoint in one listener.
        extensions.add(new ExtensionMetaInfo(
                "com-mpaas-mriver-mriver",
                "com.mpaas.mriver.integration.tracker.SpmTrackExtension",
                Arrays.asList(
                        "com.alibaba.ariver.app.api.point.page.PageEnterPoint",
                        "com.alibaba.ariver.app.api.point.page.PageResumePoint",
                        "com.alibaba.ariver.app.api.point.page.PagePausePoint",
                        "com.alibaba.ariver.app.api.point.page.PageExitPoint",
                        "com.mpaas.mriver.integration.point.ReportTinyDataPoint")
                )
        );
        extensions.add(new ExtensionMetaInfo(
                "com-mpaas-mriver-mriver",
                "com.mpaas.mriver.integration.app.PageBackInterceptor",
                Arrays.asList("com.alibaba.ariver.app.api.point.page.BackPressedPoint",
                        "com.alibaba.ariver.app.api.point.app.BackKeyDownPoint"
                )
        ));

        extensions.add(new ExtensionMetaInfo(
                "com-mpaas-mriver-mriver",
                "com.mpaas.mriver.integration.point.RVAppStartExtension",
                Arrays.asList(
                        "com.alibaba.ariver.app.api.point.app.AppStartPoint"
                ))
        );

        // Listens both to the load-interceptor point and to the load-result point for an app.
        extensions.add(new ExtensionMetaInfo(
                "com-mpaas-mriver-mriver",
                "com.mpaas.mriver.integration.app.AppLoadInterceptor",
                Arrays.asList(
                        "com.alibaba.ariver.app.api.point.app.AppLoadInterceptorPoint",
                        "com.alibaba.ariver.app.api.point.app.AppOnLoadResultPoint"
                ))
        );
        extensions.add(new ExtensionMetaInfo(
                "com-mpaas-mriver-mriver",
                "com.mpaas.mriver.integration.extensions.TinyAppUrlIntercepExtension",
                Arrays.asList(
                        "com.mpaas.mriver.engine.extensions.url.ShouldLoadUrlPoint"
                ))
        );

        // Only the toast point is listened to by this extension.
        extensions.add(new ExtensionMetaInfo(
                "com-mpaas-mriver-mriver",
                "com.mpaas.mriver.integration.extensions.NebulaToastExtension",
                Arrays.asList(
                        "com.alibaba.ariver.app.api.point.view.ToastPoint"
                ))
        );

        extensions.add(new ExtensionMetaInfo(
                "com-mpaas-mriver-mriver",
                "com.mpaas.mriver.integration.extensions.WebContentExtension",
                Arrays.asList(
                        "com.mpaas.mriver.engine.extensions.page.PageFinishedPoint"
                ))
        );

        // App-scoped listener for DebugConsolePoint. The other debug-console pieces in this
        // manifest are the DebugPanelBridgeExtension bridge entry and the RVDebugConsoleProxy
        // proxy.
        extensions.add(new ExtensionMetaInfo(
                "com-alibaba-ariver-ariver",
                "com.mpaas.mriver.integration.extensions.DebugConsoleExtension",
                Arrays.asList("com.alibaba.ariver.console.DebugConsolePoint"),
                App.class));

        return extensions;
    }

    @Override
    public List<RVManifest.IProxyManifest> getProxies() {
        // Appends to the inherited list in two forms. A LazyGetter constructs the implementation
        // with new only when get is called, which needs the class on the compile classpath. The
        // bundle-plus-class-name form needs only strings, which is why the opensdk and
        // resource-download proxies use it.
        List<RVManifest.IProxyManifest> proxies = super.getProxies();
        // Each anonymous getter returns a new instance on every get call; whether the result is
        // kept afterwards is up to the caller of the getter.
        proxies.add(new RVManifest.LazyProxyManifest(RVLogger.Proxy.class, new RVProxy.LazyGetter<RVLogger.Proxy>() {
            @Override
            public RVLogger.Proxy get() {
                return new DefaultLoggerProxyImpl();
            }
        }));
        proxies.add(new RVManifest.LazyProxyManifest(RVEnvironmentService.class, new RVProxy.LazyGetter<RVEnvironmentService>() {
            @Override
            public RVEnvironmentService get() {
                return new NebulaEnvironmentService();
            }
        }));
        proxies.add(new RVManifest.LazyProxyManifest(RVResourcePresetProxy.class, new RVProxy.LazyGetter<RVResourcePresetProxy>() {
            @Override
            public RVResourcePresetProxy get() {
                return new ResourcePresetProxyImpl();
            }
        }));
        proxies.add(new RVManifest.LazyProxyManifest(RVExecutorService.class, new RVProxy.LazyGetter<RVExecutorService>() {
            @Override
            public RVExecutorService get() {
                return new MriverExecutorService();
            }
        }));
        // Registers MREngineFactory under the ariver EngineFactory interface, so the engine in use
        // is chosen here.
        proxies.add(new RVManifest.LazyProxyManifest(EngineFactory.class, new RVProxy.LazyGetter<EngineFactory>() {
            @Override
            public EngineFactory get() {
                return new MREngineFactory();
            }
        }));
        // MriverStartClientProxy is in this same package, so it needs no import.
        proxies.add(new RVManifest.LazyProxyManifest(RVClientStarter.class, new RVProxy.LazyGetter<RVClientStarter>() {
            @Override
            public RVClientStarter get() {
                return new MriverStartClientProxy();
            }
        }));
        proxies.add(new RVManifest.LazyProxyManifest(RVConfigService.class, new RVProxy.LazyGetter<RVConfigService>() {
            @Override
            public RVConfigService get() {
                return new MRConfigService();
            }
        }));
        // Uses the ariver DefaultAuthenticationProxyImpl directly rather than an mpaas class.
        proxies.add(new RVManifest.LazyProxyManifest(AuthenticationProxy.class, new RVProxy.LazyGetter<AuthenticationProxy>() {
            @Override
            public AuthenticationProxy get() {
                return new DefaultAuthenticationProxyImpl();
            }
        }));
        // The app-info, resource and plugin-resource managers are three separate proxies, each
        // backed by its own class from the mriver resource module.
        proxies.add(new RVManifest.LazyProxyManifest(RVAppInfoManager.class, new RVProxy.LazyGetter<RVAppInfoManager>() {
            @Override
            public RVAppInfoManager get() {
                return new AppInfoManagerImpl();
            }
        }));
        proxies.add(new RVManifest.LazyProxyManifest(RVResourceManager.class, new RVProxy.LazyGetter<RVResourceManager>() {
            @Override
            public RVResourceManager get() {
                return new ResourceManagerImpl();
            }
        }));
        proxies.add(new RVManifest.LazyProxyManifest(RVPluginResourceManager.class, new RVProxy.LazyGetter<RVPluginResourceManager>() {
            @Override
            public RVPluginResourceManager get() {
                return new PluginResourceManagerImpl();
            }
        }));
        proxies.add(new RVManifest.LazyProxyManifest(RVTransportService.class, new RVProxy.LazyGetter<RVTransportService>() {
            @Override
            public RVTransportService get() {
                return new NebulaTransportService();
            }
        }));
        proxies.add(new RVManifest.LazyProxyManifest(V8Proxy.class, new RVProxy.LazyGetter<V8Proxy>() {
            @Override
            public V8Proxy get() {
                return new AriverV8Proxy();
            }
        }));

        proxies.add(new RVManifest.LazyProxyManifest(AuthDialogProxy.class, new RVProxy.LazyGetter<AuthDialogProxy>() {
            @Override
            public AuthDialogProxy get() {
                return new NebulaAuthDialogProxy();
            }
        }));

        // Registers the provider for embedded views; the tag table it may serve is the one built
        // in getEmbedViews.
        proxies.add(new RVManifest.LazyProxyManifest(EmbedViewProvider.class, new RVProxy.LazyGetter<EmbedViewProvider>() {
            @Override
            public EmbedViewProvider get() {
                return new MREmbedViewFactory();
            }
        }));
        proxies.add(new RVManifest.LazyProxyManifest(KVStorageProxy.class, new RVProxy.LazyGetter<KVStorageProxy>() {
            @Override
            public KVStorageProxy get() {
                return new NebulaKVStorageProxyImpl();
            }
        }));
        proxies.add(new RVManifest.LazyProxyManifest(RVPerformanceTracker.class, new RVProxy.LazyGetter<RVPerformanceTracker>() {
            @Override
            public RVPerformanceTracker get() {
                return new RVPerformanceTrackerImpl();
            }
        }));
        proxies.add(new RVManifest.LazyProxyManifest(RVResourceEnviromentProxy.class, new RVProxy.LazyGetter<RVResourceEnviromentProxy>() {
            @Override
            public RVResourceEnviromentProxy get() {
                return new ResourceEnvironmentProxyImpl();
            }
        }));
        proxies.add(new RVManifest.LazyProxyManifest(RVDebugConsoleProxy.class, new RVProxy.LazyGetter<RVDebugConsoleProxy>() {
            @Override
            public RVDebugConsoleProxy get() {
                return new MriverDebugConsoleProxyImpl();
            }
        }));
        // The two resource proxies here are registered under mriver interfaces rather than ariver
        // ones.
        proxies.add(new RVManifest.LazyProxyManifest(MRResourcePathProxy.class, new RVProxy.LazyGetter<MRResourcePathProxy>() {
            @Override
            public MRResourcePathProxy get() {
                return new ResourcePathProxyImpl();
            }
        }));
        proxies.add(new RVManifest.LazyProxyManifest(MRResourceNetworkProxy.class, new RVProxy.LazyGetter<MRResourceNetworkProxy>() {
            @Override
            public MRResourceNetworkProxy get() {
                return new ResourceNetworkProxyImpl();
            }
        }));
        proxies.add(new RVManifest.LazyProxyManifest(RVRemoteDebugProxy.class, new RVProxy.LazyGetter<RVRemoteDebugProxy>() {
            @Override
            public RVRemoteDebugProxy get() {
                return new MRRemoteDebugProxy();
            }
        }));
        proxies.add(new RVManifest.LazyProxyManifest(RVBridgeInterceptProxy.class, new RVProxy.LazyGetter<RVBridgeInterceptProxy>() {
            @Override
            public RVBridgeInterceptProxy get() {
                return new MRBridgeInterceptProxyImpl();
            }
        }));
        proxies.add(new RVManifest.LazyProxyManifest(RVFileAbilityProxy.class, new RVProxy.LazyGetter<RVFileAbilityProxy>() {
            @Override
            public RVFileAbilityProxy get() {
                return new NebulaFileProxy();
            }
        }));

        proxies.add(new RVManifest.LazyProxyManifest(RVMultimediaProxy.class, new RVProxy.LazyGetter<RVMultimediaProxy>() {
            @Override
            public RVMultimediaProxy get() {
                return new MultimediaProxyImpl();
            }
        }));
        proxies.add(new RVManifest.LazyProxyManifest(SettingExtendProxy.class, new RVProxy.LazyGetter<SettingExtendProxy>() {
            @Override
            public SettingExtendProxy get() {
                return new MRSettingExtendProxy();
            }
        }));
        proxies.add(new RVManifest.LazyProxyManifest(EventTracker.class, new RVProxy.LazyGetter<EventTracker>() {
            @Override
            public EventTracker get() {
                return new MREventTracker();
            }
        }));
        proxies.add(new RVManifest.LazyProxyManifest(RVCommonAbilityProxy.class, new RVProxy.LazyGetter<RVCommonAbilityProxy>() {
            @Override
            public RVCommonAbilityProxy get() {
                return new NebulaCommonAbilityProxy();
            }
        }));
        // WorkerFactory is the mriver engine interface, and NXWorkerFactory is the implementation
        // registered for it.
        proxies.add(new RVManifest.LazyProxyManifest(WorkerFactory.class, new RVProxy.LazyGetter<WorkerFactory>() {
            @Override
            public WorkerFactory get() {
                return new NXWorkerFactory();
            }
        }));

        proxies.add(new RVManifest.LazyProxyManifest(RVPrepareStateProxy.class, new RVProxy.LazyGetter<RVPrepareStateProxy>() {
            @Override
            public RVPrepareStateProxy get() {
                return new MRAppPrepareProxy();
            }
        }));

        // String form: the download proxy is named by bundle and class, so the resource module can
        // be left out at compile time.
        proxies.add(new RVManifest.LazyProxyManifest(
                RVResourceDownloadProxy.class,
                "com-mpaas-mriver-mriverresource",
                "com.mpaas.mriver.resource.biz.proxy.MriverResourceCustomDownloadProxy"
        ));

        proxies.add(new RVManifest.LazyProxyManifest(
                Oauth2AuthCodeService.class,
                "com-mpaas-open-opensdk",
                "com.mpaas.opensdk.proxy.Oauth2AuthCodeServiceImpl"
        ));
        // RVRpcProxy is registered twice in this list: here tagged ALIPAY with an opensdk class,
        // and below untagged with DefaultRpcProxyImpl. The instanceType tag is the only thing that
        // sets the two apart.
        proxies.add(new RVManifest.LazyProxyManifest(
                RVRpcProxy.class,
                "com-mpaas-open-opensdk",
                "com.mpaas.opensdk.proxy.InsideRpcImpl"
        ).instanceType(InstanceType.ALIPAY));
        // The interface comes from the mpaas base module, while the implementation is named from
        // the opensdk bundle; this entry has no instanceType tag.
        proxies.add(new RVManifest.LazyProxyManifest(
                AlipayOpenAuthViewProxy.class,
                "com-mpaas-open-opensdk",
                "com.mpaas.opensdk.proxy.OpenAuthViewProxyImpl"
        ));
        proxies.add(new RVManifest.LazyProxyManifest(RVRpcProxy.class, new RVProxy.LazyGetter<RVRpcProxy>() {
            @Override
            public RVRpcProxy get() {
                return new DefaultRpcProxyImpl();
            }
        }));

        //根据cube的集成情况决定是否使用cube版本
        if (MPInfo.hasComponent("com.mpaas.core.spi.component.cube-mriver")) {
            try {
                // getMethod finds only public methods, and invoke with a null receiver needs
                // registerProxies to be static. Both calls append to the same proxies list that is
                // returned below.
                Method method = Class.forName("com.mpaas.mriver.integration.cube.CubeAdapter").getMethod("registerProxies",List.class);
                method.invoke(null, proxies);
            } catch (Exception e) {
                // Any exception from the lookup or the invoke is logged under the MriverManifest
                // tag and swallowed, so building the table goes on.
                Log.e("MriverManifest", "CubeAdapter.registerProxies exception", e);
            }
            // This direct call runs after the reflective attempt whatever its outcome. It sits
            // outside the try, so an exception thrown here leaves getProxies.
            CubeAdapter.registerProxies(proxies);
        } else {
            // These three factory registrations are the only entries in this method that depend on
            // the cube check.
            proxies.add(new RVManifest.LazyProxyManifest(RVAppFactory.class, new RVProxy.LazyGetter<RVAppFactory>() {
                @Override
                public RVAppFactory get() {
                    return new MRAppFactory();
                }
            }));
            proxies.add(new RVManifest.LazyProxyManifest(RVPageFactory.class, new RVProxy.LazyGetter<RVPageFactory>() {
                @Override
                public RVPageFactory get() {
                    return new MRPageFactory();
                }
            }));
            proxies.add(new RVManifest.LazyProxyManifest(RVViewFactory.class, new RVProxy.LazyGetter<RVViewFactory>() {
                @Override
                public RVViewFactory get() {
                    return new MRViewFactory();
                }
            }));
        }

        // The returned list holds the inherited proxies, then this method's entries in order, then
        // either the cube additions or the three default factories.
        return proxies;
    }
}
