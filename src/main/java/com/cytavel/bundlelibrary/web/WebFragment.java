/*
 * Hosts a WebView page configured by its fragment arguments. init reads the url, style, title,
 * exit-intercept texts and hybrid flag, then sends non-web URLs to other apps through
 * configScheme. It then sets up the HybridManager bridge and a WebPresenter and registers a local
 * login/logout broadcast receiver. On each page load, onWebClientPageLoading rebuilds the top-bar
 * right actions and share setup through onRightActionInit. Back navigation first walks WebView
 * history, then shows a confirm dialog whose outcome goes to the static webPageCallback, and
 * otherwise finishes the activity. onDestroy clears that callback, unregisters the receiver and
 * tears down the WebView.
 */
package com.cytavel.bundlelibrary.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.ButterKnife;

import com.dalbelio.hybrid.HybridManager;
import com.hello.pet.R;
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.cytavel.bundlelibrary.business.receiver.LoginOrOutReceiver;
import com.cytavel.bundlelibrary.business.view.TopBar;
import com.cytavel.bundlelibrary.share.base.model.entity.DirectSharePro;
import com.cytavel.bundlelibrary.share.base.model.entity.EventSharePro;
import com.cytavel.bundlelibrary.share.base.model.entity.RideSharePro;
import com.cytavel.bundlelibrary.util.WebStarter;
import com.cytavel.bundlelibrary.web.behavior.WebPageBehaviorMixin;
import com.cytavel.bundlelibrary.web.presenter.WebPresenter;
import com.cytavel.bundlelibrary.web.presenter.WebPresenterImpl;
import com.cytavel.publicbundle.logger.Logger;
import com.cytavel.publicbundle.utils.JsonUtils;
import com.cytavel.router.HelloRouter;
import com.cytavel.ui.app.dialog.HMUIDialogHelper;
import com.cytavel.ui.app.dialog.IDialogContentProvider;
import com.cytavel.user.service.services.account.IUserAccountService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WebFragment extends BaseWebFragment implements LoginOrOutReceiver.OnLoginOrOutListener,
        WebPageBehaviorMixin, WebPresenter.View {

    private static final String TAG = "WebFragment";

    private static final String ENCODING = "utf-8";

    private static final String MIME_TYPE = "text/html";
    
    /**
     * Request code for the record screen opened from the STYLE_WEB_FLAT right action;
     * onActivityResult reloads the page when this code comes back with RESULT_OK.
     */
    public static final int REQUEST_CODE_HLB_DETAIL = 1841;

    /**
     * Static, so it is shared by every instance; it is never given a non-null value in this file,
     * the exit dialog notifies it, and onDestroy of any instance resets it to null.
     */
    public static WebPageCallback webPageCallback;

    /**
     * Style codes compared against the "style" argument: 0 and 2 show the title argument, 1 and 2
     * get the flat top-bar setup in initHelloLiftHouse, and 3 hides the top bar.
     */
    public static int STYLE_WEB_DEFAULT = 0; //默认有标题栏

    public static int STYLE_WEB_FLAT = 1; //扁平化风格

    public static int STYLE_DISCOUNT_FLAT = 2; //有价券扁平化风格

    public static int STYLE_TOPBAR_GONE = 3; //无标题栏

    public static int STYLE_FZ_OPEN_URL = 4;//fz跳转native

    private int style = STYLE_WEB_DEFAULT;

    private HybridManager hybridManager;

    private WebPresenter presenter;

    /**
     * The exit dialog in onLeftClick appears only when both this and interceptContentExitText are
     * non-empty; the two menu texts label its buttons.
     */
    private String interceptExitText = "";

    private String interceptContentExitText = "";

    private String interceptExitCancelMenuText = "";

    private String interceptExitContinueMenuText = "";

    private boolean hasHybridBehavior = false;//是否支持hibrid通道

    private boolean isSchemeConfig = false;

    private LoginOrOutReceiver loginOrOutReceiver;

    /**
     * Non-http schemes already launched by openOtherApp; a listed scheme is not launched again by
     * this fragment but is still reported as handled.
     */
    private List<String> openScheme = new ArrayList<>();

    private void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Passes the URL, WebView and both clients to the account service looked up through
     * HelloRouter; it does nothing for an empty URL or when no service is returned.
     */
    private void fzOpenUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        IUserAccountService userAccountService = HelloRouter
                .getService(IUserAccountService.class);

        if (userAccountService != null) {
            userAccountService.openFzUrl(getActivity(), url, getWebView(),
                    getWebViewClient(), getWebChromeClient(), null);
        }
    }

    @Override
    public void directItemShare(DirectSharePro directSharePro) {
        presenter.tapShare(directSharePro);
    }

    @Override
    public void directShare(DirectSharePro directSharePro) {
        presenter.shareDirect(directSharePro);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.bl_activity_webview;
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    /**
     * Returns null when the fragment has no arguments or the key is absent.
     */
    private String getStringFromArguments(String key) {

        Bundle bundle = getArguments();
        if (bundle == null) {
            return null;
        }

        return bundle.getString(key);
    }

    /**
     * Shares the top-bar back path: true when the WebView stepped back or the exit dialog was
     * shown, false when the activity was finished instead.
     */
    public boolean handleOnBack() {
        return onLeftClick();
    }

    @SuppressWarnings("ConstantConditions")
    protected void init(View view) {
        // Views must be bound first because topBar is used on the next line.
        setUnbinder(ButterKnife.bind(view));
        topBar.setOnLeftClickListener(new TopBar.OnLeftActionClickListener() {
            @Override
            public void onAction() {
                onLeftClick();
            }
        });
        String title = null;
        String url = null;
        Bundle bundle = getArguments();

        if (bundle != null) {
            url = bundle.getString("url");
            // Falls back to STYLE_WEB_DEFAULT when the key is absent.
            style = bundle.getInt("style", STYLE_WEB_DEFAULT);
            title = bundle.getString("title");
            //拦截文本
            interceptExitText = bundle.getString("key_interceptor_text");
            interceptContentExitText = bundle.getString("key_interceptor_content_text");
            interceptExitCancelMenuText = bundle
                    .getString("key_interceptor_cancel_menu_text");
            interceptExitContinueMenuText = bundle
                    .getString("key_interceptor_continue_menu_text");

            hasHybridBehavior = bundle.getBoolean("hybridBehavior");
        }

        // A URL that configScheme hands to another app finishes the activity, and the rest of
        // setup (hybrid bridge, presenter, receiver) is skipped.
        if (configScheme(url)) {
            isSchemeConfig = true;
            finishActivity();
            return;
        }

        if (style == STYLE_WEB_DEFAULT || style == STYLE_DISCOUNT_FLAT) {
            if (!TextUtils.isEmpty(title)) {
                setTitle(title);
            }
        } else if (style == STYLE_TOPBAR_GONE) {
            showTopBar(false);
        }

        initHybrid();

        // onRightActionInit and the share and customer-service methods call presenter, so it is
        // created here during view setup.
        presenter = new WebPresenterImpl(getContext(), this);
        setPresenter(presenter);

        registerLoginOrOutReceiver();

        // Compared against the constant in WebStarter, not this class's STYLE_FZ_OPEN_URL field.
        if (style == WebStarter.STYLE_FZ_OPEN_URL) {
            fzOpenUrl(url);
        }
    }

    /**
     * Acts only for styles 1 and 2. Style 1 clears the title and turns the right action into a
     * button that starts the record activity by class name for a result. Both styles show the
     * close button only when the WebView has history, and this runs on every page load, so it
     * follows the current history.
     */
    private void initHelloLiftHouse() {

        if (style == STYLE_WEB_FLAT || style == STYLE_DISCOUNT_FLAT) {
            if (style == STYLE_WEB_FLAT) {
                //钱包明细需要隐藏顶部
                setTitle(null);
                setNavBarRightActionTxt(getString(R.string.bl_wallet_detail_title));
                topBar.setOnRightActionClickListener(new TopBar.OnRightActionClickListener() {
                    @Override
                    public void onAction() {
                        Intent intent = new Intent();
                        intent.setClassName(getContext(),
                                "com.cytavel.userbundle.business.hellobi.HelloBiRecordActivity");
                        startActivityForResult(intent, REQUEST_CODE_HLB_DETAIL);
                    }
                });
            }
            //显示关闭按钮
            if (webView == null || !webView.canGoBack()) {
                topBar.setLeftCloseVisible(false);
            } else {
                topBar.setLeftCloseVisible(true);
                topBar.setOnLeftCloseClickListener(new TopBar.OnLeftCloseClickListener() {
                    @Override
                    public void onCloseClick() {
                        getActivity().finish();
                    }
                });
            }
        }
    }

    /**
     * Both init calls use the same "AppFunctions" name: first with this fragment as the behavior,
     * then with the static WebStarter.hybridBehavior when the argument flag is set. The static is
     * nulled right after so only one fragment takes it.
     */
    private void initHybrid() {
        hybridManager = new HybridManager();
        FragmentActivity activity = getActivity();
        hybridManager.init(activity, this, webView, "AppFunctions");
        if (hasHybridBehavior) {
            hybridManager.init(activity, WebStarter.hybridBehavior, webView, "AppFunctions");
            WebStarter.hybridBehavior = null;
        }
    }

    /**
     * Parses the "eventSharePro" JSON argument; nothing happens when it is empty.
     */
    private void initShare() {
        String eventJson = getStringFromArguments("eventSharePro");
        if (!TextUtils.isEmpty(eventJson)) {
            EventSharePro sharePro = JsonUtils
                    .jsonToObject(eventJson, EventSharePro.class);
            initShareProperty(sharePro);
        }
    }

    /**
     * A non-empty "channel" argument overrides the channel of the parsed share object before it
     * goes to the presenter.
     */
    private void initShareProperty(EventSharePro pro) {
        String channel = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            channel = bundle.getString("channel");
        }
        if (!TextUtils.isEmpty(channel) && pro != null) {
            pro.setChannel(channel);
        }
        presenter.shareEvent(pro, false);
    }

    @Override
    protected void onWebClientPageLoading() {
        super.onWebClientPageLoading();
        // Each page load resets the right action and share setup for the new page.
        onRightActionInit();
    }

    public static WebFragment newInstance(Bundle bundle) {
        WebFragment webFragment = new WebFragment();
        webFragment.setArguments(bundle);
        return webFragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        init(view);
    }

    /**
     * Order matters: WebView history first, then the exit dialog, then finishing the activity.
     * True means the back action was absorbed.
     */
    private boolean onLeftClick() {

        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        if (!TextUtils.isEmpty(interceptExitText) && !TextUtils
                .isEmpty(interceptContentExitText)) {
            // The dialog title is the content text and the message is the exit text.
            HMUIDialogHelper.Builder02 dialog = new HMUIDialogHelper
                    .Builder02(requireContext())
                    .setTitle(interceptContentExitText)
                    .setMessage(interceptExitText);

            IDialogContentProvider.ButtonParams
                    cancelButtonParams = new IDialogContentProvider.ButtonParams();
            cancelButtonParams.setText(interceptExitCancelMenuText);
            cancelButtonParams.setType(IDialogContentProvider.TYPE_CUSTOM);
            // Cancel notifies onExit and finishes the activity only when the host is a
            // WebActivity.
            cancelButtonParams.setClickListener(new View.OnClickListener() {
                // Each button listener has its own DoubleTapCheck, so a quick second tap on the
                // same button is dropped.
                private final DoubleTapCheck doubleTapCheck = new DoubleTapCheck();

                @Override
                public void onClick(View v) {
                    // 忽略重复点击
                    if (!doubleTapCheck.checkNotDoubleTap()) {
                        return;
                    }
                    if (webPageCallback != null) {
                        webPageCallback.onExit();
                    }
                    if (getActivity() instanceof WebActivity) {
                        getActivity().finish();
                    }
                }
            });

            IDialogContentProvider.ButtonParams
                    continueButtonParams = new IDialogContentProvider.ButtonParams();
            continueButtonParams.setText(interceptExitContinueMenuText);
            continueButtonParams.setType(IDialogContentProvider.TYPE_DEFAULT);
            // Continue dismisses the dialog and notifies onContinue, and the page stays open.
            continueButtonParams.setClickListener(new View.OnClickListener() {
                private final DoubleTapCheck doubleTapCheck = new DoubleTapCheck();

                @Override
                public void onClick(View v) {
                    // 忽略重复点击
                    if (!doubleTapCheck.checkNotDoubleTap()) {
                        return;
                    }
                    HMUIDialogHelper.dismissDialog(v);
                    if (webPageCallback != null) {
                        webPageCallback.onContinue();
                    }

                }
            });

            dialog.setButton(cancelButtonParams);
            dialog.setButton(continueButtonParams);
            dialog.create().show();

            // onIntercept fires as soon as the dialog is shown, before either button is tapped.
            if (webPageCallback != null) {
                webPageCallback.onIntercept();
            }
            return true;
        }

        if ((getActivity() instanceof WebActivity) || getActivity() != null) {
            getActivity().finish();
        }
        // Reached only with no history and no intercept texts.
        return false;
    }

    private boolean openOtherApp(WebView view, String url) {
        try {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();

            if (TextUtils.equals(scheme, "https") || TextUtils.equals(scheme, "http")) {
                return false;
            }

            // 不在白名单或已打开过的scheme直接视为已处理
            boolean canOpen = true;
            if (SchemeWhiteList.isSchemeAllowed(scheme) && !openScheme.contains(scheme)) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(uri);
                Context context = view.getContext();
                // MATCH_DEFAULT_ONLY limits the query to activities declaring CATEGORY_DEFAULT,
                // which is what startActivity resolves an implicit intent against.
                List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(intent,
                        PackageManager.MATCH_DEFAULT_ONLY);
                canOpen = apps.size() > 0;
                if (canOpen) {
                    openScheme.add(scheme);
                    context.startActivity(intent);
                }
            }
            return canOpen;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reuses an existing receiver and listens only for the "com.cytavel.login.action" local
     * broadcast; unregisterLoginOrOutReceiver in onDestroy undoes this.
     */
    private void registerLoginOrOutReceiver() {
        if (loginOrOutReceiver == null) {
            loginOrOutReceiver = new LoginOrOutReceiver();
        }
        loginOrOutReceiver.setListener(this);
        LocalBroadcastManager.getInstance(getContext())
                .registerReceiver(loginOrOutReceiver,
                        new IntentFilter("com.cytavel.login.action"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the hybrid bridge before the record-screen check.
        if (hybridManager != null) {
            hybridManager.onActivityResult(requestCode, resultCode, data);
        }

        if(requestCode == REQUEST_CODE_HLB_DETAIL && resultCode == Activity.RESULT_OK){
            webView.reload();
        }
    }

    @Override
    public void onDestroy() {
        // The WebView is removed from its layout and stopped before destroy, and any exception is
        // only logged so super.onDestroy still runs.
        webPageCallback = null;
        unregisterLoginOrOutReceiver();
        if (hybridManager != null) {
            hybridManager.clear();
        }
        //销毁webview，以防泄露
        try {
            if (webView != null) {
                webView.removeAllViews();
                webLayout.removeView(webView);
                webView.stopLoading();
                webView.getSettings().setJavaScriptEnabled(false);
                webView.setTag(null);
                webView.clearHistory();
                webView.destroy();
                webView = null;
            }
        } catch (Exception e) {
            Logger.warnTaggedWithThrowable(TAG, "web activity destory error!", e);
        }
        super.onDestroy();
    }

    @Override
    public void onLoginSuccess() {
        if (webView == null) {
            return;
        }
        // Web settings are rebuilt before the reload so the reloaded page uses them.
        initWebSettings();
        webView.reload();
    }

    @Override
    public void onLogoutSuccess() {
        webView.reload();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            // WebView.onPause and onResume suspend and restart the view's extra processing along
            // with the fragment.
            webView.onPause();
        }
    }

    @Override
    public void onPerformLeftClick() {
        onLeftClick();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    /**
     * Skipped once the activity is finishing. It clears the right image, text and image listener,
     * then rebuilds share and flat-style setup and releases the screenshot observer.
     */
    public void onRightActionInit() {

        if (isActivityFinish()) {
            return;
        }

        topBar.setRightImage(View.NO_ID);
        topBar.setRightAction(null);
        topBar.setOnRightImgActionClickListener(null);
        initShare();
        initHelloLiftHouse();
        presenter.releaseScreenshotObserver();
    }

    /**
     * Merges the new bundle into the existing arguments, where new keys overwrite old ones, so a
     * reused fragment can move to a new URL. It does nothing if either bundle is null.
     */
    public void processBundle(Bundle bundle) {
        if (bundle == null || getArguments() == null) {
            return;
        }

        getArguments().putAll(bundle);

        String url = getStringFromArguments("url");
        if (configScheme(url)) {
            isSchemeConfig = true;
            finishActivity();
            return;
        }

        // getInt without a default returns 0, i.e. STYLE_WEB_DEFAULT, when "style" is absent.
        style = getArguments().getInt("style");
        if (style == WebStarter.STYLE_FZ_OPEN_URL) {
            fzOpenUrl(url);
            return;
        }

        // With a "header" key the URL loads with those headers only if the map is non-null; a null
        // map loads nothing.
        if (bundle.containsKey("header")) {
            HashMap<String, String> headinfo = (HashMap<String, String>) bundle
                    .getSerializable("header");
            if (headinfo != null && webView != null) {
                webView.loadUrl(url, headinfo);
            }
        } else {
            if (webView != null) {
                webView.loadUrl(url);
            }
        }
    }

    @Override
    public void setNavBarRightActionTxt(String rightActionTxt) {
        if (topBar != null) {
            topBar.setRightAction(rightActionTxt);
        }
    }

    @Override
    public void setNavBarRightCustService() {
        presenter.showCustomerService();
    }

    @Override
    public void setNavBarRightRideShare(RideSharePro sharePro) {
        presenter.shareRide(sharePro);
    }

    @Override
    public void setNavBarRightShare(EventSharePro sharePro) {
        presenter.shareEvent(sharePro);
    }

    @Override
    public void setNavBarTitle(String title) {
        setTitle(title);
    }

    @Override
    public void setNaviBarVisible(boolean visible) {
        showTopBar(visible);
    }

    @Override
    public void setOnRightActionClickListener(final WebPresenter.OnRightActionClickListener rightActionListener) {
        // A null presenter listener makes the click do nothing.
        topBar.setOnRightActionClickListener(new TopBar.OnRightActionClickListener() {
            @Override
            public void onAction() {
                if (rightActionListener != null) {
                    rightActionListener.onRightActionClick();
                }
            }
        });
    }

    @Override
    public void setProgressVisible(boolean visible) {
        if (webClient != null) {
            webClient.setProgressEnabled(visible);
        }
    }

    @Override
    public void setRightDealHistory() {
        presenter.showDealHistory();
    }

    @Override
    public void showRightAction(boolean visit) {
        // GONE rather than INVISIBLE, so the hidden action gives up its layout space.
        topBar.setRightActionVisibility(visit ? View.VISIBLE : View.GONE);
    }

    private void unregisterLoginOrOutReceiver() {
        if (loginOrOutReceiver != null) {
            LocalBroadcastManager.getInstance(getContext())
                    .unregisterReceiver(loginOrOutReceiver);
            // Nulled so a second call does nothing.
            loginOrOutReceiver = null;
        }
    }

    @Override
    protected boolean configScheme(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("cytavel://")) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    startActivity(intent);
                    if (webView != null && webView.canGoBack()) {
                        webView.goBack();
                    }
                    return true;
                } catch (Exception e) {
                    Logger.warnTaggedWithThrowable(TAG, "open scheme error!", e);
                    return false;
                }
            } else if (url.startsWith("tel:")) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(intent);
                return true;
            } else if (url.startsWith("weixin://") || url.startsWith("alipays://") || url
                    .startsWith("androidamap://")) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    startActivity(intent);
                } catch (Exception e) {
                    Logger.warnTaggedWithThrowable(TAG, "open scheme error!", e);
                }
                return true;
            } else {
                return openOtherApp(webView, url);
            }
        }
        return false;
    }
}
