/*
 * Keeps one process-wide registry of tab registers, plus the currently selected register,
 * tab-change listeners, a refresh listener, a scroll listener and skin data. Adding a register is
 * refused when its tab index or its page name matches an entry already present, and names are
 * matched through isSameTab. Lookups, removals and index searches scan the list in its current
 * order, which getRegisters changes by sorting in place. updateTabs caches new tab info, hands it
 * to the refresh listener and then reports one exposure event per tab. Click events are built
 * separately from a RegisterItemData.
 */
package com.cytavel.middleware.tablibrary.manager;

import android.content.Context;
import android.text.TextUtils;

import com.cytavel.bundlelibrary.config.MainBottomTabConfig;
import com.cytavel.hiubt.HiUBT;
import com.cytavel.hiubt.event.ClickButtonEvent;
import com.cytavel.hiubt.event.ExposeEvent;
import com.cytavel.middleware.tablibrary.entity.ShowTypeEnum;
import com.cytavel.middleware.tablibrary.entity.TabInfo;
import com.cytavel.middleware.tablibrary.entity.TabInfoEntity;
import com.cytavel.middleware.tablibrary.entity.TabSkinData;
import com.cytavel.middleware.tablibrary.helper.TabCacheHelper;
import com.cytavel.middleware.tablibrary.helper.TabDataParse;
import com.cytavel.middleware.tablibrary.manager.data.RegisterData;
import com.cytavel.middleware.tablibrary.manager.data.RegisterItemData;
import com.cytavel.middleware.tablibrary.register.ITabRegister;
import com.cytavel.middleware.tablibrary.register.OnHomeScrollListener;
import com.cytavel.middleware.tablibrary.register.OnTabChangeListener;
import com.cytavel.middleware.tablibrary.register.OnTabViewRefreshListener;
import com.cytavel.middleware.tablibrary.register.TabRegister;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RegisterManager implements IRegister {
    /**
     * Entries never share a tab index or a matching page name, because both add paths go through
     * canAddRegister. The order is insertion order until getRegisters sorts the list in place.
     */
    private final List<ITabRegister> registers;
    private static RegisterManager instance;
    private ITabRegister currentRegister;
    /**
     * A copy-on-write list lets code that iterates the list returned by getTabChangeListeners keep
     * a stable snapshot while listeners are added or removed.
     */
    private List<OnTabChangeListener> tabChangeListeners = new CopyOnWriteArrayList<>();
    private OnTabViewRefreshListener tabViewRefreshListener;
    private TabSkinData tabSkinData = new TabSkinData();
    private OnHomeScrollListener homeScrollListener;

    private RegisterManager() {
        registers = new ArrayList<>();
    }

    /**
     * Created lazily on the first call; each later call returns that same instance, so all state
     * below is shared by every caller.
     */
    public static RegisterManager getInstance() {
        if (instance == null) {
            instance = new RegisterManager();
        }
        return instance;
    }

    /**
     * 线程安全方法
     */
    private synchronized boolean canAddRegister(RegisterData registerData) {
        // Null data is never added. Otherwise the candidate is refused as soon as any existing
        // entry has the same tab index or a page name isSameTab accepts. For example, index 2
        // collides with an existing index 2 even when the names differ.
        if (registerData == null) {
            return false;
        }
        int resId = registerData.getTabIndex();
        String resName = registerData.getPageName();
        for (ITabRegister register : registers) {
            RegisterData rd = register.getData();
            if (resId == rd.getTabIndex()) {
                return false;
            } else if (isSameTab(resName, rd.getPageName())) {
                return false;
            }
        }

        return true;
    }

    @Override
    public List<ITabRegister> getRegisters() {
        // Sorts the backing list itself and returns it rather than a copy, so indexOfId and
        // indexOfName give sorted positions afterwards. Ascending by tab index: for indexes 3 and
        // 1 the difference is 2, which is positive, so index 1 comes first.
        Collections.sort(registers, new Comparator<ITabRegister>() {
            private int compareTabIndex(ITabRegister o1, ITabRegister o2) {
                try {
                    int value1 = o1.getData().getTabIndex();
                    int value2 = o2.getData().getTabIndex();
                    return value1 - value2;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 0;
            }

            @Override
            public int compare(ITabRegister o1, ITabRegister o2) {
                return compareTabIndex(o1, o2);
            }
        });
        return registers;
    }

    @Override
    public void removeById(int resPageId) {
        // Only the first match is removed. The immediate return also stops the for-each iterator
        // from advancing over a list it has just modified.
        for (ITabRegister register : registers) {
            RegisterData data = register.getData();
            if (resPageId == data.getTabIndex()) {
                registers.remove(register);
                return;
            }
        }
    }

    @Override
    public void removeByName(String resPageName) {
        // Matching uses isSameTab, so an empty or null name never matches and nothing is removed.
        for (ITabRegister register : registers) {
            RegisterData data = register.getData();
            boolean isSameTab = isSameTab(resPageName, data.getPageName());
            if (isSameTab) {
                registers.remove(register);
                return;
            }
        }
    }

    @Override
    public void addRegister(RegisterData data) {
        // The data is checked before a TabRegister is built, so duplicates allocate nothing; the
        // other overload then checks again before inserting.
        if (canAddRegister(data)) {
            ITabRegister register = new TabRegister(data);
            addRegister(register);
        }
    }

    @Override
    public synchronized void addRegister(ITabRegister tabRegister) {
        // Null registers are ignored, and so are registers whose data is null, since
        // canAddRegister rejects null. Check and insert both run under the instance lock, which
        // canAddRegister re-enters, so two callers of this overload cannot both insert the same
        // index.
        if (tabRegister == null) {
            return;
        }
        if (canAddRegister(tabRegister.getData())) {
            registers.add(tabRegister);
        }
    }

    @Override
    public ITabRegister getRegisterById(int resPageId) {
        // Returns the first entry in current list order with this tab index, or null when none
        // matches.
        for (ITabRegister register : registers) {
            RegisterData data = register.getData();
            if (resPageId == data.getTabIndex()) {
                return register;
            }
        }
        return null;
    }

    @Override
    public ITabRegister getRegisterByName(String resPageName) {
        for (ITabRegister register : registers) {
            RegisterData data = register.getData();
            if (isSameTab(resPageName, data.getPageName())) {
                return register;
            }
        }
        return null;
    }

    @Override
    public int indexOfId(int resPageId) {
        // The result is a position in the list as currently ordered, not the tab index itself, and
        // -1 when nothing matches.
        int index = 0;
        for (ITabRegister register : registers) {
            RegisterData data = register.getData();
            if (resPageId == data.getTabIndex()) {
                return index;
            }
            index++;
        }
        return -1;
    }

    @Override
    public int indexOfName(String resPageName) {
        int index = 0;
        // Same position search as indexOfId, but names are compared through isSameTab, so an empty
        // name always gives -1.
        for (ITabRegister register : registers) {
            RegisterData data = register.getData();
            boolean isSameTab = isSameTab(resPageName, data.getPageName());
            if (isSameTab) {
                return index;
            }
            index++;
        }
        return -1;
    }

    /**
     * Stored as given, without checking that it is one of the registered entries.
     */
    public void setCurrentRegister(ITabRegister currentRegister) {
        this.currentRegister = currentRegister;
    }

    public ITabRegister getCurrentRegister() {
        return currentRegister;
    }

    public Boolean isCurrentId(int resPageId) {
        // False when no register is current or its data is null; otherwise only the tab index is
        // compared.
        return getCurrentRegister() != null && getCurrentRegister().getData() != null && resPageId == getCurrentRegister().getData().getTabIndex();
    }

    public Boolean isCurrentName(String resPageName) {
        // Each guard returns false early. An empty name on either side never counts as current,
        // which matches what isSameTab would decide anyway.
        if (getCurrentRegister() == null || getCurrentRegister().getData() == null) {
            return false;
        }
        if (TextUtils.isEmpty(resPageName)) {
            return false;
        }
        if (TextUtils.isEmpty(getCurrentRegister().getData().getPageName())) {
            return false;
        }
        return isSameTab(resPageName, getCurrentRegister().getData().getPageName());
    }

    public void addTabChangeListener(OnTabChangeListener listener) {
        // contains relies on equals, so adding the same listener twice leaves a single entry.
        if (tabChangeListeners.contains(listener)) {
            return;
        }
        tabChangeListeners.add(listener);
    }

    public void removeTabChangeListener(OnTabChangeListener listener) {
        tabChangeListeners.remove(listener);
    }

    public List<OnTabChangeListener> getTabChangeListeners() {
        return tabChangeListeners;
    }

    public void updateTabs(Context context, TabInfoEntity tabInfoEntity) {
        // Null input does nothing. Otherwise the entity is cached first, then passed to the
        // refresh listener if one is set, and then exposure is reported.
        if (tabInfoEntity == null || context == null) {
            return;
        }
        TabCacheHelper.INSTANCE.saveTabInfo(context, tabInfoEntity);
        if (tabViewRefreshListener != null) {
            tabViewRefreshListener.onTabViewRefresh(tabInfoEntity);
        }
        //tab 工具条曝光埋点
        for (int i = 0; tabInfoEntity.getTabInfoList() != null && i < tabInfoEntity.getTabInfoList().size(); i++) {
            TabInfo tabInfo = tabInfoEntity.getTabInfoList().get(i);
            sendTabExposeEvent(tabInfo, i);
        }
    }

    public void setTabViewRefreshListener(OnTabViewRefreshListener listener) {
        tabViewRefreshListener = listener;
    }

    public TabSkinData getTabSkinData() {
        return tabSkinData;
    }

    public void setHomeScrollListener(OnHomeScrollListener homeScrollListener) {
        this.homeScrollListener = homeScrollListener;
    }

    public void notifyHomeScrollRefresh(boolean isRefresh) {
        if (homeScrollListener != null) {
            homeScrollListener.onHomeScrollRefresh(isRefresh);
        }
    }

    //--------------------------------------------ubt-------------------------------------------------------------

    private void sendTabExposeEvent(TabInfo tabInfo, int index) {
        // Tabs without a guid are not reported, because the guid is sent as the marketing id.
        if (tabInfo == null || tabInfo.getGuid() == null) {
            return;
        }
        ExposeEvent exposeEvent = new ExposeEvent("platform", "app_home_new", "tab_marketing", "tab_marketing", 1);
        String type = "";
        // A picture tab reports "3" when either suffix equals "json" ignoring case, and "2"
        // otherwise. Red point and bubble tabs report an empty type, and any other show type
        // returns without tracking anything.
        if (ShowTypeEnum.PICTURE.name().equals(tabInfo.getShowType())) {
            type = "json".equalsIgnoreCase(tabInfo.getUncheckedSuffix()) || "json".equalsIgnoreCase(tabInfo.getCheckedSuffix()) ? "3" : "2";
        } else if (ShowTypeEnum.RED_POINT.name().equals(tabInfo.getShowType())) {
            type = "";
        } else if (ShowTypeEnum.BUBBLE.name().equals(tabInfo.getShowType())) {
            type = "";
        } else {
            return;
        }
        exposeEvent.putBusinessInfo("tabmarketing_type", type);
        // The list position is sent as a string, so the third entry is sent as "2".
        exposeEvent.putBusinessInfo("tab_name", "" + index);
        exposeEvent.putBusinessInfo("tabmarketing_name", tabInfo.getTabName());
        exposeEvent.putBusinessInfo("tabmarketing_id", tabInfo.getGuid());
        HiUBT.getInstance().trackEvent(exposeEvent);
    }

    public void sendClickEvent(RegisterItemData registerItemData) {
        // Nothing is tracked when the selected icon URL is null, since that value is sent below as
        // the marketing id.
        if (registerItemData == null || registerItemData.getSelectedIconUrl() == null) {
            return;
        }
        // Show types are handled as in sendTabExposeEvent: picture, red point and bubble are
        // reported, and any other show type returns before tracking.
        ClickButtonEvent clickButtonEvent = new ClickButtonEvent("platform", "app_home_new", "tab_marketing");
        String type = "";
        if (ShowTypeEnum.PICTURE.name().equals(registerItemData.getShowType())) {
            type = "".equalsIgnoreCase(registerItemData.getImageFormat()) ? "3" : "2";
        } else if (ShowTypeEnum.RED_POINT.name().equals(registerItemData.getShowType())) {
            type = "";
        } else if (ShowTypeEnum.BUBBLE.name().equals(registerItemData.getShowType())) {
            type = "";
        } else {
            return;
        }
        clickButtonEvent.putBusinessInfo("tabmarketing_type", type);
        String index = "";
        if (isSameTab(registerItemData.getNormalIconUrl(), MainBottomTabConfig.FIRST_TAB_NAME)) {
            index = "";
        } else if (isSameTab(registerItemData.getNormalIconUrl(), MainBottomTabConfig.SECOND_TAB_NAME)) {
            index = "";
        } else if (isSameTab(registerItemData.getNormalIconUrl(), MainBottomTabConfig.THIRD_TAB_NAME)) {
            index = "";
        } else if (isSameTab(registerItemData.getNormalIconUrl(), MainBottomTabConfig.FOURTH_TAB_NAME)) {
            index = "";
        } else if (isSameTab(registerItemData.getNormalIconUrl(), MainBottomTabConfig.FIFTH_TAB_NAME)) {
            index = "";
        }
        clickButtonEvent.putBusinessInfo("tab_name", index);
        clickButtonEvent.putBusinessInfo("tabmarketing_name", registerItemData.getTitle());
        clickButtonEvent.putBusinessInfo("tabmarketing_id", registerItemData.getSelectedIconUrl());
        HiUBT.getInstance().trackEvent(clickButtonEvent);
    }

    //----------------------判断tab是否同名方法
    private boolean isSameTab(String name1, String name2) {
        // An empty or null name on either side is never the same tab. Otherwise the names match
        // when they are equal ignoring case, or when either name, converted by toTabTypeName,
        // equals the other ignoring case. The conversion is tried in both directions, so argument
        // order does not matter.
        if (TextUtils.isEmpty(name1) || TextUtils.isEmpty(name2)) {
            return false;
        }
        boolean result = name1.equalsIgnoreCase(name2);
        if (!result) {
            //之前的类型名，对name1进行处理
            result = name2.equalsIgnoreCase(TabDataParse.INSTANCE.toTabTypeName(name1));
            if (result) {
                return true;
            }
            //之前的类型名，对name2进行处理
            result = name1.equalsIgnoreCase(TabDataParse.INSTANCE.toTabTypeName(name2));
            if (result) {
                return true;
            }
        }
        return result;
    }
}
