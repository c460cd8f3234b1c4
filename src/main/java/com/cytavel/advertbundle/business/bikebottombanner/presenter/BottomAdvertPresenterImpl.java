/*
 * Fetches the bottom banner for one vehicle type, hands it to the view, reports exposure events
 * for its advert groups, and handles advert clicks. loadAdverts runs the request and, on a
 * successful main-thread result, calls showBanner and then dispatchAdverts, which chooses between
 * main-slot and first-two sub-slot reporting. onAdvertsLoaded reports the remaining sub items
 * through reportExtraSubAdverts, whose start index depends on whether a main group exists.
 * onAdvertClick reports the click and opens the item's URL only for a logged-in user.
 */
package com.cytavel.advertbundle.business.bikebottombanner.presenter;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.cytavel.advertbundle.Advert;
import com.cytavel.advertbundle.business.bikebottombanner.model.api.BottomAdvertRequest;
import com.cytavel.advertbundle.business.bikebottombanner.model.entity.AdvertGroup;
import com.cytavel.advertbundle.business.bikebottombanner.model.entity.AdvertItem;
import com.cytavel.advertbundle.business.bikebottombanner.model.entity.BottomAdvertData;
import com.cytavel.advertbundle.netapi.client.AdvertNetClient;
import com.cytavel.advertbundle.netapi.service.AdRequestService;
import com.cytavel.advertbundle.utils.AdUbtUtils;
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractPresenter;
import com.cytavel.bundlelibrary.util.WebStarter;
import com.cytavel.networking.http.core.callback.ApiObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.List;

public class BottomAdvertPresenterImpl extends AbstractPresenter implements BottomAdvertPresenter {

    /**
     * Type code sent in every banner request; the two-argument constructor uses 1.
     */
    private int advertType;
    private View view;

    public BottomAdvertPresenterImpl(Context context, View view) {
        this(context, view, 1);
    }

    public BottomAdvertPresenterImpl(Context context, View view, int advertType) {
        super(context, view);
        this.view = view;
        this.advertType = advertType;
        // Uses the activity as lifecycle owner when the base class has none, because loadAdverts
        // subscribes through autoDispose().
        if (lifecycleOwner == null && context instanceof FragmentActivity) {
            setLifecycleOwner((LifecycleOwner) context);
        }
    }

    /**
     * Reports exposure once per load: if any group is main, only main groups are reported;
     * otherwise only the first two items of each sub group are. Null data or an empty group list
     * reports nothing.
     */
    private void dispatchAdverts(BottomAdvertData advertData) {
        if (advertData == null) {
            return;
        }

        List<AdvertGroup> adverts = advertData.getIndexOperationPos();
        if (adverts == null || adverts.size() == 0) {
            return;
        }

        boolean hasMainAdvert = hasMainAdvert(adverts);
        if (hasMainAdvert) {
            reportMainAdverts(adverts);
        } else {
            reportSubAdverts(adverts);
        }
    }

    /**
     * 业务规则一：上报主位信息
     */
    private void reportMainAdverts(List<AdvertGroup> advertGroups) {
        for (AdvertGroup advertGroup : advertGroups) {
            List<AdvertItem> advertItems = advertGroup.getAdvertItems();
            if (advertGroup.isMainAdvert() && advertItems != null && !advertItems.isEmpty()) {
                // Only the first item of a main group is reported; any further items are ignored
                // here.
                AdvertItem mainAdvert = advertItems.get(0);
                HashMap<String, String> props = new HashMap<>();
                props.put("flagType", mainAdvert.getGuid());
                props.put("flagValue", mainAdvert.getTitle());
                AdUbtUtils.pageView("营销", mainAdvert.getUbtPageId(), props);
            }
        }
    }

    /**
     * 业务规则二：上报副位节点前两个信息
     */
    private void reportSubAdverts(List<AdvertGroup> advertGroups) {
        for (AdvertGroup advertGroup : advertGroups) {
            List<AdvertItem> advertItems = advertGroup.getAdvertItems();
            if (advertGroup.isSubAdvert() && advertItems != null && !advertItems.isEmpty()) {
                // Caps at two items: a sub group of 5 reports indexes 0 and 1, and a group of 1
                // reports only index 0.
                int top2 = Math.min(advertItems.size(), 2);
                for (int index = 0; index < top2; ++index) {
                    AdvertItem subAdvert = advertItems.get(index);
                    if (subAdvert == null || subAdvert.getGuid() == null) {
                        // Returning rather than continuing stops reporting for this group and for
                        // every later group.
                        return;
                    }
                    HashMap<String, String> props = new HashMap<>();
                    props.put("flagType", subAdvert.getGuid());
                    props.put("flagValue", subAdvert.getTitle());
                    props.put("additionValue", "首屏");
                    AdUbtUtils.pageView("营销", subAdvert.getUbtPageId(), props);
                }
            }
        }
    }

    /**
     * 业务规则三：上报剩余的副位信息
     */
    private void reportExtraSubAdverts(List<AdvertGroup> advertGroups) {
        for (AdvertGroup advertGroup : advertGroups) {
            List<AdvertItem> advertItems = advertGroup.getAdvertItems();
            if (advertGroup.isSubAdvert() && advertItems != null) {
                // Without a main group, reportSubAdverts already covered the first two items, so a
                // group of two or fewer has nothing left. This return ends the whole method, which
                // also skips any later groups.
                if (!hasMainAdvert(advertGroups) && advertItems.size() <= 2) {
                    return;
                }
                // With a main group, reportSubAdverts never ran, so every sub item is reported
                // starting at index 0. Without one, reporting starts at index 2; for example, 5
                // items report indexes 2, 3 and 4.
                int startIndex = hasMainAdvert(advertGroups) ? 0 : 2;
                for (int index = startIndex; index < advertItems.size(); ++index) {
                    AdvertItem subAdvert = advertItems.get(index);
                    if (subAdvert == null || subAdvert.getGuid() == null) {
                        return;
                    }
                    HashMap<String, String> props = new HashMap<>();
                    props.put("flagType", subAdvert.getGuid());
                    props.put("flagValue", subAdvert.getTitle());
                    AdUbtUtils.pageView("营销", subAdvert.getUbtPageId(), props);
                }
            }
        }
    }

    /**
     * Linear scan; reportExtraSubAdverts repeats it for each sub group.
     */
    private boolean hasMainAdvert(List<AdvertGroup> adverts) {
        for (AdvertGroup advertGroup : adverts) {
            if (advertGroup.isMainAdvert()) {
                return true;
            }
        }
        return false;
    }


    @Override
    public void loadAdverts() {
        BottomAdvertRequest request = new BottomAdvertRequest(advertType);
        // The result is observed on the Android main thread so the view can be updated directly
        // inside onApiSuccess.
        AdvertNetClient.INSTANCE
                .getPlatformService(AdRequestService.class)
                .loadOldMainBottomBanner(request)
                .observeOn(AndroidSchedulers.mainThread())
                .as(autoDispose())
                .subscribe(new ApiObserver<BottomAdvertData>() {
                    @Override
                    public void onApiSuccess(BottomAdvertData bottomAdvertData) {
                        super.onApiSuccess(bottomAdvertData);
                        // The response can arrive after the presenter is destroyed, so it stops
                        // here before touching the view or reporting anything.
                        if (isDestroy()) {
                            return;
                        }
                        // The banner is shown first; dispatchAdverts may then find nothing to
                        // report without affecting the display.
                        view.showBanner(bottomAdvertData);
                        dispatchAdverts(bottomAdvertData);
                    }
                });
    }

    @Override
    public void onAdvertClick(AdvertItem advertItem) {
        if (advertItem == null || advertItem.getGuid() == null) {
            return;
        }
        // The click is reported before the login check, so it is recorded even when no page is
        // opened.
        HashMap<String, String> propertyMap = new HashMap<>();
        propertyMap.put("contentId", advertItem.getGuid());
        propertyMap.put("contentName", advertItem.getTitle());
        AdUbtUtils.clickButton("营销",
                advertItem.getUbtPageId(),
                advertItem.getUbtResourceId(),
                propertyMap);
        // A logged-out user never reaches the URL; the construction-time context is passed to
        // notifyAppExit instead.
        if (!isLogin()) {
            Advert.notifyAppExit(context);
            return;
        }
        // An item without a URL is only tracked and opens nothing.
        if (advertItem.getUrl() != null) {
            WebStarter.from(getContext()).setUrl(advertItem.getUrl()).start();
        }
    }

    @Override
    public void onAdvertsLoaded(boolean hasError, List<AdvertGroup> adverts) {
        // Only a true flag reports the remaining sub items; a false flag does nothing.
        if (hasError == true) {
            reportExtraSubAdverts(adverts);
        }
    }

}
