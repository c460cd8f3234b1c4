/*
 * Base fragment for map-backed business screens: it holds the map view, top bar and tab layout
 * that a host injects through the bind methods, and relays state to the presenter when that
 * presenter is an IBusinessPresenter. Showing the fragment registers a local broadcast receiver
 * that shifts the map's top margin. It then replays the cached map, lock and visibility flags to
 * the presenter before resuming it. Hiding it clears the map, unregisters the receiver and pauses
 * the presenter. Two layout helpers place the map under a header view after that header's next
 * layout pass. Other helpers center the camera on the current location and judge login from the
 * stored token.
 */
package com.cytavel.bundlelibrary.business.fragments.business;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.amap.api.maps.AMap;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.cytavel.bundlelibrary.business.fragments.BaseFragment;
import com.cytavel.bundlelibrary.business.fragments.business.event.MapMarginChangEvent;
import com.cytavel.bundlelibrary.business.fragments.business.presenter.IBusinessPresenter;
import com.cytavel.bundlelibrary.business.view.TopBar;
import com.cytavel.dbbundle.accessor.DBAccessor;
import com.cytavel.mapbundle.LocationManager;
import com.cytavel.mapbundle.MapHelper;
import com.cytavel.transactorlibrary.modulebridge.interfaces.IRemote;
import com.cytavel.transactorlibrary.modulebridge.interfaces.IRemoteTransactor;

/**
 * Map helpers read map and mapView, which only bindMapView sets; adjustMapMargin and
 * adjustMapMarginToRiding return early while mapView is null.
 */
public abstract class BaseBusinessFragment extends BaseFragment implements IBusinessFragment, IRemote {
    protected TopBar topBar;
    /**
     * Cached flags, so attachBusiness can replay them to the presenter each time the fragment is
     * shown; setBusinessVisible only stores its flag, while setFragmentVisible also forwards its
     * flag at once.
     */
    protected boolean businessVisible;
    protected boolean fragmentVisible;
    protected TravelTabLayout tabLayout;
    protected boolean tabEnabled;
    /**
     * Taken from the bound TextureMapView in bindMapView and null until then; attachBusiness hands
     * it to the presenter as it is.
     */
    protected AMap map;

    private TextureMapView mapView;
    /**
     * Registered in attachBusiness and unregistered in detachBusiness, so it only reacts while the
     * fragment is shown; it reads a MapMarginChangEvent from the intent extra and moves the map
     * down by its marginTop.
     */
    private BroadcastReceiver mapTopHeightReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("map_margin", "接受到广播" + intent.getAction());
            if ("MAP_TOP_VIEW_HEIGHT_CHANGE".equals(intent.getAction())) {
                MapMarginChangEvent param = ((MapMarginChangEvent) intent.getSerializableExtra("INTENT_MARGIN_HEIGHT_KEY"));
                int height = param.marginTop;
                if (mapView == null || mapView.getLayoutParams() == null) {
                    return;
                }
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mapView.getLayoutParams();

                // Skips the relayout when the margin already matches: a topMargin of 120 and an
                // event of 120 leave the map untouched, while a new value such as 80 is written
                // and reapplied with setLayoutParams so the view lays out again.
                if (layoutParams != null && layoutParams.topMargin == height){
                    return;
                }

                layoutParams.topMargin = height;
                mapView.setLayoutParams(layoutParams);
            }
        }
    };


    private void fitMapToRegionWithOffset(int offset) {
        mapView.post(new Runnable() {
            @Override
            public void run() {
                LatLng southwest;
                LatLng southeast;
                LatLng northwest;
                LatLng northeast;
                int[] location = new int[2];
                mapView.getLocationOnScreen(location);
                southwest = map.getProjection().fromScreenLocation(new Point(location[0], location[1] - offset));
                northwest = map.getProjection().fromScreenLocation(new Point(location[0] + mapView.getWidth(), location[1] - offset));
                southeast = map.getProjection().fromScreenLocation(new Point(location[0], location[1] + mapView.getHeight() - offset));
                northeast = map.getProjection().fromScreenLocation(new Point(location[0] + mapView.getWidth(), location[1] + mapView.getHeight() - offset));

                if(getActivity() != null) {
                    final LatLngBounds latLngBounds = LatLngBounds.builder().include(southwest)
                            .include(northwest).include(southeast).include(northeast).build();
                    MapHelper.zoomMapToSpecifyRegion(map, latLngBounds, 120, 120, 90, 300);
                }
            }
        });
    }

    /**
     * Delegates to updateVisibleState(true), which is empty in this class, so any effect comes
     * from a subclass override.
     */
    @Override
    public void fitMapToRegion() {
        updateVisibleState(true);
    }

    @Override
    public void setTopBarImage(int rid) {
        if (topBar != null) {
            topBar.setTitleImage(rid);
        }
    }

    /**
     * Lets the tab layout consume the result first, then marks that tab as current; with no tab
     * layout bound, both steps do nothing.
     */
    @Override
    public void onTabResult(int type, Intent intent) {
        if (tabLayout != null) {
            tabLayout.handleTabResult(type, intent);
        }
        selectTab(type);
    }

    /**
     * Map size recorded at the last header layout pass and restored when the header is removed; -1
     * equals ViewGroup.LayoutParams.MATCH_PARENT, so restoring before any pass sets both
     * dimensions to match parent.
     */
    private int mapWidth = -1;
    private int mapHeight = -1;

    /**
     * Places the map below headerView once that header has laid out; passing null undoes it by
     * restoring the saved size and zeroing the top margin. Exceptions thrown while setting this up
     * are printed and swallowed.
     */
    public void adjustMapMargin(final View headerView) {
        try {
            if(null == mapView){
                return;
            }

            if(null == headerView){
                ViewGroup.LayoutParams params = mapView.getLayoutParams();
                params.width = mapWidth;
                params.height = mapHeight;
                if(params instanceof ViewGroup.MarginLayoutParams){
                    ((ViewGroup.MarginLayoutParams)params).topMargin = 0;
                }
                mapView.setLayoutParams(params);
                return;
            }
            // The header's height is only known after layout, so the work waits for the next
            // global layout and the listener removes itself at the end, running once per call.
            // Width is pinned to the measured width while height keeps its current layout value.
            headerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mapWidth = mapView.getWidth();
                    mapHeight = mapView.getHeight();

                    int headViewHeight = headerView.getHeight();

                    ViewGroup.LayoutParams params = mapView.getLayoutParams();
                    params.width = mapWidth;
                    if(params instanceof ViewGroup.MarginLayoutParams){
                        ((ViewGroup.MarginLayoutParams)params).topMargin = headViewHeight;
                    }
                    mapView.setLayoutParams(params);
                    headerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void bindMapView(TextureMapView mapView) {
        // The map is taken from the view at bind time, so binding another view replaces both
        // fields together.
        this.mapView = mapView;
        this.map = mapView.getMap();
    }

    @Override
    public void bindTabLayout(TravelTabLayout tabLayout, boolean enabled) {
        this.tabLayout = tabLayout;
        this.tabEnabled = enabled;
    }

    @Override
    public void bindTopBar(TopBar topBar) {
        this.topBar = topBar;
    }

    @Override
    public void setTopBarTitle(String title) {
        if (topBar != null) {
            topBar.setTitle(title);
        }
    }

    @Override
    public void setRightImgVisible(boolean visible) {
        if (topBar != null) {
            topBar.setRightImgVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onBusinessStart() {

    }

    @Override
    public void selectTab(int type) {
        if (tabLayout != null) {
            tabLayout.setCurrentTab(type);
        }
    }
    @Override
    public void updateVisibleState(boolean visible) {
    }

    /**
     * Same as adjustMapMargin, except that the margin comes from a riding panel inside the header
     * when one is found.
     */
    public void adjustMapMarginToRiding(View header) {
        try {
            if(null == mapView){
                return;
            }

            if(null == header){
                ViewGroup.LayoutParams params = mapView.getLayoutParams();
                params.width = mapWidth;
                params.height = mapHeight;
                if(params instanceof ViewGroup.MarginLayoutParams){
                    ((ViewGroup.MarginLayoutParams)params).topMargin = 0;
                }
                mapView.setLayoutParams(params);
                return;
            }
            header.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    mapWidth = mapView.getWidth();
                    mapHeight = mapView.getHeight();

                    // look for the riding panel two levels below the header
                    LinearLayout llt = null;
                    // The search only looks at the header's first child, then that child's first
                    // child, and among its direct children for the tag bike_riding_llt; any other
                    // nesting falls back to the full header height.
                    ViewGroup group = (ViewGroup) header;
                    ViewGroup p = (ViewGroup) group.getChildAt(0);
                    if (p != null) {
                        ViewGroup p2 = (ViewGroup) p.getChildAt(0);
                        if (p2 != null) {
                            for (int i = 0; i < p2.getChildCount(); i++) {
                                View child = p2.getChildAt(i);
                                String tag = (String) child.getTag();
                                if (!TextUtils.isEmpty(tag) && tag.equals("bike_riding_llt")) {
                                    llt = (LinearLayout) child;
                                    break;
                                }
                            }
                        }
                    }
                    // For a 400px header holding a 150px tagged panel the map's top margin becomes
                    // 150; without the panel it becomes 400.
                    int headViewHeight = llt == null ? header.getHeight() : llt.getHeight();
                    ViewGroup.LayoutParams params = mapView.getLayoutParams();
                    params.width = mapWidth;
                    if(params instanceof ViewGroup.MarginLayoutParams){
                        ((ViewGroup.MarginLayoutParams)params).topMargin = headViewHeight;
                    }
                    mapView.setLayoutParams(params);
                    header.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void setRightOtherImgVisible(boolean visible) {
        if (topBar != null) {
            topBar.setRightOtherImgVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onBusinessPause() {

    }

    @Override
    public void setBusinessVisible(boolean visible) {
        this.businessVisible = visible;
    }

    @Override
    public void onBusinessStop() {

    }

    /**
     * Unlike setBusinessVisible, this forwards at once, passing the same flag to the presenter's
     * setLocked.
     */
    @Override
    public void setFragmentVisible(boolean visible) {
        this.fragmentVisible = visible;
        if (_presenter != null && _presenter instanceof IBusinessPresenter) {
            ((IBusinessPresenter) _presenter).setLocked(fragmentVisible);
        }
    }

    /**
     * Hide and show bracket the business work: onFragmentShow attaches it and onFragmentHide
     * detaches it, keeping receiver registration paired.
     */
    @Override
    public void onFragmentHide() {
        super.onFragmentHide();
        detachBusiness();
    }

    @Override
    public void onFragmentShow() {
        super.onFragmentShow();
        attachBusiness();
    }

    /**
     * The presenter gets the map and cached flags before onResume2, so it resumes with current
     * state. After that, a tab intent stored for the presenter's type is handed to the presenter
     * and the tabs scroll to that type; with no tab layout or no intent this step is skipped.
     */
    public void attachBusiness() {
        IntentFilter intentFilter = new IntentFilter("MAP_TOP_VIEW_HEIGHT_CHANGE");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mapTopHeightReceiver, intentFilter);

        if (_presenter != null && _presenter instanceof IBusinessPresenter) {
            ((IBusinessPresenter) _presenter).setMap(this.map);
            ((IBusinessPresenter) _presenter).setLocked(fragmentVisible);
            ((IBusinessPresenter) _presenter).setVisible(businessVisible);
            ((IBusinessPresenter) _presenter).onResume2();
            // The presenter's type doubles as the tab key for both fetching the intent and
            // scrolling.
            int travelType = ((IBusinessPresenter) _presenter).getType();
            Intent intent = tabLayout != null ? tabLayout.getTabIntent(travelType) : null;
            if (intent != null) {
                ((IBusinessPresenter) _presenter).handleIntent(intent);
                tabLayout.scrollToTab(travelType);
            }
        }
    }

    /**
     * Runs clearMap first, so the presenter sees onStop2 before onPause2; removing the receiver
     * stops margin broadcasts from reaching a hidden fragment.
     */
    public void detachBusiness() {
        clearMap();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mapTopHeightReceiver);
        if (_presenter != null && _presenter instanceof IBusinessPresenter) {
            ((IBusinessPresenter) _presenter).onPause2();
        }
    }

    /**
     * Clears everything drawn on the map if one is bound, then stops the presenter; detachBusiness
     * also calls this.
     */
    @Override
    public void clearMap() {
        if (map != null) {
            map.clear();
        }
        if (_presenter != null && _presenter instanceof IBusinessPresenter) {
            ((IBusinessPresenter) _presenter).onStop2();
        }
    }

    /**
     * Both IRemote hooks answer null for every action and interface type; subclasses override them
     * to expose remote calls.
     */
    @Override
    public Bundle call(String action, Bundle bundle, IRemoteTransactor.IResponse callback) {
        return null;
    }

    @Override
    public <T> T getRemoteInterface(Class<T> cls, Bundle bundle) {
        return null;
    }


    /**
     * With a known fix the camera moves at once; otherwise a listener waits for the next location
     * update, removes itself so the camera moves only once, then centers on that point.
     */
    protected void moveCameraToLocation() {
        if (LocationManager.getInstance().getCurrentLocation() != null) {
            MapHelper.moveCamera2Pos(LocationManager.getInstance().getCurrentLocation().getLatitude(),
                    LocationManager.getInstance().getCurrentLocation().getLongitude(), map);
        } else {
            LocationManager.getInstance().addLocationChangedListener(new LocationSource.OnLocationChangedListener() {
                @Override
                public void onLocationChanged(Location location) {
                    LocationManager.getInstance().removeLocationChangedListener(this);
                    MapHelper.moveCamera2Pos(location.getLatitude(), location.getLongitude(), map);
                }
            });
        }
    }

    /**
     * Login is judged only by the stored token: a null or empty token gives false, and any other
     * value gives true.
     */
    @Override
    public boolean isLogin() {
        if (TextUtils.isEmpty(DBAccessor.getInstance().getUserAccessor().getToken())) {
            return false;
        }
        return true;
    }
}
