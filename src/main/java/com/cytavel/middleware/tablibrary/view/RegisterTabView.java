/*
 * Builds a bottom tab bar from the registers held by RegisterManager, with one TabItemView per
 * register, and tracks which register and view are selected. initViewUI runs once: with one
 * register it selects that register and hides the bar; otherwise it applies cached tab info and
 * the skin background, creates the views in list order, and installs a listener that restyles
 * every tab when new tab info arrives. Clicks and the public check methods all go through
 * initCheckItemView. That method notifies tab-change listeners, asks the register for its selected
 * style, restyles the new and the old tab, and then moves currRegister, currItemView and
 * RegisterManager's current register together.
 */
package com.cytavel.middleware.tablibrary.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glideMock.Glide;
import com.bumptech.glideMock.load.DataSource;
import com.bumptech.glideMock.load.engine.DiskCacheStrategy;
import com.bumptech.glideMock.load.engine.GlideException;
import com.bumptech.glideMock.request.RequestListener;
import com.bumptech.glideMock.request.target.Target;
import com.hello.pet.R;
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.cytavel.configcenterclient.ConfigCenterManager;
import com.cytavel.middleware.tablibrary.constant.TabStatusConstant;
import com.cytavel.middleware.tablibrary.entity.TabInfoEntity;
import com.cytavel.middleware.tablibrary.entity.TabSkinData;
import com.cytavel.middleware.tablibrary.helper.TabCacheHelper;
import com.cytavel.middleware.tablibrary.helper.TabLottieHelperKt;
import com.cytavel.middleware.tablibrary.helper.TabViewHelper;
import com.cytavel.middleware.tablibrary.manager.RegisterManager;
import com.cytavel.middleware.tablibrary.manager.data.RegisterData;
import com.cytavel.middleware.tablibrary.manager.data.RegisterItemData;
import com.cytavel.middleware.tablibrary.register.AbstractTabRegister;
import com.cytavel.middleware.tablibrary.register.ITabRegister;
import com.cytavel.middleware.tablibrary.register.OnHomeScrollListener;
import com.cytavel.middleware.tablibrary.register.OnTabChangeListener;
import com.cytavel.middleware.tablibrary.register.OnTabViewRefreshListener;
import com.cytavel.startup.launcher.HBPreViewManager;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class RegisterTabView extends LinearLayout {

    private LinearLayout register_tab_llt;
    private DispatchLinearLayout ll_home_page;
    private ImageView iv_tab_img_bg;
    private TabSafeLottieAnimationView iv_tab_lottie_bg;
    /**
     * Register of the selected tab; null until the first tab is set up, and replaced only together
     * with currItemView.
     */
    private ITabRegister currRegister;
    private TabItemView currItemView;
    /**
     * Set on the first initViewUI call even when there are no registers, so later calls never
     * rebuild the bar.
     */
    private boolean hasRegisterTab = false;
    private View split_line;
    /**
     * Tab views in register-list order; the position look-ups from RegisterManager index into this
     * array.
     */
    private TabItemView[] tagViews;

    public RegisterTabView(Context context) {
        this(context, null);
    }

    public RegisterTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RegisterTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        try {
            // Uses a view prepared ahead under the "tabViewParent" key, and inflates the layout
            // only when none is available.
            View view = HBPreViewManager.getInstance().getView("tabViewParent");
            if (view == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.activity_register_tab, null);
            }

            addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            if (view != null) {
                register_tab_llt = view.findViewById(R.id.register_tab_llt);
                ll_home_page = view.findViewById(R.id.ll_home_page);
                iv_tab_img_bg = view.findViewById(R.id.iv_tab_img_bg);
                iv_tab_lottie_bg = view.findViewById(R.id.iv_tab_lottie_bg);
                split_line = view.findViewById(R.id.split_line);
            }
        } catch (Exception e) {
            // On failure the layout is inflated straight into this view, and only the bar and
            // home-page containers are looked up, so the background views and split line stay null
            // in this path.
            LayoutInflater.from(getContext()).inflate(R.layout.activity_register_tab, this);
            register_tab_llt = findViewById(R.id.register_tab_llt);
            ll_home_page = findViewById(R.id.ll_home_page);
        }
    }

    public int getAdvFragmentLayoutResId() {
        return R.id.fl_adv;
    }

    /**
     * Accepts one privacy view at a time: a second add throws until removeAgreePrivacyView empties
     * the container, and a null view is ignored.
     */
    public void addAgreePrivacyView(View privacyView) {
        if (privacyView != null) {
            FrameLayout fl_privacy = findViewById(R.id.fl_privacy);
            if (fl_privacy.getChildCount() > 0) {
                throw new UnsupportedOperationException("不能重复添加同意隐私控件");
            }
            fl_privacy.addView(privacyView);
        }
    }

    public void removeAgreePrivacyView() {
        FrameLayout fl_privacy = findViewById(R.id.fl_privacy);
        fl_privacy.removeAllViews();
    }

    public void initViewUI() {
        if (hasRegisterTab) {
            return;
        }
        hasRegisterTab = true;

        final List<ITabRegister> rDatas = RegisterManager.getInstance().getRegisters();
        if (rDatas == null || rDatas.isEmpty()) {
            return;
        }
        // Sized to the register count so that each viewIndex from 0 to size-1 has a slot.
        tagViews = new TabItemView[rDatas.size()];
        // A single register still gets its view and selection, but the bar is hidden, and neither
        // the skin nor the refresh listener is set up.
        if (rDatas.size() == 1) {
            initRegisterInfo(rDatas.get(0), 0);
            register_tab_llt.setVisibility(View.GONE);
            return;
        } else {
            register_tab_llt.setVisibility(VISIBLE);
        }
        // Cached tab info and the skin background are applied only when a cache entry exists.
        TabInfoEntity tabInfoEntity = TabCacheHelper.INSTANCE.getTabInfo(getContext());
        if (tabInfoEntity != null) {
            TabViewHelper.applyTabInfo(tabInfoEntity);
            setTabSkinBg();
        }

        int viewIndex = 0;
        for (ITabRegister tabRegister : rDatas) {
            initRegisterInfo(tabRegister, viewIndex++);
        }
        // The listener keeps the same rDatas list, so a refresh restyles exactly the tabs created
        // here, by the same indexes.
        RegisterManager.getInstance().setTabViewRefreshListener(new OnTabViewRefreshListener() {
            @Override
            public void onTabViewRefresh(TabInfoEntity tabInfo) {
                try {
                    TabViewHelper.applyTabInfo(tabInfo);
                    setTabSkinBg();
                    int viewIndex = 0;
                    for (ITabRegister tabRegister : rDatas) {
                        // The config flag is read once per tab. The newer path keeps the current
                        // selection, while setRegisterData selects tab 0 again through
                        // initCheckItemView.
                        if (refreshTabAB()) {
                            //新控件配置
                            refreshRegisterData(tabRegister, viewIndex++);
                        } else {
                            setRegisterData(tabRegister, viewIndex++);
                        }
                    }
                } catch (Exception e) {
                    // A failed refresh is only logged, and tabs already restyled before the
                    // exception keep their new style.
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Reads "is_tab_need_refresh" from the "Platform" module config, defaulting to true; it is
     * only called inside the refresh listener's try block.
     */
    private Boolean refreshTabAB(){
        return ConfigCenterManager.getInstanceOrThrow().getModuleConfigAccessor("Platform")
                .getBoolean("is_tab_need_refresh", Boolean.valueOf(true));
    }

    private void setTabSkinBg() {
        TabSkinData skinData = RegisterManager.getInstance().getTabSkinData();
        // Without a skin or a picture URL, the else branch shows the white bar with its split
        // line.
        if (skinData != null && skinData.getPicUrl() != null) {
            // The bar turns transparent and the split line is hidden so that the skin view behind
            // them shows through.
            register_tab_llt.setBackgroundColor(getResources().getColor(R.color.color_transparent));
            split_line.setVisibility(GONE);
            // A "json" suffix, in any case, is played as a Lottie animation; any other suffix is
            // loaded as an image.
            if ("json".equalsIgnoreCase(skinData.getSuffix())) {
                iv_tab_lottie_bg.setVisibility(VISIBLE);
                iv_tab_img_bg.setVisibility(GONE);
                iv_tab_lottie_bg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Stops the animation of an earlier skin before the new one is loaded.
                iv_tab_lottie_bg.cancelAnimation();
                // The callback hides the animation and restores the split line and white
                // background; it returns null to satisfy Function0<Unit>.
                TabLottieHelperKt.loadCachedLottie(iv_tab_lottie_bg, skinData.getPicUrl(), new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        iv_tab_lottie_bg.setVisibility(GONE);
                        split_line.setVisibility(VISIBLE);
                        register_tab_llt.setBackgroundColor(getResources().getColor(R.color.color_white_bg));
                        return null;
                    }
                });
            } else {
                iv_tab_lottie_bg.setVisibility(GONE);
                iv_tab_img_bg.setVisibility(VISIBLE);
                // preload() fetches without a view target, so the image only reaches the screen
                // through onResourceReady.
                Glide.with(getContext())
                        .load(skinData.getPicUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // On a load failure the bar goes back to white with its split
                                // line.
                                register_tab_llt.setBackgroundColor(getResources().getColor(R.color.color_white_bg));
                                iv_tab_img_bg.setVisibility(View.GONE);
                                split_line.setVisibility(VISIBLE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // The loaded drawable is set as the background of iv_tab_img_bg,
                                // not as its image content.
                                iv_tab_img_bg.setBackgroundDrawable(resource);
                                // Returning false leaves Glide's normal handling of the result in
                                // place.
                                return false;
                            }
                        }).preload();
            }
        } else {
            split_line.setVisibility(VISIBLE);
            register_tab_llt.setBackgroundColor(getResources().getColor(R.color.color_white_bg));
        }
    }

    private void setRegisterData(ITabRegister register, int viewIndex) {
        RegisterData data = register.getData();
        // Both the inactive and the active item get the page name as their normal icon URL.
        data.getInactiveItem().setNormalIconUrl(data.getPageName());
        data.getActiveItem().setNormalIconUrl(data.getPageName());
        // Tab 0 is selected at setup: initCheckItemView notifies listeners and may restyle it,
        // then its active item is applied and currRegister and currItemView are set directly, so
        // tab 0 becomes current even if the selection returned early.
        if (viewIndex == 0) {
            initCheckItemView(tagViews[viewIndex], register, false);
            initRegisterItemData(tagViews[viewIndex], data.getActiveItem());
            currRegister = register;
            currItemView = tagViews[viewIndex];
        } else {
            initRegisterItemData(tagViews[viewIndex], data.getInactiveItem());
        }
    }

    private void refreshRegisterData(ITabRegister tabRegister, int viewIndex) {
        // Does nothing until a tab is selected or if any register data is missing.
        if (tagViews != null && currRegister != null && currRegister.getData() != null && tabRegister != null && tabRegister.getData() != null) {
            RegisterData data = tabRegister.getData();
            // Tabs are matched by tabIndex, so only the selected register gets its active item and
            // every other tab gets its inactive one.
            if (currRegister.getData().getTabIndex() == tabRegister.getData().getTabIndex()) {
                initRegisterItemData(tagViews[viewIndex], data.getActiveItem());
            } else {
                initRegisterItemData(tagViews[viewIndex], data.getInactiveItem());
            }
        }
    }

    /**
     * One listener per tab, each with its own DoubleTapCheck; single and double clicks both go to
     * clickItemView and differ only in the doubleClick flag.
     */
    private class OnRegisterClickListener implements TabItemView.OnClickListener {

        private TabItemView itemView;
        private ITabRegister register;
        private DoubleTapCheck doubleTap = new DoubleTapCheck();

        public OnRegisterClickListener(TabItemView tagView, ITabRegister register) {
            this.itemView = tagView;
            this.register = register;
        }

        @Override
        public void onClick(View view) {
            clickItemView(itemView, register, false);
        }

        @Override
        public void onDoubleClick(View view) {
            clickItemView(itemView, register, true);
        }

        @Override
        public DoubleTapCheck getDoubleTap() {
            return doubleTap;
        }

        @Override
        public void setDoubleTap(DoubleTapCheck doubleTap) {
            this.doubleTap = doubleTap;
        }
    }

    private void initRegisterInfo(final ITabRegister register, final int viewIndex) {
        tagViews[viewIndex] = new TabItemView(getContext(), null, 0);
        // Each tab gets layout weight 1, so the space is split evenly among the tabs.
        LayoutParams itemViewParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1);
        register_tab_llt.addView(tagViews[viewIndex], itemViewParam);
        // The tab is styled, and tab 0 selected, before its click listener is attached.
        setRegisterData(register, viewIndex);
        tagViews[viewIndex].setOnClickListener(new OnRegisterClickListener(tagViews[viewIndex], register));
        // Only the first tab receives home-scroll events, and they animate tagViews[0] alone.
        if (viewIndex == 0) {
            RegisterManager.getInstance().setHomeScrollListener(new OnHomeScrollListener() {
                public void onHomeScrollRefresh(boolean isShow) {
                    if (tagViews != null && tagViews.length > 0) {
                        tagViews[0].showInsideImageAnimation(isShow);
                    }
                }
            });
        }
    }

    public void hindSplitView() {
        // The split line can be null when the fallback inflate path was used.
        if (split_line != null) {
            split_line.setVisibility(GONE);
        }
    }

    private void initRegisterItemData(TabItemView itemView, RegisterItemData itemData) {
        if (itemData == null) {
            return;
        }
        int position = itemData.getPosition();
        // A position of -1 or 0 leaves the view as it is; any other value, for example 2, applies
        // the item through setNewStyleData.
        if (position != -1) {
            if (position != 0) {
                itemView.setNewStyleData(itemData);
            }
        }
    }

    public void setHomePagesEnabled(boolean isEnabled) {
        if (ll_home_page != null) {
            if (isEnabled) {
                ll_home_page.setEnabled();
            } else {
                ll_home_page.setDisabled();
            }
        }
    }

    /**
     * 根据 tabIndex 触发对应的tab
     *
     */
    public void checkRegisterTabIndex(int tabIndex) {
        // indexOfId maps a tab id to its position; -1 or a position past the array is ignored.
        // Selecting here skips clickItemView, so no click event is sent.
        int viewIndex = RegisterManager.getInstance().indexOfId(tabIndex);
        if (tagViews != null && viewIndex != -1 && viewIndex < tagViews.length) {
            ITabRegister tabRegister = RegisterManager.getInstance().getRegisterById(tabIndex);
            TabItemView itemView = tagViews[viewIndex];
            initCheckItemView(itemView, tabRegister, false);
        }
    }

    /**
     * 根据 tabName 触发对应的tab
     *
     */
    public void checkRegisterTabIndex(String tabName) {
        // Same as the id variant, but looked up by page name; only -1 is rejected before indexing.
        int viewIndex = RegisterManager.getInstance().indexOfName(tabName);
        if (tagViews != null && viewIndex != -1) {
            ITabRegister tabRegister = RegisterManager.getInstance().getRegisterByName(tabName);
            TabItemView itemView = tagViews[viewIndex];
            initCheckItemView(itemView, tabRegister, false);
        }
    }

    /**
     * 根据 tabIndex 重置对应tab的样式
     *
     */
    public void configRegisterTabByIndex(int tabIndex, RegisterItemData data) {
        // Restyles one tab without changing the selection or notifying listeners.
        int viewIndex = RegisterManager.getInstance().indexOfId(tabIndex);
        if (tagViews != null && viewIndex != -1 && viewIndex < tagViews.length) {
            TabItemView itemView = tagViews[viewIndex];
            initRegisterItemData(itemView, data);
        }
    }

    /**
     * 根据 tabName 重置对应tab的样式
     *
     */
    public void configRegisterTabByTag(String tabName, RegisterItemData data) {
        int viewIndex = RegisterManager.getInstance().indexOfName(tabName);
        if (tagViews != null && viewIndex != -1) {
            TabItemView itemView = tagViews[viewIndex];
            initRegisterItemData(itemView, data);
        }
    }

    /**
     * 设置 RegisterTab 的背景色
     *
     */
    public void setRegisterTabBackgroundColor(int color) {
        register_tab_llt.setBackgroundColor(color);
    }

    /**
     * 设置 RegisterTab 的背景图
     *
     */
    public void setRegisterTabBackgroundResource(int color) {
        register_tab_llt.setBackgroundResource(color);
    }

    public TabItemView getCurrentTabView() {
        return currItemView;
    }

    public RegisterData getCurrentRegisterData() {
        // Callers need a selected tab, since currRegister is null until initViewUI has selected
        // one.
        return currRegister.getData();
    }

    public boolean isHasRegisterTab() {
        return hasRegisterTab;
    }

    private void initCheckItemView(TabItemView itemView, ITabRegister register, boolean doubleClick) {
        // Listeners are notified before any other check, so they fire even when the current tab is
        // selected again or getSelectItem returns null.
        final List<OnTabChangeListener> tabChangeListeners = RegisterManager.getInstance().getTabChangeListeners();
        // With no current register, listeners receive -1 and an empty tag as the source tab.
        int fromIndex = -1;
        String fromTag = "";
        if (currRegister != null && currRegister.getData() != null) {
            fromIndex = currRegister.getData().getTabIndex();
            if (currRegister.getData().getPageName() != null) {
                fromTag = currRegister.getData().getPageName();
            }
        }
        for (final OnTabChangeListener tabChangeListener : tabChangeListeners) {
            tabChangeListener.onTabChange(fromIndex, fromTag,
                    register.getData().getTabIndex(), register.getData().getPageName());
        }

        TabViewHelper.cachePictureTabGuids(getContext(), currRegister != null ? currRegister.getData() : null, register.getData());
        // 重复点击当前tab 单独处理逻辑
        if (currRegister != null && currRegister.getData().getTabIndex() == register.getData().getTabIndex()) {
            if (doubleClick) {
                if (register instanceof AbstractTabRegister) {
                    ((AbstractTabRegister) register).getDoubleSelectItem(getContext(), R.id.register_tab_cnt_llt);
                }
            }
            return;
        }
        RegisterData oldData = register.getData();
        RegisterItemData selectItemData = register.getSelectItem(getContext(), R.id.register_tab_cnt_llt);
        // A null selected item aborts the call, and the previous tab stays current.
        if (selectItemData == null) {
            return;
        }
        String selectItemTitle = selectItemData.getTitle();
        int selectItemPosition = selectItemData.getPosition();
        // An empty title with a position other than -1, for example "" at position 1, means the
        // register's stored active item is used instead of the returned one.
        if (TextUtils.isEmpty(selectItemTitle) && selectItemPosition != -1) {
            initRegisterItemData(itemView, oldData.getActiveItem());
        } else {
            initRegisterItemData(itemView, selectItemData);

            if (currRegister != null) {
                // The tab being left is restyled with its register's default item, so that two
                // tabs never look selected.
                RegisterItemData unSelectItemData = currRegister.getDefaultItem(getContext(), R.id.register_tab_cnt_llt);
                if (unSelectItemData != null) {
                    String unSelectItemTitle = unSelectItemData.getTitle();
                    int unSelectItemPosition = unSelectItemData.getPosition();

                    // The same empty-title rule applies to the tab being left: it is restyled with
                    // its register's own inactive item, and the selection still moves.
                    if (TextUtils.isEmpty(unSelectItemTitle) && unSelectItemPosition != -1) {
                        oldData = currRegister.getData();
                        initRegisterItemData(currItemView, oldData.getInactiveItem());
                    } else {
                        initRegisterItemData(currItemView, unSelectItemData);
                    }
                }
            }
            // All three references to the current tab are updated together, and only after both
            // tabs have been restyled.
            currRegister = register;
            currItemView = itemView;
            RegisterManager.getInstance().setCurrentRegister(currRegister);
        }
    }

    public void clickItemView(final TabItemView itemView, final ITabRegister register, boolean doubleClick) {
        if (register != null
                && register.getData() != null
                && register.getData().getActiveItem() != null) {
            // A visible active item turns on the shared TabStatusConstant flag; the click event is
            // sent before the selection logic runs.
            boolean visible = register.getData().getActiveItem().getVisible();
            if (visible) {
                TabStatusConstant.INSTANCE.setEnabled(true);
            }
            RegisterManager.getInstance().sendClickEvent(register.getData().getActiveItem());
        }
        // Selection runs even when the register's data or active item is missing and no click
        // event was sent.
        initCheckItemView(itemView, register, doubleClick);
    }
}
