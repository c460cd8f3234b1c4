/*
 * Exposes the "NavBar" bridge service, which lets a web page control the host's title, navigation
 * bar, right-hand action, progress indicator and status bar. Each method checks whether the host
 * object implements HybridNavBarBehavior and drives it directly; otherwise it falls back to the
 * web view. initRightActionOrIcon dispatches on a numeric type to private helpers, which reach the
 * bar through getNavBarBehavior. That returns either the host or a ShareAdapter created lazily by
 * this service and released in onDestroy.
 */
package com.cytavel.bundlelibrary.web.hybrid.service;

import android.text.TextUtils;

import com.dalbelio.hybrid.BaseHybridService;
import com.dalbelio.hybrid.JsCallProto;
import com.carykey.hybrid.annotation.HybridMethod;
import com.carykey.hybrid.annotation.HybridService;
import com.gyf.barlibrary.ImmersionBar;
import com.cytavel.bundlelibrary.bifrost.ShareAdapter;
import com.cytavel.bundlelibrary.phWeb.PhWebFragment;
import com.cytavel.bundlelibrary.phWeb.behavior.IWebViewTopBarBehavior;
import com.cytavel.bundlelibrary.share.base.model.entity.EventSharePro;
import com.cytavel.bundlelibrary.share.base.model.entity.RideSharePro;
import com.cytavel.bundlelibrary.share.base.model.entity.ShareUBTInfo;
import com.cytavel.bundlelibrary.web.behavior.HybridNavBarBehavior;
import com.cytavel.publicbundle.utils.JsonUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@HybridService(name = "NavBar")
public class HybridNavBarService extends BaseHybridService {
    /**
     * Codes matched against the model's "type" field in initRightActionOrIcon; any other value
     * leaves the bar unchanged.
     */
    private static final int typeRideShare = 1;     // 行程分享
    private static final int typeCustService = 2;   // 客服
    private static final int typeEventShare = 3;   // 活动分享
    private static final int typeDealHistory = 4;   // 交易记录

    /**
     * Created only by getShareAdapter, when the host is not a HybridNavBarBehavior; owned by this
     * service and released in onDestroy.
     */
    private ShareAdapter shareAdapter;

    /**
     * Parses the nested share model string, takes pageId and businessInfo (a JSON object string
     * turned into a map), and attaches them as ShareUBTInfo. If sharePro is null and the nested
     * string is present, a new EventSharePro is created. All exceptions are swallowed, so the
     * argument comes back unchanged, possibly null, when parsing fails.
     */
    private EventSharePro buildEventSharePro(JSONObject jsonObject, EventSharePro sharePro) {
        try {
            String shareModelStr = jsonObject.optString("");
            if (!TextUtils.isEmpty(shareModelStr)) {
                JSONObject shareJson = new JSONObject(jsonObject.getString(""));
                String pageId = shareJson.optString("pageId");
                String businessInfo = shareJson.optString("businessInfo");

                HashMap<String, String> map = null;
                // When businessInfo is absent, the map stays null and ShareUBTInfo receives null.
                if (!TextUtils.isEmpty(businessInfo)) {
                    map = JsonUtils.jsonToObject(businessInfo, HashMap.class);
                }
                ShareUBTInfo ubtInfo = new ShareUBTInfo(map, pageId);

                if (sharePro == null) {
                    sharePro = new EventSharePro();
                }
                sharePro.setUbtData(ubtInfo);
            }
        } catch (Exception ex) {
        }
        return sharePro;
    }

    private void showRightCustService() {
        getNavBarBehavior().setNavBarRightCustService();
    }

    private void showRightShare(EventSharePro eventSharePro) {
        // A null share model, for example from failed parsing, leaves the right action unchanged.
        if (eventSharePro != null) {
            getNavBarBehavior().setNavBarRightShare(eventSharePro);
        }
    }

    private void showRightRideShare(RideSharePro rideSharePro) {
        if (rideSharePro != null) {
            getNavBarBehavior().setNavBarRightRideShare(rideSharePro);
        }
    }

    private void showRightDealHistory(String url) {
        // A PhWebFragment host gets the deal-history action with the page URL through the top-bar
        // behavior. Other hosts use the nav-bar behavior, which takes no URL.
        if (getHost().getHostObject() instanceof PhWebFragment) {
            getTopBarBehavior().setRightDealHistory(null, url);
        } else {
            getNavBarBehavior().setRightDealHistory();
        }
    }

    /**
     * Takes no model. A HybridNavBarBehavior host handles it as a left-button click; otherwise the
     * web view goes back in its own history.
     */
    @HybridMethod
    public void goBack() {
        try {
            if (getHost().getHostObject() instanceof HybridNavBarBehavior) {
                ((HybridNavBarBehavior) getHost().getHostObject()).onPerformLeftClick();
            } else {
                getWebView().goBack();
            }
        } catch (Exception ex) {
            traceException(ex, "HybridMethod:GoBack");
        }
    }

    /**
     * 设置右边选项数据
     *
     * @param jsProto
     */
    @HybridMethod
    public void initRightActionOrIcon(JsCallProto jsProto) {
        try {
            JSONObject jsonObject = new JSONObject(jsProto.getModel());
            // "type" is required: getInt throws JSONException, which is printed and ends the call.
            // Only JSONException is caught here.
            int type = jsonObject.getInt("type");
            switch (type) {
                case typeRideShare:
                    // The share payload is converted to RideSharePro; a null result is ignored by
                    // showRightRideShare.
                    RideSharePro rideSharePro = JsonUtils.jsonToObject(jsonObject.getString(""), RideSharePro.class);
                    showRightRideShare(rideSharePro);
                    break;
                case typeCustService:
                    showRightCustService();
                    break;
                case typeEventShare:
                    EventSharePro eventSharePro = JsonUtils.jsonToObject(jsonObject.getString(""), EventSharePro.class);
                    // The parsed EventSharePro is then given its UBT data from the same model,
                    // which may create it if conversion returned null.
                    eventSharePro = buildEventSharePro(jsonObject, eventSharePro);
                    showRightShare(eventSharePro);
                    break;
                case typeDealHistory:
                    // "url" is required and is passed on to the deal-history action.
                    showRightDealHistory(jsonObject.getString("url"));
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the adapter only if one was ever created.
        if (shareAdapter != null) {
            shareAdapter.release();
        }
    }

    @HybridMethod
    public void setPageTitle(JsCallProto jsProto) {
        try {
            String modelString = jsProto.getModel();
            String pageTitle = new JSONObject(modelString).getString("title");
            if (getHost().getHostObject() instanceof HybridNavBarBehavior) {
                ((HybridNavBarBehavior) getHost().getHostObject()).setNavBarTitle(pageTitle);
            } else {
                getWebView().setTitle(pageTitle);
            }
        } catch (Exception ex) {
            traceException(ex, "HybridMethod:setPageTitle");
        }
    }

    @HybridMethod
    public void setStatusBar(JsCallProto jsProto) {
        // Alias that gives the page a second method name with identical behavior.
        setStatusBarColor(jsProto);
    }

    @HybridMethod
    public void setStatusBarColor(JsCallProto jsProto) {
        try {
            JSONObject modelJson = new JSONObject(jsProto.getModel());
            // Defaults when fields are absent: an empty color code, a visible status bar and dark
            // font.
            String colorCode = modelJson.optString("colorCode", "");
            boolean isShowStatusBar = modelJson.optBoolean("isShowStatusBar", true);
            boolean isDarkFont = modelJson.optBoolean("isDarkFont", true);
            // A web view that answers isAPWebView applies the settings itself; otherwise
            // ImmersionBar is configured on the activity.
            if (getWebView().isAPWebView()) {
                getWebView().setStatusBar(colorCode, isShowStatusBar, isDarkFont);
            } else {
                ImmersionBar immersionBar = ImmersionBar.with(getActivity());
                if (isShowStatusBar) {
                    // A visible bar fits system windows and takes colorCode; a hidden bar becomes
                    // transparent with content drawn beneath it.
                    immersionBar.fitsSystemWindows(true).statusBarColor(colorCode);
                } else {
                    immersionBar.transparentStatusBar().fitsSystemWindows(false);
                }
                // init() applies the builder calls above; the dark-font, keyboard and color
                // settings take effect only once it runs.
                immersionBar.statusBarDarkFont(isDarkFont).keyboardEnable(true).init();
            }
        } catch (Exception ex) {
            traceException(ex, "HybridMethod:setStatusBarColor");
        }
    }

    @HybridMethod
    public void showNaviBar(JsCallProto jsProto) {
        try {
            String modelString = jsProto.getModel();
            // "isShow" is required here (getBoolean throws when it is missing), whereas
            // showNaviRightMenu uses optBoolean and defaults to false.
            boolean isShowBar = new JSONObject(modelString).getBoolean("isShow");
            if (getHost().getHostObject() instanceof HybridNavBarBehavior) {
                ((HybridNavBarBehavior) getHost().getHostObject()).setNaviBarVisible(isShowBar);
            } else {
                getWebView().showTitleView(isShowBar);
            }
        } catch (Exception ex) {
            traceException(ex, "HybridMethod:showNaviBar");
        }
    }

    @HybridMethod
    public void showNaviRightMenu(JsCallProto jsProto) {
        try {
            String modelString = jsProto.getModel();
            boolean isVisible = new JSONObject(modelString).optBoolean("isShow");
            if (getHost().getHostObject() instanceof HybridNavBarBehavior) {
                ((HybridNavBarBehavior) getHost().getHostObject()).showRightAction(isVisible);
            } else {
                getWebView().showOptionMenu(isVisible);
            }
        } catch (Exception ex) {
            traceException(ex, "HybridMethod:showNaviRightMenu");
        }

    }

    @HybridMethod
    public void showProgressView(JsCallProto jsProto) {
        try {
            String modelString = jsProto.getModel();
            // "isShow" is required; a missing value throws and is traced.
            boolean isShowLoading = new JSONObject(modelString).getBoolean("isShow");
            if (getHost().getHostObject() instanceof HybridNavBarBehavior) {
                ((HybridNavBarBehavior) getHost().getHostObject()).setProgressVisible(isShowLoading);
            } else {
                getWebView().showTitleLoading(isShowLoading);
            }
        } catch (Exception ex) {
            traceException(ex, "HybridMethod:GoBack");
        }
    }

    /**
     * Returns the host when it implements HybridNavBarBehavior; otherwise returns the lazily built
     * ShareAdapter, so callers always get a behavior.
     */
    private HybridNavBarBehavior getNavBarBehavior() {
        if (getHost().getHostObject() instanceof HybridNavBarBehavior) {
            return (HybridNavBarBehavior) getHost().getHostObject();
        } else {
            return getShareAdapter();
        }
    }

    private ShareAdapter getShareAdapter() {
        // Builds the adapter once for the activity and web view and initializes its share
        // handlers; later calls reuse it.
        if (shareAdapter == null) {
            shareAdapter = new ShareAdapter(getActivity(), getWebView());
            shareAdapter.initShareHandlers();
        }
        return shareAdapter;
    }

    private IWebViewTopBarBehavior getTopBarBehavior() {
        // Casts the host without checking; its only caller uses it after confirming that the host
        // is a PhWebFragment.
        return (IWebViewTopBarBehavior) (IWebViewTopBarBehavior) getHost().getHostObject();
    }

}
