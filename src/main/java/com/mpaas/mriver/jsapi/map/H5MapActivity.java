/*
 * Shows one location on an embedded map and offers to navigate there with an installed map app.
 * onCreate reads the coordinates, zoom, name, address and a hidden flag from the launching intent.
 * It then centres the camera and adds one marker whose custom info window carries a badge. Tapping
 * the badge opens an action sheet that passes the stored address and coordinates to one of two
 * navigation apps, or to a fallback. mapView is assigned only in onCreate, and every lifecycle
 * override forwards to it only when it is non-null, so an early return leaves those calls as
 * no-ops.
 */
package com.mpaas.mriver.jsapi.map;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.RVCameraUpdateFactory;
import com.alibaba.ariver.commonability.map.sdk.api.RVMapView;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVBitmapDescriptorFactory;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVMarker;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVMarkerOptions;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.antui.dialog.AUActionSheet;
import com.alipay.mobile.antui.iconfont.model.MessagePopItem;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.mpaas.mriver.jsapi.R;

import java.util.ArrayList;
import java.util.List;

public class H5MapActivity extends BaseActivity {

    public static final String TAG="H5MapActivity";
    /**
     * Stays null when the activity has no intent or when construction throws before assignment.
     */
    private RVMapView mapView;
    /**
     * The destination fields are filled from intent extras in onCreate, defaulting to 0 or null,
     * and are read later by the chooser when building navigation links.
     */
    private double longitude;
    private double latitude;
    private String address;
    /**
     * Compared against the intent's hidden extra; onCreate overwrites it with the config value,
     * which itself falls back to "1".
     */
    private String hiddenDefault="1";//隐藏與否的默認值。

    /**
     * The click branches depend on list order: position 0 is the first item added and position 1
     * the second, so reordering items must be matched in onItemClick.
     */
    private void showMapAppChooser() {
        List<MessagePopItem> items = new ArrayList<MessagePopItem>();

        MessagePopItem item = new MessagePopItem();
        item.title = getString(R.string.mriver_amap);
        items.add(item);

        final MessagePopItem baidu = new MessagePopItem();
        baidu.title = getString(R.string.mr_baidu_map);
        items.add(baidu);

        AUActionSheet sheet = new AUActionSheet(this, items, new AdapterView.OnItemClickListener() {
            // One checker lives for the life of the listener; when checkNotDoubleTap returns false
            // the click is dropped before any intent is fired.
            private final DoubleTapCheck doubleTap = new DoubleTapCheck();

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!doubleTap.checkNotDoubleTap()) {
                    return;
                }

                if (position == 0) {
                    // When the package is found, a route deep link is sent to it; otherwise the
                    // first option falls back to a web page, while the second option only shows a
                    // toast.
                    if (isAppInstalled("com.autonavi.minimap")) {
                        navigateWithAmap(address, longitude, latitude);
                    } else {
                        openInBrowser("http://wap.amap.com");
                    }
                } else if (position == 1) {
                    if (isAppInstalled("com.baidu.BaiduMap")) {
                        navigateWithBaidu(address, latitude, longitude);
                    } else {
                        Toast.makeText(H5MapActivity.this, R.string.mr_baidu_map_not_installed, Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        sheet.show();
    }

    /**
     * The destination is passed as dname with dlat and dlon formatted by %f, so 31.2 becomes
     * 31.200000; setPackage limits the intent to that one app.
     */
    private void navigateWithAmap(String address, double longitude,
                                  double latitude) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setPackage("com.autonavi.minimap");
        String keyWord = String.format("amapuri://route/plan/?dname=%s&did=&dlat=%f&dlon=%f&dname=B&dev=0&t=0", address, latitude, longitude);
        intent.setData(Uri.parse(keyWord));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        startActivity(intent);
    }

    /**
     * The argument is a package name; getPackageInfo succeeding means installed, and
     * NameNotFoundException is swallowed so the method returns false.
     */
    private boolean isAppInstalled(String uri) {
        try {
            PackageManager pm = getPackageManager();
            pm.getPackageInfo(uri, 0);
            return true;
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        return false;
    }

    private void openInBrowser(String url) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    /**
     * Navigates to the destination with the Baidu Map app.
     */
    private void navigateWithBaidu(String address, double latitude, double longitude) {
        // The destination is built as name:address|latlng:latitude,longitude, with gcj02 as the
        // coordinate type and this app's package name as src; unlike the other route, the intent
        // has no package set.
        String dataUri = String.format("baidumap://map/direction?destination=name:%s|latlng:%f,%f&coord_type=gcj02&src=%s",
                address,
                latitude,
                longitude,
                getPackageName());
        Intent intent = new Intent();
        intent.setData(Uri.parse(dataUri));
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before the intent check, so with no intent the screen still appears,
        // just without a map.
        setContentView(R.layout.mriver_activity_map);
        ViewGroup container = (ViewGroup) findViewById(R.id.container);
        RVConfigService configService = RVProxy.get(RVConfigService.class);
        // The process-cached config value replaces the field default before the hidden extra is
        // compared against it.
        hiddenDefault=configService.getConfigWithProcessCache("mriver_openlocation_hidden_default", "1");//默認參數為1
        Intent intent = getIntent();
        if (intent == null) {
            RVLogger.d(TAG, "intent == null");
            return;
        }
        // Any Throwable during map setup is logged, and the activity is left open rather than
        // finishing.
        try {
            mapView = new RVMapView(this);
            // The map view must receive onCreate with the saved state before use;
            // onSaveInstanceState below writes into the same bundle.
            mapView.onCreate(savedInstanceState);
            container.addView(mapView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            longitude = intent.getDoubleExtra("longitude", 0);
            latitude = intent.getDoubleExtra("latitude", 0);
            // The scale extra is read as a double and truncated to an int zoom, so 15.8 becomes
            // 15; the default is 17.
            int scale = (int)intent.getDoubleExtra("scale", 17);
            String name = intent.getStringExtra("name");
            address = intent.getStringExtra("address");
            String hidden = intent.getStringExtra("hidden");

            final RVAMap areMap = mapView.getMap();
            // RVLatLng takes latitude before longitude, the reverse of the field order used for
            // the navigation call.
            RVLatLng rvPosition = new RVLatLng(areMap, latitude, longitude);
            areMap.animateCamera(RVCameraUpdateFactory.newLatLngZoom(rvPosition, scale));
            // getInfoWindow supplies the entire window view, filled from the marker's title and
            // snippet, which are the name and address set below.
            areMap.setInfoWindowAdapter(new RVAMap.InfoWindowAdapter() {
                @Override
                public View getInfoContents(RVMarker RVMarker) {
                    return null;
                }

                @Override
                public View getInfoWindow(RVMarker RVMarker) {
                    View v = LayoutInflater.from(H5MapActivity.this).inflate(R.layout.mriver_view_info_window, null);
                    TextView title = (TextView) v.findViewById(R.id.title);
                    title.setText(RVMarker.getTitle());
                    TextView snippet = (TextView) v.findViewById(R.id.snippet);
                    snippet.setText(RVMarker.getSnippet());
                    View v2 = v.findViewById(R.id.badge);
                    // The badge opens the map app chooser, guarded by its own double-tap checker,
                    // separate from the sheet's.
                    v2.setOnClickListener(new View.OnClickListener() {
                        DoubleTapCheck doubleTap=new DoubleTapCheck();
                        @Override
                        public void onClick(View v) {
                            if(!doubleTap.checkNotDoubleTap()){
                                return;
                            }
                            showMapAppChooser();
                        }
                    });
                    return v;
                }
            });
            RVMarkerOptions markerOptions = new RVMarkerOptions(areMap).position(rvPosition).title(name)
                    .icon(RVBitmapDescriptorFactory.fromResource(areMap, R.drawable.mriver_map_marker)).snippet(address);
            RVMarker marker = null;
            marker = areMap.addMarker(markerOptions);
            // The info window starts hidden only when the extra equals hiddenDefault; with the
            // default "1", a hidden value of "0" shows it at once.
            if(hidden.equals(hiddenDefault)) {
                marker.hideInfoWindow();
            } else {
                marker.showInfoWindow();
            }
        } catch (Throwable throwable) {
            RVLogger.e(TAG, "open H5MapActivity fail", throwable);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each lifecycle override forwards to the map view after the super call, skipped when
        // setup never created it.
        if(mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }
}
