// Stand-in for the spot manager of the AMap recommend-pickup-spot SDK, which is not served. When the
// camera stops (auto attach on) or on requestRecommendSport, it loads the spots around the position
// (from the app's provider when one is set, else the AMap POI search within the search radius),
// draws them as markers, and attaches to the nearest spot within the attach distance; with none that
// near it reverse-geocodes the position and reports the address as a failed attach. Areas come only
// from the SDK's own service, which this stand-in lacks, so it reports none.
package com.amap.pickupspot;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class RecommendSpotManager {
    public static final int CODE_SUCCESS = 10000;

    public interface AttachRecommendSpotCallback {
        void attachedRecommendSpot(RecommendSpotInfo info);

        void attachedRecommendSpotFailed(RegeocodeAddress address);
    }

    public interface OnAreaChangedListener {
        void a(List<AreaInfo> areaInfo);
    }

    private final Context context;
    private final AMap aMap;
    private final RecommendSpotOptions options;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final List<Marker> markers = new ArrayList<>();
    private List<RecommendSpotInfo> spots = Collections.emptyList();
    private int searchRadius = 200;
    private int spotCount = 3;
    private int attachDistance = 100;
    private int zoomLevel;
    private int displayMode;
    private long customTimeout = 500L;
    private boolean autoAttachEnable = true;
    private boolean businessAreaAdsorbEnable;
    private String selectedAreaId;
    private IRecommendSpotProvider provider;
    private AttachRecommendSpotCallback attachCallback;
    private RequestRecommendSpotListener requestListener;
    private OnAreaChangedListener areaChangedListener;
    private int requestSeq;

    private final AMap.OnCameraChangeListener cameraChangeListener = new AMap.OnCameraChangeListener() {
        @Override
        public void onCameraChange(CameraPosition position) {
        }

        @Override
        public void onCameraChangeFinish(CameraPosition position) {
            if (autoAttachEnable && position != null && position.target != null) {
                requestRecommendSport(position.target);
            }
        }
    };

    public RecommendSpotManager(Context context, AMap aMap, RecommendSpotOptions options) {
        this.context = context.getApplicationContext();
        this.aMap = aMap;
        this.options = options != null ? options : new RecommendSpotOptions();
        aMap.addOnCameraChangeListener(cameraChangeListener);
    }

    public void setRecommendSpotSearchRadius(int radius) {
        searchRadius = radius;
    }

    public void setSpotCount(int count) {
        spotCount = count;
    }

    public void setAutoAttachEnable(boolean enable) {
        autoAttachEnable = enable;
    }

    public void setBusinessAreaAdsorbEnable(boolean enable) {
        businessAreaAdsorbEnable = enable;
    }

    /** The stand-in attaches the same way for every mode. */
    public void setAttachDistance(int distance, int mode) {
        attachDistance = distance;
    }

    /** Spots are drawn only while the camera zoom is at least this level. */
    public void setZoomLevel(int level) {
        zoomLevel = level;
    }

    public void setRequestCustomRecommendSpotTimeout(long timeout) {
        customTimeout = timeout;
    }

    /** The stand-in draws the spots the same way in every display mode. */
    public void setRecommendSpotDisplayMode(int mode) {
        displayMode = mode;
    }

    public void setRecommendSpotProvider(IRecommendSpotProvider provider) {
        this.provider = provider;
    }

    public void setAttachRecommendSpotCallback(AttachRecommendSpotCallback callback) {
        attachCallback = callback;
    }

    public void setRequestRecommendSpotListener(RequestRecommendSpotListener listener) {
        requestListener = listener;
    }

    public void setOnAreaChangedListener(OnAreaChangedListener listener) {
        areaChangedListener = listener;
    }

    public void selectArea(String areaId) {
        selectedAreaId = areaId;
    }

    public List<RecommendSpotInfo> getRecommendSpots() {
        return spots;
    }

    public void requestRecommendSport(final LatLng latLng) {
        if (latLng == null) {
            return;
        }
        final int seq = ++requestSeq;
        executor.execute(() -> {
            int code = CODE_SUCCESS;
            String message = "";
            List<RecommendSpotInfo> loaded;
            try {
                loaded = loadSpots(latLng);
            } catch (AMapException e) {
                code = e.getErrorCode();
                message = e.getErrorMessage();
                loaded = Collections.emptyList();
            } catch (Exception e) {
                code = AMapException.CODE_AMAP_CLIENT_UNKNOWN_ERROR;
                message = String.valueOf(e.getMessage());
                loaded = Collections.emptyList();
            }
            final int resultCode = code;
            final String resultMessage = message;
            final List<RecommendSpotInfo> result = loaded;
            mainHandler.post(() -> onSpotsLoaded(seq, latLng, resultCode, resultMessage, result));
        });
    }

    private List<RecommendSpotInfo> loadSpots(final LatLng latLng) throws Exception {
        final IRecommendSpotProvider spotProvider = provider;
        if (spotProvider != null) {
            Future<List<RecommendSpotInfo>> future =
                    Executors.newSingleThreadExecutor().submit(() -> spotProvider.getRecommendSpotInfos(latLng));
            List<RecommendSpotInfo> list = future.get(Math.max(customTimeout, spotProvider.getTimeout()),
                    TimeUnit.MILLISECONDS);
            return list != null ? list : Collections.<RecommendSpotInfo>emptyList();
        }
        PoiSearch search = new PoiSearch(context, new PoiSearch.Query("", ""));
        search.setBound(new PoiSearch.SearchBound(new LatLonPoint(latLng.latitude, latLng.longitude), searchRadius, true));
        PoiResult poiResult = search.searchPOI();
        List<RecommendSpotInfo> list = new ArrayList<>();
        if (poiResult != null && poiResult.getPois() != null) {
            for (PoiItem item : poiResult.getPois()) {
                if (item.getLatLonPoint() == null) {
                    continue;
                }
                RecommendSpotInfo info = new RecommendSpotInfo();
                info.setTitle(item.getTitle());
                info.setLocation(new LatLng(item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude()));
                info.setDistance(item.getDistance());
                list.add(info);
            }
        }
        Collections.sort(list, (a, b) -> Integer.compare(a.getDistance(), b.getDistance()));
        return list.size() > spotCount ? new ArrayList<>(list.subList(0, spotCount)) : list;
    }

    private void onSpotsLoaded(int seq, final LatLng latLng, int code, String message, List<RecommendSpotInfo> loaded) {
        if (seq != requestSeq) {
            return;
        }
        spots = loaded;
        drawSpots();
        if (requestListener != null) {
            requestListener.onRequestRecommendSpot(code, message);
        }
        if (!autoAttachEnable || attachCallback == null) {
            return;
        }
        RecommendSpotInfo nearest = null;
        float nearestDistance = Float.MAX_VALUE;
        float[] distance = new float[1];
        for (RecommendSpotInfo info : loaded) {
            if (info == null || info.getLocation() == null) {
                continue;
            }
            Location.distanceBetween(latLng.latitude, latLng.longitude,
                    info.getLocation().latitude, info.getLocation().longitude, distance);
            if (distance[0] <= attachDistance && distance[0] < nearestDistance) {
                nearestDistance = distance[0];
                nearest = info;
            }
        }
        if (nearest != null) {
            attachCallback.attachedRecommendSpot(nearest);
            return;
        }
        executor.execute(() -> {
            RegeocodeAddress address = null;
            try {
                address = new GeocodeSearch(context).getFromLocation(
                        new RegeocodeQuery(new LatLonPoint(latLng.latitude, latLng.longitude), searchRadius, GeocodeSearch.AMAP));
            } catch (AMapException ignored) {
                // reported as a failed attach without an address
            }
            final RegeocodeAddress result = address;
            mainHandler.post(() -> {
                if (seq == requestSeq && attachCallback != null) {
                    attachCallback.attachedRecommendSpotFailed(result);
                }
            });
        });
    }

    private void drawSpots() {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
        CameraPosition camera = aMap.getCameraPosition();
        if (camera != null && camera.zoom < zoomLevel) {
            return;
        }
        for (RecommendSpotInfo info : spots) {
            if (info.getLocation() == null) {
                continue;
            }
            MarkerOptions markerOptions = new MarkerOptions().position(info.getLocation()).title(info.getTitle());
            if (options.getDotIcon() != null) {
                markerOptions.icon(options.getDotIcon());
            }
            Marker marker = aMap.addMarker(markerOptions);
            if (marker != null) {
                markers.add(marker);
            }
        }
    }

    public void destroy() {
        requestSeq++;
        aMap.removeOnCameraChangeListener(cameraChangeListener);
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
        executor.shutdownNow();
    }
}
