/*
 * Runs the app's home screen: a bottom-tab host that gates all startup on privacy consent and acts
 * as the view for a PortalPresenter. onCreate reads the stored consent. If it is already given,
 * initAfterPrivacy builds the presenter and tab listeners, routes the launch intent, and the first
 * onResume starts initialization once. If not, showTabs shows the privacy fragment, and agreeing
 * runs the same setup through onPrivacyResult. startInitialization runs a startup task off the
 * main thread and blocks on initLatch in showEmpty until that task counts down. The presenter,
 * privacyAgreed/initStarted flags and the latch are the shared state that keeps these paths from
 * starting twice.
 */
package com.cytavel.atlas.business.portal;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSONObject;
import com.gyf.barlibrary.ImmersionBar;
import com.hello.pet.R;
import com.hello.pet.support.config.PetBaseConfig;
import com.hello.pet.support.config.ViewTraceConfig;
import com.hello.pet.support.service.land.PetConfigService;
import com.hello.pet.support.ubt.PetUbtCircleUtil;
import com.cytavel.advertbundle.splash.AdvertFinishCallBack;
import com.cytavel.advertbundle.splash.AdvertPage;
import com.cytavel.android.component.logger.core.HiLogger;
import com.cytavel.atlas.UpRecordU;
import com.cytavel.atlas.application.CytaVelApp;
import com.cytavel.atlas.application.task.MpaasAndFaceTask;
import com.cytavel.atlas.application.task.taskHub.StartupOptGrayTask;
import com.cytavel.atlas.business.portal.bottomtab.BottomTabServiceImpl;
import com.cytavel.atlas.business.portal.bottomtab.IPortalBottomDelegate;
import com.cytavel.atlas.business.portal.model.entity.DriverAbConfig;
import com.cytavel.atlas.business.portal.presenter.DisasterRecoveryManager;
import com.cytavel.atlas.business.portal.presenter.PortalInitKt;
import com.cytavel.atlas.business.portal.presenter.PortalPresenter;
import com.cytavel.atlas.business.portal.presenter.PortalPresenterImpl;
import com.cytavel.atlas.business.portal.view.DisasterRecoveryView;
import com.cytavel.atlas.business.push.model.entity.PushExtra;
import com.cytavel.atlas.umlink.UMLinkManager;
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.cytavel.atlas.utils.DriverAppNecessaryPermissionDelegate;
import com.cytavel.atlas.utils.ModuleHelper;
import com.cytavel.atlas.utils.PortalTraceFilter;
import com.cytavel.atlas.utils.PrivacyUtils;
import com.cytavel.bifrost.services.BiFrostServiceManager;
import com.cytavel.bundlelibrary.business.dialog.EasyBikeDialog;
import com.cytavel.bundlelibrary.business.dialog.EasyBikePopWindow;
import com.cytavel.bundlelibrary.util.SysUtils;
import com.cytavel.bundlelibrary.util.WebStarter;
import com.cytavel.hiubt.HiUBT;
import com.cytavel.hiubt.event.BaseUbtEvent;
import com.cytavel.hiubt.event.ClickButtonEvent;
import com.cytavel.hiubt.event.ExposeEvent;
import com.cytavel.hiubt.event.PageViewEvent;
import com.cytavel.hiubt.event.PageViewOutEvent;
import com.cytavel.mapbundle.LocationManager;
import com.cytavel.middleware.tablibrary.RegisterTabActivity;
import com.cytavel.middleware.tablibrary.entity.ShowTypeEnum;
import com.cytavel.middleware.tablibrary.manager.RegisterManager;
import com.cytavel.middleware.tablibrary.manager.data.RegisterItemData;
import com.cytavel.middleware.tablibrary.register.ITabRegister;
import com.cytavel.middleware.tablibrary.register.OnTabChangeListener;
import com.cytavel.platform.service.account.IAccountService;
import com.cytavel.platform.service.bottomtab.BottomDotStyle;
import com.cytavel.platform.service.mainpage.MainPageLifeCycleObserver;
import com.cytavel.publicbundle.logger.Logger;
import com.cytavel.publicbundle.sp.SPHandle;
import com.cytavel.publicbundle.utils.JsonUtils;
import com.cytavel.publicbundle.utils.SystemUtils;
import com.cytavel.router.HelloRouter;
import com.cytavel.routerprotocol.service.homepage.IHomePageRegisterTabService;
import com.cytavel.startup.util.TaskUbtBean;
import com.cytavel.startup.util.TaskUbtList;
import com.cytavel.startupprotect.protection.GroupEnum;
import com.cytavel.startupprotect.protection.StageEnum;
import com.cytavel.startupprotect.protection.StartupProtectionManager;
import com.cytavel.startupprotect.protection.StartupProtectionWatcher;
import com.cytavel.user.service.services.clip.IPinCodeService;
import com.cytavel.ui.widget.HMUIToast;
import com.pet.business.login.PrivacyFragment;
import com.xiaomi.mipush.sdk.MiPushMessage;

import io.rong.imkit.IMManager;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import kotlin.Unit;

public class PortalActivity extends RegisterTabActivity implements AdvertFinishCallBack, IPortalBottomDelegate, PortalPresenter.View {

    /**
     * Module and page codes shared by the privacy-page tracking events built in trackPageView,
     * trackPageViewOut, trackAgreeClick and trackAgreeExpose.
     */
    private static String pageModule = "platform";
    private static String pageCode = "platform_HomeAuthExplain";
    private static String agreeButtonCode = "platform_HomeAuthExplainAgree";

    //返回键按下
    private long backFlag = 0;

    /**
     * Key under which initAfterPrivacy stores the milliseconds from onCreate to the start of setup
     * in ViewTraceConfig's timestamps.
     */
    private static String startupDurationKey = "portalOnCreateDuration";

    //隐私协议弹窗
    private PrivacyFragment privacyFragment;

    /**
     * Created only in initPresenter and cleared in onDestroy, so it is null before consent and
     * after destruction; hence the null checks around it.
     */
    private PortalPresenter presenter;
    /**
     * One-count latch created in startInitialization, released by the startup task's count-down
     * callback, and awaited by showEmpty.
     */
    private CountDownLatch initLatch;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    /**
     * Kept as a field so onDestroy can remove the same listener instance that initPresenter
     * registered.
     */
    private OnTabChangeListener tabChangeListener;
    private EasyBikePopWindow popWindow;
    // the pasted-command check, whose home dialogs follow this page
    private IPinCodeService pinCodeService;

    // 灾备管理器
    private DisasterRecoveryManager disasterRecoveryManager = new DisasterRecoveryManager();
    /**
     * Set at the very start of onCreate; isInitAllowed refuses initialization until it is true.
     */
    private Boolean createdFlag = false;

    @Override
    public void onFinish() {
        // the splash ad ended: its view leaves the ad frame, uncovering the home
        ((ViewGroup) findViewById(registerTabView.getAdvFragmentLayoutResId())).removeAllViews();
        // Once the ad view is gone, the presenter is attached and the first tab is shown.
        onPresenterReady();
    }

    /**
     * p层准备完成后的处理
     */
    private void onPresenterReady() {
        // The view is attached before showFirstTab so the presenter can call back into this
        // activity. Both onFinish and showLoading lead here, and each call attaches again and
        // shows the first tab again.
        onViewCreatedHook();
        attachView();
        if (presenter != null) {
            presenter.showFirstTab();
        }
    }

    private void onViewCreatedHook() {
    }

    private void attachView() {
        attachPresenter();
    }

    private void attachPresenter() {
        if (presenter != null) {
            presenter.onAttach(this);
        }
    }

    /**
     * 消除statusbar的影响
     */
    private void initStatusBar() {
        // Makes the status bar transparent with content fitted below it. Dark status-bar text is
        // asked for only on API 23 and above, where Android first supports it. Any failure is
        // printed and ignored, so setup goes on.
        try {
                    //沉浸式状态栏
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        boolean isDarkFont = true;
                        ImmersionBar.with(this)
                                .statusBarColor(R.color.transparent)
                                .statusBarDarkFont(isDarkFont)
                                .fitsSystemWindows(true)
                                .init();
                    } else {
                        //android6.0以下不设置状态栏字体颜色
                        ImmersionBar.with(this)
                                .statusBarColor(R.color.transparent)
                                .fitsSystemWindows(true)
                                .init();
                    }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Called from onDestroy; a failing dismiss is printed rather than thrown, so the rest of
     * teardown still runs.
     */
    private void dismissPrivacyDialog(){
        try {
            if (privacyFragment != null) {
                privacyFragment.dismiss();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * A single count-down opens the one-count latch, which lets a thread blocked in showEmpty
     * continue.
     */
    private void releaseInitLatch() {
        if(initLatch != null) {
            initLatch.countDown();
        }
    }

    /**
     * Rounds up after adding half a pixel. At density 3, 64 dp gives 192 + 0.5 = 192.5, and the
     * ceiling returns 193.
     */
    private int dpToPx(float dip) {
        Resources resources = getResources();
        float density = resources.getDisplayMetrics().density;
        float dpToPx = density * dip;
        return (int) Math.ceil((double) (dpToPx + 0.5f));
    }



    /**
     * Picks the inactive item when isSecondTab is true, else the active one. It writes the
     * resolved color int into the item's sort order and the count as text into its url, then
     * pushes the item to the tab bar; an unknown id or a missing item changes nothing.
     */
    private void updateTabColorAndBadge(int relConstId, int colorId, int msgCount, boolean isSecondTab) {
        ITabRegister register = RegisterManager.getInstance().getRegisterById(relConstId);
        if (register != null) {
            RegisterItemData firstTabData;
            if (isSecondTab) {
                firstTabData = register.getData().getInactiveItem();
            } else {
                firstTabData = register.getData().getActiveItem();
            }
            if (firstTabData != null) {
                firstTabData.setSortOrder(ResourcesCompat.getColor(getResources(), colorId, null));
                firstTabData.setUrl(String.valueOf(msgCount));
                updateTab(relConstId, firstTabData);
            }
        }
    }


    /**
     * 根据切换后的tab状态设置调试标记和底部tab颜色
     */
    private void updateTabState(int relConstId, String targetTag, int state, String callerTag) {
        IMManager.getInstance().getTotalUnReadCount();
        // The tab-change listener passes the previous tab position as state. So leaving position 0
        // turns on debugging and restores the default tab color, and leaving any other position
        // turns debugging off.
        if(state ==0){
            PetBaseConfig.debugEnabled = true;
        }else{
            PetBaseConfig.debugEnabled = false;
        }
        // For position 3 only the debug flag changes; tab colors stay as they are.
        if (state == 3) {
            return;
        }
        int colorId;
        if (state == 0) {
            setDefaultTabColor();
        } else if (state == 2) {
            // Positions 2 and 1 keep their colors when PetConfigService reports any land allowed.
            if(Boolean.TRUE.equals(PetConfigService.INSTANCE.isAnyLandAllowed())){
                return;
            }
            colorId = R.color.app_color_ffffff;
            setTabTextColor(colorId);
        } else if (state == 4) {
            IAccountService accountService = HelloRouter.getService(IAccountService.class);
            // Positions 4 and 1 switch the text to white only for a logged-in user. Other
            // positions, such as 5, change nothing but the debug flag.
            if (!accountService.isLogin()) {
                return;
            }
            colorId = R.color.app_color_ffffff;
            setTabTextColor(colorId);
        } else if (state == 1) {
            if(Boolean.TRUE.equals(PetConfigService.INSTANCE.isAnyLandAllowed())){
                return;
            }
            IAccountService accountService = HelloRouter.getService(IAccountService.class);
            if (null == accountService || !accountService.isLogin()) {
                return;
            }
            colorId = R.color.app_color_ffffff;
            setTabTextColor(colorId);
        }
    }

    private static void runTask(MpaasAndFaceTask task) {
        task.run();
    }

    /**
     * Tracking errors are printed and dropped, so analytics cannot break the page.
     */
    private void trackEvent(BaseUbtEvent event) {
        try {
            HiUBT.getInstance().trackEvent(event);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A null or empty scheme is ignored. While the app is marked launched, the link opens through
     * the in-app web router. Otherwise the app's own package is relaunched with the link in a
     * schemePath extra, which handleIntentRoute reads back on the new start.
     */
    public void openScheme(Context context, String schema){
        if (!TextUtils.isEmpty(schema)) {
            if (PortalPresenterImpl.appLaunched) {//App存活时通过应用内路由跳转
                WebStarter.with(context).setUrl(schema).start();
            } else {//否则通过系统路由跳转
                Bundle bundle = new Bundle();
                bundle.putString("schemePath", schema);
                SystemUtils.launchApp(context, context.getPackageName(), bundle);
            }
        }
    }

    /**
     * With false the activity simply finishes. With true it creates the latch once, enables
     * tracking, has the presenter hide its content, and submits the startup task with the
     * count-down callback set before submission so the task can release the latch. It then sends
     * data and waits in showEmpty. An exception still leads to showEmpty.
     */
    private void startInitialization(Boolean isAgree) {
        try {
            if (isAgree) {
                if (initLatch == null) initLatch = new CountDownLatch(1);
                MpaasAndFaceTask mpaasAndFaceTask = new MpaasAndFaceTask();
                presenter.enableUbt();
                presenter.hideContent();
                mpaasAndFaceTask.setCountDown(() -> releaseInitLatch())
                        .runOn().submit(() -> {
                            runTask(mpaasAndFaceTask);
                });

                presenter.sendData();
                showEmpty();
            } else {
                finish();
            }
        } catch (Exception e) {
            showEmpty();
        }
    }

    /**
     * Turns the named tab's active and inactive items into visible bubbles with the given text,
     * then pushes whichever item matches whether that tab is current. An unknown tag returns, and
     * errors are swallowed.
     */
    private void showTabBubble(String tabTag, String text) {
        try {
            ITabRegister currentRegister = RegisterManager.getInstance().getCurrentRegister();
            ITabRegister register = RegisterManager.getInstance().getRegisterByName(tabTag);
            if (register == null) {
                return;
            }
            RegisterItemData selectedData = register.getData().getActiveItem();
            RegisterItemData normalData = register.getData().getInactiveItem();
            selectedData.setVisible(Boolean.valueOf(true));
            normalData.setVisible(Boolean.valueOf(true));
            selectedData.setShowType(ShowTypeEnum.BUBBLE.name());
            normalData.setShowType(ShowTypeEnum.BUBBLE.name());
            selectedData.setUrl(text);
            normalData.setUrl(text);
            updateTab(tabTag, currentRegister == register ? register.getData().getActiveItem() : register.getData().getInactiveItem());
        } catch (Exception e) {
        }
    }

    /**
     * Shows the privacy consent fragment and routes its answer to onPrivacyResult; if showing it
     * throws, startup proceeds as though the user agreed.
     */
    @Override
    public void showTabs() {
        try {
        showContent();
        PortalTraceFilter.recordTrace("5");
        privacyFragment = new PrivacyFragment();
        privacyFragment.setPrivacyResult((isAgreed) ->onPrivacyResult(isAgreed));
        privacyFragment.show(getSupportFragmentManager(),"PrivacyFragment");
        } catch (Exception e) {
            startInitialization(true);
        }
    }

    @Override
    public void onDriverAbConfigLoaded(DriverAbConfig config) {
    }

    @Override
    public void showMsgNumberByTag(String tabTag, int count, BottomDotStyle style) {
        // The update-bubble branch is chosen by the count alone, for whatever tag; it shows only
        // while the circle tab is not current. The exposure event is tracked only when the update
        // flag goes from false to true.
        int circleUpdateCount = PetBaseConfig.circleUpdateCount;
        // a plain dot is asked for with a count of 0; a count badge of 0 is hidden
        Boolean showDot = count > 0 || style == BottomDotStyle.DOT;
        // 宠物圈关注更新：非当前tab时以气泡提示
        if (count == circleUpdateCount) {
            if (!RegisterManager.getInstance().isCurrentName("petCircle")) {
                if (!PetBaseConfig.circleFollowHasUpdate) {
                    String miaowaId = SPHandle.getInstance(this, "sp_miaowa_shareinfo").getString("key_miaowa_id");
                    PetUbtCircleUtil.INSTANCE.circleTabRedPointTrackExpose(miaowaId);
                }
                PetBaseConfig.circleFollowHasUpdate = true;
                Logger.debug("circleTab--> PET_CIRCLE_FOLLOW_HAS_UPDATE=true");
                showTabBubble(tabTag, "\u66f4\u65b0");
            }
            return;
        }
        // Any other update for the circle tab clears its follow-update flag, so the next update
        // count is tracked again.
        if (tabTag.equals("petCircle")) {
            PetBaseConfig.circleFollowHasUpdate = false;
            Logger.debug("circleTab--> PET_CIRCLE_FOLLOW_HAS_UPDATE=false");
        }
        try {
            ITabRegister currentRegister = RegisterManager.getInstance().getCurrentRegister();
            ITabRegister register = RegisterManager.getInstance().getRegisterByName(tabTag);
            if (register == null) {
                return;
            }
            RegisterItemData selectedData = register.getData().getActiveItem();
            RegisterItemData normalData = register.getData().getInactiveItem();
            selectedData.setVisible(showDot);
            normalData.setVisible(showDot);
            // A number badge caps at three characters: 7 shows "7", 150 shows "99+". Any other
            // style shows a red point. With a count of 0 and the number style, the items are
            // hidden.
            if (style == BottomDotStyle.NUMBER) {
                selectedData.setShowType(ShowTypeEnum.BUBBLE.name());
                normalData.setShowType(ShowTypeEnum.BUBBLE.name());
                String countText;
                if (count > 99) {
                    countText = "99+";
                } else {
                    countText = String.valueOf(count);
                }
                selectedData.setUrl(countText);
                normalData.setUrl(countText);
            } else {
                selectedData.setShowType(ShowTypeEnum.RED_POINT.name());
                normalData.setShowType(ShowTypeEnum.RED_POINT.name());
            }
            updateTab(tabTag, currentRegister == register ? register.getData().getActiveItem() : register.getData().getInactiveItem());
        } catch (Exception e) {
        }
    }

    @Override
    protected void attachBaseContext(Context context) {
        // The base context goes through SysUtils.createLocaleContext before the activity reads any
        // resources.
        super.attachBaseContext(SysUtils.createLocaleContext(context));
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Two back presses within 3000 ms send the task to the background rather than finishing. A
        // press at t shows a toast; a second at t+2000 backgrounds the app; one at t+4000 instead
        // shows the toast again and restarts the window. Both presses are consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (System.currentTimeMillis() - backFlag > 3000) {
                HMUIToast.toast(this, getString(R.string.msg_exit_app));
                backFlag = System.currentTimeMillis();
                return true;
            } else {
                moveTaskToBack(true);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Records the screen coordinates of every touch-down in IMManager's shared point before
        // normal dispatch.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            IMManager.getInstance().getPoint().x = (int) event.getRawX();
            IMManager.getInstance().getPoint().y = (int) event.getRawY();
        }
        return super.dispatchTouchEvent(event);
    }
    @Override
    public void showError(String message) {
    }
    @Override
    public void showMessage(String error) {
      // The error text is ignored; the same protocol tips string is always shown.
      HMUIToast.toast(this, getString(R.string.app_str_protocol_tips));
    }
    @Override
    public void showLoading(boolean createView) {
        // createView is ignored; this always attaches the presenter and shows the first tab.
        onPresenterReady();
    }
    @Override
    public void showContent() {
    }
    /**
     * The start's splash ad, over the laid-out home: the ad fetched on an earlier start shows in the
     * tab view's ad frame and its end hands on to onFinish; without one the home goes on at once.
     * The next start's ad is fetched in the background.
     */
    @Override
    public void showError2() {
        if (AdvertPage.hasAdvert()) {
            ViewTraceConfig.INSTANCE.setSplashAdShown(true);
            AdvertPage.INSTANCE.loadAdvert(this, findViewById(registerTabView.getAdvFragmentLayoutResId()));
        }
        // The background fetch for the next start runs whether or not an ad is shown now.
        AdvertPage.startWorker();
    }
    @Override
    public void showEmpty() {
        // 等待初始化任务完成
        try {
            // Blocks the calling thread until the startup task counts down. With no latch
            // (initialization never started) it goes straight on, and an interrupt also lets it
            // continue.
            if(initLatch != null) {
                initLatch.await();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        presenter.onTraceLoginViewShow();
    }
    @Override
    public void hideLoading() {
    }
    @Override
    public void hideContent() {
        // Every registering service adds its basic tab info before any adds its page tab, and
        // setupTabs runs only after both passes. The two timestamps bracket how long tab creation
        // took.
        BiFrostServiceManager.initKeepAlive(this);
        UpRecordU.homeTabCreateMillis = System.currentTimeMillis();
        List<IHomePageRegisterTabService> services = HelloRouter.getServices(IHomePageRegisterTabService.class);
        for (IHomePageRegisterTabService service : services) {
            service.registerTabBasicInfo(this);
        }
        for (IHomePageRegisterTabService service : services) {
            service.registerPageTab(this);
        }
        setupTabs();
        UpRecordU.homeTabEndMillis = System.currentTimeMillis();
        if (presenter != null) {
            presenter.clearData();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag and theme are set before super.onCreate, so the window is created with this
        // theme.
        createdFlag = true;
        setTheme(R.style.AppTheme_NoTitleActivity);
        UpRecordU.mainCreateMillis = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        // Consent stored on an earlier start skips the dialog; without it the privacy fragment is
        // shown and setup waits for the answer.
        privacyAgreed = PrivacyUtils.isPrivacyAgreed(this);
        if (privacyAgreed) {
            LocationManager.getInstance().updatePrivacyAgreement(this, true);
            initAfterPrivacy();
        } else {
            showTabs();
        }
    }
    /**
     * Default only; onCreate overwrites it from the stored consent before anything reads it.
     */
    private boolean privacyAgreed = true;
    /**
     * Makes startInitialization run once, whether onResume or onPrivacyResult reaches it first.
     */
    private boolean initStarted = false;

    /**
     * Only an activity that went through onCreate and is not finishing (a duplicate launcher
     * instance finishes itself) runs the resume-time initialization.
     */
    private boolean isInitAllowed() {
        return createdFlag && !isFinishing();
    }

    private void initAfterPrivacy() {
        // from here a crash is one of the home's, for the start protection
        StartupProtectionWatcher.setScene(GroupEnum.HOMEPAGE, StageEnum.STARTUP);
        // Elapsed time since onCreate began. On the consent path this includes the time the dialog
        // was open.
        String oncreateCostTime = String.valueOf(System.currentTimeMillis() - UpRecordU.mainCreateMillis);
        ViewTraceConfig.INSTANCE.getTimestamps().put(startupDurationKey, oncreateCostTime);
        ViewTraceConfig.INSTANCE.recordTimestamp("portalInitTimestamp");
        reportStartupDuration(oncreateCostTime);
        initStatusBar();
        PortalInitKt.registerLegoInitializer();
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        initPresenter();
        // Routing runs after the presenter exists, and the safe-mode page is laid last over the
        // home.
        handleIntentRoute();
        if (StartupProtectionManager.INSTANCE.shouldShowSafeModeView()) {
            showSafeModeView();
        }
    }

    /**
     * The start protection's fix page over the home, after the start crashed too often: it offers
     * to clear the app's data and restart.
     */
    private void showSafeModeView() {
        DisasterRecoveryView fixView = new DisasterRecoveryView(this);
        fixView.displayCrashed();
        // Only a positive answer clears data and restarts; the lambda returns Unit for the Kotlin
        // callback type.
        fixView.setOnClickRecover(recoverable -> {
            if (recoverable) {
                StartupProtectionManager.INSTANCE.cleanAndRestart(this);
            }
            return Unit.INSTANCE;
        });
        // Added on top of the existing content at full size rather than replacing it.
        addContentView(fixView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void reportStartupDuration(final String str) {
        try {
            Context applicationContext = getApplication();
            // The stored gray flag defaults to false; when it is true the task is reported as
            // PortalOnCreateV2 instead of PortalOnCreate. Errors are printed and ignored.
            boolean optGrayEnabled = SPHandle.getInstance(applicationContext).getBoolean(StartupOptGrayTask.Companion.getAnnotationServiceLoaderKey(), false);
            String taskName= "PortalOnCreate";
            if (optGrayEnabled){
                taskName += "V2" ;
            }
            TaskUbtList.getInstance().addTaskUbt(taskName, str, TaskUbtBean.TASK_PHASE_HOMEPAGE_START, "task");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Unit onPrivacyResult(Boolean isAgreed) {
        // Consent is stored and announced before initAfterPrivacy builds the presenter.
        // initStarted is set before startInitialization, so the following onResume does not start
        // a second time.
        if (isAgreed) {
            privacyAgreed = true;
            LocationManager.getInstance().updatePrivacyAgreement(this,true);
            PrivacyUtils.setPrivacyAgreed(this);
            CytaVelApp.cytaVelApp.onUserPrivacy(true);
            initAfterPrivacy();
            initStarted = true;
            startInitialization(isInitAllowed());
        } else {
            finish();
        }
        return null;
    }

    private void onAutoLoginResult(Boolean isAutoLogin){
        // The argument is not used; IM is connected only when the account service reports a
        // logged-in user.
        IAccountService accountService = HelloRouter.getService(IAccountService.class);
        if(accountService!=null&&accountService.isLogin()){
            presenter.connectIM();
        }
    }

    /**
     * A schemePath extra wins. Otherwise a Mi push message is unwrapped in three layers: its
     * content is JSON, its m_content field is itself a JSON string, and that string's n_extras
     * field is parsed into a PushExtra whose url is opened. Any missing layer or parse error is
     * swallowed and nothing opens.
     */
    private void handleIntentRoute() {
        try {
            Intent intent = getIntent();
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                Uri uri = intent.getData();

                Log.d("portal", "data - " + uri);

                if (bundle != null) {

                    String schemePath = bundle.getString("schemePath");
                    Log.d("portal", "transferRouterEvent - " + schemePath);
                    if (schemePath != null) {
                        openScheme(this, schemePath);
                    } else {
                        Object msg = bundle.get("key_message");
                        if (!(msg instanceof MiPushMessage)) {
                            return;
                        }
                        String jsonStr = ((MiPushMessage) msg).getContent();
                        JSONObject json = JSONObject.parseObject(jsonStr);
                        JSONObject jsonObject = JSONObject.parseObject(json.getString("m_content"));
                        String n_extras = jsonObject.getString("n_extras");
                        PushExtra pushExtra = JsonUtils.jsonToObject(n_extras, PushExtra.class);
                        openScheme(this, pushExtra.getUrl());
                    }
                }
            }
        }catch (Exception e){

        }
    }



    /**
     * 加载并初始化默认tab图标颜色
     */
    private void setDefaultTabColor() {
        int colorId = R.color.app_color_0c0d0f;
        setTabTextColor(colorId);
    }


    /**
     * The dialog is screen width minus 64 dp, so 1080 px at density 3 gives 1080 − 193 = 887 px.
     * It cannot be cancelled, so only its two buttons close it. Each button has its own double-tap
     * guard; agree reopens the privacy fragment and sign-out finishes the activity.
     */
    private void showAgreePrivacyDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.app_layout_agree_privacy_next, null);
        final long screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        final EasyBikeDialog dialog = new EasyBikeDialog.Builder(this)
                .setCloseButtonVisible(false)
                .setCustomView(view)
                .create();
        dialog.setWidth((int) (screenWidth - dpToPx(64)));
        dialog.setCancelable(false);
        dialog.show();
        view.findViewById(R.id.agreement_tv).setOnClickListener(new View.OnClickListener() {
            final DoubleTapCheck check = new DoubleTapCheck();

            @Override
            public void onClick(View v) {
                if (!check.checkNotDoubleTap()) {
                    return;
                }
                dialog.dismiss();
                showTabs();
            }
        });
        view.findViewById(R.id.sign_out_tv).setOnClickListener(new View.OnClickListener() {
            final DoubleTapCheck check = new DoubleTapCheck();

            @Override
            public void onClick(View v) {
                if (!check.checkNotDoubleTap()) {
                    return;
                }
                dialog.dismiss();
                finish();
            }
        });
    }

    private void trackPageView() {
        trackEvent(new PageViewEvent(pageModule, pageCode));
    }

    private void trackPageViewOut() {
        trackEvent(new PageViewOutEvent(pageModule, pageCode));
    }

    private void trackAgreeClick() {
        trackEvent(new ClickButtonEvent(pageModule, pageCode, agreeButtonCode));
    }

    private void trackAgreeExpose() {
        trackEvent(new ExposeEvent(pageModule, pageCode, agreeButtonCode, agreeButtonCode, 1));
    }


    @Override
    protected void onDestroy() {
        // The presenter is destroyed and nulled first, so later callbacks skip it. The tab
        // delegate and listener are released before super.onDestroy.
        if (presenter != null) { //销毁presenter
            presenter.onDestroy();
        }
        presenter = null;
        if (pinCodeService != null) {
            pinCodeService.onDestroy();
        }
        disasterRecoveryManager.shutdown();
        ModuleHelper.INSTANCE.notifyActivityFinish();
        ImmersionBar.with(this).destroy();
        BottomTabServiceImpl.INSTANCE.setDelegate(null);
        RegisterManager.getInstance().removeTabChangeListener(tabChangeListener);
        dismissPrivacyDialog();
        super.onDestroy();

    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // super is not called, so no view or fragment state is put into the bundle.
        Logger.debug("PortalActivity: onSaveInstanceState");
    }
    void initPresenter() {
        // The presenter gets the launch intent before lifecycle observers, the bottom-tab delegate
        // and the tab listener are registered. The listener is in place before initTabView, so the
        // first tab changes reach updateTabState. Observer registration errors are swallowed.
        presenter = new PortalPresenterImpl(this, this);
        presenter.onIntent(getIntent());
        try {
            List<MainPageLifeCycleObserver> observers = HelloRouter.getServices(MainPageLifeCycleObserver.class);
            if (observers != null && !observers.isEmpty()) {
                for (MainPageLifeCycleObserver service : observers) {
                    getLifecycle().addObserver(service);
                }
            }
            BottomTabServiceImpl.INSTANCE.setDelegate(this);
        } catch (Exception e) {
        }
        tabChangeListener = (int position, String tabTag, int oldPosition, String oldTabTag) -> {
            updateTabState(position, tabTag, oldPosition, oldTabTag);
        };
        RegisterManager.getInstance().addTabChangeListener(tabChangeListener);
        initTabView();

        // 初始化默认tab，设置初始颜色
        setDefaultTabColor();
        UMLinkManager.getInstance().init(this);
        // Observing with this activity ties the auto-login result to its lifecycle.
        IMManager.getInstance().getAutologinResult().observe(this, (isLogin) ->onAutoLoginResult(isLogin));
        pinCodeService = HelloRouter.getService(IPinCodeService.class);
        if (pinCodeService != null) {
            pinCodeService.checkPinCode(this, false);
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.onStop();
        }
        if (pinCodeService != null) {
            pinCodeService.onStop();
        }
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String permission) {
        // Each permission in the required list always reports true. Any other permission, or every
        // permission when the list is null or empty, gets the framework's answer.
        List<String> permissions = DriverAppNecessaryPermissionDelegate.getRequiredPermissions();
        if (permissions == null || permissions.isEmpty()) {
            return super.shouldShowRequestPermissionRationale(permission);
        }
        if (!permissions.contains(permission)) {
            return super.shouldShowRequestPermissionRationale(permission);
        }
        return true;
    }


    @Override
    public String getCurrentTab() {
        ITabRegister register = RegisterManager.getInstance().getCurrentRegister();
        if (register != null) {
            return register.getData().getPageName();
        }
        // An empty string stands for no current tab.
        return "";
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        HiLogger.info("fwc", "activity onWindowFocusChanged");
        if (presenter != null) {
            // NOTE: 获取焦点时 pageVisible=true
            presenter.showMainContent(hasFocus);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            // The last UMLink business id is reset to an empty string on every resume. When
            // consent was already given, the first resume starts initialization; isInitAllowed
            // keeps it from running before onCreate or while finishing.
            presenter.onResume();
        }
        UpRecordU.mainResumeEndMillis = System.currentTimeMillis();
        UMLinkManager.getInstance().setLastBusinessId("");
        try {
            // Before consent the privacy dialog is up and there is no presenter yet; the home
            // starts when the user agrees (onPrivacyResult).
            if (privacyAgreed && !initStarted) {
                initStarted = true;
                startInitialization(isInitAllowed());
            }
        } catch (Exception e) {
            Logger.debug(e.getMessage());
        }
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }
        // setIntent comes first so handleIntentRoute reads the new intent. Only the four listed
        // bottomTab values switch tabs; others are ignored.
        setIntent(intent);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            String targetTag = bundle.getString("bottomTab");
            if ("petMain".equals(targetTag) || "petCircle".equals(targetTag) || "petMe".equals(targetTag) || "petChat".equals(targetTag)) {
                switchTab(targetTag);
            }
        }
        UMLinkManager.getInstance().handleUMLink(intent, this);
        handleIntentRoute();
    }

}
