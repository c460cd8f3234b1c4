/*
 * Lets the user pick a point of interest on a map for a location request identified by the
 * intent's serviceId, and reports the result back through ChooseLocationProcessor. Once location
 * permission is held, a one-shot location fix stores coordinates in searchParam, then the main
 * thread builds the map and starts the first PoiSearchAsyncTask. Camera moves, keyword searches
 * and scrolling to the list footer all reuse the shared searchParam (coordinates, page, selection,
 * results), which the adapter and the background tasks read. Each exit path (select button, back,
 * permission denial) sends exactly one ChooseLocationResponseModel.
 */
package com.mpaas.mriver.jsapi.location.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.RVCameraUpdateFactory;
import com.alibaba.ariver.commonability.map.sdk.api.RVMapView;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVBitmapDescriptorFactory;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVCameraPosition;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVMarker;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVMarkerOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVMyLocationStyle;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.antui.basic.AUEditText;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.mpaas.mriver.jsapi.R;
import com.mpaas.mriver.jsapi.location.ChooseLocationProcessor;
import com.mpaas.mriver.jsapi.location.ChooseLocationResponseModel;

import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

/**
 * Implements the camera listener so that, once initMap registers it, each finished map drag moves
 * the marker and searches again around the new center.
 */
public class H5ChooseLocationActivity extends BaseFragmentActivity implements RVAMap.OnCameraChangeListener {
    private static final String TAG = "H5ChooseLocation";

    /**
     * Copied into every response model so the processor can match the reply to its request; an
     * empty value ends the activity in onCreate.
     */
    private String serviceId;

    private View searchBar;
    private AUEditText searchInput;
    /**
     * Volatile because doSearch writes it on the main thread while doInBackground reads it on a
     * worker thread.
     */
    private volatile String keyword;

    private RVMapView mapView;
    /**
     * Zero means camera stops are handled normally; the item click sets it to -1 and
     * onCameraChangeFinish counts it back up to 0.
     */
    private int cameraChangeSkipCount = 0;
    private RVMarker marker;

    private ListView poiList;
    private View footerView;
    private PoiSearchParam searchParam = new PoiSearchParam();
    /**
     * At most one task is tracked here; doSearch and onCameraChangeFinish cancel it before
     * replacing it, and the scroll listener only replaces it once it is null or FINISHED.
     */
    private PoiSearchAsyncTask searchTask;
    private boolean searchEnabled = false;

    /**
     * Backed directly by searchParam.poiItems, so any change to that list must be followed by
     * notifyDataSetChanged; the click handlers read items from that list by position rather than
     * through getItem.
     */
    private BaseAdapter poiAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return searchParam.poiItems.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Rows are inflated once and then recycled; the ViewHolder in the tag saves repeated
            // findViewById calls.
            if (view == null) {
                view = LayoutInflater.from(H5ChooseLocationActivity.this).inflate(R.layout.mr_item_poi, null);
                TextView title = (TextView)view.findViewById(R.id.title);
                TextView snippet = (TextView) view.findViewById(R.id.snippet);
                ViewHolder vh = new ViewHolder();
                vh.titleView = title;
                vh.snippetView = snippet;
                view.setTag(vh);
            }
            ViewHolder vh = (ViewHolder) view.getTag();
            PoiItem item = searchParam.poiItems.get(i);
            vh.titleView.setText(item.getTitle());
            vh.snippetView.setText(item.getSnippet());

            // Re-checks the selected row whenever it is bound, so after a reset (selectedIndex 0)
            // the first row shows as checked once the new page arrives.
            if(i == searchParam.selectedIndex) {
                poiList.setItemChecked(i, true);
            }

            return view;
        }
    };

    /**
     * Holds the two text views of one recycled row.
     */
    private static class ViewHolder {
        TextView titleView;
        TextView snippetView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mr_activity_chooselocation);
        Intent intent = getIntent();
        // Without an intent or a serviceId there is nobody to reply to, so the activity closes
        // without sending a response.
        if (intent == null) {
            RVLogger.d(TAG, "intent is null, will finish this activity.");
            finish();
            return;
        }
        serviceId = intent.getStringExtra("serviceId");
        if (TextUtils.isEmpty(serviceId)) {
            RVLogger.d(TAG, "service id is null, will finish this activity.");
            finish();
            return;
        }
        // Inflated once and kept, because the footer is removed after the last page and re-added
        // whenever the results are reset.
        footerView = LayoutInflater.from(this).inflate(R.layout.mr_item_footer, null);

        poiList = (ListView) findViewById(R.id.pois);
        poiList.setAdapter(poiAdapter);
        // Single choice keeps at most one row checked, matching the single selectedIndex.
        poiList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        poiList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            private final DoubleTapCheck doubleTap = new DoubleTapCheck();

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Taps that DoubleTapCheck rejects are ignored.
                if(!doubleTap.checkNotDoubleTap()) {
                    return;
                }
                poiList.setItemChecked(i, true);
                searchParam.selectedIndex = i;
                // move to poi
                PoiItem item = searchParam.poiItems.get(i);
                if(item != null) {
                    // Only with the all-search config on does a tap recenter the camera, at zoom
                    // 17; otherwise just the marker moves.
                    if(isAllSearchEnabled()) {
                        RVAMap aMap = mapView.getMap();
                        // Makes onCameraChangeFinish skip the stop caused by this move; otherwise
                        // it would clear poiItems, reset selectedIndex to 0 and search around the
                        // tapped point.
                        cameraChangeSkipCount = -1;
                        aMap.moveCamera(RVCameraUpdateFactory.newCameraPosition(
                            new RVCameraPosition(
                                new RVLatLng(
                                    aMap,
                                    item.getLatLonPoint().getLatitude(),
                                    item.getLatLonPoint().getLongitude()
                                ), 17, 0, 0
                            )
                        ));
                    }
                    // The marker follows the tapped item in both cases, so it always shows what
                    // the select button will return.
                    marker.setPosition(new RVLatLng(
                        mapView.getMap(),
                        item.getLatLonPoint().getLatitude(),
                        item.getLatLonPoint().getLongitude()
                    ));
                }
            }
        });
        poiList.addFooterView(footerView, null, false);
        poiList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // don't need do anything
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // While a page is loading no further page is requested; searching starts as true,
                // so scrolling loads nothing until the first result has arrived.
                if (searchParam.searching) {
                    return;
                }
                // Items occupy positions 0 to size-1 and the footer sits at position size, so with
                // 10 items the footer becoming visible at position 10 triggers the next page; once
                // the footer is removed this can no longer match.
                if (absListView.getLastVisiblePosition() == searchParam.poiItems.size()) {
                    if (searchTask == null || searchTask.getStatus() == AsyncTask.Status.FINISHED) {
                        searchTask = new PoiSearchAsyncTask(H5ChooseLocationActivity.this);
                        searchTask.execute();
                    }
                }
            }
        });

        // The map view is created here but only added to the layout in initMap, after the first
        // location fix.
        mapView = new RVMapView(this);
        mapView.onCreate(savedInstanceState);

        // Both coarse and fine permission are required; otherwise they are requested with code 0,
        // which onRequestPermissionsResult handles.
        if (hasLocationPermission(this)) {
            startLocation();
        } else {
            requestLocationPermission(this);
        }

        AUTitleBar titleBar = (AUTitleBar) findViewById(R.id.title_bar);
        titleBar.setRightButtonText("选择");
        titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {

            private final DoubleTapCheck doubleTap = new DoubleTapCheck();

            @Override
            public void onClick(View view) {
                if(!doubleTap.checkNotDoubleTap()) {
                    return;
                }
                // Takes the row at selectedIndex, which reset sets to 0, so the first result is
                // returned if the user tapped nothing; an empty list yields a failure response.
                PoiItem item = null;
                if(!searchParam.poiItems.isEmpty()) {
                    item = searchParam.poiItems.get(searchParam.selectedIndex);
                }

                ChooseLocationResponseModel responseModel = new ChooseLocationResponseModel(serviceId);

                if(item != null) {
                    responseModel.success = true;
                    responseModel.address = item.getSnippet();
                    responseModel.longitude = item.getLatLonPoint().getLongitude();
                    responseModel.latitude = item.getLatLonPoint().getLatitude();
                    responseModel.poiId = item.getPoiId();
                    responseModel.name = item.getTitle();
                    responseModel.adName = item.getAdName();
                    responseModel.provinceName = item.getProvinceName();
                    responseModel.cityName = item.getCityName();
                } else {
                    responseModel.success = false;
                }
                // The response is sent before finishing; this path calls finish rather than
                // onBackPressed, so no second failure response follows.
                ChooseLocationProcessor.getInstance().handleResponse(responseModel);
                finish();
            }
        });

        searchBar = findViewById(R.id.search_bar);
        initSearchInput();
        // The search bar is shown when either config key reads "yes" ignoring case, so enabling
        // all-search also shows it.
        if("yes".equalsIgnoreCase(RVProxy.get(RVConfigService.class).getConfig("miniapp_location_enable_search", ""))
            || isAllSearchEnabled()) {
            searchBar.setVisibility(View.VISIBLE);
            searchEnabled = true;
        } else {
            searchBar.setVisibility(View.GONE);
            searchEnabled = false;
        }
    }

    @SneakyThrows
    private void startLocation() {
        AMapLocationClient locationClient = new AMapLocationClient(this);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setOnceLocation(true);
        option.setLocationCacheEnable(true);
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                searchParam.longitude = aMapLocation.getLongitude();
                searchParam.latitude = aMapLocation.getLatitude();
                // The listener may run off the main thread, so the map and list work is posted to
                // it.
                ExecutorUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        initMap();
                        searchTask = new PoiSearchAsyncTask(H5ChooseLocationActivity.this);
                        searchTask.execute();
                    }
                });
            }
        });
        locationClient.startLocation();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 0 is the request code used by requestLocationPermission.
        if(requestCode == 0) {
            if (hasLocationPermission(this)) {
                startLocation();
            } else {
                // On denial the caller receives a failure, the user sees why, and the activity
                // closes.
                ChooseLocationResponseModel responseModel = new ChooseLocationResponseModel(serviceId);
                responseModel.success = false;
                ChooseLocationProcessor.getInstance().handleResponse(responseModel);
                Toast.makeText(this, R.string.mr_location_perm_required, Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    /**
     * Reads the config on every call rather than caching it.
     */
    private static boolean isAllSearchEnabled() {
        return "yes".equalsIgnoreCase(
            RVProxy.get(RVConfigService.class).getConfig("miniapp_location_enable_all_search", "")
        );
    }

    private static void requestLocationPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity,
            new String[] {
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            }, 0);
    }

    private static boolean hasLocationPermission(Context context) {
        return ContextCompat.checkSelfPermission(context,
            Manifest.permission.ACCESS_COARSE_LOCATION)
            == PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(context,
            Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    private static void showKeyboard(Context context, View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view,  InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Pressing the keyboard's search action runs doSearch and hides the keyboard; returning true
     * consumes that action, while other actions fall through. The keyboard is requested as soon as
     * the input is set up.
     */
    private void initSearchInput() {
        searchInput = (AUEditText) findViewById(R.id.search_input_box);
        searchInput.setHint(getString(R.string.mr_poiselect_search_hint_2));
        searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchInput.setFocusable(true);
        searchInput.setFocusableInTouchMode(true);
        searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView tv, int actionId, KeyEvent keyEvent) {
                if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch();
                    hideKeyboard(H5ChooseLocationActivity.this, searchInput);
                    return true;
                }
                return false;
            }
        });
        showKeyboard(this, searchInput);
    }

    /**
     * Runs after the first location fix: attaches the map, centers it on searchParam's coordinates
     * at zoom 17, registers the camera listener and places the marker there. Any failure is logged
     * and otherwise ignored.
     */
    private void initMap() {
        try {
            // add map to container
            ((FrameLayout) findViewById(R.id.map_container)).addView(mapView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            RVMyLocationStyle mLocationStyle = new RVMyLocationStyle(mapView);
            // Transparent fill and stroke hide the accuracy circle while the my-location dot
            // itself stays enabled.
            mLocationStyle.radiusFillColor(Color.TRANSPARENT);
            mLocationStyle.strokeColor(Color.TRANSPARENT);

            RVAMap map = mapView.getMap();
            map.setMyLocationStyle(mLocationStyle);
            map.setMyLocationEnabled(true);
            map.getUiSettings().setZoomControlsEnabled(false);

            final double latitude = searchParam.latitude;
            final double longitude = searchParam.longitude;
            map.moveCamera(RVCameraUpdateFactory.newCameraPosition(
                new RVCameraPosition(
                    new RVLatLng(map, latitude, longitude), 17, 0, 0
                )
            ));
            map.setOnCameraChangeListener(this);

            marker = map.addMarker(
                new RVMarkerOptions(map)
                        .position(new RVLatLng(map, latitude, longitude))
                        .icon(
                            RVBitmapDescriptorFactory.fromResource(map, R.drawable.mriver_map_marker)
                        )
            );

        } catch (Throwable e) {
            RVLogger.e(TAG, "open H5MapActivity fail", e);
        }
    }


    /**
     * super finishes the activity; the caller then receives a failure response.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ChooseLocationResponseModel responseModel = new ChooseLocationResponseModel(serviceId);
        responseModel.success = false;
        ChooseLocationProcessor.getInstance().handleResponse(responseModel);
    }

    @Override
    public void onCameraChange(RVCameraPosition cameraPosition) {
        // nothing to do
    }

    @Override
    public void onCameraChangeFinish(RVCameraPosition cameraPosition) {
        // cameraChangeSkipCount is set below 0 when a tapped result moves the camera, so that
        // camera stop is skipped and the results and selection stay.
        if(cameraChangeSkipCount < 0) {
            cameraChangeSkipCount ++;
            return;
        }
        // change location
        RVLogger.e(TAG, "onCameraChangeFinish " + cameraPosition.target);
        // The marker follows the new map center, which becomes the center of the next search.
        marker.setPosition(cameraPosition.target);

        searchParam.longitude = cameraPosition.target.getLongitude();
        searchParam.latitude = cameraPosition.target.getLatitude();
        // Clears results and selection, goes back to page 1 and sets searching so scroll paging
        // pauses until the new first page arrives.
        searchParam.reset();

        poiAdapter.notifyDataSetChanged();

        // Cancelling the old task means its page is not appended to the freshly reset list.
        cancelSearchTask();
        searchTask = new PoiSearchAsyncTask(this);
        searchTask.execute();
        // Puts the footer back if it was removed after the previous search reached its last page.
        if (poiList.getFooterViewsCount() == 0) {
            poiList.addFooterView(footerView, null, false);
        }
    }

    protected final void doSearch() {
        // Blank input or the same trimmed keyword does nothing; for example, searching "cafe"
        // twice runs only one search. The keyword is never cleared here, so later camera moves
        // keep searching with it.
        String newKeyword = searchInput.getText().toString().trim();
        if(StringUtils.isEmpty(newKeyword) || newKeyword.equals(keyword)) {
            return;
        }
        keyword = newKeyword;
        searchParam.reset();
        poiAdapter.notifyDataSetChanged();
        cancelSearchTask();
        searchTask = new PoiSearchAsyncTask(this);
        searchTask.execute();
        if (poiList.getFooterViewsCount() == 0) {
            poiList.addFooterView(footerView, null, false);
        }
    }

    /**
     * cancel(true) may interrupt the running search; nulling the field lets the scroll listener
     * start a new task.
     */
    private void cancelSearchTask() {
        if(searchTask != null) {
            searchTask.cancel(true);
            searchTask = null;
        }
    }

    /**
     * The map view is null when onCreate finished early, hence the null checks in these lifecycle
     * forwards.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any pending search before the map view is destroyed.
        cancelSearchTask();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    /**
     * Search state shared by the adapter, the listeners and the background task; pageNum is the
     * 1-based page to request next and pageCount comes from the most recent result.
     */
    private static class PoiSearchParam {
        private double latitude;
        private double longitude;
        private int selectedIndex = 0;
        private boolean searching = true;
        private int pageNum = 1;
        private int pageCount = 0;
        private List<PoiItem> poiItems = new ArrayList<>();

        private void reset() {
            this.selectedIndex = 0;
            this.searching = true;
            this.pageNum = 1;
            this.pageCount = 0;
            this.poiItems.clear();
        }
    }

    /**
     * Inner class so it can read keyword and searchParam; each instance fetches one page of 10
     * results and appends it.
     */
    private class PoiSearchAsyncTask extends AsyncTask {
        private Context context;

        PoiSearchAsyncTask(Context context) {
            this.context = context;
        }

        @SneakyThrows
        @Override
        protected Object doInBackground(Object[] objects) {
            if (isCancelled()) {
                return null;
            }
            // Set here as well, so the scroll listener holds off while this page is in flight.
            searchParam.searching = true;
            // An empty keyword with a bound gives a nearby search; the second and third arguments
            // are left empty.
            PoiSearch.Query query = new PoiSearch.Query(
                TextUtils.isEmpty(keyword) ? "" : keyword,
                "",
                ""
            );
            query.setPageNum(searchParam.pageNum);
            query.setPageSize(10);
            PoiSearch poiSearch = new PoiSearch(context, query);

            final double latitude = searchParam.latitude;
            final double longitude = searchParam.longitude;
            // The context was only needed to build the PoiSearch, so the task keeps no reference
            // to it afterwards.
            context = null;
            // add search bound when not all search
            if(TextUtils.isEmpty(keyword) || !isAllSearchEnabled()) {
                LatLonPoint localLocation = new LatLonPoint(latitude, longitude);
                poiSearch.setBound(new PoiSearch.SearchBound(localLocation, 2000));
            }
            PoiResult poiResult = null;
            try {
                // On an AMapException the result stays null, which onPostExecute reports with a
                // toast.
                poiResult = poiSearch.searchPOI();
            } catch (AMapException e) {
                RVLogger.w(TAG, "searchPOI exception", e);
            }
            return poiResult;
        }

        @Override
        protected void onPostExecute(Object res) {
            super.onPostExecute(res);
            // A null result leaves searching true, so scrolling requests no more pages until a
            // camera move or new keyword starts a fresh task.
            if (res == null) {
                Toast.makeText(H5ChooseLocationActivity.this, "poi is null", Toast.LENGTH_LONG).show();
                return;
            }
            if (isCancelled()) {
                return;
            }

            PoiResult poiResult = (PoiResult) res;
            searchParam.pageCount = poiResult.getPageCount();
            searchParam.poiItems.addAll(poiResult.getPois());
            // Advancing the page means the next scroll-triggered task fetches the following page.
            searchParam.pageNum++;
            // The footer is removed once pageNum passes pageCount. With pageCount 3 it goes after
            // the third page arrives (pageNum becomes 4), so no page past the last is requested.
            if (searchParam.pageNum > searchParam.pageCount) {
                poiList.removeFooterView(footerView);
            }
            poiAdapter.notifyDataSetChanged();
            // Clearing the flag last re-enables scroll paging only after the list has been
            // updated.
            searchParam.searching = false;
        }
    }
}
