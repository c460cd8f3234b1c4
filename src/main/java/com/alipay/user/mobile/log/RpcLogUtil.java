/*
 * Converts a behavior log record into an MDAP unified custom request object. fromBehavor copies
 * fields straight from the Behavior and fills app, device, network and login details from shared
 * singletons. It hands the extra-parameter map to formatParams and the log time to getNowTime. The
 * application context from AliUserInit must already be available, since the network info and the
 * auth service are looked up with it.
 */
package com.alipay.user.mobile.log;

import android.content.Context;

import com.alipay.android.phone.inside.common.info.DeviceInfo;
import com.alipay.android.phone.inside.log.api.behavior.Behavior;
import com.alipay.mobileapp.biz.rpc.mdap.vo.pb.UnifyCustomMdapReqPb;
import com.alipay.user.mobile.AliUserInit;
import com.alipay.user.mobile.account.bean.UserInfo;
import com.alipay.user.mobile.accountbiz.extservice.manager.AntExtServiceManager;
import com.alipay.user.mobile.info.AppInfo;
import com.alipay.user.mobile.info.NetWorkInfo;

import java.util.Calendar;
import java.util.Map;
import java.util.Set;

public class RpcLogUtil {

    /** Joins the entries as key=value pairs separated by '^'. */
    private static String formatParams(Map<String, String> params) {
        // Returning early on null or empty input keeps the trailing-separator removal below from
        // running on an empty builder, where deleteCharAt(-1) would throw.
        if (params == null || params.isEmpty()) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        Set<String> keys = params.keySet();
        for (String string : keys) {
            // Entries follow the map's key iteration order, and a null value is written as the
            // text null.
            sb.append(string).append("=").append(params.get(string)).append("^");
        }
        // Drops the final '^', so {a=1, b=2} becomes a=1^b=2.
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    /**
     * Builds a fresh request on each call; behaviortype is copied as given, and the log time is
     * the moment of this call, not when the behavior was recorded.
     */
    public static UnifyCustomMdapReqPb fromBehavor(Behavior behavior, String behaviortype) {
        Context context = AliUserInit.getApplicationContext();
        String version = AppInfo.getInstance().getProductVersion();

        UnifyCustomMdapReqPb result = new UnifyCustomMdapReqPb();
        result.alipayproductid = AppInfo.getInstance().getProductId();
        result.alipayproductversion = version;
        result.app_channel = AppInfo.getInstance().getChannel();
        result.behaviortype = behaviortype;
        result.device_model = DeviceInfo.a().i();
        result.exinfo1 = behavior.g;
        result.exinfo2 = behavior.h;
        result.exinfo3 = behavior.i;
        result.exinfo4 = formatParams(behavior.j);
        result.ip = NetWorkInfo.getInstance(context).getIPAddress();
        result.lbslocation = behavior.a;
        result.logtime = getNowTime();
        result.network = NetWorkInfo.getInstance(context).getNetType(context);
        result.os_version = DeviceInfo.a().m();
        result.seed = behavior.c;
        // When no user has logged in yet, userid keeps the object's default value.
        UserInfo userInfo = AntExtServiceManager.getAuthService(context).getLastLoginedUserInfo();
        if (userInfo != null) {
            result.userid = userInfo.getUserId();
        }
        result.utdid = com.alipay.user.mobile.info.DeviceInfo.getInstance().getUtDid();
        result.viewid = behavior.e;
        return result;
    }

    /** Current local time as yyyy-MM-dd HH:mm:ss:SSS. */
    public static String getNowTime() {
        try {
            Calendar cal = Calendar.getInstance();
            StringBuilder sb = new StringBuilder();

            int year = cal.get(Calendar.YEAR);
            // Calendar months are zero-based, so January (0) is written as 01.
            int month = cal.get(Calendar.MONTH) + 1;
            int day = cal.get(Calendar.DATE);
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int minute = cal.get(Calendar.MINUTE);
            int second = cal.get(Calendar.SECOND);
            int milis = cal.get(Calendar.MILLISECOND);
            sb.append(year);
            sb.append('-');

            if (month < 10) {
                sb.append('0');
            }
            sb.append(month);
            sb.append('-');

            if (day < 10) {
                sb.append('0');
            }
            sb.append(day);
            sb.append(' ');
            if (hour < 10) {
                sb.append('0');
            }
            sb.append(hour);
            sb.append(':');
            if (minute < 10) {
                sb.append('0');
            }
            sb.append(minute);
            sb.append(':');
            if (second < 10) {
                sb.append('0');
            }
            sb.append(second);
            // Seconds and milliseconds are separated by ':', not '.'.
            sb.append(':');
            // Together with the next check, this pads milliseconds to three digits: 7 gives 007,
            // 45 gives 045, and 450 stays 450.
            if (milis < 100) {
                sb.append('0');
            }
            if (milis < 10) {
                sb.append('0');
            }

            sb.append(milis);
            return sb.toString();

        } catch (Throwable ex) {
            return "";
        }
    }
}
