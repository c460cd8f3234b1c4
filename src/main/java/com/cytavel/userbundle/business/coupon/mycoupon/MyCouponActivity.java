/*
 * Shows the user's coupons as one ViewPager page per tab, with the tab list loaded through a view
 * model. init builds the views and the empty fragment adapter first, then observes the tab list.
 * Each non-empty list replaces tabItems, feeds the adapter, creates the TabLayout tabs and picks a
 * starting tab from intent extras or the launch URI. The tab and pager listeners keep each other's
 * selection in step, restyle the active tab and send tracking events. A "more" button appears when
 * the tabs are wider than the screen and jumps to the last tab, and an exchange button lazily
 * creates a presenter that shows the exchange dialog.
 */
package com.cytavel.userbundle.business.coupon.mycoupon;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.hello.pet.R;
import com.cytavel.apm.matrix.HuskyAPM;
import com.cytavel.bundlelibrary.business.activity.BaseBackActivity;
import com.cytavel.bundlelibrary.business.view.NoDoubleClickListener;
import com.cytavel.bundlelibrary.util.WebStarter;
import com.cytavel.component.logger.Logger;
import com.cytavel.hiubt.HiUBT;
import com.cytavel.hiubt.event.ClickButtonEvent;
import com.cytavel.hiubt.event.ExposeEvent;
import com.cytavel.hiubt.event.PageViewEvent;
import com.cytavel.hiubt.event.PageViewOutEvent;
import com.cytavel.publicbundle.utils.DeviceUtil;
import com.cytavel.router.utils.HelloUriParamsUtils;
import com.cytavel.userbundle.business.coupon.mycoupon.adapter.CouponFragmentAdapter;
import com.cytavel.userbundle.business.coupon.mycoupon.model.CouponTabModel;
import com.cytavel.userbundle.business.coupon.mycoupon.model.entity.CouponStoreBean;
import com.cytavel.userbundle.business.coupon.mycoupon.model.entity.CouponTabItem;
import com.cytavel.userbundle.business.exchange.presenter.ExchangeCardPresenter;
import com.cytavel.userbundle.business.exchange.presenter.ExchangeCardPresenterImpl;
import com.cytavel.userbundle.environment.UserH5Helper;
import com.cytavel.userbundle.utils.UserUbtUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class MyCouponActivity extends BaseBackActivity implements
        CouponFragment.FragmentCallbackListener, ExchangeCardPresenter.ExchangeCardPresenterCallback,
        ExchangeCardPresenter.View {

    public static final String COUPON_LIST_PAGE_CODE = "market_wallet_couponlist";
    public static final String TAB_NAME_KEY = "tabname";
    private static final String BIKE_TYPE_KEY = "bikeType";
    private static final String TAB_TYPE_KEY = "tabType";
    private static final String VALID_KEY = "valid";

    /**
     * The valid flag is read back in the tab observer and passed to the adapter with each tab
     * list, defaulting to true when the extra is absent.
     */
    public static void start(Context context, boolean valid) {
        Intent intent = new Intent(context, MyCouponActivity.class);
        intent.putExtra(VALID_KEY, valid);
        context.startActivity(intent);
    }

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private FrameLayout moreLayout;

    /**
     * Latest non-empty tab list; index i here is tab i and page i, which the page listener, the
     * "more" button and the tab lookup in selectTabFromIntent all rely on.
     */
    private final ArrayList<CouponTabItem> tabItems = new ArrayList<>();
    private CouponFragmentAdapter fragmentAdapter;
    private CouponTabModel tabModel;
    /**
     * Rebuilt from the current tab view on each use, so it carries no state from one call to the
     * next.
     */
    private TabHolder tabHolder;
    /**
     * Set by the fragments through onStoreInfo; while it is null, page changes send no coupon-mall
     * exposure event.
     */
    private CouponStoreBean storeBean;
    private ExchangeCardPresenter exchangePresenter;

    @Override
    protected int getContentView() {
        return R.layout.user_activity_my_coupon;
    }

    @Override
    protected void init() {
        super.init();
        HuskyAPM.pageLoadStartTime(this);
        // Views, including the adapter, must exist before observing, because the observer calls
        // fragmentAdapter.addTabs and adds tabs to tabLayout.
        initViews();
        observeTabItems();
    }

    private void initViews() {
        initExchangeEntry();
        findViewById(R.id.my_coupon_ques_iv).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                WebStarter.with(MyCouponActivity.this)
                        .setTitle(getString(R.string.title_my_coupon_help))
                        .setUrl(UserH5Helper.resolveH5Resource("guid=f5c488a2f4fb44ab82c20f02d54f6cb0"))
                        .start();

            }
        });
        moreLayout = (FrameLayout) findViewById(R.id.layout_more);
        moreLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // With no tabs loaded the index is -1, and getTabAt returns null for an
                // out-of-range index, so the null check makes the click do nothing.
                TabLayout.Tab last = tabLayout.getTabAt(tabItems.size() - 1);
                if (last != null) {
                    last.select();
                }
            }
        });
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Moving the pager fires onPageSelected, which selects this same tab again;
                // TabLayout reports that as a reselect, so the two listeners do not loop.
                viewPager.setCurrentItem(tab.getPosition());
                View view = tab.getCustomView();
                if (view != null) {
                    tabHolder = new TabHolder(view);
                    // The active tab gets 16sp and the highlight color; onTabUnselected reverts to
                    // 14sp grey, so only the selected tab looks active.
                    tabHolder.tabNameView.setTextSize(16);
                    tabHolder.tabNameView.setTextColor(ContextCompat.getColor(tabHolder.tabNameView.getContext(), R.color.color_0b82f1));
                    CharSequence name = tabHolder.tabNameView.getText();
                    // Tabs with empty text send nothing; otherwise a page-view-in keyed by tab
                    // name and a tab click event are recorded.
                    if (!TextUtils.isEmpty(name)) {
                        HashMap<String, String> extra = new HashMap<>();
                        extra.put(TAB_NAME_KEY, name.toString());
                        UserUbtUtil.pageViewInCategory("market", COUPON_LIST_PAGE_CODE, extra);
                        ClickButtonEvent clickEvent = new ClickButtonEvent("platform", "APP_platformcoupon", "type_tab");
                        clickEvent.putBusinessInfo("tab_name", name.toString());
                        HiUBT.getInstance().trackEvent(clickEvent);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null) {
                    tabHolder = new TabHolder(view);
                    tabHolder.tabNameView.setTextSize(14);
                    tabHolder.tabNameView.setTextColor(ContextCompat.getColor(tabHolder.tabNameView.getContext(), R.color.color_798791));
                    CharSequence name = tabHolder.tabNameView.getText();
                    if (!TextUtils.isEmpty(name)) {
                        HashMap<String, String> extra = new HashMap<>();
                        extra.put(TAB_NAME_KEY, name.toString());
                        // Pairs with the page-view-in sent on selection, so each tab's viewing
                        // time runs from its select to its unselect.
                        UserUbtUtil.pageViewOutInCategory("market", COUPON_LIST_PAGE_CODE, extra);
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                TabLayout.Tab tab = tabLayout.getTabAt(position);
                if (tab != null) tab.select();
                if (storeBean != null) {
                    HashMap<String, String> extra = new HashMap<>();
                    // The pager's pages come from tabItems, so the position lines up; for example
                    // position 2 reports the third tab's name.
                    extra.put(TAB_NAME_KEY, tabItems.get(position).getCouponTabName());
                    UserUbtUtil.exposeInCategory("market", COUPON_LIST_PAGE_CODE, "market_wallet_couponlist_couponmall",
                            "market_wallet_couponlist_couponmall", extra);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The adapter starts with no pages; they are added only when the tab observer delivers
        // data.
        fragmentAdapter = new CouponFragmentAdapter(getSupportFragmentManager());
        viewPager.setAdapter(fragmentAdapter);
    }

    private void initExchangeEntry() {
        // Recorded once per init, whether or not the entry is ever clicked.
        ExposeEvent exposeEvent = new ExposeEvent("platform", "APP_platformcoupon", "exchange", "exchange", 1);
        HiUBT.getInstance().trackEvent(exposeEvent);
        findViewById(R.id.couponExchangeTv).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Created on the first click and reused afterwards; the activity serves as
                // context, callback and view, and onDestroy releases it only if it was created.
                if (exchangePresenter == null) {
                    exchangePresenter = new ExchangeCardPresenterImpl(MyCouponActivity.this, MyCouponActivity.this, MyCouponActivity.this);
                }
                exchangePresenter.showExchangeDialog();
                HiUBT.getInstance().trackEvent(new ClickButtonEvent("platform", "APP_platformcoupon", "exchange"));
            }
        });
    }

    private void observeTabItems() {
        // The guard keeps a repeated call from registering a second observer, while loadTabItem
        // still runs on each call.
        if (tabModel == null) {
            tabModel = ViewModelProviders.of(this).get(CouponTabModel.class);
            tabModel.getCouponTabItems().observe(this, new Observer<ArrayList<CouponTabItem>>() {
                @Override
                public void onChanged(ArrayList<CouponTabItem> couponTabItems) {
                    // A null or empty list is ignored, leaving the current tabs and pages as they
                    // are.
                    if (couponTabItems != null && couponTabItems.size() > 0) {
                        tabItems.clear();
                        tabItems.addAll(couponTabItems);
                        fragmentAdapter.addTabs(tabItems, getIntent().getBooleanExtra(VALID_KEY, true));
                        buildTabs();
                    }
                }
            });
        }
        tabModel.loadTabItem();
    }

    private void buildTabs() {
        for (int i = 0; i < tabItems.size(); i++) {
            CouponTabItem item = tabItems.get(i);
            TabLayout.Tab tab = tabLayout.newTab();
            // The tag holds the tab's index in tabItems.
            tab.setTag(i);
            tab.setCustomView(R.layout.user_item_coupon_tab);
            View tabView = tab.getCustomView();
            // The tab is added and its exposure tracked only when the custom view was inflated.
            if (tabView != null) {
                tabHolder = new TabHolder(tabView);
                tabHolder.tabNameView.setText(item.getCouponTabName());
                tabLayout.addTab(tab);
                ExposeEvent exposeEvent = new ExposeEvent("platform", "APP_platformcoupon", "type_tab", "type_tab", 1);
                exposeEvent.putBusinessInfo("tab_name", item.getCouponTabName());
                HiUBT.getInstance().trackEvent(exposeEvent);
            }
        }
        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);
        // Posted so it runs after layout, when the tab views have real widths; run at once,
        // getWidth would still be 0.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                // Show the "more" entry only when the tabs do not fit on screen
                int shouldSpace = DeviceUtil.dp2px(tabLayout.getContext(), 15F) * 2 * tabItems.size();
                // Required width is 15dp of padding on both sides of each tab plus each tab view's
                // width; for 3 tabs of 100px at density 3 that is 270 + 300 = 570px, so on a
                // 1080px screen the button stays hidden.
                for (int i = 0; i < tabItems.size(); i++) {
                    TabLayout.Tab tab = tabLayout.getTabAt(i);
                    if (tab != null && tab.getCustomView() != null) {
                        shouldSpace += tab.getCustomView().getWidth();
                    }
                }
                // A total equal to the screen width counts as not fitting and shows the button.
                moreLayout.setVisibility(shouldSpace < DeviceUtil.getScreenWidth(MyCouponActivity.this) ? View.GONE : View.VISIBLE);
            }
        });
        // Must follow the tab creation above, because it looks tabs up by index.
        selectTabFromIntent();
        HuskyAPM.pageLoadFinishTime(this);
    }

    private void selectTabFromIntent() {
        // Priority is the bikeType extra, then the tabType extra, then 100; a bikeType value from
        // the launch URI then overrides it when it parses as an int, and a non-numeric value is
        // only logged, keeping the earlier value.
        int bikeType;
        if (getIntent().hasExtra(BIKE_TYPE_KEY)) {
            bikeType = getIntent().getIntExtra(BIKE_TYPE_KEY, 100);
        } else if (getIntent().hasExtra(TAB_TYPE_KEY)) {
            bikeType = getIntent().getIntExtra(TAB_TYPE_KEY, 100);
        } else {
            bikeType = 100;
        }

        // Launches flagged as coming from a scheme read bikeType from the intent's data URI; other
        // launches read it through HelloUriParamsUtils.
        if (getIntent().getBooleanExtra("is_from_scheme", false)) {
            if (getIntent().hasExtra("is_from_scheme")) {
                Uri uri = getIntent().getData();
                if (uri != null) {
                    String bikeTypeString = uri.getQueryParameter("bikeType");
                    if (bikeTypeString != null && !bikeTypeString.isEmpty()) {
                        try {
                            bikeType = Integer.parseInt(bikeTypeString);
                        } catch (NumberFormatException e) {
                            Logger.e("MyCouponActivity:" + uri.toString() + ":" + e.getMessage(), "platformUser");
                        }
                    }
                }
            }
        } else {
            String bikeTypeString = HelloUriParamsUtils.getStringParam(getIntent(), "bikeType");
            if (bikeTypeString != null && !bikeTypeString.isEmpty()) {
                try {
                    bikeType = Integer.parseInt(bikeTypeString);
                } catch (NumberFormatException e) {
                    Logger.e("MyCouponActivity:" + bikeTypeString + ":" + e.getMessage(), "platformUser");
                }
            }
        }

        // Matches by tab code, not position, and the first match wins; with no match the current
        // selection stays. For example bikeType 100 with codes [100, 200] selects index 0.
        for (int i = 0; i < tabItems.size(); i++) {
            if (bikeType == tabItems.get(i).getCouponTabCode()) {
                final TabLayout.Tab tab = tabLayout.getTabAt(i);
                // Posted so the selection happens after the layout pass for tabs just added.
                tabLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        if (tab != null) {
                            tab.select();
                        }
                    }
                });
                break;
            }
        }
    }

    @Override
    protected boolean isTintStatusBar() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (exchangePresenter != null) {
            exchangePresenter.onDestroy();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent must be stored first so selectTabFromIntent reads its extras; the
        // existing tabs are reused without reloading.
        setIntent(intent);
        selectTabFromIntent();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sent on every start, so each return to the foreground counts as a new page view, closed
        // by the event in onStop.
        HiUBT.getInstance().trackEvent(new PageViewEvent("platform", "APP_platformcoupon"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        HiUBT.getInstance().trackEvent(new PageViewOutEvent("platform", "APP_platformcoupon"));
    }

    @Override
    public void onStoreInfo(CouponStoreBean bean) {
        this.storeBean = bean;
    }

    @Override
    public void onExchangeSuccess() {

    }

    /**
     * Finds the name and red-dot views inside one tab's custom view, so the listeners and
     * buildTabs can reach them.
     */
    static class TabHolder {
        TextView tabNameView;
        TextView redHotView;

        TabHolder(View tabView) {
            tabNameView = tabView.findViewById(R.id.tv_tab_name);
            redHotView = tabView.findViewById(R.id.tv_tab_red_hot);
        }
    }
}
