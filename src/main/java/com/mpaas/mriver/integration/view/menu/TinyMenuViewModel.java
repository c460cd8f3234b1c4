/*
 * Builds the popup menu entries for one mini-app page and dispatches the entry a user picks. The
 * constructor fills menuItems once, either from the menu data source registered for the app id or,
 * when it returns nothing, with two default entries: share ("1002") and back to home. Each
 * updateDisplayList call refills displayList from menuItems, drops the share and back-home entries
 * according to page values and config, and may add or flip a debug-console toggle; it returns the
 * same list object every time. invokeAction routes a picked entry: back-home and share send events
 * to the page render, entries carrying a ClickListener get a Bundle with the app id and page path,
 * and any other entry runs a JS bridge call inside the page.
 */
package com.mpaas.mriver.integration.view.menu;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.console.RVDebugConsoleProxy;
import com.alibaba.ariver.engine.api.bridge.model.LoadParams;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.remotedebug.utils.RemoteDebugUtils;
import com.alibaba.fastjson.JSONObject;
import com.mpaas.mriver.base.util.MREngineUtils;
import com.mpaas.mriver.base.view.menu.MriverMenuItem;
import com.mpaas.mriver.base.view.proxy.MenuItemDataSource;
import com.mpaas.mriver.integration.MriverResourceIds;
import com.mpaas.mriver.integration.utils.PageHelper;

import java.util.ArrayList;
import java.util.List;

public class TinyMenuViewModel {

    private String appId;
    private Page page;
    /**
     * Built once in the constructor; the debug toggle logic may rename its entries in place, and
     * those edits carry over to later rebuilds.
     */
    private List<TinyMenuItemData> menuItems = new ArrayList<TinyMenuItemData>();
    /**
     * Final and reused: cleared and refilled on each updateDisplayList, so a caller holding the
     * returned list sees every later rebuild.
     */
    private final List<TinyMenuItemData> displayList = new ArrayList<TinyMenuItemData>();

    private Context context;

    public TinyMenuViewModel(Context context, String appId, Page page) {
        this.appId = appId;
        this.context = context;
        this.page = page;
        // Runs last so that appId and context are set; context is needed here because the default
        // entries read their names from resources.
        loadMenuItems();
    }

    /**
     * convert a configured menu item into display data
     */
    @SuppressWarnings("deprecation")
    private static TinyMenuItemData toTinyMenuItemData(MriverMenuItem mriverMenuItem) {
        TinyMenuItemData tinyMenuItemData = new TinyMenuItemData();
        tinyMenuItemData.menuName = mriverMenuItem.getName();
        tinyMenuItemData.mid = mriverMenuItem.getId();
        tinyMenuItemData.iconUrl = mriverMenuItem.getIconUrl();
        tinyMenuItemData.h5MenuIcon = mriverMenuItem.getIcon();
        // The listener is kept in extra so invokeAction can recognise it later with an instanceof
        // check.
        tinyMenuItemData.extra = mriverMenuItem.getListener();
        return tinyMenuItemData;
    }

    /**
     * Returns the text after the first '#', cut before the first "?$" that follows it; text
     * without '#' is returned as is, and null or empty gives "". Example:
     * "index.html#pages/a/b?$x=1" becomes "pages/a/b", while "index.html#pages/c?x=1" becomes
     * "pages/c?x=1" because only "?$" ends the path.
     */
    private static String stripPageFragment(String page) {
        if (TextUtils.isEmpty(page)) {
            return "";
        }

        int opaqueOffset = page.indexOf("#");
        if (opaqueOffset != -1) {
            int noQueryOffset = page.indexOf("?$", opaqueOffset);
            if (noQueryOffset != -1) {
                return page.substring(opaqueOffset + 1, noQueryOffset);
            } else {
                return page.substring(opaqueOffset + 1);
            }
        }

        return page;
    }

    /**
     * build menu items for display
     */
    private void loadMenuItems() {
        MenuItemDataSource proxy = RVProxy.get(MenuItemDataSource.class);
        List<MriverMenuItem> list = proxy.getDataSource(appId);
        // A non-empty list from the data source replaces the defaults entirely; the return skips
        // the two built-in entries.
        if (list != null && !list.isEmpty()) {
            for (MriverMenuItem item: list) {
                menuItems.add(toTinyMenuItemData(item));
            }
            return;
        }

        {
            TinyMenuItemData share = new TinyMenuItemData();
            // "1002" is the id that removeShareMenuItem, invokeAction and the callback table in
            // TinyMenuUtils all key on.
            share.mid = "1002";
            share.menuName = context.getString(MriverResourceIds.string.mriver_menu_text_share);
            menuItems.add(share);
        }

        {
            TinyMenuItemData share = new TinyMenuItemData();
            share.mid = "BACK_TO_HOME";
            share.menuName = context.getString(MriverResourceIds.string.mriver_menu_text_back_to_home);
            menuItems.add(share);
        }
    }

    /**
     * invoke H5 JSAPI
     */
    private void invokeNativeJsApi(TinyMenuItemData currentProclaimItem) {
        try {
            if(page == null){
                return;
            }
            // Action, params and callback are inserted as raw text through %s, so params and
            // callback must be valid JS expressions such as "{showBtn: true}", and a null value
            // becomes the literal null.
            final String actionInvoke = String.format("javascript:(function(){function tinyApp_presetPopMenu_ready(callback){if(window.AlipayJSBridge){callback&&callback();}else{document.addEventListener('AlipayJSBridgeReady',callback,false);}}tinyApp_presetPopMenu_ready(AlipayJSBridge.call('%s', %s, %s));})();", currentProclaimItem.getAction(), currentProclaimItem.getParams(), currentProclaimItem.getCallback());
            RVLogger.d("TinyMenuViewModel", "generateNativeJsApiInvoke finalInvoke " + actionInvoke);
            if(page != null) {
                LoadParams loadParams = new LoadParams();
                loadParams.url = actionInvoke;
                // Loading the javascript: URL into the render executes the script in the page.
                page.getRender().load(loadParams);
            }
        } catch (Throwable t) {
            // Any failure while building or loading the script is logged, not rethrown to the
            // menu.
            RVLogger.e("TinyMenuViewModel", t);
        }
    }

    /**
     * remove share menu item
     */
    private void removeShareMenuItemIfNeeded() {
        try {
            if (page == null) {
                return;
            }

            // A page value "showShareMenu" of 1 hides the share entry regardless of config.
            if (page.getIntValue("showShareMenu") == 1) {
                RVLogger.d("TinyMenuViewModel", "checkCanShowShareMenuItem...DONOT show share menu");
                removeShareMenuItem();
            }

            // switch from config center
            String config = RVProxy.get(RVConfigService.class).getConfig("mr_showShareMenuItem", "");
            if ("YES".equalsIgnoreCase(config)) {
                // YES, do nothing
            } else {
                // remove when null or NO
                removeShareMenuItem();
            }

        } catch (Throwable t) {
            RVLogger.e("TinyMenuViewModel", "checkCanShowShareMenuItem..e=" + t);
        }
    }

    private void removeShareMenuItem() {
        // List.remove drops the first element equal to a probe whose only set argument is the menu
        // id, passed last as in the debug entries below.
        displayList.remove(new TinyMenuItemData(null, null, null, "1002"));
    }

    /**
     * remove back home menu item
     */
    private void removeBackHomeMenuItemIfNeeded() {
        if (page == null) {
            return;
        }

        // Either PageHelper.shouldHideBackHome or a non-zero "shouldShowBackHome" page value
        // removes the back-home entry; both checks may run.
        if(PageHelper.shouldHideBackHome(page)) {
            removeBackHomeMenuItem();
        }

        if (page.getIntValue("shouldShowBackHome") != 0) {
            removeBackHomeMenuItem();
        }
    }

    private void removeBackHomeMenuItem() {
        displayList.remove(new TinyMenuItemData(null, null, null, "BACK_TO_HOME"));
    }

    private void addDebugMenuItemIfEnabled() {
        if (shouldShowDebugMenu()) {
            addOrToggleDebugConsoleItem();
        }
    }

    /**
     * add debug console menu if applicable
     */
    private void addOrToggleDebugConsoleItem() {
        RVDebugConsoleProxy proxy = RVProxy.get(RVDebugConsoleProxy.class);
        boolean vconsoleState = proxy.getToggleButtonVisible(appId);
        RVLogger.d("TinyMenuViewModel", "show debug menu...vconsole=" + vconsoleState);

        // Searched in menuItems rather than displayList, so an existing toggle exists only when
        // the data source supplied an entry with this id; because displayList already holds the
        // same objects, in-place edits show now and in later rebuilds.
        TinyMenuItemData openVConsoleTag = TinyMenuUtils.getItemDataById(menuItems, "OPEN_VCONSOLE_ID");

        // Console visible and an "open" entry present: the entry is turned into the "close" toggle
        // with showBtn false.
        if (vconsoleState && openVConsoleTag != null) {
            // toggle to close
            openVConsoleTag.menuName = "关闭调试";
            openVConsoleTag.mid = "CLOSE_VCONSOLE_ID";
            openVConsoleTag.params = "{showBtn: false}";
            openVConsoleTag.line = 2;
            openVConsoleTag.action = "shouldShowConsoleBtn";
            return;
        }

        TinyMenuItemData closeVConsoleTag = TinyMenuUtils.getItemDataById(menuItems, "CLOSE_VCONSOLE_ID");

        // Console hidden and a "close" entry present: the entry is turned back into the "open"
        // toggle with showBtn true.
        if (!vconsoleState && closeVConsoleTag != null) {

            closeVConsoleTag.menuName = "打开调试";
            closeVConsoleTag.mid = "OPEN_VCONSOLE_ID";
            closeVConsoleTag.params = "{showBtn: true}";
            closeVConsoleTag.line = 2;
            closeVConsoleTag.action = "shouldShowConsoleBtn";
            return;
        }

        // With neither entry in menuItems, a fresh toggle is appended to displayList only, so it
        // is rebuilt on each call and never stored in menuItems.
        if (openVConsoleTag == null && closeVConsoleTag == null) {

            // add vconsole tag
            if (vconsoleState) {
                TinyMenuItemData itemData = new TinyMenuItemData("shouldShowConsoleBtn", "{showBtn: false}", null, "CLOSE_VCONSOLE_ID");
                itemData.menuName = "关闭调试";
                itemData.line = 2;
                displayList.add(itemData);
            } else {
                TinyMenuItemData itemData = new TinyMenuItemData("shouldShowConsoleBtn", "{showBtn: true}", null, "OPEN_VCONSOLE_ID");
                itemData.menuName = "打开调试";
                itemData.line = 2;
                displayList.add(itemData);
            }
        }
    }

    /**
     * True only when "mriver_show_debug_menu" is "YES", then either "mriver_show_debug_menu_all"
     * is "YES" or the page allows the debug menu, and no remote debug session is connected; both
     * configs default to "NO".
     */
    private boolean shouldShowDebugMenu(){
        String debugAllSwitch = RVProxy.get(RVConfigService.class).getConfig("mriver_show_debug_menu", "NO");
        if(!"YES".equalsIgnoreCase(debugAllSwitch)){
            return false;
        }else{
            String debugForAllAppsSwitch = RVProxy.get(RVConfigService.class).getConfig("mriver_show_debug_menu_all", "NO");
            // enabled for all apps by config, or allowed for this page
            if(!"YES".equalsIgnoreCase(debugForAllAppsSwitch) && !PageHelper.isDebugMenuAllowed(page)){
                return false;
            }
        }
        if(RemoteDebugUtils.isRemoteDebugConnected(page)){
            return false;
        }

        return true;
    }

    /**
     * handle share request
     */
    private void sendShareRequest() {
        // Requires a non-null page; tells the render to raise "onShare" with useNativeShare set to
        // true.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("useNativeShare", true);
        MREngineUtils.sendToRender(page.getRender(), "onShare", jsonObject, null);
    }

    /**
     * handle back home event
     */
    private void sendBackHomeEvent() {
        // Requires a non-null page; the event carries no data.
        MREngineUtils.sendToRender(page.getRender(), "onBackHomeClick", null, null);
    }

    public String getAppId() {
        return appId;
    }

    public Page getPage() {
        return page;
    }

    /**
     * invoke action after user select an item
     */
    public void invokeAction(TinyMenuItemData item) {

        MriverMenuItem.ClickListener listener = null;
        Object extra1 = item.extra;
        // Only a ClickListener in extra counts; any other extra value is ignored.
        if (extra1 instanceof MriverMenuItem.ClickListener) {
            listener = (MriverMenuItem.ClickListener) extra1;
        }

        String mid = item.getMid();

        // Built-in ids are checked before the listener, so a listener attached to "BACK_TO_HOME"
        // or "1002" is never called.
        if ("BACK_TO_HOME".equals(mid)) {
            sendBackHomeEvent();
            return;
        }

        if ("1002".equals(mid)) {
            sendShareRequest();
            return;
        }

        if (listener != null) {
            Bundle bundle = new Bundle();
            bundle.putString("appId", appId);
            // The page value is the URL path after '#', with any "?$" suffix cut off by
            // stripPageFragment.
            bundle.putString("page", stripPageFragment(getPageUrl()));
            listener.onClick(context, bundle);
            return;
        }

        // Entries with neither a built-in id nor a listener, such as the debug toggles, run
        // through the JS bridge using their action, params and callback.
        invokeNativeJsApi(item);
    }

    private String getPageUrl() {
        String url = "";
        if(this.page != null) {
            // Prefers the page URI and falls back to the "url" start parameter; the result stays
            // "" when page is null.
            url = page.getPageURI();
            if(TextUtils.isEmpty(url)) {
                url = BundleUtils.getString(page.getStartParams(), "url");
            }
        }
        return url;
    }

    public List<TinyMenuItemData> updateDisplayList() {
        // The order matters: refill first, then removals, then the debug entry, so a newly created
        // debug toggle always ends up last.
        displayList.clear();
        displayList.addAll(menuItems);

        removeShareMenuItemIfNeeded();

        removeBackHomeMenuItemIfNeeded();

        addDebugMenuItemIfEnabled();

        return displayList;
    }
}
