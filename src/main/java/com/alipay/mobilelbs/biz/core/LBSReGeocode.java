/*
 * Reverse-geocodes one coordinate through a remote geocoding RPC. An instance wraps a
 * ReGeocodeParam, and the call path runs createRequestPB, then getReGeocodeByRpc, then reverse,
 * then initReGeocodeResult. reverse sends the converted request through the RpcService proxy and
 * rejects a missing, zero-status or address-less response by throwing GeocodeException.
 * initReGeocodeResult converts a validated response and stamps it with the requested coordinate; a
 * conversion error is logged rather than thrown.
 */
package com.alipay.mobilelbs.biz.core;

import com.alipay.mobile.bean.ReGeocodeParam;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.map.exception.GeocodeException;
import com.alipay.mobile.map.model.LatLonPoint;
import com.alipay.mobile.map.model.geocode.ReGeocodeResult;
import com.alipay.mobilegeocoding.rpc.geo.GeocodeService;
import com.alipay.mobilegeocoding.rpc.geo.resp.ReGeocodeResponsePB;
import com.alipay.mobilelbs.biz.mpaas.MPPBConverter;
import com.alipay.mobilelbs.rpc.geo.req.ReGeocodeRequestPB;

/**
 * SDK ReGeocode服务
 */

public class LBSReGeocode {

    /**
     * Read by createRequestPB and reverse on every call, so it and its point must be set before
     * either method runs.
     */
    private ReGeocodeParam mReGeocodeParam = null;

    private static final String TAG = "LBSReGeocode";

    public LBSReGeocode(ReGeocodeParam mReGeocodeParam) {
        this.mReGeocodeParam = mReGeocodeParam;
    }

    /**
     * Copies the parameter fields into a fresh request object, which the caller owns.
     */
    private ReGeocodeRequestPB createRequestPB() {
        ReGeocodeRequestPB req = new ReGeocodeRequestPB();
        // 业务标识
        req.appKey = mReGeocodeParam.mBizType;
        // 纬度
        req.latitude = mReGeocodeParam.mPoint.getLatitude();
        // 经度
        req.longitude = mReGeocodeParam.mPoint.getLongitude();
        // 查询半径
        req.radius = (int) mReGeocodeParam.mRadius;
        // 解析精度
        req.areaLevel = mReGeocodeParam.mAreaLevel >= 6 ? mReGeocodeParam.mAreaLevel : 6;
        return req;
    }

    /**
     * 
     * @param resp
     * @return ReGeocodeResult
     */
    public static ReGeocodeResult initReGeocodeResult(ReGeocodeResponsePB resp, Double latitude, Double longitude) {
        // Callers pass responses that reverse has already accepted, and reverse only returns a
        // response whose reGeocode is non-null, so this log line can read it.
        LoggerFactory.getTraceLogger().info(TAG, "initReGeocodeResult,resp.regeocode " + resp.reGeocode.toString());
        ReGeocodeResult reGeocodeResult = null;
        try {
            reGeocodeResult = MPPBConverter.convertReGeocodeResult(resp);
            if (reGeocodeResult != null) {
                // The attached point is the coordinate that was asked for, not one taken from the
                // response.
                LatLonPoint point = new LatLonPoint();
                point.setLatitude(latitude);
                point.setLongitude(longitude);
                reGeocodeResult.setLatlonPoint(point);
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "initreGeocodeResult,error=" + e);
        }
        // This method never returns null. A failed or null conversion yields an empty
        // ReGeocodeResult, so callers must check its fields rather than test for null.
        if (reGeocodeResult != null) {
            return reGeocodeResult;
        } else {
            return new ReGeocodeResult();
        }
    }

    /**
     * 向服务器请求，对地理坐标点进行反向地址解析。
     * 
     * @return
     * @throws GeocodeException
     */

    public ReGeocodeResult getReGeocodeByRpc() throws GeocodeException {
        final ReGeocodeRequestPB request = createRequestPB();
        // Builds the request from the constructor's parameter and delegates to the overload below.
        return getReGeocodeByRpc(request);
    }

    /**
     * 向服务器请求，对地理坐标点进行反向地址解析。
     * 
     * @param request
     * @return
     * @throws GeocodeException
     */

    public ReGeocodeResult getReGeocodeByRpc(ReGeocodeRequestPB request) throws GeocodeException {
        ReGeocodeResponsePB resp = null;
        // reverse throws on every failure it detects, so initReGeocodeResult is only reached with
        // an accepted response.
        resp = reverse(request);
        return initReGeocodeResult(resp, request.latitude, request.longitude);
    }

    /**
     *
     * @param req
     * @return
     * @throws GeocodeException
     */

    public ReGeocodeResponsePB reverse(ReGeocodeRequestPB req) throws GeocodeException {
        LoggerFactory.getTraceLogger().info(TAG, "getReGeocodeByRpc, point=" + this.mReGeocodeParam.mPoint);
        if (this.mReGeocodeParam.mPoint == null) {
            throw new GeocodeException();
        }
        // The RPC service is looked up from the framework context on each call rather than cached
        // in a field.
        RpcService rpcSvc = LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
        final GeocodeService geocodeSvc = rpcSvc.getRpcProxy(GeocodeService.class);
        ReGeocodeResponsePB resp = null;
        try {
            // Any Throwable from conversion or transport is wrapped in a GeocodeException, so
            // callers only need to handle that one type.
            resp = geocodeSvc.reverse(MPPBConverter.convertReGeocodeRequestPB(req));
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, "getReGeocodeByRpc, error=" + e);
            throw new GeocodeException(e);
        }
        // A status of 0 counts as failure, the same as no response. The server's info text, or
        // null, is appended to the exception message.
        if (resp == null || resp.status.intValue() == 0) {
            final String info = resp == null ? null : resp.info;
            LoggerFactory.getTraceLogger().info(TAG, "getReGeocodeByRpc resp=null || resp.status=0" + info);
            throw new GeocodeException("resp is null" + info);
        } else {
            if (resp.reGeocode == null) {
                LoggerFactory.getTraceLogger().info(TAG, "getReGeocodeByRpc resp.regeocode == null");
                throw new GeocodeException("resp.regeocode == null");
            }
        }
        return resp;
    }
}
