/*
 * Plans a walking, driving, cycling or bus/rail route between two coordinates with the AMap route
 * search service, draws the first returned path on an embedded map and reports distance and
 * duration back to the H5 page. setEnv must run first: it stores the map, page, context, bridge
 * context and request parameters, and it parses the start and end points. showRoute then starts an
 * asynchronous query. Its callback clears the previous route, turns the first path into
 * H5EmbedMapView.Polyline descriptions, hands them to H5MapUtils.setPolyline, adds markers, fits
 * the camera and sends a JSON reply. Drawn lines, markers, transfer points and labels live in
 * fields shared by all handlers, so clearRoute and restoreRoute act on whatever the last search
 * left.
 */
package com.alipay.mobile.embedview;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.util.Pair;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.apmap.AdapterAMap;
import com.alipay.mobile.apmap.AdapterCameraUpdateFactory;
import com.alipay.mobile.apmap.model.AdapterBitmapDescriptorFactory;
import com.alipay.mobile.apmap.model.AdapterLatLng;
import com.alipay.mobile.apmap.model.AdapterLatLngBounds;
import com.alipay.mobile.apmap.model.AdapterMarker;
import com.alipay.mobile.apmap.model.AdapterMarkerOptions;
import com.alipay.mobile.apmap.model.AdapterPolyline;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.map.R;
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
 * One instance holds the state of one displayed route; every search callback calls clearRoute
 * before drawing, so a new result replaces the old one.
 */
public class RouteSearchHelper {
    /**
     * Request parameters from the page, replaced by each setEnv call that passes non-null params;
     * showRoute, createPolyline and addThroughMarkers read it, so it must be set before a search.
     */
    private JSONObject params;
    private AdapterAMap aMap;
    private H5Page page;
    private Context context;
    private H5BridgeContext bridgeContext;
    /**
     * Parsed from startLat/startLng and endLat/endLng in setEnv; used as the query endpoints, as
     * the first and last points of drawn lines and for the start/end markers.
     */
    private LatLonPoint startPoint;
    private LatLonPoint endPoint;
    /**
     * Map markers kept so clearRoute can remove them from the map; each is null when nothing is
     * shown.
     */
    private AdapterMarker startMarker;
    private AdapterMarker endMarker;
    private AdapterMarker upMarker;
    private AdapterMarker downMarker;
    /**
     * First boarding point and last alighting point of a bus/rail trip, set while a bus result is
     * walked and reset by clearRoute.
     */
    private LatLonPoint upPoint;
    private LatLonPoint downPoint;
    /**
     * Map polylines currently on the map; passed to H5MapUtils.setPolyline with the descriptions,
     * removed by clearRoute and read by zoomToFitRoute to size the camera bounds.
     */
    private List<AdapterPolyline> polylines = new ArrayList<>(1);
    /**
     * Descriptions of the last drawn route, kept so restoreRoute can redraw them after the map
     * objects are gone.
     */
    private List<H5EmbedMapView.Polyline> routePolylines = new ArrayList<>(1);
    /**
     * Coordinates where a bus/rail trip changes mode or vehicle, gathered in order by
     * handleBusRouteResult and turned into markers by addTransferMarkers; a point can appear more
     * than once.
     */
    private List<LatLonPoint> transferPoints = new ArrayList<>(1);
    /**
     * Marker title and snippet for a coordinate, looked up by LatLonPoint key, so a transfer, up
     * or down marker gets a label only when its point matches a stored key exactly.
     */
    private Map<LatLonPoint, Pair<String, String>> pointLabels = new HashMap<>(1);
    private List<AdapterMarker> throughMarkers = new ArrayList<>();
    private List<AdapterMarker> transferMarkers = new ArrayList<>();

    /**
     * Copies latitude then longitude into the page-side point type; every drawn coordinate goes
     * through here.
     */
    private static H5EmbedMapView.Point toPoint(LatLonPoint environmentPoint) {
        return new H5EmbedMapView.Point(environmentPoint.getLatitude(), environmentPoint.getLongitude());
    }

    /**
     * Builds an empty line styled from params: routeColor falls back to the default color, zIndex
     * is -1 only when the key is absent, and a routeWidth or iconWidth of 0 (also the value read
     * when the key is missing) becomes 8. For example, {"routeWidth":0,"zIndex":3} gives width 8
     * and zIndex 3. The point and color lists start empty for the caller to fill.
     */
    private H5EmbedMapView.Polyline createPolyline() {
        H5EmbedMapView.Polyline polyline = new H5EmbedMapView.Polyline();
        polyline.color = params.getString("routeColor");
        polyline.color = TextUtils.isEmpty(polyline.color) ? getDefaultColor() : polyline.color;
        polyline.zIndex = params.containsKey("zIndex") ? params.getIntValue("zIndex") : -1;
        polyline.width = params.getFloatValue("routeWidth");
        polyline.width = polyline.width == 0 ? 8 : polyline.width;
        polyline.iconWidth = params.getFloatValue("iconWidth");
        polyline.iconWidth = polyline.iconWidth == 0 ? 8 : polyline.iconWidth;
        polyline.iconPath = params.getString("iconPath");
        polyline.points = new ArrayList<>();
        polyline.colorList = new ArrayList<>();

        return polyline;
    }

    /**
     * 根据点坐标添加步行规划点之间的连接线
     *
     * @param latLon01 去点
     * @param latLon02 回点
     */
    private H5EmbedMapView.Polyline createWalkPolyline(LatLonPoint latLon01, LatLonPoint latLon02) {
        LoggerFactory.getTraceLogger().info("H5EmbedMapView", "addWalkPolyLineByLatLonPoints");
        // The dotted flag is what sets walking links and connectors apart from the solid bus, rail
        // and taxi lines built by createBusPolyline.
        H5EmbedMapView.Polyline polyline = createPolyline();
        polyline.points.add(toPoint(latLon01));
        polyline.points.add(toPoint(latLon02));
        polyline.dottedLine = true;

        return polyline;
    }

    /**
     * Returns a dotted connector from the last point of this step's bus line to the first point of
     * the next step's first walk segment, or null when they coincide. The caller must have checked
     * that this step has a bus line and the next one has a non-empty walk, since both lookups
     * index into those lists.
     */
    private H5EmbedMapView.Polyline checkBusLineToNextWalk(BusStep busStep, BusStep nextBusStep) {
        LoggerFactory.getTraceLogger().info("H5EmbedMapView", "checkBusLineToNextWalk");
        LatLonPoint lastPoint = getBusLineLastPoint(busStep);
        LatLonPoint nextWalkPoint = getFirstWalkStartPoint(nextBusStep);
        if (!lastPoint.equals(nextWalkPoint)) {
            LoggerFactory.getTraceLogger().info("H5EmbedMapView", "checkBusLineToNextWalk connect");
            return createWalkPolyline(lastPoint, nextWalkPoint);
        }
        return null;
    }

    /**
     * Joins departure stop, every via stop and arrival stop, in that order, into one solid line; a
     * train is drawn station to station, not along track geometry.
     */
    private H5EmbedMapView.Polyline createRailwayPolyline(RouteRailwayItem railwayItem) {
        List<RailwayStationItem> stations = new ArrayList<>();
        stations.add(railwayItem.getDeparturestop());
        stations.addAll(railwayItem.getViastops());
        stations.add(railwayItem.getArrivalstop());
        List<LatLonPoint> points = new ArrayList<>();
        for (RailwayStationItem item : stations) {
            points.add(item.getLocation());
        }
        return createBusPolylineFromPoints(points);
    }

    /**
     * Missing keys read as 0, so an absent start gives the point (0, 0).
     */
    private static LatLonPoint parseStartPoint(JSONObject params) {
        double lat = params.getDoubleValue("startLat");
        double lng = params.getDoubleValue("startLng");
        return new LatLonPoint(lat, lng);
    }

    /**
     * Takes the last point of the last walk segment, where the walker reaches the bus line. Both
     * lists must be non-empty, which handleBusRouteResult checks for the steps before calling
     * through checkWalkToBusline.
     */
    private static LatLonPoint getWalkEndPoint(BusStep busStep) {
        List<WalkStep> walkSteps = busStep.getWalk().getSteps();
        List<LatLonPoint> polyline = walkSteps.get(walkSteps.size() - 1).getPolyline();
        LatLonPoint walkPoint = polyline.get(polyline.size() - 1);
        return walkPoint;
    }

    /**
     * Unlike getWalkEndPoint, tolerates a null or empty polyline by returning null, which
     * addWalkConnection then treats as no connection.
     */
    private static LatLonPoint getWalkStepEndPoint(WalkStep walkStep) {
        List<LatLonPoint> polyline = walkStep.getPolyline();
        if (polyline != null && polyline.size() > 0) {
            return polyline.get(polyline.size() - 1);
        }
        return null;
    }

    /**
     * Produces "(from-->to) 经过N站" with N = pass-station count + 1, so a line that passes 3
     * stations in between reads 经过4站.
     */
    private static String buildBusLineDescription(RouteBusLineItem busLine) {
        return "(" + busLine.getDepartureBusStation().getBusStationName() + "-->" + busLine
                .getArrivalBusStation().getBusStationName() + ") 经过" + (busLine.getPassStationNum() + 1) + "站";
    }

    /**
     * Maps the AMap traffic status text to a segment color; any status not listed gets the default
     * route color.
     */
    private static String getTrafficColor(String status) {
        if (status.equals("畅通")) {
            return "#00FF00"; //绿色
        } else if (status.equals("缓行")) {
            return "#FFFF00";//黄色
        } else if (status.equals("拥堵")) {
            return "#FF0000";//红色
        } else if (status.equals("严重拥堵")) {
            return "#990033";//深红
        }
        return getDefaultColor();
    }

    /**
     * Produces one dotted line per walk step, each holding that step's own points, so gaps between
     * consecutive steps are not bridged here.
     */
    private List<H5EmbedMapView.Polyline> createWalkPolylines(List<WalkStep> walkSteps) {
        LoggerFactory.getTraceLogger().info("H5EmbedMapView", "addWalkPolyLinesByWalkSteps");
        List<H5EmbedMapView.Polyline> res = new ArrayList<>();
        for (WalkStep walkStep : walkSteps) {
            List<LatLonPoint> latLonPoints = walkStep.getPolyline();
            H5EmbedMapView.Polyline polyline = createPolyline();
            polyline.dottedLine = true;
            for (LatLonPoint latLon : latLonPoints) {
                polyline.points.add(toPoint(latLon));
            }
            res.add(polyline);
        }
        return res;
    }

    /**
     * Draws a bus/rail/taxi trip from the first path. Every step but the last is compared with the
     * next to add dotted or solid connectors and collect transfer points; the last step only gets
     * the walk-to-bus check. Then each step adds its walk, bus, rail or taxi geometry, its labels
     * and, on the last step, a dotted line to the end point. Only error code 1000 with a non-null
     * result is handled. Distance and duration are taken before drawing, so an exception while
     * drawing is only logged and the reply still reports success.
     */
    private void handleBusRouteResult(BusRouteResult result, int errorCode) {
        LoggerFactory.getTraceLogger().info("H5EmbedMapView", "busRouteSearched errorCode = " + errorCode);
        boolean success = false;
        float distance = 0.0f;
        float duration = 0.0f;
        if (errorCode == 1000 && result != null) {
            try {
                if (result.getPaths() != null) {
                    if (result.getPaths().size() > 0) {
                        BusPath busPath = result.getPaths().get(0);
                        if (busPath != null) {
                            success = true;
                            distance += busPath.getDistance();
                            duration += busPath.getDuration();

                            List<H5EmbedMapView.Polyline> polylines = new ArrayList<>(1);
                            List<BusStep> taxis = busPath.getSteps();
                            // Ensures upPoint comes from the first bus or rail step only, while
                            // downPoint keeps being overwritten so it ends at the last one.
                            Boolean hadUpPoint = false;
                            for (int i = 0; i < taxis.size(); i++) {
                                BusStep busStep = taxis.get(i);
                                BusStep nextBusStep = null;
                                if (i < taxis.size() - 1) {
                                    nextBusStep = taxis.get(i+1);

                                    //处理 步行-公交
                                    if (busStep.getWalk() != null && busStep.getWalk().getSteps().size() > 0 && busStep.getBusLine() != null) {
                                        addPolylineIfNotNull(polylines, checkWalkToBusline(busStep));
                                        transferPoints.add(getBusLineFirstPoint(busStep));
                                    }

                                    //处理 公交-下一段步行
                                    if (busStep.getBusLine() != null && nextBusStep.getWalk() != null && nextBusStep.getWalk().getSteps().size() > 0) {
                                        addPolylineIfNotNull(polylines, checkBusLineToNextWalk(busStep, nextBusStep));
                                        transferPoints.add(getBusLineLastPoint(busStep));
                                    }

                                    //处理 公交-下个公交
                                    if (busStep.getBusLine() != null && nextBusStep.getWalk() == null && nextBusStep.getBusLine() != null) {
                                        addPolylineIfNotNull(polylines, checkBusEndToNextBusStart(busStep, nextBusStep));
                                        transferPoints.add(getBusLineLastPoint(busStep));
                                        transferPoints.add(getBusLineFirstPoint(nextBusStep));
                                    }

                                    //处理 公交-下一个火车
                                    if (busStep.getBusLine() != null && nextBusStep.getRailway() != null) {
                                        addPolylineIfNotNull(polylines, checkBusLineToNextRailway(busStep, nextBusStep));
                                        transferPoints.add(getBusLineLastPoint(busStep));
                                        transferPoints.add(nextBusStep.getRailway().getDeparturestop().getLocation());
                                    }

                                    //处理 火车-下个步行
                                    if (nextBusStep.getWalk() != null && nextBusStep.getWalk().getSteps().size() > 0 && busStep.getRailway() != null) {
                                        addPolylineIfNotNull(polylines, checkRailwayToNextWalk(busStep, nextBusStep));
                                        transferPoints.add(busStep.getRailway().getArrivalstop().getLocation());
                                    }

                                    //处理 火车-下一个火车
                                    if (nextBusStep.getRailway() != null && busStep.getRailway() != null) {
                                        addPolylineIfNotNull(polylines, checkRailwayToNextRailway(busStep, nextBusStep));
                                        transferPoints.add(busStep.getRailway().getArrivalstop().getLocation());
                                        transferPoints.add(nextBusStep.getRailway().getDeparturestop().getLocation());
                                    }

                                    //处理 火车-下一段打车
                                    if (busStep.getRailway() != null && nextBusStep.getTaxi() != null) {
                                        addPolylineIfNotNull(polylines, checkRailwayToNextTaxi(busStep, nextBusStep));
                                        transferPoints.add(busStep.getRailway().getArrivalstop().getLocation());
                                        transferPoints.add(nextBusStep.getTaxi().getOrigin());
                                    }
                                }
                                else {
                                    //处理 步行-公交（最后一段）
                                    if (busStep.getWalk() != null && busStep.getWalk().getSteps().size() > 0 && busStep.getBusLine() != null) {
                                        addPolylineIfNotNull(polylines, checkWalkToBusline(busStep));
                                        transferPoints.add(getBusLineFirstPoint(busStep));
                                    }
                                }

                                //计算步行的点线
                                if (busStep.getWalk() != null && busStep.getWalk().getSteps().size() > 0) {
                                    polylines.addAll(createWalkPolylines(busStep.getWalk().getSteps()));
                                }
                                else if (busStep.getBusLine() == null && busStep.getRailway() == null && busStep.getTaxi() == null) {
                                    LoggerFactory.getTraceLogger().info("H5EmbedMapView", "无规划信息，直接连接起点和终点");
                                    addPolylineIfNotNull(polylines, createWalkPolyline(startPoint, endPoint));
                                }

                                if (busStep.getBusLine() != null) {
                                    RouteBusLineItem busLine = busStep.getBusLine();
                                    // upPoint is the first point of the bus polyline, not the
                                    // station coordinate, and it is only set when the polyline has
                                    // points.
                                    if (!hadUpPoint) {
                                        List<LatLonPoint> busStops = busLine.getPolyline();
                                        if (busStops != null && busStops.size() > 0) {
                                            upPoint = busStops.get(0);
                                            hadUpPoint = true;
                                        }
                                    }
                                    downPoint = getBusLineLastPoint(busStep);

                                    // The bus line's own geometry is drawn solid; a null polyline
                                    // still yields an empty line description.
                                    addPolylineIfNotNull(polylines, createBusPolylineFromPoints(busLine.getPolyline()));

                                    // When the trip ends on this bus step, a dotted line bridges
                                    // from the last bus point to the requested end point.
                                    if (i == taxis.size() - 1) {
                                        addPolylineIfNotNull(polylines, createWalkPolyline(getBusLineLastPoint(busStep), endPoint));
                                    }

                                    BusStationItem start = busLine.getDepartureBusStation();
                                    // The label is keyed by the departure station's coordinate; it
                                    // shows on a marker only if that coordinate equals a transfer,
                                    // up or down point.
                                    pointLabels.put(start.getLatLonPoint(), new Pair<>(busLine.getBusLineName(), buildBusLineDescription(busLine)));
                                }
                                if (busStep.getRailway() != null) {
                                    RouteRailwayItem railwayItem = busStep.getRailway();
                                    // A train can supply upPoint only when no earlier bus or train
                                    // step did.
                                    if (!hadUpPoint) {
                                        upPoint = railwayItem.getDeparturestop().getLocation();
                                        hadUpPoint = true;
                                    }
                                    downPoint = railwayItem.getArrivalstop().getLocation();
                                    addPolylineIfNotNull(polylines, createRailwayPolyline(busStep.getRailway()));

                                    if (i == taxis.size() - 1) {
                                        addPolylineIfNotNull(polylines, createWalkPolyline(railwayItem.getArrivalstop().getLocation(), endPoint));
                                    }

                                    // Both stations of a train leg get labels: the station name
                                    // with 上车 or 下车 appended as the title, and the train name as
                                    // the snippet.
                                    pointLabels.put(railwayItem.getDeparturestop().getLocation(), new Pair<>(railwayItem.getDeparturestop().getName() + "上车", railwayItem.getName()));
                                    pointLabels.put(railwayItem.getArrivalstop().getLocation(), new Pair<>(railwayItem.getArrivalstop().getName() + "下车", railwayItem.getName()));
                                }
                                if (busStep.getTaxi() != null) {
                                    // A taxi leg is drawn as one solid straight line from origin
                                    // to destination, with a label at the origin.
                                    addPolylineIfNotNull(polylines, createBusPolyline(busStep.getTaxi().getOrigin(), busStep.getTaxi().getDestination()));
                                    pointLabels.put(busStep.getTaxi().getOrigin(), new Pair<>(busStep.getTaxi().getmSname() + "打车", "到终点"));
                                }
                            }
                            // The descriptions are drawn and also kept in routePolylines so
                            // restoreRoute can redraw them later.
                            H5MapUtils.setPolyline(context, page, aMap, polylines, this.polylines, true);
                            this.routePolylines.clear();
                            this.routePolylines.addAll(polylines);
                            // Markers are added after drawing; start/end first, then up/down, so
                            // the labels gathered above are already in pointLabels.
                            addStartAndEndMarkers();
                            addUpAndDownMarkers();
                            // List.remove(Object) drops only the first equal entry, so the
                            // boarding and alighting points get up/down markers instead of
                            // transfer markers; a second occurrence of the same coordinate would
                            // still get a transfer marker.
                            transferPoints.remove(upPoint);
                            transferPoints.remove(downPoint);
                            addTransferMarkers();
                            // Runs last so the bounds include every polyline just drawn.
                            zoomToFitRoute();
                        }
                    }
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("H5EmbedMapView", e);
            }
        }

        // Sent on every path through the method, including failures, so the page always gets a
        // reply.
        sendRouteResult(success, distance, duration, errorCode);

    }

    /**
     * Draws the first driving path as one line and colors it by traffic where the service supplied
     * traffic sections; through markers are added only for this mode.
     */
    private void handleDriveRouteResult(DriveRouteResult result, int errorCode) {
        LoggerFactory.getTraceLogger().info("H5EmbedMapView", "driveRouteSearched errorCode = " + errorCode);
        boolean success = false;
        float distance = 0.0f;
        float duration = 0.0f;
        if (errorCode == 1000 && result != null) {
            try {
                if (result.getPaths() != null) {
                    if (result.getPaths().size() > 0) {
                        DrivePath drivePath = result.getPaths().get(0);
                        if (drivePath != null) {
                            success = true;
                            distance += drivePath.getDistance();
                            duration += drivePath.getDuration();

                            List<H5EmbedMapView.Polyline> polylines = new ArrayList<>(1);
                            H5EmbedMapView.Polyline polyline = createPolyline();
                            polylines.add(polyline);
                            List<H5EmbedMapView.Point> points = new ArrayList<>();
                            List<DriveStep> steps = drivePath.getSteps();
                            // All step points and all traffic sections are flattened into two
                            // lists in step order before the line is built.
                            List<LatLonPoint> stepPoints = new ArrayList<>();
                            List<TMC> tmcs = new ArrayList<>();
                            if (steps != null) {
                                for (DriveStep step : steps) {
                                    List<LatLonPoint> latLonPoints = step.getPolyline();
                                    List<TMC> tmcSection = step.getTMCs();
                                    stepPoints.addAll(latLonPoints);
                                    tmcs.addAll(tmcSection);
                                }

                                // With traffic data the line is rebuilt from the traffic sections,
                                // keeping one color per segment so colorList ends one shorter than
                                // the point list. The first segment, start to the first traffic
                                // point, and the last, to the end point, use the default color.
                                // Every section after the first contributes only its points from
                                // index 1 on. Example: sections A (3 points) and B (2 points) give
                                // points start, A0, A1, A2, B1, end, which is 6 points, and colors
                                // default, A, A, B, default, which is 5.
                                if (!tmcs.isEmpty()) {
                                    points.add(toPoint(startPoint));
                                    points.add(toPoint(tmcs.get(0).getPolyline().get(0)));
                                    polyline.colorList.add(getDefaultColor());
                                    for (int j = 0; j < tmcs.size(); j++) {
                                        TMC tmc = tmcs.get(j);
                                        String color = getTrafficColor(tmc.getStatus());
                                        List<LatLonPoint> tmcPoints = tmc.getPolyline();
                                        for (int i = 1; i < tmcPoints.size(); i++) {
                                            points.add(toPoint(tmcPoints.get(i)));
                                            polyline.colorList.add(color);
                                        }
                                    }
                                    points.add(toPoint(endPoint));
                                    polyline.colorList.add(getDefaultColor());
                                }
                                else {
                                    points.add(toPoint(startPoint));
                                    addPoints(points, stepPoints);
                                    points.add(toPoint(endPoint));
                                }
                                // If steps is null nothing is added, and an empty line is still
                                // drawn and success still reported.
                                polyline.points.addAll(points);
                            }

                            H5MapUtils.setPolyline(context, page, aMap, polylines, this.polylines, true);
                            this.routePolylines.clear();
                            this.routePolylines.addAll(polylines);
                            addStartAndEndMarkers();
                            addThroughMarkers();
                            zoomToFitRoute();

                        }
                    }
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("H5EmbedMapView", e);
            }
        }

        sendRouteResult(success, distance, duration, errorCode);

    }

    /**
     * Draws the first cycling path as a single line: start point, every step point in order, end
     * point.
     */
    private void handleRideRouteResult(RideRouteResult result, int errorCode) {
        LoggerFactory.getTraceLogger().info("H5EmbedMapView", "rideRouteSearched errorCode = " + errorCode);
        boolean success = false;
        float distance = 0.0f;
        float duration = 0.0f;
        if (errorCode == 1000 && result != null) {
            try {
                if (result.getPaths() != null) {
                    if (result.getPaths().size() > 0) {
                        RidePath ridePath = result.getPaths().get(0);
                        if (ridePath != null) {
                            success = true;
                            distance += ridePath.getDistance();
                            duration += ridePath.getDuration();

                            List<H5EmbedMapView.Polyline> polylines = new ArrayList<>(1);
                            H5EmbedMapView.Polyline polyline = createPolyline();
                            polylines.add(polyline);
                            List<H5EmbedMapView.Point> points = new ArrayList<>();
                            points.add(toPoint(startPoint));
                            List<RideStep> steps = ridePath.getSteps();
                            if (steps != null) {
                                for (RideStep step : steps) {
                                    List<LatLonPoint> latLonPoints = step.getPolyline();
                                    addPoints(points, latLonPoints);
                                }
                                points.add(toPoint(endPoint));
                                polyline.points.addAll(points);
                            }

                            H5MapUtils.setPolyline(context, page, aMap, polylines, this.polylines, true);
                            this.routePolylines.clear();
                            this.routePolylines.addAll(polylines);
                            addStartAndEndMarkers();
                            zoomToFitRoute();

                        }
                    }
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("H5EmbedMapView", e);
            }
        }

        sendRouteResult(success, distance, duration, errorCode);

    }

    /**
     * Like the other handlers but with its own reply. Success needs the result's start and target
     * positions, not a non-null path. Distance and duration are summed from the first path's
     * steps, and pathCount is the number of paths returned. The same totals go out under both the
     * walk* keys and the plain distance/duration keys.
     */
    private void handleWalkRouteResult(WalkRouteResult result, int errorCode) {
        LoggerFactory.getTraceLogger().info("H5EmbedMapView", "walkRouteSearched errorCode = " + errorCode);
        boolean success = false;
        float walkDistance = 0.0f;
        int walkDuration = 0;
        int pathCount = 0;
        if (errorCode == 1000 && result != null) {
            try {
                if (result.getPaths() != null) {
                    if (result.getPaths().size() > 0) {
                        WalkPath walkPath = result.getPaths().get(0);
                        if (result.getStartPos() != null && result.getTargetPos() != null) {
                            success = true;
                            pathCount = result.getPaths().size();
                            List<WalkStep> steps = walkPath.getSteps();
                            if (steps != null && steps.size() > 0) {
                                for (WalkStep step : steps) {
                                    walkDistance += step.getDistance();
                                    walkDuration += step.getDuration();
                                }
                            }
                            List<H5EmbedMapView.Polyline> polylines = new ArrayList<>(1);
                            H5EmbedMapView.Polyline polyline = createPolyline();
                            polylines.add(polyline);
                            List<H5EmbedMapView.Point> points = new ArrayList<>();
                            // Builds one continuous line. Between steps, addWalkConnection inserts
                            // the previous step's end and this step's start when they differ, so
                            // the drawn line jumps straight across the gap instead of leaving a
                            // hole.
                            List<WalkStep> walkSteps = walkPath.getSteps();
                            if (walkSteps != null && walkSteps.size() > 0) {
                                points.add(toPoint(startPoint));
                                WalkStep lastStep = null;
                                for (WalkStep step : walkSteps) {
                                    addWalkConnection(points, lastStep, step);
                                    addPoints(points, step.getPolyline());
                                    lastStep = step;
                                }
                                points.add(toPoint(endPoint));
                                polyline.points.addAll(points);
                            }

                            H5MapUtils.setPolyline(context, page, aMap, polylines, this.polylines, true);
                            this.routePolylines.clear();
                            this.routePolylines.addAll(polylines);
                            addStartAndEndMarkers();
                            zoomToFitRoute();
                        }
                    }
                }
            } catch (Throwable e) {
                LoggerFactory.getTraceLogger().error("H5EmbedMapView", e);
            }
        }

        JSONObject jo = new JSONObject();
        if (success) {
            jo.put("success", true);
            jo.put("pathCount", pathCount);
            jo.put("walkDistance", walkDistance);
            jo.put("walkDuration", walkDuration);
            jo.put("distance", walkDistance);
            jo.put("duration", walkDuration);
            LoggerFactory.getTraceLogger().info("H5EmbedMapView", "walkDistance = " + walkDistance + " walkDuration" + walkDuration + " pathCount =" + pathCount);
        }
        else {
            jo.put("success", false);
            jo.put("errorCode", errorCode);
        }
        bridgeContext.sendBridgeResult(jo);
    }

    /**
     * Lets the connector checks return null for "no gap" without each caller testing it.
     */
    private static void addPolylineIfNotNull(List<H5EmbedMapView.Polyline> polylines, H5EmbedMapView.Polyline polyline) {
        if (polyline != null) {
            polylines.add(polyline);
        }
    }

    /**
     * Adds nothing for the first step (pre is null), when either endpoint is missing, or when the
     * two steps already meet. Otherwise the previous end point is appended again even though
     * addPoints already put it in the list.
     */
    private static void addWalkConnection(List<H5EmbedMapView.Point> list, WalkStep pre, WalkStep cur) {
        if (pre != null && cur != null) {
            LatLonPoint prePoint = getWalkStepEndPoint(pre);
            LatLonPoint curPoint = getWalkStartPoint(cur);
            if (prePoint != null && curPoint != null && !prePoint.equals(curPoint)) {
                list.add(toPoint(prePoint));
                list.add(toPoint(curPoint));
            }
        }
    }

    /**
     * A null list is skipped, so a step without geometry adds no points.
     */
    private static void addPoints(List<H5EmbedMapView.Point> target, List<LatLonPoint> latLonPoints) {
        if (latLonPoints != null) {
            for (LatLonPoint latLon : latLonPoints) {
                target.add(toPoint(latLon));
            }
        }
    }

    /**
     * Reply sent through the bridge: success with distance and duration, or failure with the
     * search error code.
     */
    private void sendRouteResult (boolean success, float distance, float duration, int errorCode) {
        JSONObject jo = new JSONObject();
        if (success) {
            jo.put("success", true);
            jo.put("distance", distance);
            jo.put("duration", duration);
            LoggerFactory.getTraceLogger().info("H5EmbedMapView", "distance = " + distance + " duration" + duration);
        }
        else {
            jo.put("success", false);
            jo.put("errorCode", errorCode);
        }
        bridgeContext.sendBridgeResult(jo);
    }

    /**
     * Solid two-point line; used for bus-to-bus connectors and taxi legs. Both points must be
     * non-null because they are logged before use.
     */
    private H5EmbedMapView.Polyline createBusPolyline(LatLonPoint pointFrom, LatLonPoint pointTo) {
        LoggerFactory.getTraceLogger().info("H5EmbedMapView", "addBusPolyLineByLatLonPoints pointFrom = " + pointFrom.getLatitude() + "," + pointFrom.getLongitude() + " pointTo:" + pointTo.getLatitude() + "," + pointTo.getLongitude());
        H5EmbedMapView.Polyline polyline = createPolyline();
        polyline.points.add(toPoint(pointFrom));
        polyline.points.add(toPoint(pointTo));
        return polyline;
    }

    /**
     * Compares the last point of this bus polyline with the first point of the next one and
     * returns a solid connector only when they differ; both steps must have bus lines with
     * non-empty polylines.
     */
    private H5EmbedMapView.Polyline checkBusEndToNextBusStart(BusStep busStep, BusStep nextBusStep) {
        LoggerFactory.getTraceLogger().info("H5EmbedMapView", "checkBusEndToNextBusStart");
        LatLonPoint lastPoint = getBusLineLastPoint(busStep);
        LatLonPoint firstPoint = getBusLineFirstPoint(nextBusStep);
        if (!lastPoint.equals(firstPoint)) {
            LoggerFactory.getTraceLogger().info("H5EmbedMapView", "checkBusEndToNextBusStart connect");
            return createBusPolyline(lastPoint, firstPoint);
        }
        return null;
    }

    /**
     * 根据点坐标添加公交规划点之间的连接线
     *
     * @param latLons 公交点列表
     */
    private H5EmbedMapView.Polyline createBusPolylineFromPoints(List<LatLonPoint> latLons) {
        LoggerFactory.getTraceLogger().info("H5EmbedMapView", "addBusPolyLineByLatLonPoints list");
        H5EmbedMapView.Polyline polyline = createPolyline();
        if (latLons != null) {
            for (LatLonPoint latLon : latLons) {
                polyline.points.add(toPoint(latLon));
            }
        }
        return polyline;
    }

    private static LatLonPoint parseEndPoint(JSONObject params) {
        double lat = params.getDoubleValue("endLat");
        double lng = params.getDoubleValue("endLng");
        return new LatLonPoint(lat, lng);
    }

    private static LatLonPoint getBusLineFirstPoint(BusStep busStep) {
        List<LatLonPoint> polyline = busStep.getBusLine().getPolyline();
        return polyline.get(0);
    }

    private static LatLonPoint getWalkStartPoint(WalkStep walkStep) {
        List<LatLonPoint> polyline = walkStep.getPolyline();
        if (polyline != null && polyline.size() > 0) {
            return polyline.get(0);
        }
        return null;
    }

    /**
     * Builds bounds from the start and end points plus every point of the drawn map polylines,
     * then animates the camera with padding values 50, 50, 150 and 50, giving one side more room.
     * It does nothing without both endpoints or a map, and any failure only prints a stack trace.
     */
    private void zoomToFitRoute() {
        if (startPoint == null || endPoint == null) {
            return;
        }
        if (aMap == null) {
            return;
        }
        try {
            AdapterLatLngBounds builder = new AdapterLatLngBounds();
            builder.include(new AdapterLatLng(startPoint.getLatitude(), startPoint.getLongitude()));
            builder.include(new AdapterLatLng(endPoint.getLatitude(), endPoint.getLongitude()));

            for (AdapterPolyline adapterPolyline : polylines) {
                List<AdapterLatLng> points = adapterPolyline.getPoints();
                for (AdapterLatLng point : points) {
                    builder.include(point);
                }
            }

            AdapterLatLngBounds bounds = builder.build();
            aMap.animateCamera(AdapterCameraUpdateFactory.newLatLngBoundsRect(bounds, 50, 50, 150, 50));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The integer value is passed unchanged as the strategy argument of the bus and drive queries;
     * 0 when absent.
     */
    private static int getMode(JSONObject params) {
        return params.getIntValue("mode");
    }

    /**
     * Dotted link from the end of the step's walk to the first point of its own bus line, or null
     * when they meet; the step must have non-empty walk steps and bus polyline.
     */
    private H5EmbedMapView.Polyline checkWalkToBusline(BusStep busStep) {
        LoggerFactory.getTraceLogger().info("H5EmbedMapView", "checkWalkToBusline");
        LatLonPoint walkPoint = getWalkEndPoint(busStep);
        LatLonPoint firstPoint = getBusLineFirstPoint(busStep);
        if (!walkPoint.equals(firstPoint)) {
            LoggerFactory.getTraceLogger().info("H5EmbedMapView", "checkWalkToBusline connect");
            return createWalkPolyline(walkPoint, firstPoint);
        }
        return null;
    }

    /**
     * Same pattern as checkBusLineToNextWalk, but it targets the next step's railway departure
     * station.
     */
    private H5EmbedMapView.Polyline checkBusLineToNextRailway(BusStep busStep, BusStep nextBusStep) {
        LoggerFactory.getTraceLogger().info("H5EmbedMapView", "checkBusLineToNextRailway");
        LatLonPoint lastPoint = getBusLineLastPoint(busStep);
        LatLonPoint nextWalkPoint = nextBusStep.getRailway().getDeparturestop().getLocation();
        if (!lastPoint.equals(nextWalkPoint)) {
            LoggerFactory.getTraceLogger().info("H5EmbedMapView", "checkBusLineToNextRailway connect");
            return createWalkPolyline(lastPoint, nextWalkPoint);
        }
        return null;
    }

    /**
     * Needs both endpoints; it also installs the shared click listener, so info windows work for
     * every marker created on this map.
     */
    private void addStartAndEndMarkers() {
        LoggerFactory.getTraceLogger().info("H5EmbedMapView", "addStartAndEndMarker");
        if (startPoint == null || endPoint == null) {
            LoggerFactory.getTraceLogger().info("H5EmbedMapView", "addStartAndEndMarker 起点或终点为null");
            return;
        }
        startMarker = aMap.addMarker(new AdapterMarkerOptions().position(new AdapterLatLng(startPoint.getLatitude(), startPoint.getLongitude())).icon(AdapterBitmapDescriptorFactory.fromResource(R.drawable.amap_start)));
        endMarker = aMap.addMarker(new AdapterMarkerOptions().position(new AdapterLatLng(endPoint.getLatitude(), endPoint.getLongitude())).icon(AdapterBitmapDescriptorFactory.fromResource(R.drawable.amap_end)));
        aMap.setOnMarkerClickListener(markerClickListener);
    }

    /**
     * Opens the info window only for markers that have a title or snippet, which here means
     * transfer and up/down markers; it returns false in both branches.
     */
    private AdapterAMap.OnAdapterMarkerClickListener markerClickListener = new AdapterAMap.OnAdapterMarkerClickListener() {
        @Override
        public boolean onMarkerClick(AdapterMarker adapterMarker) {
            if (!TextUtils.isEmpty(adapterMarker.getTitle()) || !TextUtils.isEmpty(adapterMarker.getSnippet())) {
                adapterMarker.showInfoWindow();
                return false;
            }
            return false;
        }
    };

    /**
     * Dotted link from the train's arrival station to the first point of the next step's first
     * walk segment, or null when they are equal.
     */
    private H5EmbedMapView.Polyline checkRailwayToNextWalk(BusStep busStep, BusStep nextBusStep) {
        LoggerFactory.getTraceLogger().info("H5EmbedMapView", "checkRailwayToNextWalk");
        LatLonPoint lastPoint = busStep.getRailway().getArrivalstop().getLocation();
        LatLonPoint nextWalkPoint = getFirstWalkStartPoint(nextBusStep);
        if (!lastPoint.equals(nextWalkPoint)) {
            LoggerFactory.getTraceLogger().info("H5EmbedMapView", "checkRailwayToNextWalk connect");
            return createWalkPolyline(lastPoint, nextWalkPoint);
        }
        return null;
    }

    /**
     * Last point of the step's bus polyline; the step must have a bus line with a non-empty
     * polyline or this throws.
     */
    private static LatLonPoint getBusLineLastPoint(BusStep busStep) {
        List<LatLonPoint> polyline = busStep.getBusLine().getPolyline();
        LatLonPoint busPoint = polyline.get(polyline.size() - 1);
        return busPoint;
    }

    /**
     * City name passed to the bus query; null when absent.
     */
    private static String getCity(JSONObject params) {
        return params.getString("city");
    }

    /**
     * Re-reads the throughPoints parameter on each call, so restoreRoute shows whatever params
     * hold then. The marker list is only reset when at least one point exists.
     */
    private void addThroughMarkers() {
        List<LatLonPoint> points = parseThroughPoints(params);
        if (points.size() > 0) {
            throughMarkers.clear();
            for (int i = 0; i < points.size(); i++) {
                LatLonPoint point = points.get(i);
                if (point != null) {
                    throughMarkers.add(aMap.addMarker(new AdapterMarkerOptions().position(new AdapterLatLng(point.getLatitude(), point.getLongitude())).icon(AdapterBitmapDescriptorFactory.fromResource(R.drawable.amap_through))));
                }
            }
        }
    }

    /**
     * Integer flag passed as the last argument of the bus query; 0 when absent.
     */
    private static int getNightBus(JSONObject params) {
        return params.getIntValue("nightBus");
    }

    /**
     * Dotted link between one train's arrival and the next train's departure station, or null when
     * they coincide.
     */
    private H5EmbedMapView.Polyline checkRailwayToNextRailway(BusStep busStep, BusStep nextBusStep) {
        LoggerFactory.getTraceLogger().info("H5EmbedMapView", "checkRailwayToNextRailway");
        LatLonPoint lastPoint = busStep.getRailway().getArrivalstop().getLocation();
        LatLonPoint nextFirPoint = nextBusStep.getRailway().getDeparturestop().getLocation();
        if (!lastPoint.equals(nextFirPoint)) {
            LoggerFactory.getTraceLogger().info("H5EmbedMapView", "checkRailwayToNextRailway connect");
            return createWalkPolyline(lastPoint, nextFirPoint);
        }
        return null;
    }

    /**
     * First point of the first walk segment of a step; the caller must have checked that the
     * step's walk has steps.
     */
    private static LatLonPoint getFirstWalkStartPoint(BusStep busStep) {
        List<WalkStep> walkSteps = busStep.getWalk().getSteps();
        List<LatLonPoint> polyline = walkSteps.get(0).getPolyline();
        LatLonPoint walkPoint = polyline.get(0);
        return walkPoint;
    }

    /**
     * One marker per collected transfer point, in collection order, so repeated points produce
     * stacked markers. A point without a label gets the title 换乘点 and an empty snippet, which the
     * click listener still treats as worth an info window.
     */
    private void addTransferMarkers() {
        List<LatLonPoint> points = transferPoints;
        if (points != null && points.size() > 0) {
            transferMarkers.clear();
            for (int i = 0; i < points.size(); i++) {
                LatLonPoint point = points.get(i);
                if (point != null) {
                    boolean hasLabel = pointLabels.containsKey(point);
                    String title = hasLabel ? pointLabels.get(point).first: "换乘点";
                    String desc = hasLabel ? pointLabels.get(point).second: "";
                    transferMarkers.add(aMap.addMarker(new AdapterMarkerOptions().position(new AdapterLatLng(point.getLatitude(), point.getLongitude())).icon(AdapterBitmapDescriptorFactory.fromResource(R.drawable.amap_switch)).title(title).snippet(desc)));
                }
            }
        }
    }

    /**
     * Dotted link from the arrival station to the taxi origin, or null when they are equal.
     */
    private H5EmbedMapView.Polyline checkRailwayToNextTaxi(BusStep busStep, BusStep nextBusStep) {
        LoggerFactory.getTraceLogger().info("H5EmbedMapView", "checkRailwayToNextTaxi");
        LatLonPoint lastPoint = busStep.getRailway().getArrivalstop().getLocation();
        LatLonPoint nextOriginPoint = nextBusStep.getTaxi().getOrigin();
        if (!lastPoint.equals(nextOriginPoint)) {
            LoggerFactory.getTraceLogger().info("H5EmbedMapView", "checkRailwayToNextTaxi connect");
            return createWalkPolyline(lastPoint, nextOriginPoint);
        }
        return null;
    }

    /**
     * Reads each element's lat and lng, a missing value reading as 0. The same list is sent as
     * waypoints with the drive query and shown as through markers.
     */
    private static List<LatLonPoint> parseThroughPoints(JSONObject params) {
        JSONArray throughPoints = params.getJSONArray("throughPoints");
        List<LatLonPoint> points = new ArrayList<>();
        if (throughPoints != null && throughPoints.size() > 0) {
            for (int i = 0; i < throughPoints.size(); i++) {
                JSONObject point = throughPoints.getJSONObject(i);
                LatLonPoint throughPoint = new LatLonPoint(point.getDoubleValue("lat"), point.getDoubleValue("lng"));
                points.add(throughPoint);
            }
        }
        return points;
    }

    /**
     * Both points are required; a trip with no bus or rail step leaves them null and shows no
     * up/down markers. Missing labels fall back to 上车点 and 下车点 with empty snippets.
     */
    private void addUpAndDownMarkers() {
        LoggerFactory.getTraceLogger().info("H5EmbedMapView", "addUpAndDownMarker");
        if (upPoint == null || downPoint == null) {
            LoggerFactory.getTraceLogger().info("H5EmbedMapView", "addUpAndDownMarker 上下车位置null");
            return;
        }

        boolean hasUpLabel = pointLabels.containsKey(upPoint);
        boolean hasDownLabel = pointLabels.containsKey(downPoint);
        String upTitle = hasUpLabel ? pointLabels.get(upPoint).first: "上车点";
        String upDesc = hasUpLabel ? pointLabels.get(upPoint).second: "";
        String downTitle = hasDownLabel ? pointLabels.get(downPoint).first: "下车点";
        String downDesc = hasDownLabel ? pointLabels.get(downPoint).second: "";

        upMarker = aMap.addMarker(new AdapterMarkerOptions().position(new AdapterLatLng(upPoint.getLatitude(), upPoint.getLongitude())).icon(AdapterBitmapDescriptorFactory.fromResource(R.drawable.amap_up)).title(upTitle).snippet(upDesc));
        downMarker = aMap.addMarker(new AdapterMarkerOptions().position(new AdapterLatLng(downPoint.getLatitude(), downPoint.getLongitude())).icon(AdapterBitmapDescriptorFactory.fromResource(R.drawable.amap_down)).title(downTitle).snippet(downDesc));
    }

    /**
     * Used for unset routeColor, unknown traffic status and the two end segments of a
     * traffic-colored drive line.
     */
    private static String getDefaultColor() {
        return "#537edc";
    }

    /**
     * Removes every drawn line and marker from the map and empties all route state, including the
     * saved descriptions. A restoreRoute after this finds nothing to redraw and only re-adds
     * markers whose data is still set.
     */
    public void clearRoute() {
        LoggerFactory.getTraceLogger().info("H5EmbedMapView", "clearRoute size = " + polylines.size());
        for (AdapterPolyline polyline : polylines) {
            polyline.remove();
        }
        polylines.clear();
        transferPoints.clear();
        pointLabels.clear();
        routePolylines.clear();

        upPoint = null;
        downPoint = null;

        if (startMarker != null) {
            startMarker.remove();
            startMarker = null;
        }
        if (endMarker != null) {
            endMarker.remove();
            endMarker = null;
        }
        if (upMarker != null) {
            upMarker.remove();
            upMarker = null;
        }
        if (downMarker != null) {
            downMarker.remove();
            downMarker = null;
        }
        for (AdapterMarker marker : throughMarkers) {
            marker.remove();
        }
        throughMarkers.clear();
        for (AdapterMarker marker : transferMarkers) {
            marker.remove();
        }
        transferMarkers.clear();
    }

    /**
     * Redraws the saved descriptions when there are any, then re-adds all marker kinds; each add
     * method returns early or adds nothing when its own data is missing.
     */
    public void restoreRoute() {
        LoggerFactory.getTraceLogger().info("H5EmbedMapView", "restoreRoute size = " + routePolylines.size());
        if (!routePolylines.isEmpty()) {
            polylines.clear();
            H5MapUtils.setPolyline(context, page, aMap, routePolylines, polylines, true);
        }
        addStartAndEndMarkers();
        addUpAndDownMarkers();
        addThroughMarkers();
        addTransferMarkers();
    }

    /**
     * Null arguments keep the previously stored value, so a later call can change only the
     * parameters. Passing params also re-parses both endpoints.
     */
    public void setEnv(Context context, H5Page page, AdapterAMap aMap, JSONObject params, H5BridgeContext bridgeContext) {
        if (aMap != null) {
            this.aMap = aMap;
        }
        if (params != null) {
            this.params = params;
            startPoint = parseStartPoint(params);
            endPoint = parseEndPoint(params);
        }
        if (context != null) {
            this.context = context;
        }
        if (page != null) {
            this.page = page;
        }
        if (bridgeContext != null) {
            this.bridgeContext = bridgeContext;
        }
    }

    /**
     * searchType picks bus, drive or ride, and any other or empty value runs a walk search. The
     * query is asynchronous: results arrive in the listener, which clears the old route before
     * handling the new one, and that handler sends the bridge reply.
     */
    public void showRoute() throws AMapException {
        String type = params.getString("searchType");
        type = TextUtils.isEmpty(type) ? "walk": type;
        LoggerFactory.getTraceLogger().info("H5EmbedMapView", "showRoute type = " + type);
        RouteSearch routeSearch = new RouteSearch(context);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);

        routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
                clearRoute();
                handleDriveRouteResult(result, errorCode);
            }

            @Override
            public void onBusRouteSearched(BusRouteResult result, int errorCode) {
                clearRoute();
                handleBusRouteResult(result, errorCode);
            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
                clearRoute();
                handleWalkRouteResult(result, errorCode);
            }

            @Override
            public void onRideRouteSearched(RideRouteResult result, int errorCode) {
                clearRoute();
                handleRideRouteResult(result, errorCode);
            }
        });
        switch (type) {
            case "bus":
                routeSearch.calculateBusRouteAsyn(new RouteSearch.BusRouteQuery(fromAndTo, getMode(params), getCity(params), getNightBus(params)));
                break;
            case "drive":
                // The drive query carries the through points as waypoints, with null and an empty
                // string for the last two arguments.
                routeSearch.calculateDriveRouteAsyn(new RouteSearch.DriveRouteQuery(fromAndTo, getMode(params), parseThroughPoints(params), null, ""));
                break;
            case "ride":
                routeSearch.calculateRideRouteAsyn(new RouteSearch.RideRouteQuery(fromAndTo));
                break;
            default:
                routeSearch.calculateWalkRouteAsyn(new RouteSearch.WalkRouteQuery(fromAndTo));
                break;
        }
    }
}
