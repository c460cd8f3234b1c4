// Stand-in for the Ariver map container (not served): the state of one map component of a mini-program
// page (its page, element id and controllers) that the tree's controllers and map JS APIs act on.
package com.alibaba.ariver.commonability.map.app.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.commonability.map.app.core.H5MapRenderOptimizer;
import com.alibaba.ariver.commonability.map.app.core.controller.AppInfoController;
import com.alibaba.ariver.commonability.map.app.core.controller.CameraChangeListener;
import com.alibaba.ariver.commonability.map.app.core.controller.CircleController;
import com.alibaba.ariver.commonability.map.app.core.controller.CompassController;
import com.alibaba.ariver.commonability.map.app.core.controller.ConfigController;
import com.alibaba.ariver.commonability.map.app.core.controller.DebugLogger;
import com.alibaba.ariver.commonability.map.app.core.controller.DebugToolsController;
import com.alibaba.ariver.commonability.map.app.core.controller.GlobalMapsController;
import com.alibaba.ariver.commonability.map.app.core.controller.GroundOverlayController;
import com.alibaba.ariver.commonability.map.app.core.controller.IncludePointsController;
import com.alibaba.ariver.commonability.map.app.core.controller.LocationController;
import com.alibaba.ariver.commonability.map.app.core.controller.MapCtrlController;
import com.alibaba.ariver.commonability.map.app.core.controller.MapSettingController;
import com.alibaba.ariver.commonability.map.app.core.controller.MapStyleController;
import com.alibaba.ariver.commonability.map.app.core.controller.MarkerAnimController;
import com.alibaba.ariver.commonability.map.app.core.controller.MarkerCollisionController;
import com.alibaba.ariver.commonability.map.app.core.controller.MarkerController;
import com.alibaba.ariver.commonability.map.app.core.controller.MetricsController;
import com.alibaba.ariver.commonability.map.app.core.controller.PanelController;
import com.alibaba.ariver.commonability.map.app.core.controller.PerformLogController;
import com.alibaba.ariver.commonability.map.app.core.controller.PoiClickListener;
import com.alibaba.ariver.commonability.map.app.core.controller.PolygonController;
import com.alibaba.ariver.commonability.map.app.core.controller.PolylineController;
import com.alibaba.ariver.commonability.map.app.core.controller.RenderController;
import com.alibaba.ariver.commonability.map.app.core.controller.ReplayController;
import com.alibaba.ariver.commonability.map.app.core.controller.ReportController;
import com.alibaba.ariver.commonability.map.app.core.controller.ResourceLoader;
import com.alibaba.ariver.commonability.map.app.core.controller.RouteSearchController;
import com.alibaba.ariver.commonability.map.app.core.controller.SmoothMoveMarkerController;
import com.alibaba.ariver.commonability.map.app.core.controller.SmoothMovePolylineController;
import com.alibaba.ariver.commonability.map.app.core.controller.TileOverlayController;
import com.alibaba.ariver.commonability.map.app.core.controller.UpdateComponentsController;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.RVTextureMapView;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.kernel.common.utils.RVKernelUtils;
import com.alibaba.fastjson.JSONObject;

public class H5MapContainer {
    public static final float SCALE_DEFAULT = 16f;
    public static final float MIN_SCALE_DEFAULT = 3f;
    public static final float MAX_SCALE_DEFAULT = 20f;
    public static final double LATITUDE_DEFAULT = 39.908692;
    public static final double LONGITUDE_DEFAULT = 116.397477;

    public final boolean debuggable = RVKernelUtils.isDebug();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final H5MapRenderOptimizer renderOptimizer = new H5MapRenderOptimizer();

    public final ConfigController configController = new ConfigController(this);
    public final ReportController reportController = new ReportController(this);
    public final MetricsController metricsController = new MetricsController(this);
    public final AppInfoController appInfoController = new AppInfoController(this);
    public final ResourceLoader resourceLoader = new ResourceLoader(this);
    public final DebugToolsController debugToolsController = new DebugToolsController(this);
    public final DebugLogger debugLogger = new DebugLogger(this);
    public final PerformLogController performLogController = new PerformLogController(this);
    public final RenderController renderController = new RenderController(this);
    public final LocationController locationController = new LocationController(this);
    public final CameraChangeListener onRegionChangeListener = new CameraChangeListener(this);
    public final PoiClickListener poiClickListener = new PoiClickListener(this);
    public final MarkerController markerController = new MarkerController(this);
    public final MarkerCollisionController markerCollisionController = new MarkerCollisionController(this);
    public final MarkerAnimController markerAnimController = new MarkerAnimController(this);
    public final SmoothMoveMarkerController smoothMoveMarkerController = new SmoothMoveMarkerController(this);
    public final PolylineController polylineController = new PolylineController(this);
    public final SmoothMovePolylineController smoothMovePolylineController = new SmoothMovePolylineController(this);
    public final PolygonController polygonController = new PolygonController(this);
    public final CircleController circleController = new CircleController(this);
    public final TileOverlayController tileOverlayController = new TileOverlayController(this);
    public final GroundOverlayController groundOverlayController = new GroundOverlayController(this);
    public final IncludePointsController includePointsController = new IncludePointsController(this);
    public final MapStyleController mapStyleController = new MapStyleController(this);
    public final MapSettingController mapSettingController = new MapSettingController(this);
    public final UpdateComponentsController updateComponentsController = new UpdateComponentsController(this);
    public final MapCtrlController mapCtrlController = new MapCtrlController(this);
    public final PanelController panelController = new PanelController(this);
    public final CompassController compassController = new CompassController(this);
    public final ReplayController replayController = new ReplayController(this);
    public final RouteSearchController routeSearchController = new RouteSearchController(this);
    public final GlobalMapsController globalMapsController = new GlobalMapsController(this);

    public final RVAMap.OnMapClickListener onTapClickListener = markerController;
    public final RVAMap.OnMarkerClickListener markerClickListener = markerController;
    public final RVAMap.InfoWindowAdapter infoWindowAdapter = markerController;
    public final RVAMap.OnInfoWindowClickListener infoWindowClickListener = markerController;

    private final Context mContext;
    private final Page mPage;
    private final boolean mCubeContainer;
    private String mElementId;

    public H5MapContainer(Context context, Page page, boolean cubeContainer) {
        mContext = context;
        mPage = page;
        mCubeContainer = cubeContainer;
    }

    public Context getContext() {
        return mContext;
    }

    public Page getPage() {
        return mPage;
    }

    public String getAppId() {
        return mPage != null && mPage.getApp() != null ? mPage.getApp().getAppId() : null;
    }

    public String getElementId() {
        return mElementId;
    }

    public void setElementId(String elementId) {
        mElementId = elementId;
    }

    public boolean isCubeContainer() {
        return mCubeContainer;
    }

    public RVAMap getMap() {
        return renderController.getMap();
    }

    public RVTextureMapView getMapView() {
        return renderController.getMapView();
    }

    public void sendToWeb(String event, JSONObject data) {
        if (mPage != null && mPage.getRender() != null) {
            EngineUtils.sendToRender(mPage.getRender(), event, data, null);
        }
    }
}
