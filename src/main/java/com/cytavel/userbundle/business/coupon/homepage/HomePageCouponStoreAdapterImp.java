/*
 * Shows a home-page strip of cards and coupons for sale in a two-row horizontal grid, filled first
 * from the cached HomePageStoreInfo in onCreate and then from a network fetch in refresh. Both
 * sources go through refreshCouponStoreData, which hides the module when the goods list is null or
 * empty, and otherwise sets the span count, scrolls back to the start and replaces the adapter
 * data. The view fields set in onViewCreate, plus list and homeUrl, are shared by the data refresh
 * and the click and scroll handlers. A non-empty list therefore needs onViewCreate to have run
 * first. Item and see-more clicks open a web page through actAfterLogin, and clicks and visible
 * items are reported as tracking events built by getBusinessInfo.
 */
package com.cytavel.userbundle.business.coupon.homepage;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hello.pet.R;
import com.cytavel.adapter.compose.BaseSimpleLazyView;
import com.cytavel.advertbundle.utils.PreferenceUtil;
import com.cytavel.bundlelibrary.ubt.UbtUtil;
import com.cytavel.bundlelibrary.util.WebStarter;
import com.cytavel.networking.http.core.HiResponse;
import com.cytavel.networking.http.core.callback.ApiObserver;
import com.cytavel.publicbundle.utils.DeviceUtil;
import com.cytavel.bundlelibrary.business.view.NoDoubleClickListener;
import com.cytavel.userbundle.business.coupon.homepage.adapter.CardAndCouponAdapter;
import com.cytavel.userbundle.business.coupon.homepage.model.api.HomePageCouponStoreRequest;
import com.cytavel.userbundle.business.coupon.homepage.model.entity.CouponAndCardGoods;
import com.cytavel.userbundle.business.coupon.homepage.model.entity.HomePageStoreInfo;
import com.cytavel.userbundle.business.coupon.homepage.model.entity.PropertyDetail;
import com.cytavel.userbundle.business.coupon.homepage.model.service.CouponNetService;
import com.cytavel.userbundle.business.coupon.homepage.snaphelper.GallerySnapHelper;
import com.cytavel.userbundle.business.login.LoginExtensionsKt;
import com.cytavel.userbundle.net.UserNetClient;
import com.cytavel.userbundle.utils.UserUbtUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class HomePageCouponStoreAdapterImp extends BaseSimpleLazyView {

    /**
     * Key under which refresh stores the last successful response and onCreate reads it back, so
     * the strip can be filled before the network answers.
     */
    private static final String HOMEPAGE_COUPON_STORE_CACHE_KEY = "homepage_coupon_store_cache";

    /**
     * Module id sent with every click and exposure event; the see-more click appends "_seemore" to
     * it.
     */
    private static final String MODULE_ID = "cardcoupon_sales";

    @Override
    public void onCreate() {
        super.onCreate();
        // A null result, for example when nothing has been cached yet, is ignored by
        // refreshCouponStoreData.
        HomePageStoreInfo homePageStoreInfo = PreferenceUtil.INSTANCE.fetchCache(HOMEPAGE_COUPON_STORE_CACHE_KEY, HomePageStoreInfo.class);
        refreshCouponStoreData(homePageStoreInfo);
    }

    /**
     * Target of the see-more click, taken from the latest store info; jumpWeb does nothing while
     * it is null.
     */
    private String homeUrl;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private CardAndCouponAdapter adapter;
    /**
     * Goods last handed to the adapter; getCoupon and getBusinessInfo index into it by adapter
     * position, so it must stay in step with the adapter data.
     */
    private List<CouponAndCardGoods> list;

    @Override
    public View onViewCreate() {
        View view = LayoutInflater.from(requireAppcompatActivity()).inflate(R.layout.user_home_page_coupon_and_card, null);
        recyclerView = view.findViewById(R.id.recyclerView);
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        // The grid is made 24dp narrower than the screen, split between the two sides by the
        // layout.
        int recyclerWidth = DeviceUtil.getScreenWidth(requireAppcompatActivity()) - DeviceUtil.dip2px(requireAppcompatActivity(), 24.0f);
        layoutParams.width = recyclerWidth;
        recyclerView.setLayoutParams(layoutParams);
        // Flings are settled by GallerySnapHelper, which lines up an item's start with the list's
        // start edge.
        new GallerySnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);
        // The int overload of setFocusable exists only from API 26; the boolean call above covers
        // older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            recyclerView.setFocusable(View.NOT_FOCUSABLE);
        }
        // Two spans in a horizontal grid mean two rows, filled column by column;
        // refreshCouponStoreData drops this to one span for a single item.
        layoutManager = new GridLayoutManager(requireAppcompatActivity(), 2, GridLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Adds 8dp above and below every item and no horizontal gap.
                int dpToPx = DeviceUtil.dip2px(recyclerView.getContext(), 8.0f);
                outRect.set(0, dpToPx, 0, dpToPx);
            }
        });
        adapter = new CardAndCouponAdapter();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // An out-of-range position gives null and opens nothing, but the click below is
                // still tracked, with an empty business map.
                CouponAndCardGoods coupon = getCoupon(position);
                if (coupon != null) {
                    jumpWeb(coupon.getGoodsDetailUrl());
                }
                UserUbtUtil.clickButtonInCategory("platform", "app_home_new", MODULE_ID, getBusinessInfo(position));
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Exposure is reported only when scrolling stops. The first visible position and
                // the next one are the two rows of the first visible column.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int findFirstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    addModelExposeEvent(findFirstVisibleItemPosition);
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        view.findViewById(R.id.moreLayout).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // A null homeUrl (no data loaded yet) makes jumpWeb return without navigating.
                jumpWeb(homeUrl);
                UserUbtUtil.clickButtonInCategory("platform", "app_home_new", MODULE_ID + "_seemore", null);
            }
        });
        return view;
    }

    private CouponAndCardGoods getCoupon(int position) {
        // Valid positions are 0 to size - 1; a null list or any other position gives null.
        if (list == null || position < 0 || position > (list.size() - 1)) {
            return null;
        }
        return list.get(position);
    }

    /**
     * Reports up to two items starting at the given position, each guarded by the list size; for
     * example, size 3 and position 2 reports only position 2.
     */
    private void addModelExposeEvent(int findFirstVisibleItemPosition) {
        if (list.size() > findFirstVisibleItemPosition) {
            UbtUtil.addModelExposeEvent("platform", "app_home_new", MODULE_ID, MODULE_ID, getBusinessInfo(findFirstVisibleItemPosition));
        }
        if (list.size() > findFirstVisibleItemPosition + 1) {
            UbtUtil.addModelExposeEvent("platform", "app_home_new", MODULE_ID, MODULE_ID, getBusinessInfo(findFirstVisibleItemPosition + 1));
        }
    }

    /**
     * Builds the tracking map for one item; an invalid position yields an empty map rather than
     * null.
     */
    private HashMap<String, String> getBusinessInfo(int posi) {
        CouponAndCardGoods coupon = getCoupon(posi);
        HashMap<String, String> businessInfo = new HashMap<>();
        if (coupon == null) {
            return businessInfo;
        }
        BigDecimal originalPrice = coupon.getOriginalPrice();
        if (originalPrice != null) {
            businessInfo.put("origin_price", originalPrice.toString());
        }
        BigDecimal salePrice = coupon.getSalePrice();
        if (salePrice != null) {
            businessInfo.put("coupon_price", salePrice.toString());
        }
        // Rank is the zero-based adapter position.
        businessInfo.put("rank", String.valueOf(posi));
        String spuId = coupon.getSpuId();
        // Without an spuId, category "101" maps to "bike_card", "103" to "ebike_card" and any
        // other to an empty string, so home_coupon_skuid is always present.
        if (TextUtils.isEmpty(spuId)) {
            String categoryId = coupon.getCategoryId();
            if ("101".equals(categoryId)) {
                spuId = "bike_card";
            } else if ("103".equals(categoryId)) {
                spuId = "ebike_card";
            } else {
                spuId = "";
            }
        }
        businessInfo.put("home_coupon_skuid", spuId);
        ArrayList<PropertyDetail> propertyDetailList = coupon.getPropertyDetailList();
        if (propertyDetailList != null && propertyDetailList.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (PropertyDetail propertyDetail : propertyDetailList) {
                stringBuilder.append(propertyDetail.getVirtualId());
                stringBuilder.append(",");
            }
            // Drops the trailing comma; the list is non-empty here, so the builder holds at least
            // one comma. For example, ids 5 and 7 give "5,7".
            String result = stringBuilder.substring(0, stringBuilder.length() - 1);
            businessInfo.put("couponlist", result);
        }
        return businessInfo;
    }

    @Override
    public void refresh() {
        // Starting from just("") defers building the request to subscription time, so the network
        // call runs on the IO scheduler and the result arrives on the main thread.
        Observable.just("")
                .flatMap(new Function<String, ObservableSource<HiResponse<HomePageStoreInfo>>>() {

                    @Override
                    public ObservableSource<HiResponse<HomePageStoreInfo>> apply(String s) throws Exception {
                        return UserNetClient.instance
                                .createMarketingService(CouponNetService.class)
                                .getHomePageCouponStoreInfo(new HomePageCouponStoreRequest());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<HomePageStoreInfo>() {
                    @Override
                    public void onApiFailed(int errCode, String message) {
                        // No handling beyond ApiObserver, so whatever was shown, cached data
                        // included, stays on screen.
                        super.onApiFailed(errCode, message);
                    }

                    @Override
                    public void onApiSuccess(HiResponse<HomePageStoreInfo> response) {
                        super.onApiSuccess(response);
                        // Without a context the response is dropped, neither cached nor shown.
                        if (getContext() == null) {
                            return;
                        }
                        // Cached before rendering, so the next onCreate starts from this response.
                        PreferenceUtil.INSTANCE.putCache(HOMEPAGE_COUPON_STORE_CACHE_KEY, response.getData());
                        refreshCouponStoreData(response.getData());
                    }
                })
        ;
    }

    /**
     * Null input leaves the current homeUrl, list and display untouched.
     */
    private void refreshCouponStoreData(@Nullable HomePageStoreInfo homePageStoreInfo) {
        if (homePageStoreInfo == null) {
            return;
        }
        homeUrl = homePageStoreInfo.getHomeUrl();
        list = homePageStoreInfo.getCouponAndCardGoodsList();
        // A null or empty list hides the module and returns before the adapter is touched, so it
        // keeps its old items.
        if (list == null || list.size() == 0) {
            getSimpleAdapter().setShowView(false);
            return;

        } else {
            getSimpleAdapter().setShowView(true);
        }
        // One item uses a single row; more items fill two rows column by column, for example 5
        // items give columns {0,1}, {2,3} and {4}.
        layoutManager.setSpanCount(list.size() == 1 ? 1 : 2);
        // Returns to the start so the exposure reported for positions 0 and 1 matches what is on
        // screen.
        recyclerView.scrollToPosition(0);
        adapter.replaceData(list);
        addModelExposeEvent(0);
    }

    /**
     * A null url or missing context means no navigation; otherwise the page is started from the
     * callback passed to actAfterLogin.
     */
    private void jumpWeb(String url) {
        if (url == null) {
            return;
        }
        Context context = getContext();
        if (context == null) {
            return;
        }
        LoginExtensionsKt.actAfterLogin(context, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                if (context == null) {
                    return null;
                }
                WebStarter
                        .from(context)
                        .url(url)
                        .start()
                ;
                return null;
            }
        });
    }


}
