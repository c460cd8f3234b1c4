/*
 * Fetches a user's resident location from a remote ResidentService and maps the protobuf reply
 * into a ResidentResult. getResidentLocation validates the parameter, then sends a request with
 * residentLevel 0 and times the call. It converts the response through initResultFromResponsePB,
 * which in turn uses initInformationFromResponsePB for the district block, and can optionally log
 * the outcome. The method returns null for a null parameter, an empty bizType or userId, a failed
 * call, or a response without status. Only status 100 fills coordinates and district.
 */
package com.alipay.mobilelbs.biz.core;

import android.text.TextUtils;

import com.alipay.mobile.common.lbs.resident.DistrictInfomation;
import com.alipay.mobile.common.lbs.resident.ResidentParam;
import com.alipay.mobile.common.lbs.resident.ResidentResult;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobilelbs.biz.core.log.LBSLogManager;
import com.alipay.mobilelbs.biz.core.model.LBSResidentParam;
import com.alipay.mobilelbs.rpc.resident.ResidentDistrictInfoPB;
import com.alipay.mobilelbs.rpc.resident.ResidentService;
import com.alipay.mobilelbs.rpc.resident.req.ResidentRequestPB;
import com.alipay.mobilelbs.rpc.resident.resp.ResidentResponsePB;

public class LBSResidentLocation {

    private static final String TAG = "LBSResidentLocation";

    /**
     * Null in gives null out; otherwise names and codes are copied one for one at every level.
     */
    private DistrictInfomation initInformationFromResponsePB(ResidentDistrictInfoPB pb) {
        if (pb == null) {
            return null;
        } else {
            DistrictInfomation result = new DistrictInfomation();
            result.country = pb.country;
            result.countryCode = pb.countryCode;
            result.province = pb.province;
            result.provinceCode = pb.provinceCode;
            result.city = pb.city;
            result.cityCode = pb.cityCode;
            result.district = pb.district;
            result.districtCode = pb.districtCode;
            return result;
        }
    }

    private ResidentResult initResultFromResponsePB(ResidentResponsePB pb) {
        if (pb == null || pb.status == null) {
            return null;
        } else {
            ResidentResult result = new ResidentResult();
            // A missing code becomes 0, which is then treated as non-success.
            result.status = pb.status.code == null ? 0 : pb.status.code;
            // Any other status returns a result carrying only the status, with coordinates,
            // confidence and district left at their defaults.
            if (result.status == 100) {
                result.latitude = pb.latitude == null ? 0.0d : pb.latitude;
                result.longitude = pb.longitude == null ? 0.0d : pb.longitude;
                result.confidence = pb.confidence == null ? 0.0d : pb.confidence;
                result.districtInfo = initInformationFromResponsePB(pb.residentDistrictInfo);
            }
            LoggerFactory.getTraceLogger().info(TAG, "result_status=" + result.status);
            return result;
        }
    }

    /**
     * The usage value is the RPC duration in milliseconds. The flag is "T" only for status 100,
     * and the adcodes are filled only when district info is present.
     */
    private void printLog(ResidentParam param, ResidentResult result, long usage, boolean mPrintLog) {
        if (!mPrintLog) {
            return;
        }
        final LBSResidentParam log = new LBSResidentParam();
        log.mBizType = param.bizType;
        log.mUsage = String.valueOf(usage);
        if (result != null && result.status == 100) {
            log.mFlag = "T";
            if (result.districtInfo != null) {
                log.mCityAdcode = result.districtInfo.cityCode;
                log.mCountryAdCode = result.districtInfo.countryCode;
            }
        } else {
            log.mFlag = "F";
        }
        LBSLogManager.printLog(log.initLocationLog());
    }

    /**
     * 获取常驻地位置信息。
     * @param param
     * @param mPrintLog
     * @return
     */
    public ResidentResult getResidentLocation(ResidentParam param, boolean mPrintLog) {
        if (param == null) {
            LoggerFactory.getTraceLogger().info(TAG, "getResidentLocation, param==null");
            return null;
        }
        // A null or empty bizType or userId returns null before any RPC, and no log is written.
        if (TextUtils.isEmpty(param.bizType) || TextUtils.isEmpty(param.userId)) {
            return null;
        }
        LoggerFactory.getTraceLogger().info(TAG, "biztype=" + param.bizType + ",userid=" + param.userId);
        final RpcService rpcService = LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
        final ResidentService service = rpcService.getRpcProxy(ResidentService.class);
        final ResidentRequestPB req = new ResidentRequestPB();
        req.bizcode = param.bizType;
        req.userid = param.userId;
        // Level 0 is sent for every request; ResidentParam has no field to change it.
        req.residentLevel = 0;
        ResidentResponsePB resp = null;
        ResidentResult result = null;

        // Only the RPC itself is timed. For example, timestamps of 1000 and 1250 are logged as
        // usage "250".
        final long s = System.currentTimeMillis();
        try {
            resp = service.resident(req);
        } catch (Throwable th) {
            LoggerFactory.getTraceLogger().error(TAG, "getResidentLocation, th=" + th);
        }
        final long e = System.currentTimeMillis();
        result = initResultFromResponsePB(resp);

        printLog(param, result, e - s, mPrintLog);

        return result;
    }
}
