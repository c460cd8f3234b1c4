/*
 * Adapts a mini-program page's title bar to the TitleBar and IOptionMenuEventHandler contracts by
 * wrapping an ITitleView from a factory proxy, falling back to MRTitleView. attachPage reads the
 * page's start params in a fixed order: button theme, title content, loading, penetration, colour
 * and transparency, status bar, left buttons. It then applies the theme and, for tiny apps, posts
 * creation of the capsule option menu and popup menu to the main thread. In "auto" transparent
 * mode a scroll callback accumulates offsets, recomputes the alpha and reapplies the theme.
 * mCurrentTheme is pushed to both the title view and the option menu, and two flags gate automatic
 * theme changes.
 */
package com.mpaas.mriver.integration.view.titlebar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.graphics.ColorUtils;

import com.alibaba.ariver.app.PageNode;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.app.api.EmbedType;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.tabbar.TabBar;
import com.alibaba.ariver.app.api.ui.titlebar.TitleBar;
import com.alibaba.ariver.engine.api.bridge.model.ScrollChangedCallback;
import com.alibaba.ariver.kernel.api.track.EventTracker;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.ImageUtil;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.RVTraceUtils;
import com.alibaba.ariver.remotedebug.utils.RemoteDebugUtils;
import com.alibaba.fastjson.JSONArray;
import com.mpaas.mriver.base.util.H5ImageListener;
import com.mpaas.mriver.base.util.H5ImageUtil;
import com.mpaas.mriver.base.view.TitleBarTheme;
import com.mpaas.mriver.base.view.TitleViewSpecProvider;
import com.mpaas.mriver.base.view.menu.IOptionMenuEventHandler;
import com.mpaas.mriver.base.view.menu.IOptionMenuView;
import com.mpaas.mriver.base.view.menu.OptionMenuViewFactoryProxy;
import com.mpaas.mriver.base.view.title.ITitleView;
import com.mpaas.mriver.base.view.title.TitleViewFactoryProxy;
import com.mpaas.mriver.engine.MRRender;
import com.mpaas.mriver.integration.proxy.AppCloseInterceptProxy;
import com.mpaas.mriver.integration.utils.PageHelper;
import com.mpaas.mriver.integration.view.ITinyMenuPopupWindow;
import com.mpaas.mriver.integration.view.menu.MROptionMenuView;
import com.mpaas.mriver.integration.view.menu.MRTinyMenuProxy;
import com.mpaas.mriver.integration.view.menu.TinyMenuPopupWindow;
import com.mpaas.mriver.integration.view.menu.TinyMenuViewModel;
import com.mpaas.mriver.nebula.api.webview.APWebView;

/**
 * 小程序适配nebula的titlebar
 */
public class NebulaTitleBar implements TitleBar, IOptionMenuEventHandler {

    private static final String TAG = "MrAriverInt:NebulaTitleBar";

    /**
     * Integer divisor applied to the scroll offset before scaling to 0..255. It is scrollDistance
     * / 255 with integer division and never below 1, e.g. 600 gives 2 and 100 gives 1.
     */
    private int mFinalScale = 1;                        // 透明渐变的scale
    private int mFinalMaxScrollHeight;                  // 达到不透明的最大滚动高度
    /**
     * Set to three quarters of mFinalMaxScrollHeight only in "auto" mode and 0 otherwise, so with
     * a white bar the scroll rule in applyTheme then always resolves to DARK.
     */
    private int mSwitchThemePoint;                      // auto下切换字体颜色的点
    private boolean mScrollWithTitleText = false;       // 标题文字是否跟随滚动渐变
    /**
     * Kept in the 0..1 range and scaled to 0..255 in setTitleAlpha.
     */
    private float mTitlebarAlpha;                       // 透明度
    /**
     * When true, applyTheme returns immediately; only the fixed ("always") transparent mode sets
     * it.
     */
    private boolean mPreventScrollTrans = false;        // 阻止标题栏随滚动透明及切换主题
    private boolean mTransparentTitle;                  // 是否透明

    private final ITitleView mTitleView;
    private IOptionMenuView mOptionMenuView;
    private ITinyMenuPopupWindow mMenuPanel;
    private final Context mContext;
    private Page mPage;

    private String mTitleText = null;
    /**
     * Scroll position built from the y deltas passed to onScroll, seeded with the render's scrollY
     * in "auto" init; lazy mode reads this instead of querying the render.
     */
    private int mDelayDy;
    /**
     * Always stored with its alpha byte forced to 0xff by setTitleColor.
     */
    private int mTitleBarColor = Color.WHITE;                  // Titlebar背景色，默认值为#ffffff
    private TitleBarTheme mCurrentTheme = TitleBarTheme.LIGHT; // 响应titlebar颜色，默认值为LIGHT
    /**
     * Cleared permanently once barButtonTheme is given, after which applyTheme only re-pushes
     * mCurrentTheme.
     */
    private boolean mAutoSwitchThemeEnabled = true;             // 是否可自动更新主题

    /**
     * mPage stays null until attachPage, so image loading, setupLeftControlRegion and the scroll
     * branch of applyTheme all require attachPage to have run first.
     */
    public NebulaTitleBar(Context context, App app) {
        this.mContext = context;

        // 创建titlebar
        ITitleView mInnerTitlebar = RVProxy.get(TitleViewFactoryProxy.class).createTitle(context, app);
        if (mInnerTitlebar == null) {
            // default
            mInnerTitlebar = new MRTitleView(context);
        }
        this.mTitleView = mInnerTitlebar;
    }

    @Override
    public View getContent() {
        return this.mTitleView.getContentView();
    }

    @Override
    public View getDivider() {
        return this.mTitleView.getDivider();
    }

    /**
     * The argument is ignored; getDivider keeps returning the title view's own divider.
     */
    @Override
    public void setDivider(View divider) {
    }

    /**
     * Image titles, subtitles and transparent titles are not tracked here, so these getters return
     * fixed null or empty values.
     */
    @Override
    public Bitmap getImgTitle() {
        return null;
    }

    @Override
    public String getSubTitle() {
        return "";
    }

    @Override
    public String getTitle() {
        return mTitleText;
    }

    @Override
    public String getTransparentTitle() {
        return "";
    }

    @Override
    public void setTransparentTitle(String transparentTitle) {
    }

    @Override
    public void setTitle(String title, String subTitle, final String img, final String imgTag, boolean multi) { // 设置title，可以是文字，也可是一个图片
        // The image wins only when the text is empty; on that path mTitleText is not updated, so
        // getTitle keeps returning the previous text.
        if (!TextUtils.isEmpty(img) && TextUtils.isEmpty(title)) { // 优先使用image
            loadImageAsync(img, new H5ImageListener() {
                @Override
                public void onImage(Bitmap bitmap) {
                    mTitleView.setTitleImage(bitmap, imgTag);
                }
            });
        } else {
            setTitleText(title);
        }
    }

    @Override
    public void setTitleColor(int color, boolean translucent, boolean fullscreen) {
        // A translucent bar is forced to white, and applyTheme then recomputes the theme from that
        // colour.
        if (translucent) {
            color = Color.WHITE;
        }
        // 设置Titlebar颜色
        setTitleColor(color);
        applyTheme(false);
    }

    public void setOptionMenu(final String resUrl) {
        // resUrl must be non-null because loadImageAsync calls startsWith on it.
        loadImageAsync(resUrl, new H5ImageListener() {
            @Override
            public void onImage(Bitmap bitmap) {
                mTitleView.setOptionMenu(bitmap);
            }
        });
    }

    private void setupLeftControlRegion() {
        // Non-tiny apps only get the back button; the home button is left as it was.
        if (!mPage.getApp().isTinyApp()) {
            showBackButton(true);
            return;
        }

        boolean isCurPageTiny = PageHelper.isAlivePage(mPage);
        boolean isCurPageTab = PageHelper.isHomeOrTabPage(mPage);
        // Example: a live non-tab page shows home and hides back; a live tab page hides both; a
        // page that is not alive shows back and hides home.
        boolean homeShowable = !isCurPageTab && isCurPageTiny;
        boolean backShowable = !isCurPageTiny;

        showBackButton(backShowable);
        mTitleView.showHomeButton(homeShowable);
    }

    @Override
    public void showTitleLoading(boolean showTitleLoading) {
        mTitleView.showTitleLoading(showTitleLoading);
    }

    @Override
    public void showOptionMenu(boolean shouldShow) {
        mTitleView.showOptionMenu(shouldShow);
    }

    @Override
    public void showBackButton(boolean shouldShow) {
        mTitleView.showBackButton(shouldShow);
    }

    private void setTitleText(String startTitle) { // 纯文字的标题，直接在这里进行设置
        this.mTitleView.setTitle(startTitle);
        // Recorded so getTitle reports exactly what the view shows.
        this.mTitleText = startTitle;
    }

    @Override
    public void onDestroy() {
        mTitleView.onRelease();

        // Dismissed without animation because the host is being torn down.
        if (mMenuPanel != null && mMenuPanel.isShowing()) {
            mMenuPanel.doDismissWithAnimation(false);
        }
    }

    private void loadImageAsync(String resUrl, H5ImageListener h5ImageListener) {
        boolean isValidBase64 = false;

        // Any string not starting with "http" (https included there) is first tried as base64; a
        // successful decode calls the listener synchronously on the calling thread.
        if (!resUrl.startsWith("http")) {
            // base64
            Bitmap base64Bmp = ImageUtil.base64ToBitmap(resUrl);
            if (base64Bmp != null) {
                RVLogger.d(TAG, "loadImageAsync from base64");
                isValidBase64 = true;
                h5ImageListener.onImage(base64Bmp);
            }
        }
        // Reached for http(s) URLs and for failed base64 decodes, loading through H5ImageUtil
        // scoped by the app id.
        if (!isValidBase64) {
            H5ImageUtil.loadImage(resUrl, mPage.getApp().getAppId(), h5ImageListener);
        }
    }

    /**
     * check titleColor is light
     */
    private boolean isLightStyle(int titleColor) {
        // Delegates the light/dark decision to the shared spec provider's style calculator.
        return TitleViewSpecProvider.getInstance().getStyleCalculator().isLightStyle(titleColor);
    }

    @Override
    public void attachPage(Page page) {
        RVLogger.d(TAG, "setPage " + page);
        Bundle appParams = page.getStartParams();
        RVLogger.d(TAG, "startParams " + appParams);

        // mPage must be set before the init steps because initTitleColor and applyTheme read
        // mPage.getRender().
        mPage = page;
        mTitleView.setPage(page);
        mTitleView.setTitleEventDispatcher(new PageTitleEventDispatcher(mPage));

        // Runs first so that a barButtonTheme can disable auto switching before initTitleColor
        // calls applyTheme.
        initTitleBarTheme(appParams);

        initTitleContent(appParams);

        initTitleLoading(appParams);

        initTitlePenetration(appParams);

        initTitleColor(appParams, page);

        initTitleStatusBar();

        setupLeftControlRegion();

        // Final theme pass once colour, transparency and scroll position are all known.
        applyTheme(false); // 初始化主题

        if (page.getApp().isTinyApp()) {
            // Posted with zero delay, so the menus are built after attachPage returns; until then
            // mOptionMenuView is null, which applyTheme checks for.
            ExecutorUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    initCapsuleAndPopMenu();
                }
            }, 0);
        }
    }

    private void initCapsuleAndPopMenu() {
        RVTraceUtils.traceBeginSection("MRV_createOptionMenu");
        // Each call builds a fresh menu view and popup panel and replaces the references, which
        // resetPage relies on.
        mOptionMenuView = RVProxy.get(OptionMenuViewFactoryProxy.class).createOptionMenu(mContext, mPage);
        if (mOptionMenuView == null) {
            mOptionMenuView = new MROptionMenuView(mContext);
        }
        // The capsule is only added and wired (page, event handler, theme) when the menu view
        // agrees to show for this page; the popup panel is built in every case.
        if (mOptionMenuView.showOptionMenu(mPage)) {
            mTitleView.addCapsuleButtonGroup(mOptionMenuView.getView());

            mOptionMenuView.setPage(mPage);
            mOptionMenuView.setEventHandler(this);
            mOptionMenuView.applyTheme(mCurrentTheme);
        }
        RVTraceUtils.traceEndSection("MRV_createOptionMenu");

        String appId = mPage.getApp().getAppId();

        // create popup menu
        ITinyMenuPopupWindow menuPanel;
        MRTinyMenuProxy proxy = RVProxy.get(MRTinyMenuProxy.class, true);
        RVLogger.d(TAG, "MRTinyMenuProxy: " + proxy);

        // The default TinyMenuPopupWindow is used both when no proxy is registered and when the
        // proxy returns null.
        if (proxy == null) {
            menuPanel = new TinyMenuPopupWindow(mContext, new TinyMenuViewModel(mContext, appId, mPage));
        } else {
            menuPanel = proxy.createTinyMenuPopupWindow(mContext, new TinyMenuViewModel(mContext, appId, mPage));

            if (menuPanel == null) {
                menuPanel = new TinyMenuPopupWindow(mContext, new TinyMenuViewModel(mContext, appId, mPage));
            }
        }
        mMenuPanel = menuPanel;

    }

    @Override
    public void onPopMenuEvent() {
        // Does nothing before initCapsuleAndPopMenu has run or while the menu is already shown.
        if (mMenuPanel != null && !mMenuPanel.isShowMenu()) {
            mMenuPanel.showMenu(mContext);
        }
    }

    @Override
    public void onExitAppEvent() {
        if (mPage == null) {
            return;
        }

        // Exit order: record the close tap, leave remote debug if connected, let the interceptor
        // consume the event, then try moving to background, and only exit the app if neither step
        // handled it.
        RVProxy.get(EventTracker.class).stub(mPage, "CloseBtn");

        if (RemoteDebugUtils.isRemoteDebugConnected(mPage)) {
            RVLogger.d(TAG, "onCloseButtonClick...exitRemoteDebug");
            RemoteDebugUtils.exitRemoteDebug(mPage);
        }

        if (mPage != null) {
            AppCloseInterceptProxy proxy = RVProxy.get(AppCloseInterceptProxy.class);
            if (proxy != null && proxy.intercept(mContext, mPage)) {
                return;
            }

            AppContext appContext = mPage.getApp().getAppContext();
            if (appContext != null && appContext.moveToBackground()) {
                return;
            }

            mPage.getApp().exit();
        }
    }

    private boolean isOldLightStyle(int color) {
        // Relative luminance above 0.25 counts as light, e.g. white (1.0) gives LIGHT and black
        // (0.0) gives DARK.
        return ColorUtils.calculateLuminance(color) > 0.25d;
    }

    private void applyTheme(boolean lazyMode) {
        // Skips the repaint entirely, so neither the title view nor the menu receives a theme
        // while this flag is set.
        if (mPreventScrollTrans) {
            return;
        }
        // 自动变色
        if (mAutoSwitchThemeEnabled) {
            // A config switch chooses between the luminance rule and the scroll-position rule.
            boolean useOldStyle = RVProxy.get(RVConfigService.class).getConfigBoolean("mriver_use_old_style", false);
            if (useOldStyle) {
                mCurrentTheme = isOldLightStyle(mTitleBarColor) ? TitleBarTheme.LIGHT : TitleBarTheme.DARK;
            } else {
                int curY = lazyMode ? mDelayDy : mPage.getRender().getScrollY();
                // 不指定颜色, 且到达分界线, 才切换到深色模式
                mCurrentTheme = (mTitleBarColor == Color.WHITE && Math.abs(curY) >= mSwitchThemePoint) ? TitleBarTheme.DARK : TitleBarTheme.LIGHT;
            }
        }

        mTitleView.applyTheme(mCurrentTheme);
        if (mOptionMenuView != null) {
            mOptionMenuView.applyTheme(mCurrentTheme);
        }
    }

    public ITitleView getTitleView() {
        return mTitleView;
    }

    public void resetPage(Page newPage) {
        RVLogger.d(TAG, "resetPage " + newPage);
        RVLogger.d(TAG, "startParams " + newPage.getStartParams());

        // Only the page reference and event dispatcher are rebound; the new page's start params
        // are logged but theme, colour and transparency settings are not re-read.
        mPage = newPage;
        mTitleView.setPage(mPage);
        mTitleView.setTitleEventDispatcher(new PageTitleEventDispatcher(mPage));

        if (newPage.getApp().isTinyApp()) {
            ExecutorUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    initCapsuleAndPopMenu();
                }
            }, 0);
        }
    }

    public void hideBackHome() {
        mTitleView.showHomeButton(false);
    }

    /**
     * 初始化状态栏
     */
    private void initTitleStatusBar() {
        // Black with alpha byte 0x4F, giving a semi-transparent dark status bar.
        int color = 0x4F000000;
        if (mTitleView != null) {
            RVLogger.d(TAG, "openTranslucentStatusBarSupport " + color);
            mTitleView.setStatusBarColor(color);
        }
    }

    /**
     * 初始化titlebar颜色
     */
    private void initTitleColor(final Bundle appParams, Page page) {
        // "none" keeps transparency off when the key is absent.
        String title = "none";
        if (appParams != null && appParams.containsKey("transparentTitle")) { // 读取小程序扩展字段transparentTitle
            title = BundleUtils.getString(appParams, "transparentTitle");
            if (!TextUtils.isEmpty(title)) {
                // 设置titlebar是否透明
                mTransparentTitle = TextUtils.equals("always", title) || TextUtils.equals("auto", title);
            }
        }
        int defaultColor = TitleViewSpecProvider.getInstance().getLightSpec().getBackgroundColor();
        int titleBarColor = BundleUtils.getInt(appParams, "titleBarColor", defaultColor);
        // Alpha is forced opaque, e.g. 0x00336699 becomes 0xFF336699.
        titleBarColor = titleBarColor | 0xff000000;
        setTitleColor(titleBarColor);
        RVLogger.d(TAG, "attachPage, titleBarColor: " + titleBarColor + " transTitle " + mTransparentTitle);

        // 手动设置了颜色, 同步调色板颜色
        if (appParams != null && appParams.containsKey("titleBarColor")) {
            // An explicit colour picks the theme directly: white gives DARK, anything else LIGHT,
            // overriding any barButtonTheme choice at this point.
            mCurrentTheme = titleBarColor != Color.WHITE ? TitleBarTheme.LIGHT : TitleBarTheme.DARK;
            // 设置主题色
            mTitleView.applyTheme(mCurrentTheme);
            if (mOptionMenuView != null) {
                mOptionMenuView.applyTheme(mCurrentTheme);
            }
        }

        // 根据透明度的设置
        if (mTransparentTitle) {
            if (TextUtils.equals(title, "auto")) {
                // 获取titlebar要显示为主题色的滚动距离, 默认255
                mFinalMaxScrollHeight = BundleUtils.getInt(appParams,
                        "scrollDistance", 255);
                // Example: scrollDistance 600 gives scale 2 and switch point 450; scrollDistance
                // 100 gives scale 0, raised to 1, and switch point 75.
                mFinalScale = mFinalMaxScrollHeight / 255;
                if (mFinalScale == 0) {
                    // 可能scrollDistance的值小于255，为防止百分比为整数，无法渐变的问题，需要保底设置
                    mFinalScale = 1;
                }
                mSwitchThemePoint = 3 * mFinalMaxScrollHeight / 4;

                RVLogger.d(TAG, "transparentTitleBar finalMaxScrollHeight is "
                        + mFinalMaxScrollHeight + ", switchThemePoint is " + mSwitchThemePoint);
                mPreventScrollTrans = false;
                // 设置titlebar自动透明动效
                calAlphaValue(mFinalMaxScrollHeight, mFinalScale, false);
                applyTheme(false);
                // Seeded from the render so the later deltas in onScroll add onto the current
                // position.
                mDelayDy = page.getRender().getScrollY();
                // Title text fades with the bar only when transparentTitleTextAuto is "YES",
                // case-insensitive.
                mScrollWithTitleText = "YES".equalsIgnoreCase(BundleUtils.getString(appParams, "transparentTitleTextAuto"));
            } else {
                // Fixed transparency: fully transparent, with scroll-driven alpha and theme
                // changes blocked.
                mTitlebarAlpha = 0.0f;
                mScrollWithTitleText = false;
                mPreventScrollTrans = true;
            }

            transparentTitleBar(title, appParams);
        } else {
            mTitlebarAlpha = 1.0f;
            setTitleAlpha();
            mScrollWithTitleText = false;
        }
    }

    private void initTitlePenetration(final Bundle appParams) {
        // Only "YES", case-insensitive, enables penetration.
        String titlePenetrate = BundleUtils.getString(appParams, "titlePenetrate", "NO");
        // 设置Titlebar是否透传, 默认不透传
        mTitleView.setTitlePenetrate(titlePenetrate.equalsIgnoreCase("YES"));
    }

    private void initTitleLoading(final Bundle appParams) {
        // 设置Titlebar加载状态
        boolean showLoading = BundleUtils.getBoolean(appParams, "showTitleLoading", false);
        showTitleLoading(showLoading);
    }

    private void initTitleBarTheme(final Bundle appParams) {
        // "light" maps to the DARK theme and "default" to LIGHT; any non-empty value, even an
        // unrecognised one, disables auto switching and keeps the current theme.
        String style = BundleUtils.getString(appParams, "barButtonTheme");

        if (!TextUtils.isEmpty(style)) {
            if (style.equals("light")) {
                mCurrentTheme = TitleBarTheme.DARK;
            }
            // 代表系统默认
            if (style.equals("default")) {
                mCurrentTheme = TitleBarTheme.LIGHT;
            }

            // 不需要动态修改主题
            mAutoSwitchThemeEnabled = false;
        }
    }

    private void initTitleContent(final Bundle appParams) {
        // titleImage takes precedence over defaultTitle; with neither, the title is left
        // untouched.
        String titleImage = BundleUtils.getString(appParams, "titleImage");
        if (!TextUtils.isEmpty(titleImage)) { // 加载远程titlebar小图
            setTitle(null, null, titleImage, null, false);
        } else {
            String defaultTitle = BundleUtils.getString(appParams, "defaultTitle");
            if (!TextUtils.isEmpty(defaultTitle)) { // 使用默认标题文字
                setTitle(defaultTitle, null, null, null, false);
            }
        }
    }

    private void setTitleColor(int titleBarColor) { // 通过此方法设置title颜色
        // Forcing alpha here keeps mTitleBarColor comparable with Color.WHITE in applyTheme and
        // initTitleColor.
        titleBarColor = titleBarColor | 0xff000000;
        mTitleBarColor = titleBarColor;
        mTitleView.setBackgroundColor(titleBarColor);
    }

    @Override
    public int getTitleColor() {
        return mTitleBarColor;
    }

    /**
     * 透明渐变
     */
    private void calAlphaValue(int finalMaxScrollHeight, int finalScale, boolean lazyMode) {
        // Beyond the maximum distance the alpha snaps to 1 for positive scroll and 0 for negative.
        // Otherwise curY is integer-divided by the scale, then divided by 255, e.g. max 600, scale
        // 2, curY 300 gives 150/255, about 0.59.
        int curY = lazyMode ? mDelayDy : mPage.getRender().getScrollY();
        if (Math.abs(curY) >= finalMaxScrollHeight) {
            mTitlebarAlpha = curY > 0 ? 1.0f : 0.0f;
        } else {
            mTitlebarAlpha = (Math.abs(curY / finalScale) / 255f);
        }
    }

    /**
     * 通过Alpha渐变实现透明效果
     */
    private void transparentTitleBar(String title, Bundle appParams) {
        // Applies the alpha computed by initTitleColor; the scroll callback is registered only in
        // "auto" mode.
        if (!TextUtils.isEmpty(title)) {
            setTitleAlpha();
            if (TextUtils.equals(title, "auto")) {
                mPage.getRender().setScrollChangedCallback(new ScrollChangedCallback() {
                    @Override
                    public void onScroll(int x, int y) {
                        // y is treated as a delta and accumulated, then the lazy-mode alpha and
                        // theme read the running total.
                        mDelayDy += y;
                        calAlphaValue(mFinalMaxScrollHeight, mFinalScale, true);
                        setTitleAlpha();
                        applyTheme(true);
                    }
                });
            }
        }
    }

    private boolean getOnlineConfig(String key, String pkg) {
        try {
            // Returns false for an empty package, an empty or unparsable config, or any exception.
            if (TextUtils.isEmpty(pkg)) {
                return false;
            }
            String config = RVProxy.get(RVConfigService.class).getConfig(key, "");
            if (TextUtils.isEmpty(config)) {
                return false;
            }
            JSONArray array = JSONUtils.parseArray(config);
            if (array == null) {
                return false;
            }
            // Exactly ["all"] matches every package; otherwise an element's string form must equal
            // pkg, so ["a","all"] matches only "a" or "all".
            if (array.size() == 1 && array.contains("all")) {
                return true;
            }
            for (Object element : array) {
                if (element != null && pkg.equals(element.toString())) {
                    return true;
                }
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "getConfig " + key + " error. " + e);
        }
        return false;
    }

    public void updateEmbedWebViewBackBt(Page topPage) {
        boolean isTab = false;
        int alivePageCount = 0;
        RVLogger.d(TAG, "embed page updateEmbedWebViewBackBt");
        if (mPage == null) {
            RVLogger.d(TAG, " mH5Page is null on updateEmbedWebViewBackBt");
            return;
        }
        // Only FULL embeds are handled; MINI returns early and other embed types fall through with
        // no effect.
        if (topPage != null && EmbedType.MINI == topPage.getEmbedType()) {
            RVLogger.d(TAG, "mini embed webView not support updateEmbedWebViewBackBt");
            return;
        }
        if (topPage != null && EmbedType.FULL == topPage.getEmbedType()) {
            Bundle startParams = mPage.getStartParams();
            String appId = BundleUtils.getString(startParams, "appId");
            App app = mPage.getApp();
            if (app != null) {
                alivePageCount = app.getAlivePageCount();
                TabBar mTabBar = app.getAppContext() != null ? app.getAppContext().getTabBar() : null;
                if (mTabBar != null && mTabBar.isTabPage(mPage)) {
                    isTab = true;
                }
            }
            // On a tab page the back button is forced on when the online config lists this app id.
            boolean isSubConfig = getOnlineConfig("ta_embed_webview_subtab_show_back", appId);
            if (isTab && isSubConfig) {
                showBackButton(true);
                return;
            }
            // Non-tab pages are left unchanged unless they are the only alive page.
            if (alivePageCount != 1 && !isTab) {
                return;
            }
            if (topPage instanceof PageNode && topPage.getRender() instanceof MRRender) {
                APWebView webView = ((MRRender) topPage.getRender()).getWebView();
                if (webView == null) {
                    return;
                }
                // The back button follows the web view's history; when it cannot go back, the home
                // button is re-shown only if it is already showing.
                if (webView.canGoBack()) {
                    showBackButton(true);
                } else {
                    showBackButton(false);
                    if (mTitleView != null && mTitleView.isShowHomeButton()) {
                        mTitleView.showHomeButton(true);
                    }

                }
            }
        }
    }

    private void setTitleAlpha() {
        // Scales 0..1 to 0..255 with truncation, e.g. 0.5 becomes 127.
        this.mTitleView.setAlpha((int) (mTitlebarAlpha * 255f), mScrollWithTitleText);
    }
}
