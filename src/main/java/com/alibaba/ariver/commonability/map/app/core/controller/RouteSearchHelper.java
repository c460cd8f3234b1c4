/*
 * Draws route search results on an embedded map and reports them back through a JS bridge
 * callback. setEnv stores the map, context, input JSON and callback, and derives the start and end
 * points from the input. showRoute then starts an asynchronous walk, bus, drive or ride query. Its
 * listener clears the previous route and hands the result to the matching *RouteSearched method,
 * which turns the first path into Polyline data, draws it through the container's polyline
 * controller, keeps both the drawn objects and the data, places markers, fits the camera and sends
 * success with distance and duration or the error code. clearRoute and restoreRoute remove or
 * redraw the route from that shared state.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.util.Pair;

import com.alibaba.ariver.commonability.map.MapResources;
import com.alibaba.ariver.commonability.map.app.bridge.H5JsCallback;
import com.alibaba.ariver.commonability.map.app.data.Point;
import com.alibaba.ariver.commonability.map.app.data.Polyline;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.app.utils.H5MapUtils;
import com.alibaba.ariver.commonability.map.app.utils.WGS.LatLng;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.RVCameraUpdateFactory;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVBitmapDescriptorFactory;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLngBounds;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVMarker;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVMarkerOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVPolyline;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RailwayStationItem;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RideStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.RouteRailwayItem;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.TMC;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the state of one route display: the map and inputs set by setEnv, the drawn polylines and
 * markers, and the saved data that restoreRoute draws again. Every *RouteSearched method needs
 * mInputData to be set, because initPolyline reads its line styling from it.
 */
public class RouteSearchHelper extends H5MapController {
    /**
     * Fallback for both the line width and the icon width in initPolyline when the input has no
     * routeWidth or iconWidth.
     */
    protected static final float ROUTE_WIDTH = 8f;
    protected RVAMap mAMap;
    protected Context mContext;
    protected JSONObject mInputData;
    /**
     * Start and end are set from the input in setEnv and change only when setEnv gets non-null
     * input again. They anchor the drawn lines, the start and end markers and the camera bounds.
     */
    protected LatLng mStartPoint;
    protected LatLng mEndPoint;
    protected H5JsCallback mJsCallback;
    protected RVMarker mStartMarker;
    protected RVMarker mEndMarker;
    /**
     * Boarding and alighting markers. Only the bus handler sets the points they are drawn at, so
     * walk, drive and ride results leave these null.
     */
    protected RVMarker mUpMarker;
    protected RVMarker mDownMarker;
    /**
     * First boarding point and last alighting point of a bus or rail path. busRouteSearched fills
     * them while it walks the steps, and clearRoute resets them.
     */
    protected LatLng mFirstUpPoint;
    protected LatLng mLastDownPoint;
    /**
     * Live polyline objects on the map, which clearRoute removes one by one. The search listener
     * calls clearRoute before each handler appends to this list.
     */
    protected List<RVPolyline> mSavedPolylines = new ArrayList<RVPolyline>(1);
    /**
     * Plain data of the last drawn route. Each handler replaces it wholesale, and restoreRoute
     * uses it to draw the lines again. clearRoute empties it as well.
     */
    protected List<Polyline> mSavedPolylinesData = new ArrayList<Polyline>(1);

    /**
     * 换乘点
     */
    protected List<LatLng> mSavedSwitchPointData = new ArrayList<LatLng>(1);

    /**
     * 换乘点对应点信息：  LatLng <--> 乘车信息
     */
    protected Map<LatLng, Pair<String, String>> mSavedSwitchPointDataMap = new HashMap<LatLng, Pair<String, String>>(1);

    /**
     * 途经点
     */
    protected List<RVMarker> mThroughPointMarkerList = new ArrayList<>();

    /**
     * 换乘点
     */
    protected List<RVMarker> mSwitchPointMarkerList = new ArrayList<>();

    /**
     * Passes the container to H5MapController. The map, context, input and callback stay null
     * until setEnv supplies them.
     */
    public RouteSearchHelper(H5MapContainer container) {
        super(container);
    }

    /**
     * Reads startLat and startLng through H5MapUtils and wraps them in a LatLng. setEnv is the
     * only caller.
     */
    protected LatLng getStartPoint(JSONObject inputData) {
        double startLat = H5MapUtils.getDoubleValue(inputData, "startLat");
        double startLng = H5MapUtils.getDoubleValue(inputData, "startLng");
        return new LatLng(startLat, startLng);
    }

    /**
     * Mirror of getStartPoint for the endLat and endLng keys. It is also called only from setEnv.
     */
    protected LatLng getEndPoint(JSONObject inputData) {
        double endLat = H5MapUtils.getDoubleValue(inputData, "endLat");
        double endLng = H5MapUtils.getDoubleValue(inputData, "endLng");
        return new LatLng(endLat, endLng);
    }

    /**
     * Builds one LatLng per element of throughPoints from its lat and lng keys, keeping input
     * order. A missing or empty array yields an empty list rather than null, so callers iterate
     * without a null check. The drive query sends these points as waypoints, and
     * addThroughPointMarker marks them.
     */
    protected List<LatLng> getThroughPoints(JSONObject inputData) {
        JSONArray throughPoints = inputData.getJSONArray("throughPoints");
        List<LatLng> latLngList = new ArrayList<LatLng>();
        if (throughPoints != null && throughPoints.size() > 0) {
            for (int i = 0; i < throughPoints.size(); i++) {
                JSONObject throughPoint = throughPoints.getJSONObject(i);
                LatLng latLng = new LatLng(H5MapUtils.getDoubleValue(throughPoint, "lat"), H5MapUtils.getDoubleValue(throughPoint, "lng"));
                latLngList.add(latLng);
            }
        }
        return latLngList;
    }

    /**
     * Markers show unless the input says otherwise. No input or no showMarkers key gives true. A
     * present key is read with fastjson's getBooleanValue, so a null value reads as false. Every
     * add*Marker method checks this first, so lines are still drawn when it is false.
     */
    public boolean isShowMarkers() {
        boolean showMarkers;
        if (mInputData == null || !mInputData.containsKey("showMarkers")) {
            showMarkers = true;
        } else {
            showMarkers = mInputData.getBooleanValue("showMarkers");
        }
        return showMarkers;
    }

    /**
     * Adds the start and end icons at the points from setEnv and keeps the references so
     * clearRoute can remove them.
     */
    protected void addStartAndEndMarker() {
        if (!isShowMarkers()) {
            RVLogger.d(LOG_TAG, "showMarkers is false for addStartAndEndMarker");
            return;
        }
        RVLogger.d(LOG_TAG, "addStartAndEndMarker");
        // Both points are needed. They come from setEnv, so a call before setEnv with input only
        // logs and adds nothing.
        if (mStartPoint != null && mEndPoint != null) {
            // Assigning the field replaces any earlier reference, and clearRoute removes the
            // marker through these fields.
            mStartMarker = mAMap.addMarker(new RVMarkerOptions(mAMap).position(new RVLatLng(mAMap, mStartPoint.getLatitude(), mStartPoint.getLongitude()))
                    .icon(RVBitmapDescriptorFactory.fromResource(mAMap, MapResources.drawable.amap_start)));
            mEndMarker = mAMap.addMarker(new RVMarkerOptions(mAMap).position(new RVLatLng(mAMap, mEndPoint.getLatitude(), mEndPoint.getLongitude()))
                    .icon(RVBitmapDescriptorFactory.fromResource(mAMap, MapResources.drawable.amap_end)));
        } else {
            RVLogger.d(LOG_TAG, "addStartAndEndMarker 起点或终点为null");
        }
    }

    protected void addThroughPointMarker() {
        if (!isShowMarkers()) {
            RVLogger.d(LOG_TAG, "showMarkers is false for addThroughPointMarker");
            return;
        }
        // Points are read from the input again rather than from the route result. restoreRoute
        // marks them for any search type whose input carries throughPoints.
        List<LatLng> throughPoints = getThroughPoints(mInputData);
        if (throughPoints != null && throughPoints.size() > 0) {
            // clear drops only the references. Markers from an earlier draw are removed by
            // clearRoute, which the search listener runs before each new result.
            mThroughPointMarkerList.clear();
            for (int i = 0; i < throughPoints.size(); i++) {
                LatLng latLng = throughPoints.get(i);
                if (latLng != null) {
                    mThroughPointMarkerList.add(mAMap.addMarker(new RVMarkerOptions(mAMap).position(new RVLatLng(mAMap, latLng.getLatitude(), latLng.getLongitude()))
                            .icon(RVBitmapDescriptorFactory.fromResource(mAMap, MapResources.drawable.amap_through))));
                }
            }
        }
    }

    /**
     * Places one marker per saved switch point. The title and snippet come from the station map
     * when a matching entry exists.
     */
    protected void addSwitchPointMarker() {
        if (!isShowMarkers()) {
            RVLogger.d(LOG_TAG, "showMarkers is false for addSwitchPointMarker");
            return;
        }
        // Switch points come from busRouteSearched. By this point it has already removed the first
        // boarding point and the last alighting point, which get their own markers instead.
        if (mSavedSwitchPointData != null && mSavedSwitchPointData.size() > 0) {
            mSwitchPointMarkerList.clear();
            for (int i = 0; i < mSavedSwitchPointData.size(); i++) {
                LatLng latLng = mSavedSwitchPointData.get(i);

                if (latLng != null) {
                    // The lookup succeeds only when a key stored from a station location equals
                    // this LatLng. Otherwise a generic title and an empty snippet are used.
                    boolean containsKey = mSavedSwitchPointDataMap.containsKey(latLng);

                    // 站点信息
                    String title = (containsKey ? mSavedSwitchPointDataMap.get(latLng).first : "换乘点");

                    // 到站方向
                    String snippet = containsKey ? mSavedSwitchPointDataMap.get(latLng).second : "";

                    mSwitchPointMarkerList.add(mAMap.addMarker(new RVMarkerOptions(mAMap).position(new RVLatLng(mAMap, latLng.getLatitude(), latLng.getLongitude()))
                            .icon(RVBitmapDescriptorFactory.fromResource(mAMap, MapResources.drawable.amap_switch)).title(title).snippet(snippet)));
                }
            }
        }
    }


    /**
     * Places the boarding and alighting markers, with info window text looked up in the station
     * map.
     */
    protected void addUpAndDownMarker() {
        if (!isShowMarkers()) {
            RVLogger.d(LOG_TAG, "showMarkers is false for addUpAndDownMarker");
            return;
        }
        RVLogger.d(LOG_TAG, "addUpAndDownMarker");
        // Both points are set only by busRouteSearched, so for walk, drive and ride results this
        // logs and adds nothing.
        if (mFirstUpPoint != null && mLastDownPoint != null) {
            // Titles and snippets come from the shared station map when the boarding or alighting
            // point matches a stored station. Otherwise generic boarding and alighting labels are
            // used.
            boolean hasUpPointData = mSavedSwitchPointDataMap.containsKey(mFirstUpPoint);
            boolean hasDownPointData = mSavedSwitchPointDataMap.containsKey(mLastDownPoint);

            // 站点信息
            String upTitle = (hasUpPointData ? mSavedSwitchPointDataMap.get(mFirstUpPoint).first : "上车点");

            // 到站方向
            String upSnippet = (hasUpPointData ? mSavedSwitchPointDataMap.get(mFirstUpPoint).second : "");

            // 站点信息
            String downTitle = (hasDownPointData ? mSavedSwitchPointDataMap.get(mLastDownPoint).first : "下车点");

            // 到站方向
            String downSnippet = (hasDownPointData ? mSavedSwitchPointDataMap.get(mLastDownPoint).second : "");

            mUpMarker = mAMap.addMarker(new RVMarkerOptions(mAMap).position(new RVLatLng(mAMap, mFirstUpPoint.getLatitude(), mFirstUpPoint.getLongitude()))
                    .icon(RVBitmapDescriptorFactory.fromResource(mAMap, MapResources.drawable.amap_up)).title(upTitle).snippet(upSnippet));
            mDownMarker = mAMap.addMarker(new RVMarkerOptions(mAMap).position(new RVLatLng(mAMap, mLastDownPoint.getLatitude(), mLastDownPoint.getLongitude()))
                    .icon(RVBitmapDescriptorFactory.fromResource(mAMap, MapResources.drawable.amap_down)).title(downTitle).snippet(downSnippet));
        } else {
            RVLogger.d(LOG_TAG, "addUpAndDownMarker 上下车位置null");
        }
    }


    /**
     * Fits the camera to the whole drawn route. Each handler calls it last, after the lines and
     * markers are on the map.
     */
    protected void zoomToSpan() {
        // There is nothing to fit without both ends or a map.
        if (mStartPoint == null || mEndPoint == null || mAMap == null) {
            return;
        }
        try {
            RVLatLngBounds.Builder builder = new RVLatLngBounds.Builder(mAMap);
            builder.include(new RVLatLng(mAMap, mStartPoint.getLatitude(), mStartPoint.getLongitude()));
            builder.include(new RVLatLng(mAMap, mEndPoint.getLatitude(), mEndPoint.getLongitude()));
            // Every point of every drawn line joins the bounds, so parts of the route outside the
            // start-to-end box stay in view.
            for (RVPolyline polyline : mSavedPolylines) {
                for (RVLatLng latLng : polyline.getPoints()) {
                    builder.include(latLng);
                }
            }
            RVLatLngBounds bounds = builder.build();

            // The padding values 50, 50, 150 and 50 are passed to the camera update as given. Any
            // failure while building the bounds or animating is logged and swallowed, so the
            // handler still goes on to send its reply.
            mAMap.animateCamera(RVCameraUpdateFactory.newLatLngBoundsRect(bounds, 50, 50, 150, 50));
        } catch (Throwable e) {
            RVLogger.e(LOG_TAG, e);
        }
    }

    /**
     * Returns a two-point dotted line styled by initPolyline. It is not drawn here; callers
     * collect it into the list handed to the polyline controller. It serves as the walking
     * connector between legs and as the final leg from the last station to the end point.
     */
    protected Polyline addWalkPolyLineByLatLonPoints(LatLng pointFrom, LatLng pointTo) {
        RVLogger.d(LOG_TAG, "addWalkPolyLineByLatLonPoints");
        Polyline result = initPolyline();
        List<Point> points = result.points;
        points.add(convertToPoint(pointFrom));
        points.add(convertToPoint(pointTo));
        result.dottedLine = true;
        return result;
    }

    /**
     * Produces one dotted polyline per walk step, each holding that step's own points in order, so
     * a bus path's walking legs are drawn as separate dashed pieces.
     */
    protected List<Polyline> addWalkPolyLinesByWalkSteps(List<WalkStep> steps) {
        RVLogger.d(LOG_TAG, "addWalkPolyLinesByWalkSteps");
        List<Polyline> result = new ArrayList<Polyline>();
        for (WalkStep walkStep : steps) {
            List<LatLonPoint> stepPolyline = walkStep.getPolyline();
            Polyline polyline = initPolyline();
            polyline.dottedLine = true;
            for (LatLonPoint latLonPoint : stepPolyline) {
                polyline.points.add(convertToPoint(latLonPoint));
            }
            result.add(polyline);
        }
        return result;
    }


    /**
     * Builds a solid line through the given points. A null list still returns a polyline with no
     * points, and addToPolylinesIfNotNull will keep it.
     */
    protected Polyline addBusPolyLineByLatLonPoints(List<LatLonPoint> points) {
        RVLogger.d(LOG_TAG, "addBusPolyLineByLatLonPoints list");
        Polyline result = initPolyline();
        if (points != null) {
            for (LatLonPoint latLonPoint : points) {
                result.points.add(convertToPoint(latLonPoint));
            }
        }
        return result;
    }

    /**
     * Builds a solid two-point line, used for bus-to-bus gaps and for taxi legs. Both points must
     * be non-null, because the log line reads their coordinates first.
     */
    protected Polyline addBusPolyLineByLatLonPoints(LatLng pointFrom, LatLng pointTo) {
        RVLogger.d(LOG_TAG, "addBusPolyLineByLatLonPoints pointFrom = " + pointFrom.getLatitude() + "," + pointFrom.getLongitude() + " pointTo:" + pointTo.getLatitude() + "," + pointTo.getLongitude());
        Polyline result = initPolyline();
        List<Point> points = result.points;
        points.add(convertToPoint(pointFrom));
        points.add(convertToPoint(pointTo));
        return result;
    }

    /**
     * 搜索步行路径规划出现结果
     */
    protected void walkRouteSearched(WalkRouteResult walkRouteResult, int rCode) {
        // Only result code 1000 with at least one path and both positions present counts as
        // usable. Anything else skips drawing and reports failure with the code.
        RVLogger.d(LOG_TAG, "walkRouteSearched errorCode = " + rCode);
        int pathCount = 0;
        boolean success = false;
        float walkDistance = 0;
        int walkDuration = 0;
        try {
            if (rCode == 1000 && walkRouteResult != null && walkRouteResult.getPaths() != null && walkRouteResult.getPaths().size() > 0 &&
                    walkRouteResult.getStartPos() != null && walkRouteResult.getTargetPos() != null) {
                // a valid result is reported as success even if drawing fails
                success = true;
                // pathCount reports every path the search returned, but only the first path is
                // summed and drawn.
                pathCount = walkRouteResult.getPaths().size();
                WalkPath path = walkRouteResult.getPaths().get(0);
                List<WalkStep> steps = path.getSteps();
                if (steps != null && steps.size() > 0) {
                    // Distance and duration are sums over the first path's steps. walkDuration is
                    // an int, so each += stores (int)(sum + step). Steps of 120/90 and 80/60 give
                    // 200 and 150.
                    for (WalkStep step : steps) {
                        walkDistance += step.getDistance();
                        walkDuration += step.getDuration();
                    }
                }
                int size = 1;
                List<Polyline> polylines = new ArrayList<Polyline>(size);
                Polyline singleColorPolyine = initPolyline();
                polylines.add(singleColorPolyine);
                List<Point> points = new ArrayList<Point>();
                List<WalkStep> walkSteps = path.getSteps();
                // The single polyline runs from the start point, through each step's points with
                // gaps bridged by checkDistanceToNextStep, to the end point. With no steps it
                // stays empty, but it is still handed to the controller and the markers are still
                // placed.
                if (walkSteps != null && walkSteps.size() > 0) {
                    points.add(convertToPoint(mStartPoint));
                    WalkStep lastStep = null;
                    for (WalkStep step : walkSteps) {
                        // lastStep is null on the first pass, so no bridge is added before the
                        // first step.
                        checkDistanceToNextStep(points, lastStep, step);
                        addPointsToPolyline(points, step.getPolyline());
                        lastStep = step;
                    }
                    points.add(convertToPoint(mEndPoint));
                    singleColorPolyine.points.addAll(points);
                }
                // addAll appends to mSavedPolylines, which clearRoute emptied just before this
                // handler ran.
                mSavedPolylines.addAll(mMapContainer.polylineController.toAdapterPolylines(mMapContainer.polylineController.addPolyline(mAMap, polylines, true)));
                // The saved data is replaced rather than appended, so restoreRoute redraws only
                // this route.
                mSavedPolylinesData.clear();
                mSavedPolylinesData.addAll(polylines);
                addStartAndEndMarker();
                zoomToSpan();
            }
        } catch (Throwable e) {
            // Errors while building or drawing are logged, and the reply below still goes out with
            // the success flag as it was set.
            RVLogger.e(LOG_TAG, e);
        }
        // Walk replies carry walk-specific keys plus the generic distance and duration keys with
        // the same values, unlike reportResult, which the other modes use.
        JSONObject result = new JSONObject();
        if (success) {
            result.put(RESULT_KEY_SUCCESS, true);
            result.put(RESULT_KEY_PATH_COUNT, pathCount);
            result.put(RESULT_KEY_WALK_DISTANCE, walkDistance);
            result.put(RESULT_KEY_WALK_DURATION, walkDuration);
            result.put(RESULT_KEY_DISTANCE, walkDistance);
            result.put(RESULT_KEY_DURATION, walkDuration);
            RVLogger.d(LOG_TAG, "walkDistance = " + walkDistance + " walkDuration" + walkDuration + " pathCount =" + pathCount);
        } else {
            result.put(RESULT_KEY_SUCCESS, false);
            result.put(RESULT_KEY_ERROR_CODE, rCode);
        }
        // With no callback set, the reply is built and then dropped.
        if (mJsCallback != null) {
            mJsCallback.sendBridgeResult(result);
        }
    }

    /**
     * Converts and appends each point in order. A null list adds nothing.
     */
    protected void addPointsToPolyline(List<Point> points, List<LatLonPoint> latLonPoints) {
        if (latLonPoints != null) {
            for (LatLonPoint lastPoint : latLonPoints) {
                points.add(convertToPoint(lastPoint));
            }
        }
    }

    /**
     * 检查下一步骤的聚路径
     */
    protected void checkDistanceToNextStep(List<Point> points, WalkStep lastStep, WalkStep currentStep) {
        // Bridges a gap between consecutive steps. When the previous step's last point differs
        // from the current step's first point, both are appended so the line runs straight across.
        // Example: the previous step ends at A and the current one starts at B, so the list
        // becomes ..., A, A, B, and then the current step's own points B, ... follow. A missing
        // point on either side adds nothing.
        if (lastStep != null && currentStep != null) {
            LatLonPoint lastPoint = getLastWalkPoint(lastStep);
            LatLonPoint firstPoint = getFirstWalkPoint(currentStep);
            if (lastPoint != null && firstPoint != null && !lastPoint.equals(firstPoint)) {
                //添加两点间直线
                points.add(convertToPoint(lastPoint));
                points.add(convertToPoint(firstPoint));
            }
        }
    }

    /**
     * 获取上一步骤的最后一个路径点
     */
    protected LatLonPoint getLastWalkPoint(WalkStep step) {
        // Returns null for a step without points, which makes checkDistanceToNextStep skip the
        // bridge.
        List<LatLonPoint> latLonPoints = step.getPolyline();
        if (latLonPoints != null && latLonPoints.size() > 0) {
            return latLonPoints.get(latLonPoints.size() - 1);
        } else {
            return null;
        }
    }

    /**
     * 获取当前步骤的第一个路径点
     */
    protected LatLonPoint getFirstWalkPoint(WalkStep step) {
        // Reads index 0 and follows the same null rule as getLastWalkPoint.
        List<LatLonPoint> latLonPoints = step.getPolyline();
        if (latLonPoints != null && latLonPoints.size() > 0) {
            return latLonPoints.get(0);
        } else {
            return null;
        }
    }

    /**
     * 搜索公交路径出现结果
     */
    protected void busRouteSearched(BusRouteResult busRouteResult, int rCode) {
        // Only the first path is used, and its own distance and duration are reported, not sums
        // over steps. Each step is checked against the next one for seven transition kinds, which
        // add connector lines and switch points. Then the step's own walk, bus, rail or taxi
        // geometry is appended, so the drawing order follows the trip.
        RVLogger.d(LOG_TAG, "busRouteSearched errorCode = " + rCode);

        boolean success = false;
        float distance = 0;
        float duration = 0;
        try {
            if (rCode == 1000 && busRouteResult != null) {
                if (busRouteResult.getPaths() != null && busRouteResult.getPaths().size() > 0) {
                    BusPath busPath = busRouteResult.getPaths().get(0);
                    if (busPath != null) {
                        // a found path is reported as success even if drawing fails
                        success = true;
                        distance += busPath.getDistance();
                        duration += busPath.getDuration();
                        int size = 1;
                        List<Polyline> pointsData = new ArrayList<Polyline>(size);
                        List<BusStep> busSteps = busPath.getSteps();
                        // up turns true at the first bus line with points or the first railway, so
                        // mFirstUpPoint keeps the first boarding place. mLastDownPoint is
                        // overwritten by every later bus or rail step.
                        boolean up = false;
                        // A step that has a next step runs every transition check that matches, so
                        // one step can add connectors on both its sides. The last step only checks
                        // its own walk-to-bus link.
                        for (int i = 0; i < busSteps.size(); i++) {
                            BusStep busStep = busSteps.get(i);
                            if (i < busSteps.size() - 1) {
                                BusStep nextStep = busSteps.get(i + 1);
                                // Walk then bus within one step: connects the last walk point to
                                // the first bus line point and records that point as a switch
                                // point. The walk's last step needs points and the bus polyline
                                // must not be empty; otherwise the exception ends the loop in the
                                // catch.
                                if (busStep.getWalk() != null && busStep.getWalk().getSteps().size() > 0 && busStep.getBusLine() != null) { //步行到公交
                                    addToPolylinesIfNotNull(pointsData, checkWalkToBusline(busStep));

                                    //增加换乘点
                                    mSavedSwitchPointData.add(getFirstBuslinePoint(busStep));
                                }
                                // Bus, then a walking next step: connects the bus line's last
                                // point to the first walk point and records the alighting point.
                                if (busStep.getBusLine() != null && nextStep.getWalk() != null && nextStep.getWalk().getSteps().size() > 0) { //公交到步行
                                    addToPolylinesIfNotNull(pointsData, checkBusLineToNextWalk(busStep, nextStep));

                                    //增加换乘点
                                    mSavedSwitchPointData.add(getLastBuslinePoint(busStep));
                                }
                                // Bus directly to bus with no walk between: a solid connector
                                // closes any gap, and both the alighting point and the next
                                // boarding point become switch points.
                                if (busStep.getBusLine() != null && nextStep.getWalk() == null && nextStep.getBusLine() != null) { //公交到公交
                                    addToPolylinesIfNotNull(pointsData, checkBusEndToNextBusStart(busStep, nextStep));

                                    //增加换乘点
                                    mSavedSwitchPointData.add(getLastBuslinePoint(busStep));
                                    mSavedSwitchPointData.add(getFirstBuslinePoint(nextStep));
                                }
                                // Bus to rail: a dotted connector runs to the departure station,
                                // and both ends are recorded as switch points.
                                if (busStep.getBusLine() != null && nextStep.getRailway() != null) { //公交到地铁
                                    addToPolylinesIfNotNull(pointsData, checkBusLineToNextRailway(busStep, nextStep));

                                    //增加换乘点
                                    mSavedSwitchPointData.add(getLastBuslinePoint(busStep));
                                    mSavedSwitchPointData.add(convertToLatLng(nextStep.getRailway().getDeparturestop().getLocation()));
                                }
                                // Rail, then a walking next step: a dotted connector runs from the
                                // arrival station to the first walk point.
                                if (nextStep.getWalk() != null && nextStep.getWalk().getSteps().size() > 0 && busStep.getRailway() != null) { //地铁到步行
                                    addToPolylinesIfNotNull(pointsData, checkRailwayToNextWalk(busStep, nextStep));

                                    //增加换乘点
                                    mSavedSwitchPointData.add(convertToLatLng(busStep.getRailway().getArrivalstop().getLocation()));
                                }
                                // Rail to rail: a dotted connector joins the arrival stop and the
                                // next departure stop when they differ, and both are recorded.
                                if (nextStep.getRailway() != null && busStep.getRailway() != null) { //地铁到地铁
                                    addToPolylinesIfNotNull(pointsData, checkRailwayToNextRailway(busStep, nextStep));

                                    //增加换乘点
                                    mSavedSwitchPointData.add(convertToLatLng(busStep.getRailway().getArrivalstop().getLocation()));
                                    mSavedSwitchPointData.add(convertToLatLng(nextStep.getRailway().getDeparturestop().getLocation()));
                                }
                                // Rail to taxi: a dotted connector runs from the arrival stop to
                                // the taxi origin, and both are recorded.
                                if (busStep.getRailway() != null && nextStep.getTaxi() != null) { //地铁到打车
                                    addToPolylinesIfNotNull(pointsData, checkRailwayToNextTaxi(busStep, nextStep));

                                    //增加换乘点
                                    mSavedSwitchPointData.add(convertToLatLng(busStep.getRailway().getArrivalstop().getLocation()));
                                    mSavedSwitchPointData.add(convertToLatLng(nextStep.getTaxi().getOrigin()));
                                }
                            } else if (busStep.getWalk() != null && busStep.getWalk().getSteps().size() > 0 && busStep.getBusLine() != null) { //步行到公交
                                addToPolylinesIfNotNull(pointsData, checkWalkToBusline(busStep));

                                //增加换乘点
                                mSavedSwitchPointData.add(getFirstBuslinePoint(busStep));
                            }
                            // Walking legs are drawn per walk step. A step with no walk, bus, rail
                            // or taxi falls back to a dotted straight line from start to end.
                            if (busStep.getWalk() != null && busStep.getWalk().getSteps().size() > 0) {
                                pointsData.addAll(addWalkPolyLinesByWalkSteps(busStep.getWalk().getSteps()));
                            } else if (busStep.getBusLine() == null && busStep.getRailway() == null && busStep.getTaxi() == null) {
                                RVLogger.d(LOG_TAG, "无规划信息，直接连接起点和终点");
                                Polyline polyline = addWalkPolyLineByLatLonPoints(mStartPoint, mEndPoint);
                                addToPolylinesIfNotNull(pointsData, polyline);
                            }
                            // Each bus line's own polyline is added as a solid line, and its last
                            // point becomes the current alighting point.
                            if (busStep.getBusLine() != null) {
                                RouteBusLineItem item = busStep.getBusLine();
                                if (!up) {
                                    List<LatLonPoint> polyline = item.getPolyline();
                                    if (polyline != null && polyline.size() > 0) {
                                        mFirstUpPoint = convertToLatLng(polyline.get(0));
                                        up = true;
                                    }
                                }
                                mLastDownPoint = getLastBuslinePoint(busStep);
                                addToPolylinesIfNotNull(pointsData, addBusPolyLineByLatLonPoints(busStep.getBusLine().getPolyline()));

                                // Last step only: a dotted line links the bus line's end to the
                                // end point, since no later step will connect it.
                                if (i == busSteps.size() - 1) {
                                    addToPolylinesIfNotNull(pointsData, addWalkPolyLineByLatLonPoints(getLastBuslinePoint(busStep), mEndPoint));
                                }

                                //站点信息
                                BusStationItem busStationItem = item.getDepartureBusStation();
                                // Keyed by the departure station's location, with the line name
                                // and a station-range snippet as values. addUpAndDownMarker and
                                // addSwitchPointMarker read titles from this map when a point
                                // matches.
                                mSavedSwitchPointDataMap.put(convertToLatLng(busStationItem.getLatLonPoint()), new Pair<String, String>(item.getBusLineName(), getBusSnippet(item)));
                            }
                            // Rail steps draw straight segments between stations via
                            // addRailwayStep. They store entries for the departure and arrival
                            // stops, each labelled with the station name and carrying the line
                            // name. On the last step a dotted line runs from the arrival stop to
                            // the end point.
                            if (busStep.getRailway() != null) {
                                RouteRailwayItem railway = busStep.getRailway();
                                if (!up) {
                                    //增加上车点
                                    mFirstUpPoint = convertToLatLng(railway.getDeparturestop().getLocation());
                                    up = true;
                                }
                                //增加下车点
                                mLastDownPoint = convertToLatLng(railway.getArrivalstop().getLocation());
                                addToPolylinesIfNotNull(pointsData, addRailwayStep(busStep.getRailway()));
                                if (i == busSteps.size() - 1) {
                                    addToPolylinesIfNotNull(pointsData, addWalkPolyLineByLatLonPoints(convertToLatLng(railway.getArrivalstop().getLocation()), mEndPoint));
                                }
                                //增加上下车点信息
                                mSavedSwitchPointDataMap.put(convertToLatLng(railway.getDeparturestop().getLocation()),
                                        new Pair<String, String>(railway.getDeparturestop().getName() + "上车", railway.getName()));

                                mSavedSwitchPointDataMap.put(convertToLatLng(railway.getArrivalstop().getLocation()),
                                        new Pair<String, String>(railway.getArrivalstop().getName() + "下车", railway.getName()));
                            }
                            // A taxi leg is a solid straight line from origin to destination. The
                            // origin's entry is labelled with its start name and a to-destination
                            // snippet.
                            if (busStep.getTaxi() != null) {
                                addToPolylinesIfNotNull(pointsData, addBusPolyLineByLatLonPoints(convertToLatLng(busStep.getTaxi().getOrigin()), convertToLatLng(busStep.getTaxi().getDestination())));

                                //增加上下车点信息
                                mSavedSwitchPointDataMap.put(convertToLatLng(busStep.getTaxi().getOrigin()), new Pair<String, String>(busStep.getTaxi().getmSname() + "打车", "到终点"));

                            }
                        }
                        // Everything collected is drawn in one call, in the order it was added.
                        mSavedPolylines.addAll(mMapContainer.polylineController.toAdapterPolylines(mMapContainer.polylineController.addPolyline(mAMap, pointsData, true)));
                        mSavedPolylinesData.clear();
                        mSavedPolylinesData.addAll(pointsData);
                        addStartAndEndMarker();
                        // Boarding and alighting markers go first. Their points are then removed
                        // from the switch list so addSwitchPointMarker does not place a second
                        // marker there. remove(Object) drops only the first equal entry.
                        addUpAndDownMarker();

                        //remove掉上下车点
                        mSavedSwitchPointData.remove(mFirstUpPoint);
                        mSavedSwitchPointData.remove(mLastDownPoint);
                        addSwitchPointMarker();

                        zoomToSpan();
                    }
                }
            }
        } catch (Throwable e) {
            RVLogger.e(LOG_TAG, e);
        }
        // This runs even after a caught exception, so a set callback still gets an answer. success
        // stays true if a path was found before the failure.
        reportResult(success, distance, duration, rCode);
    }

    /**
     * Builds the snippet "(departure-->arrival) 经过N站", where N is passStationNum + 1. For example,
     * stations A and B with passStationNum 3 give "(A-->B) 经过4站". Both stations must be non-null.
     */
    protected String getBusSnippet(RouteBusLineItem busLineItem) {
        return "(" + busLineItem.getDepartureBusStation().getBusStationName()
                + "-->" + busLineItem.getArrivalBusStation().getBusStationName() + ") 经过" + (busLineItem.getPassStationNum() + 1) + "站";
    }

    /**
     * 获取第一个公交线路点
     */
    protected LatLng getFirstBuslinePoint(BusStep busStep) {
        // Needs a bus line with at least one polyline point; index 0 of an empty polyline throws.
        return convertToLatLng(busStep.getBusLine().getPolyline().get(0));
    }


    /**
     * 获取最后一个公交线路点
     */
    protected LatLng getLastBuslinePoint(BusStep busStep) {
        // Same precondition as getFirstBuslinePoint, reading the final index size - 1.
        List<LatLonPoint> points = busStep.getBusLine().getPolyline();
        return convertToLatLng(points.get(points.size() - 1));
    }

    /**
     * Lets the check* helpers return null for "no gap" without callers testing for it.
     */
    protected void addToPolylinesIfNotNull(List<Polyline> pointsData, Polyline polyline) {
        if (polyline != null) {
            pointsData.add(polyline);
        }
    }

    /**
     * 检查如果公交与步行相邻，检查是否有连接线
     */
    protected Polyline checkWalkToBusline(BusStep busStep) {
        // Builds a dotted connector from the walk leg's last point to the bus line's first point,
        // only when the two differ by LatLng.equals. Null means they already meet.
        RVLogger.d(LOG_TAG, "checkWalkToBusline");
        Polyline result = null;
        LatLng pointFrom = getLastWalkPoint(busStep);
        LatLng pointTo = getFirstBuslinePoint(busStep);
        if (!pointFrom.equals(pointTo)) {
            RVLogger.d(LOG_TAG, "checkWalkToBusline connect");
            result = addWalkPolyLineByLatLonPoints(pointFrom, pointTo);
        }
        return result;
    }

    /**
     * 检查如果公交与步行相邻，检查是否有连接线
     */
    protected Polyline checkBusLineToNextWalk(BusStep busStep, BusStep nextStep) {
        // Same pattern when leaving a bus: from the bus line's last point to the next step's first
        // walk point.
        RVLogger.d(LOG_TAG, "checkBusLineToNextWalk");
        Polyline result = null;
        LatLng preBusStepEnd = getLastBuslinePoint(busStep);
        LatLng nextBusStepStart = getFirstWalkPoint(nextStep);
        if (!preBusStepEnd.equals(nextBusStepStart)) {
            RVLogger.d(LOG_TAG, "checkBusLineToNextWalk connect");
            result = addWalkPolyLineByLatLonPoints(preBusStepEnd, nextBusStepStart);
        }
        return result;
    }

    /**
     * 获取最后一个步行点
     */
    protected LatLng getLastWalkPoint(BusStep step) {
        // Returns the last point of the last walk step inside a bus step. It needs at least one
        // walk step with at least one point.
        List<WalkStep> walkSteps = step.getWalk().getSteps();
        List<LatLonPoint> points = walkSteps.get(walkSteps.size() - 1).getPolyline();
        return convertToLatLng(points.get(points.size() - 1));
    }

    /**
     * 获取公交站点后的第一个步行点
     */
    protected LatLng getFirstWalkPoint(BusStep step) {
        // Returns the first point of the first walk step, with the same precondition as
        // getLastWalkPoint(BusStep).
        List<WalkStep> walkSteps = step.getWalk().getSteps();
        List<LatLonPoint> points = walkSteps.get(0).getPolyline();
        return convertToLatLng(points.get(0));
    }

    /**
     * 检查如果公交与公交相邻，检查是否有连接线
     */
    protected Polyline checkBusEndToNextBusStart(BusStep busStep, BusStep nextStep) {
        // Unlike the other connectors, this one is built by addBusPolyLineByLatLonPoints, so it is
        // drawn solid rather than dotted.
        RVLogger.d(LOG_TAG, "checkBusEndToNextBusStart");
        Polyline result = null;
        LatLng preBusStepEnd = getLastBuslinePoint(busStep);
        LatLng nextBusStepStart = getFirstBuslinePoint(nextStep);
        if (!preBusStepEnd.equals(nextBusStepStart)) {
            RVLogger.d(LOG_TAG, "checkBusEndToNextBusStart connect");
            result = addBusPolyLineByLatLonPoints(preBusStepEnd, nextBusStepStart);
        }
        return result;
    }

    /**
     * 公交到地铁
     */
    protected Polyline checkBusLineToNextRailway(BusStep busStep, BusStep nextStep) {
        // Dotted connector from the bus line's last point to the next railway's departure stop.
        RVLogger.d(LOG_TAG, "checkBusLineToNextRailway");
        Polyline result = null;
        LatLng preBusStepEnd = getLastBuslinePoint(busStep);
        LatLng nextRailwayStart = convertToLatLng(nextStep.getRailway().getDeparturestop().getLocation());
        if (!preBusStepEnd.equals(nextRailwayStart)) {
            RVLogger.d(LOG_TAG, "checkBusLineToNextRailway connect");
            result = addWalkPolyLineByLatLonPoints(preBusStepEnd, nextRailwayStart);
        }
        return result;
    }

    /**
     * 地铁到地铁
     */
    protected Polyline checkRailwayToNextRailway(BusStep busStep, BusStep nextStep) {
        // Dotted connector from this railway's arrival stop to the next railway's departure stop.
        // Equal stops produce no line.
        RVLogger.d(LOG_TAG, "checkRailwayToNextRailway");
        Polyline result = null;
        LatLng preRailwayEnd = convertToLatLng(busStep.getRailway().getArrivalstop().getLocation());
        LatLng nextRailwayStart = convertToLatLng(nextStep.getRailway().getDeparturestop().getLocation());
        if (!preRailwayEnd.equals(nextRailwayStart)) {
            RVLogger.d(LOG_TAG, "checkRailwayToNextRailway connect");
            result = addWalkPolyLineByLatLonPoints(preRailwayEnd, nextRailwayStart);
        }
        return result;
    }

    /**
     * 地铁到步行
     */
    protected Polyline checkRailwayToNextWalk(BusStep busStep, BusStep nextStep) {
        // Dotted connector from the arrival stop to the next step's first walk point.
        RVLogger.d(LOG_TAG, "checkRailwayToNextWalk");
        Polyline result = null;
        LatLng preRailwayEnd = convertToLatLng(busStep.getRailway().getArrivalstop().getLocation());
        LatLng nextWalkStart = getFirstWalkPoint(nextStep);
        if (!preRailwayEnd.equals(nextWalkStart)) {
            RVLogger.d(LOG_TAG, "checkRailwayToNextWalk connect");
            result = addWalkPolyLineByLatLonPoints(preRailwayEnd, nextWalkStart);
        }
        return result;
    }

    /**
     * 地铁到打车
     */
    protected Polyline checkRailwayToNextTaxi(BusStep busStep, BusStep nextStep) {
        // Dotted connector from the arrival stop to the taxi origin.
        RVLogger.d(LOG_TAG, "checkRailwayToNextTaxi");
        Polyline result = null;
        LatLng preRailwayEnd = convertToLatLng(busStep.getRailway().getArrivalstop().getLocation());
        LatLng nextTaxiStart = convertToLatLng(nextStep.getTaxi().getOrigin());
        if (!preRailwayEnd.equals(nextTaxiStart)) {
            RVLogger.d(LOG_TAG, "checkRailwayToNextTaxi connect");
            result = addWalkPolyLineByLatLonPoints(preRailwayEnd, nextTaxiStart);
        }
        return result;
    }

    /**
     * The city string goes to the bus query as given.
     */
    protected String getCityCode(JSONObject inputData) {
        return inputData.getString("city");
    }

    /**
     * Used by both the bus and the drive queries as their mode argument. H5MapUtils decides the
     * value when the key is missing.
     */
    protected int getMode(JSONObject inputData) {
        return H5MapUtils.getIntValue(inputData, "mode");
    }

    /**
     * Night-bus flag, passed to the bus query as an int.
     */
    protected int getIsIncludeNightBus(JSONObject inputData) {
        return H5MapUtils.getIntValue(inputData, "nightBus");
    }

    /**
     * Shared reply for bus, drive and ride. Success carries distance and duration; failure carries
     * only the result code. The walk handler builds its own reply.
     */
    protected void reportResult(boolean success, float distance, float duration, int rCode) {
        JSONObject result = new JSONObject();
        if (success) {
            result.put(RESULT_KEY_SUCCESS, true);
            result.put(RESULT_KEY_DISTANCE, distance);
            result.put(RESULT_KEY_DURATION, duration);
            RVLogger.d(LOG_TAG, "distance = " + distance + " duration" + duration);
        } else {
            result.put(RESULT_KEY_SUCCESS, false);
            result.put(RESULT_KEY_ERROR_CODE, rCode);
        }
        if (mJsCallback != null) {
            mJsCallback.sendBridgeResult(result);
        }
    }

    /**
     * Builds a solid polyline through the station locations in order: departure, each via stop,
     * arrival. A line with two via stops gives four points and three straight segments.
     */
    protected Polyline addRailwayStep(RouteRailwayItem item) {
        List<RailwayStationItem> items = new ArrayList<RailwayStationItem>();
        items.add(item.getDeparturestop());
        items.addAll(item.getViastops());
        items.add(item.getArrivalstop());
        List<LatLonPoint> points = new ArrayList<LatLonPoint>();
        for (RailwayStationItem railwayStationItem : items) {
            points.add(railwayStationItem.getLocation());
        }
        return addBusPolyLineByLatLonPoints(points);
    }

    /**
     * Maps four traffic status labels to green, yellow, red and dark red. Any other text falls
     * back to the default route blue. statusDesc must be non-null, because equals is called on it.
     */
    protected String getColor(String statusDesc) {
        String result;
        if (statusDesc.equals("畅通")) {
            result = "#00FF00";
        } else if (statusDesc.equals("缓行")) {
            result = "#FFFF00";
        } else if (statusDesc.equals("拥堵")) {
            result = "#FF0000";
        } else if (statusDesc.equals("严重拥堵")) {
            result = "#990033";
        } else {
            result = getBlueColor();
        }
        return result;
    }

    protected String getBlueColor() {
        return "#537edc";
    }

    /**
     * Every line takes its style from the input: routeColor, or the default blue when empty;
     * zIndex, or -1 when the key is absent; routeWidth and iconWidth with ROUTE_WIDTH as fallback;
     * and iconPath as given. Points and colorList start empty. Needs mInputData from setEnv.
     */
    protected Polyline initPolyline() {
        Polyline polyline = new Polyline();
        polyline.color = mInputData.getString("routeColor");
        polyline.color = TextUtils.isEmpty(polyline.color) ? getBlueColor() : polyline.color;
        polyline.zIndex = mInputData.containsKey("zIndex") ? H5MapUtils.getIntValue(mInputData, "zIndex") : -1;
        polyline.width = H5MapUtils.getFloatValue(mInputData, "routeWidth", ROUTE_WIDTH);
        polyline.iconWidth = H5MapUtils.getFloatValue(mInputData, "iconWidth", ROUTE_WIDTH);
        polyline.iconPath = mInputData.getString("iconPath");
        polyline.points = new ArrayList<Point>();
        polyline.colorList = new ArrayList<String>();
        return polyline;
    }

    /**
     * Reports the first path's own distance and duration. When the config asks for dashed ends,
     * two extra dotted lines join the start point to the route's first point and the route's last
     * point to the end point. Otherwise the start and end points are part of the main line.
     */
    protected void driveRouteSearched(DriveRouteResult result, int errorCode) {
        RVLogger.d(LOG_TAG, "driveRouteSearched errorCode = " + errorCode);

        boolean success = false;
        float distance = 0;
        float duration = 0;
        try {
            if (errorCode == 1000 && result != null) {
                if (result.getPaths() != null && result.getPaths().size() > 0) {
                    DrivePath drivePath = result.getPaths().get(0);
                    if (drivePath != null) {
                        // a found path is reported as success even if drawing fails
                        success = true;
                        distance += drivePath.getDistance();
                        duration += drivePath.getDuration();
                        int size = 1;
                        List<Polyline> polylines = new ArrayList<Polyline>(size);
                        Polyline dashLineFromStartPolyine = null;
                        Polyline dashLineEndPolyine = null;
                        if (mMapContainer.configController.isShowRouteWithDash()) {
                            dashLineFromStartPolyine = initPolyline();
                            dashLineEndPolyine = initPolyline();
                        }
                        if (dashLineFromStartPolyine != null) {
                            dashLineFromStartPolyine.dottedLine = true;
                            polylines.add(dashLineFromStartPolyine);
                        }
                        if (dashLineEndPolyine != null) {
                            dashLineEndPolyine.dottedLine = true;
                            polylines.add(dashLineEndPolyine);
                        }
                        Polyline singleColorPolyine = initPolyline();
                        polylines.add(singleColorPolyine);
                        List<Point> pointsData = new ArrayList<Point>();
                        List<DriveStep> driveSteps = drivePath.getSteps();
                        // All step polylines and all traffic segments are concatenated in step
                        // order.
                        List<LatLonPoint> mOverviewPolylinePoints = new ArrayList<LatLonPoint>();
                        List<TMC> tMCs = new ArrayList<TMC>();
                        if (driveSteps != null) {
                            for (DriveStep step : driveSteps) {
                                mOverviewPolylinePoints.addAll(step.getPolyline());
                                tMCs.addAll(step.getTMCs());
                            }
                            // Without traffic data, the main line is the start point, every step
                            // point, then the end point. With dashes on, an empty step point list
                            // throws at get(0) and lands in the catch.
                            if (tMCs.isEmpty()) {
                                if (dashLineFromStartPolyine != null) {
                                    dashLineFromStartPolyine.points.add(convertToPoint(mStartPoint));
                                    dashLineFromStartPolyine.points.add(convertToPoint(mOverviewPolylinePoints.get(0)));
                                } else {
                                    pointsData.add(convertToPoint(mStartPoint));
                                }
                                addPointsToPolyline(pointsData, mOverviewPolylinePoints);
                                if (dashLineEndPolyine != null) {
                                    dashLineEndPolyine.points.add(convertToPoint(mOverviewPolylinePoints.get(mOverviewPolylinePoints.size() - 1)));
                                    dashLineEndPolyine.points.add(convertToPoint(mEndPoint));
                                } else {
                                    pointsData.add(convertToPoint(mEndPoint));
                                }
                            } else {
                                if (dashLineFromStartPolyine != null) {
                                    dashLineFromStartPolyine.points.add(convertToPoint(mStartPoint));
                                    dashLineFromStartPolyine.points.add(convertToPoint(tMCs.get(0).getPolyline().get(0)));
                                } else {
                                    pointsData.add(convertToPoint(mStartPoint));
                                }
                                // With traffic data, colorList holds one color per gap between
                                // consecutive points. The first point of the first segment is
                                // added here, and index 0 of every segment is skipped. Example
                                // without dashes: start S and one red segment P0, P1, P2 give
                                // points S, P0, P1, P2, E and colors blue, red, red, blue, that is
                                // four colors for four gaps.
                                pointsData.add(convertToPoint(tMCs.get(0).getPolyline().get(0)));
                                // This blue entry colors the link from the start point to the
                                // first traffic point.
                                singleColorPolyine.colorList.add(getBlueColor());
                                Point lastPoint = null;
                                for (int i = 0; i < tMCs.size(); i++) {
                                    TMC tmc = tMCs.get(i);
                                    String color = getColor(tmc.getStatus());
                                    List<LatLonPoint> points = tmc.getPolyline();
                                    for (int j = 1; j < points.size(); j++) {
                                        lastPoint = convertToPoint(points.get(j));
                                        pointsData.add(lastPoint);
                                        singleColorPolyine.colorList.add(color);
                                    }
                                }
                                // lastPoint is the final traffic point drawn, and the dashed end
                                // line begins there.
                                if (dashLineEndPolyine != null) {
                                    if (lastPoint != null) {
                                        dashLineEndPolyine.points.add(lastPoint);
                                    }
                                    dashLineEndPolyine.points.add(convertToPoint(mEndPoint));
                                } else {
                                    pointsData.add(convertToPoint(mEndPoint));
                                    singleColorPolyine.colorList.add(getBlueColor());
                                }
                            }
                            singleColorPolyine.points.addAll(pointsData);
                        }
                        // The lines are drawn together, the dashed ends first if present, then the
                        // main line.
                        mSavedPolylines.addAll(mMapContainer.polylineController.toAdapterPolylines(mMapContainer.polylineController.addPolyline(mAMap, polylines, true)));
                        mSavedPolylinesData.clear();
                        mSavedPolylinesData.addAll(polylines);
                        addStartAndEndMarker();
                        // Only driving places through-point markers, matching the waypoints sent
                        // in the drive query.
                        addThroughPointMarker();
                        zoomToSpan();
                    }
                }

            }
        } catch (Throwable e) {
            RVLogger.e(LOG_TAG, e);
        }
        reportResult(success, distance, duration, errorCode);
    }

    /**
     * Same flow as driving, without traffic colors or dashed ends: the start point, each ride
     * step's points in order, then the end point, all in one line.
     */
    protected void rideRouteSearched(RideRouteResult result, int errorCode) {
        RVLogger.d(LOG_TAG, "rideRouteSearched errorCode = " + errorCode);

        boolean success = false;
        float distance = 0;
        float duration = 0;
        try {
            if (errorCode == 1000 && result != null) {
                if (result.getPaths() != null && result.getPaths().size() > 0) {
                    RidePath ridePath = result.getPaths().get(0);
                    if (ridePath != null) {
                        // a found path is reported as success even if drawing fails
                        success = true;
                        distance += ridePath.getDistance();
                        duration += ridePath.getDuration();
                        int size = 1;
                        List<Polyline> polylines = new ArrayList<Polyline>(size);
                        Polyline singleColorPolyine = initPolyline();
                        polylines.add(singleColorPolyine);
                        List<Point> pointsData = new ArrayList<Point>();
                        pointsData.add(convertToPoint(mStartPoint));
                        List<RideStep> rideSteps = ridePath.getSteps();
                        // With null steps, the start point already collected never reaches the
                        // polyline, so an empty line is drawn.
                        if (rideSteps != null) {
                            for (RideStep step : rideSteps) {
                                addPointsToPolyline(pointsData, step.getPolyline());
                            }
                            pointsData.add(convertToPoint(mEndPoint));
                            singleColorPolyine.points.addAll(pointsData);
                        }
                        mSavedPolylines.addAll(mMapContainer.polylineController.toAdapterPolylines(mMapContainer.polylineController.addPolyline(mAMap, polylines, true)));
                        mSavedPolylinesData.clear();
                        mSavedPolylinesData.addAll(polylines);
                        addStartAndEndMarker();
                        zoomToSpan();
                    }
                }

            }
        } catch (Throwable e) {
            RVLogger.e(LOG_TAG, e);
        }
        reportResult(success, distance, duration, errorCode);
    }

    /**
     * Each argument replaces the stored value only when it is non-null, so callers can update one
     * piece at a time. New input also resets the start and end points. The input must arrive
     * before showRoute or any drawing, because both read it.
     */
    public void setEnv(Context context, RVAMap AMap, JSONObject inputData, H5JsCallback jsCallback) {
        if (AMap != null) {
            mAMap = AMap;
        }
        if (inputData != null) {
            mInputData = inputData;
            mStartPoint = getStartPoint(inputData);
            mEndPoint = getEndPoint(inputData);
        }
        if (context != null) {
            mContext = context;
        }
        if (jsCallback != null) {
            mJsCallback = jsCallback;
        }
    }

    /**
     * Removes every drawn line and marker from the map and empties all saved route data, including
     * mSavedPolylinesData. A later restoreRoute draws no lines but can still add start, end and
     * through markers. The input, start and end points, map and callback are kept.
     */
    public void clearRoute() {
        RVLogger.d(LOG_TAG, "clearRoute size = " + mSavedPolylines.size());
        for (RVPolyline polyline : mSavedPolylines) {
            polyline.remove();
        }
        mSavedPolylines.clear();

        //清楚换乘点
        mSavedSwitchPointData.clear();
        // Boarding and alighting points are cleared too, so addUpAndDownMarker adds nothing until
        // a new bus result sets them.
        mSavedSwitchPointDataMap.clear();

        mSavedPolylinesData.clear();
        mFirstUpPoint = null;
        mLastDownPoint = null;
        if (mStartMarker != null) {
            mStartMarker.remove();
            mStartMarker = null;
        }
        if (mEndMarker != null) {
            mEndMarker.remove();
            mEndMarker = null;
        }
        if (mUpMarker != null) {
            mUpMarker.remove();
            mUpMarker = null;
        }
        if (mDownMarker != null) {
            mDownMarker.remove();
            mDownMarker = null;
        }

        //移除途经点
        for (RVMarker rvMarker : mThroughPointMarkerList) {
            rvMarker.remove();
        }
        mThroughPointMarkerList.clear();

        //移除换乘点
        for (RVMarker rvMarker : mSwitchPointMarkerList) {
            rvMarker.remove();
        }
        mSwitchPointMarkerList.clear();
    }

    /**
     * Draws the saved line data again and re-adds every marker kind from the saved points and the
     * input. mSavedPolylines is emptied without calling remove on the old objects, so those old
     * lines are not removed here.
     */
    public void restoreRoute() {
        RVLogger.d(LOG_TAG, "restoreRoute size = " + mSavedPolylinesData.size());
        if (!mSavedPolylinesData.isEmpty()) {
            mSavedPolylines.clear();
            mSavedPolylines.addAll(mMapContainer.polylineController.toAdapterPolylines(mMapContainer.polylineController.addPolyline(mAMap, mSavedPolylinesData, true)));
        }
        addStartAndEndMarker();
        addUpAndDownMarker();
        addThroughPointMarker();
        addSwitchPointMarker();
    }

    public void showRoute() throws AMapException {
        // Captures the callback in effect now. If the listener fires after setEnv has installed a
        // different callback and the config enables the check, the late result is ignored, so it
        // cannot replace the newer route.
        final H5JsCallback currentCallback = mJsCallback;
        String type = mInputData.getString("searchType");
        // A missing searchType means walking, and an unknown type also falls to a walk query in
        // the switch.
        if (TextUtils.isEmpty(type)) {
            type = "walk";
        }
        RVLogger.d(LOG_TAG, "showRoute type = " + type);
        // Uses mContext from setEnv. The declared AMapException propagates to the caller.
        RouteSearch routeSearch = new RouteSearch(mContext);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(convertToLatLonPoint(mStartPoint), convertToLatLonPoint(mEndPoint));

        // One listener serves all four modes. Each callback runs clearRoute right before drawing,
        // so the old route stays on the map until the new result arrives.
        routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onBusRouteSearched(BusRouteResult result, int errorCode) {
                if (currentCallback != mJsCallback && mMapContainer.configController.isShowRouteWithCheck()) {
                    return;
                }
                clearRoute();
                busRouteSearched(result, errorCode);
            }

            @Override
            public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
                if (currentCallback != mJsCallback && mMapContainer.configController.isShowRouteWithCheck()) {
                    return;
                }
                clearRoute();
                driveRouteSearched(result, errorCode);
            }

            @Override
            public void onRideRouteSearched(RideRouteResult result, int errorCode) {
                if (currentCallback != mJsCallback && mMapContainer.configController.isShowRouteWithCheck()) {
                    return;
                }
                clearRoute();
                rideRouteSearched(result, errorCode);
            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
                if (currentCallback != mJsCallback && mMapContainer.configController.isShowRouteWithCheck()) {
                    return;
                }
                clearRoute();
                walkRouteSearched(result, errorCode);
            }
        });
        switch (type) {
            case "walk":
                RouteSearch.WalkRouteQuery walkRouteQuery = new RouteSearch.WalkRouteQuery(fromAndTo);
                routeSearch.calculateWalkRouteAsyn(walkRouteQuery);
                break;
            case "bus":
                // Bus queries take mode, city and the night-bus flag from the input.
                RouteSearch.BusRouteQuery busRouteQuery = new RouteSearch.BusRouteQuery(fromAndTo, getMode(mInputData), getCityCode(mInputData), getIsIncludeNightBus(mInputData));
                routeSearch.calculateBusRouteAsyn(busRouteQuery);
                break;
            case "drive":
                // Drive queries send the through points as waypoints, null as the fourth argument
                // and an empty string as the fifth.
                RouteSearch.DriveRouteQuery driveRouteQuery = new RouteSearch.DriveRouteQuery(fromAndTo, getMode(mInputData), convertToLatLonPoints(getThroughPoints(mInputData)), null, "");
                routeSearch.calculateDriveRouteAsyn(driveRouteQuery);
                break;
            case "ride":
                RouteSearch.RideRouteQuery rideRouteQuery = new RouteSearch.RideRouteQuery(fromAndTo);
                routeSearch.calculateRideRouteAsyn(rideRouteQuery);
                break;
            default:
                RouteSearch.WalkRouteQuery defalt = new RouteSearch.WalkRouteQuery(fromAndTo);
                routeSearch.calculateWalkRouteAsyn(defalt);
                break;
        }
    }

    /**
     * These converters pass latitude and longitude in the same order between the app's LatLng, the
     * SDK's LatLonPoint and the bridge Point.
     */
    protected LatLonPoint convertToLatLonPoint(LatLng latLng) {
        return new LatLonPoint(latLng.latitude, latLng.longitude);
    }

    /**
     * Null or empty input gives an empty list, never null.
     */
    protected List<LatLonPoint> convertToLatLonPoints(List<LatLng> latLngs) {
        List<LatLonPoint> result = new ArrayList<LatLonPoint>();
        if (latLngs == null || latLngs.size() == 0) {
            return result;
        }
        for (LatLng latLng : latLngs) {
            result.add(convertToLatLonPoint(latLng));
        }
        return result;
    }

    protected Point convertToPoint(LatLng latLng) {
        return new Point(latLng.getLatitude(), latLng.getLongitude());
    }

    protected LatLng convertToLatLng(LatLonPoint latLonPoint) {
        return new LatLng(latLonPoint.getLatitude(), latLonPoint.getLongitude());
    }

    protected Point convertToPoint(LatLonPoint latLonPoint) {
        return new Point(latLonPoint.getLatitude(), latLonPoint.getLongitude());
    }

    /**
     * Tag for every log line in this class.
     */
    private static final String LOG_TAG = "RVEmbedMapView";
    /**
     * JSON keys of the bridge reply built by walkRouteSearched and reportResult.
     */
    private static final String RESULT_KEY_SUCCESS = "success";
    private static final String RESULT_KEY_ERROR_CODE = "errorCode";
    private static final String RESULT_KEY_PATH_COUNT = "pathCount";
    private static final String RESULT_KEY_WALK_DISTANCE = "walkDistance";
    private static final String RESULT_KEY_WALK_DURATION = "walkDuration";
    private static final String RESULT_KEY_DISTANCE = "distance";
    private static final String RESULT_KEY_DURATION = "duration";
}
