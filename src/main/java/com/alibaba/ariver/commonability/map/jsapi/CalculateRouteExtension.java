/*
 * Handles the "calculateRoute" bridge action by reading start and end coordinates and a search
 * type from the request, then starting an asynchronous AMap RouteSearch for bus, ride, drive or
 * walk routes. The listener sends each result to a per-mode handler. Each handler takes the
 * summary distance and duration from the first returned path. When the request sets exportDetail,
 * the handler also turns every path and its steps into nested JSON, with polylines encoded by
 * export. Every handler ends in reportResult, which merges that detail object with the success
 * fields and sends one JSON response through the request's callback.
 */
package com.alibaba.ariver.commonability.map.jsapi;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ariver.commonability.map.app.utils.H5MapUtils;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.extension.bridge.SimpleBridgeExtension;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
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
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;

import java.util.ArrayList;
import java.util.List;

/**
 * Each calculateRoute call builds its own RouteSearch and listener, so requests share no state
 * here beyond the constants.
 */
public class CalculateRouteExtension extends SimpleBridgeExtension {
    private static final String TAG = "CalculateRouteExtension";

    public static final String ACTION_CALCULATE_ROUTE = "calculateRoute";

    /**
     * Request flag read by every handler. When it is false or absent, only the summary fields are
     * returned and no pathArray is built.
     */
    private static final String KEY_EXPORT_DETAIL = "exportDetail";

    /**
     * Returns the raw "city" string, null if absent. Only the bus query uses it.
     */
    private String getCityCode(JSONObject inputData) {
        return inputData.getString("city");
    }

    /**
     * Reads endLat and endLng. LatLonPoint takes latitude first, and export later writes the point
     * back out longitude first.
     */
    private LatLonPoint getEndPoint(JSONObject inputData) {
        double latitude = H5MapUtils.getDoubleValue(inputData, "endLat");
        double longtitude = H5MapUtils.getDoubleValue(inputData, "endLng");
        return new LatLonPoint(latitude, longtitude);
    }

    /**
     * The int is passed unchanged as the last argument of the bus query.
     */
    private int getIsIncludeNightBus(JSONObject inputData) {
        return H5MapUtils.getIntValue(inputData, "nightBus");
    }

    /**
     * The same "mode" int is used by both the bus and the drive query, and RouteSearch interprets
     * it differently for each.
     */
    private int getMode(JSONObject inputData) {
        return H5MapUtils.getIntValue(inputData, "mode");
    }

    private LatLonPoint getStartPoint(JSONObject inputData) {
        double latitude = H5MapUtils.getDoubleValue(inputData, "startLat");
        double longtitude = H5MapUtils.getDoubleValue(inputData, "startLng");
        return new LatLonPoint(latitude, longtitude);
    }

    /**
     * Never returns null. A missing or empty "throughPoints" array gives an empty list, and each
     * element is read through its "lat" and "lng" keys, keeping the array's order.
     */
    private List<LatLonPoint> getThroughPoints(JSONObject inputData) {
        JSONArray jsonArray = inputData.getJSONArray("throughPoints");
        List<LatLonPoint> retList = new ArrayList<LatLonPoint>();
        if (null != jsonArray && jsonArray.size() > 0) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject point = jsonArray.getJSONObject(i);
                LatLonPoint retPoint = new LatLonPoint(H5MapUtils.getDoubleValue(point, "lat"), H5MapUtils.getDoubleValue(point, "lng"));
                retList.add(retPoint);
            }
        }
        return retList;
    }

    /**
     * Overload for callers with no detail object; it delegates with a null detail.
     */
    private void reportResult(BridgeCallback bridgeCallback,
                              boolean success,
                              float distance,
                              float time,
                              int errorCode) {

        reportResult(bridgeCallback, success, distance, time, errorCode, null);
    }

    /**
     * Builds the single response for a search. Detail keys are copied first, so "success",
     * "distance", "duration" and "errorCode" written afterwards replace any same-named detail key.
     * On failure the distance and duration are left out, and only errorCode explains why.
     */
    private void reportResult(BridgeCallback bridgeCallback,
                              boolean success, float distance,
                              float time,
                              int errorCode,
                              JSONObject detail) {

        JSONObject result = new JSONObject();
        // A null or empty detail adds nothing, so a summary-only response carries just the success
        // fields.
        if (null != detail && detail.size() != 0) {
            result.putAll(detail);
        }

        if (success) {
            result.put("success", true);
            result.put("distance", distance);
            result.put("duration", time);
            RVLogger.d(TAG, "distance = " + distance + " duration = " + time);
        } else {
            result.put("success", false);
            result.put("errorCode", errorCode);
        }

        // With no callback the result is built but silently dropped.
        if (null != bridgeCallback) {
            bridgeCallback.sendJSONResponse(result);
        }
    }

    /**
     * Bridge entry point. It returns as soon as the asynchronous search is started, and the
     * response arrives later from one of the listener methods. AMapException is declared in the
     * signature, though the shown body has no explicit throw.
     */
    @ActionFilter(ACTION_CALCULATE_ROUTE)
    public void calculateRoute(@BindingApiContext ApiContext apiContext,
                               @BindingRequest final JSONObject inputData,
                               @BindingCallback final BridgeCallback bridgeCallback)
            throws AMapException {

        Context appcontext = apiContext.getAppContext();
        // Without an application context no RouteSearch can be created, so an UNKNOWN_ERROR
        // response is sent right away instead.
        if (null == appcontext) {
            bridgeCallback.sendBridgeResponse(BridgeResponse.UNKNOWN_ERROR);
            return;
        }

        LatLonPoint startPoint = getStartPoint(inputData);
        LatLonPoint endPoint = getEndPoint(inputData);

        // A null or empty searchType becomes "walk". Any other value the switch does not recognise
        // also falls through to the walk branch.
        String type = inputData.getString("searchType");
        if (TextUtils.isEmpty(type)) {
            type = "walk";
        }

        // The route search and FromAndTo are built per request, so the anonymous listener below
        // captures exactly this request's inputData and callback.
        RouteSearch routeSearch = new RouteSearch(appcontext);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);

        // Each override forwards to a protected handler, so subclasses can change result handling
        // without touching the query setup. Only the callback for the query type actually issued
        // is expected to fire.
        RouteSearch.OnRouteSearchListener listener = new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onBusRouteSearched(final BusRouteResult busRouteResult, final int errorCode) {

                busRouteSearched(inputData, bridgeCallback, busRouteResult, errorCode);
            }

            @Override
            public void onDriveRouteSearched(final DriveRouteResult driveRouteResult, final int errorCode) {

                driveRouteSearched(inputData, bridgeCallback, driveRouteResult, errorCode);
            }

            @Override
            public void onRideRouteSearched(final RideRouteResult rideRouteResult, final int errorCode) {

                rideRouteSearched(inputData, bridgeCallback, rideRouteResult, errorCode);
            }

            @Override
            public void onWalkRouteSearched(final WalkRouteResult walkRouteResult, final int errorCode) {

                walkRouteSearched(inputData, bridgeCallback, walkRouteResult, errorCode);
            }
        };

        // The listener has to be registered before any calculate...Asyn call, because the result
        // is delivered only through it.
        routeSearch.setRouteSearchListener(listener);

        switch (type) {
            case "bus":
                // The bus query is the only one that uses the city code and the night-bus flag.
                RouteSearch.BusRouteQuery busRouteQuery = new RouteSearch.BusRouteQuery(fromAndTo,
                        getMode(inputData),
                        getCityCode(inputData),
                        getIsIncludeNightBus(inputData));

                routeSearch.calculateBusRouteAsyn(busRouteQuery);
                break;
            case "ride":
                RouteSearch.RideRouteQuery query1 = new RouteSearch.RideRouteQuery(fromAndTo);

                routeSearch.calculateRideRouteAsyn(query1);
                break;
            case "drive":
                // The drive query is the only one that passes through points. The last two
                // arguments are passed as null and an empty string.
                RouteSearch.DriveRouteQuery query2 = new RouteSearch.DriveRouteQuery(
                        fromAndTo,
                        getMode(inputData),
                        getThroughPoints(inputData),
                        null, "");

                routeSearch.calculateDriveRouteAsyn(query2);
                break;

            default:
                RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo);
                routeSearch.calculateWalkRouteAsyn(query);
        }
    }

    /**
     * Handles a bus search result. The do/while(false) block acts as a breakable section, so any
     * failed check jumps straight to the single reportResult call. Summary distance and duration
     * come only from the first path. If the detail export throws, the error is logged and success
     * stays true. The response then keeps pathCount and the paths completed before the throw, but
     * not the path being built.
     */
    protected void busRouteSearched(JSONObject inputData,
                                    BridgeCallback bridgeCallback,
                                    BusRouteResult busRouteResult,
                                    int errorCode) {

        RVLogger.d(TAG, "busRouteSearched errorCode = " + errorCode);
        JSONObject jsonObject = new JSONObject();
        boolean success = false;
        boolean exportDetail = JSONUtils.getBoolean(inputData, KEY_EXPORT_DETAIL, false);
        float distance = 0;
        float duration = 0;
        do {
            // A non-success code or a null result both report failure with the received errorCode.
            if (errorCode != AMapException.CODE_AMAP_SUCCESS || null == busRouteResult) {
                break;
            }

            if (null == busRouteResult.getPaths() || busRouteResult.getPaths().size() <= 0) {
                break;
            }

            // Only the first path feeds the summary; the other paths appear only in the detailed
            // export.
            BusPath busPath = busRouteResult.getPaths().get(0);
            if (null == busPath) {
                break;
            }

            success = true;

            try {
                distance += busPath.getDistance();
                duration += busPath.getDuration();

            } catch (Throwable throwable) {

                RVLogger.e(TAG, throwable);

                break;
            }

            // Summary-only requests stop here, leaving jsonObject empty.
            if (!success || !exportDetail) {
                break;
            }

            try {
                JSONArray pathArray = new JSONArray();

                // pathArray is attached to jsonObject before it is filled, so paths finished
                // before an exception are still reported.
                jsonObject.put("pathCount", busRouteResult.getPaths().size());
                jsonObject.put("pathArray", pathArray);

                for (BusPath aPath : busRouteResult.getPaths()) {

                    JSONArray sectionArray = new JSONArray();

                    // Each BusStep becomes one section. Its distance and duration are the sum of
                    // whichever taxi, railway, walk and bus parts it has.
                    for (BusStep aSection : aPath.getSteps()) {

                        JSONObject section = new JSONObject();
                        sectionArray.add(section);

                        // For example, a step with a 300 m, 240 s walk and one 2000 m, 600 s bus
                        // line gets section distance 2300 and duration 840.
                        float sectionDistance = 0;
                        float sectionDuration = 0;

                        // The taxi polyline holds just two points, the taxi's origin and
                        // destination.
                        if (null != aSection.getTaxi()) {
                            float taxiDistance = aSection.getTaxi().getDistance();
                            float taxiDuration = aSection.getTaxi().getDuration();

                            List<LatLonPoint> points = new ArrayList<>();
                            points.add(aSection.getTaxi().getOrigin());
                            points.add(aSection.getTaxi().getDestination());

                            JSONObject taxi = new JSONObject();
                            taxi.put("distance", taxiDistance);
                            taxi.put("duration", taxiDuration);
                            taxi.put("polyline", export(points));
                            taxi.put("sname", aSection.getTaxi().getmSname());
                            taxi.put("tname", aSection.getTaxi().getmTname());

                            section.put("taxi", taxi);

                            sectionDistance += taxiDistance;
                            sectionDuration += taxiDuration;
                        }

                        if (null != aSection.getRailway()) {

                            float railwayDistance = aSection.getRailway().getDistance();

                            // Railway time comes as a string. parseFloat turns a null or
                            // unparsable value into 0, so such a leg adds nothing to the section
                            // duration.
                            float railwayDuration = parseFloat(aSection.getRailway().getTime());

                            JSONObject railway = new JSONObject();

                            railway.put("distance", railwayDistance);
                            railway.put("duration", railwayDuration);
                            // Built from station locations rather than a track shape, so the line
                            // runs departure, via stops, arrival.
                            railway.put("polyline", export(getPolyline(aSection.getRailway())));

                            if (null != aSection.getRailway().getDeparturestop()) {
                                railway.put("sname", aSection.getRailway().getDeparturestop().getName());
                            }

                            if (null != aSection.getRailway().getArrivalstop()) {
                                railway.put("tname", aSection.getRailway().getArrivalstop().getName());
                            }

                            railway.put("viaStops", exportRailwayStations(aSection.getRailway().getViastops()));

                            section.put("railway", railway);

                            sectionDistance += railwayDistance;
                            sectionDuration += railwayDuration;
                        }

                        // A walk part with no steps is skipped entirely and adds nothing to the
                        // section totals.
                        if (null != aSection.getWalk() &&
                                null != aSection.getWalk().getSteps() &&
                                aSection.getWalk().getSteps().size() != 0) {

                            float walkDistance = aSection.getWalk().getDistance();
                            float walkDuration = aSection.getWalk().getDuration();

                            JSONObject walk = new JSONObject();

                            walk.put("distance", walkDistance);
                            walk.put("duration", walkDuration);
                            walk.put("polyline", export(getPolyline(aSection.getWalk().getSteps())));

                            section.put("walk", walk);

                            sectionDistance += walkDistance;
                            sectionDuration += walkDuration;
                        }

                        // Prefers the multi-line list. Otherwise the single getBusLine is wrapped
                        // in a list, so both cases go through the same loop below.
                        List<RouteBusLineItem> busLines = null;

                        if (null != aSection.getBusLines() && aSection.getBusLines().size() != 0) {
                            busLines = aSection.getBusLines();
                        } else if (null != aSection.getBusLine()) {
                            busLines = new ArrayList<>();
                            busLines.add(aSection.getBusLine());
                        }

                        // Every listed line is exported and its distance and duration are added.
                        // Two lines of 1000 m each therefore add 2000 m to the section.
                        if (null != busLines && busLines.size() != 0) {
                            JSONArray busLinesJsonArray = new JSONArray();

                            float busRouteDistance = 0;
                            float busRouteDuration = 0;

                            for (RouteBusLineItem aLineItem : busLines) {
                                JSONObject busLineItemJsonObject = new JSONObject();

                                busLineItemJsonObject.put("distance", aLineItem.getDistance());
                                busLineItemJsonObject.put("duration", aLineItem.getDuration());
                                busLineItemJsonObject.put("polyline", export(aLineItem.getPolyline()));
                                if (null != aLineItem.getDepartureBusStation()) {
                                    busLineItemJsonObject.put("sname", aLineItem.getDepartureBusStation().getBusStationName());
                                }

                                if (null != aLineItem.getArrivalBusStation()) {
                                    busLineItemJsonObject.put("tname", aLineItem.getArrivalBusStation().getBusStationName());
                                }

                                busLineItemJsonObject.put("viaStops", exportBusStations(aLineItem.getPassStations()));

                                busRouteDistance += aLineItem.getDistance();
                                busRouteDuration += aLineItem.getDuration();

                                busLinesJsonArray.add(busLineItemJsonObject);
                            }

                            section.put("bus", busLinesJsonArray);

                            sectionDistance += busRouteDistance;
                            sectionDuration += busRouteDuration;
                        }

                        section.put("distance", sectionDistance);
                        section.put("duration", sectionDuration);
                    }

                    // Path totals come from the path object itself, not from the section sums
                    // computed above, so the two can differ.
                    JSONObject path = new JSONObject();

                    path.put("distance", aPath.getDistance());
                    path.put("duration", aPath.getDuration());
                    path.put("sectionArray", sectionArray);

                    pathArray.add(path);
                }
            } catch (Throwable throwable) {
                RVLogger.e(TAG, throwable);
            }
        } while (false);

        reportResult(bridgeCallback, success, distance, duration, errorCode, jsonObject);
    }

    /**
     * Handles a drive search result with the same flow as the bus handler. Each DriveStep becomes
     * a wrapper with distance and duration plus a "drive" object holding the step's polyline and
     * the same two values.
     */
    protected void driveRouteSearched(JSONObject inputData,
                                      BridgeCallback bridgeCallback,
                                      DriveRouteResult driveRouteResult,
                                      int errorCode) {

        RVLogger.d(TAG, "driveRouteSearched errorCode = " + errorCode);
        JSONObject jsonObject = new JSONObject();
        boolean success = false;
        float distance = 0;
        float duration = 0;
        boolean exportDetail = JSONUtils.getBoolean(inputData, KEY_EXPORT_DETAIL, false);

        do {
            if (errorCode != AMapException.CODE_AMAP_SUCCESS || null == driveRouteResult) {
                break;
            }

            if (null == driveRouteResult.getPaths() || driveRouteResult.getPaths().size() <= 0) {
                break;
            }

            // Only the first path feeds the summary distance and duration.
            DrivePath drivePath = driveRouteResult.getPaths().get(0);
            if (null == drivePath) {
                break;
            }

            success = true;

            try {
                distance += drivePath.getDistance();
                duration += drivePath.getDuration();

            } catch (Throwable throwable) {
                RVLogger.e(TAG, throwable);
                break;
            }

            // Without exportDetail the response carries only the success fields.
            if (!success || !exportDetail) {
                break;
            }

            try {
                JSONArray pathArray = new JSONArray();

                jsonObject.put("pathCount", driveRouteResult.getPaths().size());
                jsonObject.put("pathArray", pathArray);

                for (DrivePath aPath : driveRouteResult.getPaths()) {

                    JSONArray sectionArray = new JSONArray();

                    for (DriveStep aSection : aPath.getSteps()) {

                        JSONObject section = new JSONObject();
                        section.put("polyline", export(aSection.getPolyline()));
                        section.put("distance", aSection.getDistance());
                        section.put("duration", aSection.getDuration());

                        JSONObject drive = new JSONObject();

                        drive.put("distance", aSection.getDistance());
                        drive.put("duration", aSection.getDuration());
                        // The step's distance and duration appear at both the wrapper and the
                        // inner level, which matches the section shape used for the other modes.
                        drive.put("drive", section);

                        sectionArray.add(drive);
                    }

                    JSONObject path = new JSONObject();

                    path.put("distance", aPath.getDistance());
                    path.put("duration", aPath.getDuration());
                    path.put("sectionArray", sectionArray);

                    pathArray.add(path);
                }
            } catch (Throwable throwable) {
                RVLogger.e(TAG, throwable);
            }
        } while (false);

        reportResult(bridgeCallback, success, distance, duration, errorCode, jsonObject);
    }

    /**
     * Encodes points as "lng,lat" pairs joined by ';'. For example, points (lat 30.1, lng 120.2)
     * and (lat 30.3, lng 120.4) give "120.2,30.1;120.4,30.3". A null or empty list gives an empty
     * string.
     */
    protected String export(List<LatLonPoint> points) {
        StringBuilder stringBuilder = new StringBuilder();

        final int count = null != points ? points.size() : 0;

        for (int n = 0; n < count; ++n) {
            LatLonPoint point = points.get(n);
            // The separator is written before every point except the first, so there is no
            // trailing ';'.
            if (n != 0) {
                stringBuilder.append(';');
            }
            stringBuilder.append(point.getLongitude());
            stringBuilder.append(',');
            stringBuilder.append(point.getLatitude());
        }
        return stringBuilder.toString();
    }

    /**
     * Exports only station names, in list order. Null or empty input gives an empty array rather
     * than null.
     */
    protected JSONArray exportBusStations(List<BusStationItem> busStationItems) {

        JSONArray jsonArray = new JSONArray();

        if (null == busStationItems || busStationItems.size() == 0) {
            return jsonArray;
        }

        for (BusStationItem aItem : busStationItems) {
            jsonArray.add(aItem.getBusStationName());
        }

        return jsonArray;
    }

    /**
     * Same as exportBusStations, but for railway stop names.
     */
    protected JSONArray exportRailwayStations(List<RailwayStationItem> railwayStationItems) {

        JSONArray jsonArray = new JSONArray();

        if (null == railwayStationItems || railwayStationItems.size() == 0) {
            return jsonArray;
        }

        for (RailwayStationItem aItem : railwayStationItems) {
            jsonArray.add(aItem.getName());
        }

        return jsonArray;
    }

    /**
     * Collects station locations in travel order: departure, each via stop, arrival. A null
     * via-stop list or a null station throws here, and the bus handler's surrounding catch logs
     * it.
     */
    protected List<LatLonPoint> getPolyline(RouteRailwayItem item) {
        List<RailwayStationItem> stations = new ArrayList<>();

        stations.add(item.getDeparturestop());
        stations.addAll(item.getViastops());
        stations.add(item.getArrivalstop());

        List<LatLonPoint> points = new ArrayList<>();

        for (RailwayStationItem aStation : stations) {
            points.add(aStation.getLocation());
        }

        return points;
    }

    /**
     * Concatenates the polylines of all steps in order, so shared endpoints between steps may
     * repeat. Null or empty input gives an empty list.
     */
    protected List<LatLonPoint> getPolyline(List<WalkStep> steps) {
        List<LatLonPoint> points = new ArrayList<>();

        if (null == steps || steps.size() == 0) {
            return points;
        }

        for (WalkStep aStep : steps) {
            points.addAll(aStep.getPolyline());
        }
        return points;
    }

    /**
     * Float.parseFloat throws on null or malformed text. Catching Throwable turns either case into
     * 0.0f plus a log entry, so "3600" gives 3600.0 and "abc" gives 0.
     */
    protected float parseFloat(String value) {
        float result;

        try {
            result = Float.parseFloat(value);
        } catch (Throwable throwable) {
            result = 0.0f;
            RVLogger.e(TAG, throwable);
        }

        return result;
    }

    /**
     * Handles a ride search result the same way as the drive handler. Each RideStep is wrapped
     * under a "ride" key.
     */
    protected void rideRouteSearched(JSONObject inputData,
                                     BridgeCallback bridgeCallback,
                                     RideRouteResult rideRouteResult,
                                     int errorCode) {

        RVLogger.d(TAG, "rideRouteSearched errorCode = " + errorCode);
        JSONObject jsonObject = new JSONObject();
        boolean success = false;
        float distance = 0;
        float duration = 0;
        boolean exportDetail = JSONUtils.getBoolean(inputData, KEY_EXPORT_DETAIL, false);

        do {
            if (errorCode != AMapException.CODE_AMAP_SUCCESS || null == rideRouteResult) {
                break;
            }

            if (null == rideRouteResult.getPaths() || rideRouteResult.getPaths().size() <= 0) {
                break;
            }

            // Only the first path feeds the summary distance and duration.
            RidePath ridePath = rideRouteResult.getPaths().get(0);
            if (null == ridePath) {
                break;
            }

            success = true;

            try {
                distance += ridePath.getDistance();
                duration += ridePath.getDuration();

            } catch (Throwable throwable) {
                RVLogger.e(TAG, throwable);
                break;
            }

            // Without exportDetail the response carries only the success fields.
            if (!success || !exportDetail) {
                break;
            }

            try {
                JSONArray pathArray = new JSONArray();

                jsonObject.put("pathCount", rideRouteResult.getPaths().size());
                jsonObject.put("pathArray", pathArray);

                for (RidePath aPath : rideRouteResult.getPaths()) {

                    JSONArray sectionArray = new JSONArray();

                    for (RideStep aSection : aPath.getSteps()) {

                        JSONObject section = new JSONObject();
                        section.put("polyline", export(aSection.getPolyline()));
                        section.put("distance", aSection.getDistance());
                        section.put("duration", aSection.getDuration());

                        JSONObject ride = new JSONObject();

                        ride.put("distance", aSection.getDistance());
                        ride.put("duration", aSection.getDuration());
                        ride.put("ride", section);

                        sectionArray.add(ride);
                    }

                    JSONObject path = new JSONObject();

                    path.put("distance", aPath.getDistance());
                    path.put("duration", aPath.getDuration());
                    path.put("sectionArray", sectionArray);

                    pathArray.add(path);
                }
            } catch (Throwable throwable) {
                RVLogger.e(TAG, throwable);
            }
        } while (false);

        reportResult(bridgeCallback, success, distance, duration, errorCode, jsonObject);
    }

    /**
     * Handles a walk search result, but unlike the other handlers, success also requires the
     * result's start and target positions. Its totals are summed from the first path's steps
     * rather than read from the path.
     */
    protected void walkRouteSearched(JSONObject inputData,
                                     BridgeCallback bridgeCallback,
                                     WalkRouteResult walkRouteResult,
                                     int errorCode) {

        RVLogger.d(TAG, "walkRouteSearched errorCode = " + errorCode);
        boolean success = false;
        boolean exportDetail = JSONUtils.getBoolean(inputData, KEY_EXPORT_DETAIL, false);

        JSONObject jsonObject = new JSONObject();

        float distance = 0;
        int duration = 0;
        int pathCount = 0;

        do {
            if (errorCode != AMapException.CODE_AMAP_SUCCESS) {
                break;
            }

            if (null == walkRouteResult) {
                break;
            }

            // This try also covers the path checks, so a break inside it still leaves the do block
            // and reaches reportResult.
            try {
                if (null == walkRouteResult.getPaths() || walkRouteResult.getPaths().size() <= 0) {
                    break;
                }

                WalkPath walkPath = walkRouteResult.getPaths().get(0);

                LatLonPoint startPos = walkRouteResult.getStartPos();
                // If either position is missing, success stays false and the response reports
                // failure even though the errorCode is the success code.
                if (null != startPos && null != walkRouteResult.getTargetPos()) {
                    success = true;

                    pathCount = walkRouteResult.getPaths().size();

                    List<WalkStep> stepList = walkPath.getSteps();

                    // A first path with no steps still counts as success, with zero distance and
                    // duration.
                    if (null != stepList && stepList.size() > 0) {
                        for (WalkStep aStep : stepList) {
                            // Because duration is an int, the compound += casts each running total
                            // back to int. Step durations of 10.7 and 20.6 make the total go 10
                            // then 30.
                            distance += aStep.getDistance();
                            // 累计时长取整
                            duration += aStep.getDuration();
                        }
                    }
                }

                // Summary-only requests skip the per-path export.
                if (!success || !exportDetail) {
                    break;
                }

                JSONArray pathArray = new JSONArray();

                jsonObject.put("pathCount", walkRouteResult.getPaths().size());
                jsonObject.put("pathArray", pathArray);

                for (WalkPath aPath : walkRouteResult.getPaths()) {

                    JSONArray sectionArray = new JSONArray();

                    // A null step list on any path throws here. The catch logs it and keeps
                    // whatever paths were already added.
                    for (WalkStep aSection : aPath.getSteps()) {

                        JSONObject section = new JSONObject();
                        section.put("distance", aSection.getDistance());
                        section.put("duration", aSection.getDuration());
                        section.put("polyline", export(aSection.getPolyline()));

                        JSONObject walk = new JSONObject();

                        walk.put("distance", aSection.getDistance());
                        walk.put("duration", aSection.getDuration());
                        walk.put("walk", section);

                        sectionArray.add(walk);
                    }

                    JSONObject path = new JSONObject();

                    path.put("distance", aPath.getDistance());
                    path.put("duration", aPath.getDuration());
                    path.put("sectionArray", sectionArray);

                    pathArray.add(path);
                }
            } catch (Throwable throwable) {
                RVLogger.e(TAG, throwable);
            }

        } while (false);

        // These keys are added on every successful walk search, even without exportDetail, and
        // pathCount replaces the value written above with the same number.
        if (success) {
            jsonObject.put("pathCount", pathCount);
            jsonObject.put("walkDistance", distance);
            jsonObject.put("walkDuration", duration);

            RVLogger.d(TAG, "walkDistance = " + distance + " walkDuration = " + duration + " pathCount =" + pathCount);
        }
        // The int duration widens to float here, so the "duration" field equals walkDuration.
        reportResult(bridgeCallback, success, distance, duration, errorCode, jsonObject);
    }
}
