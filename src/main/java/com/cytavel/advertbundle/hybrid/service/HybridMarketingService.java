package com.cytavel.advertbundle.hybrid.service;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;

import com.dalbelio.hybrid.BaseHybridService;
import com.dalbelio.hybrid.JsCallProto;
import com.carykey.hybrid.annotation.HybridMethod;
import com.carykey.hybrid.annotation.HybridService;
import com.cytavel.advertbundle.model.ScheduleListDataModel;
import com.cytavel.advertbundle.model.ScheduleModel;
import com.cytavel.bundlelibrary.util.WebStarter;
import com.cytavel.bundlelibrary.util.calendarreminder.CalendarReminderPermissionUtils;
import com.cytavel.bundlelibrary.util.calendarreminder.CalendarReminderUtils;
import com.cytavel.bundlelibrary.util.calendarreminder.model.entity.AddCalendarEventStatusEnum;
import com.cytavel.configcenterclient.ConfigCenterManager;
import com.cytavel.publicbundle.utils.EmptyUtils;
import com.cytavel.publicbundle.utils.JsonUtils;
import com.cytavel.router.DeepLinkHelper;

import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商家营销活动服务
 * business/marketing
 */
@HybridService(name = "business/marketing")
public class HybridMarketingService extends BaseHybridService {

    /**
     * Replaced on each openWhitelistedUrl call when the config center returns a non-empty value.
     * It keeps the previous list otherwise, and gets the defaults only while it is still null.
     */
    private List<String> whiteHosts = null;
    
    /**
     * Returns -1 for null or non-numeric text, so -1 serves as the parse-failure marker for
     * calendar times.
     */
    private long parseLongSafe(String str) {
        long value = -1;
        try {
            value = Long.parseLong(str);
        } catch (Exception ignored) {
        }
        return value;
    }

    /**
     * 打开App的url
     * 只允许域名在白名单中的URL
     */
    private void openWhitelistedUrl(Activity activity, JsCallProto jsCallProto, String url) {
        String whiteHostCfg = ConfigCenterManager.getInstanceOrThrow().getModuleConfigAccessor("Platform")
                .getString("MarketingWebUrlWhiteHost", "");
        if (!TextUtils.isEmpty(whiteHostCfg)) {
            // Strips every space before parsing the value as a JSON list, so [" .a.example"]
            // yields the host .a.example.
            whiteHostCfg = whiteHostCfg.replaceAll(" ", "");
            whiteHosts = JsonUtils.jsonToList(whiteHostCfg, String.class);
        }

        // A leading dot on these defaults means any subdomain matches by suffix, as isHostMatched
        // applies it.
        if (whiteHosts == null) {
            //没配置，用默认的
            whiteHosts = new ArrayList<>();
            whiteHosts.add(".rideapp.example");
            whiteHosts.add(".sample-app.example");
            whiteHosts.add(".sample-app-web.example");
            whiteHosts.add(".short-link.example");//短链
        }

        String host = "";
        try {
            // java.net.URL throws on malformed input or an unknown protocol. The host then stays
            // empty and is answered with code 1004.
            URL parseUrl = new URL(url);
            host = parseUrl.getHost();
        } catch (Exception ignored) {
        }

        if (TextUtils.isEmpty(host)) {
            callbackFailWithCode(jsCallProto, 1004, "无法识别该url");
            return;
        }

        boolean isAllowWeb = false;
        // Stops at the first matching entry. One match opens the web container in a new task and
        // answers ok with empty data, and no match leaves isAllowWeb false, which gives code 1001.
        for (String whiteHost : whiteHosts) {
            if (isHostMatched(host, whiteHost)) {
                //是在白名单中的
                isAllowWeb = true;
                WebStarter.with(activity).setUrl(url).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
                getJsCallbackHandler().callbackOk("",jsCallProto.getCallbackId());
                break;
            }
        }

        if (!isAllowWeb) {
            //非以上域名，暂不支持
            callbackFailWithCode(jsCallProto, 1001, "暂不支持打开该域名url");
        }
    }

    private boolean isHostMatched(String host, String whiteHost) {
        if (TextUtils.isEmpty(whiteHost)) {
            return false;
        }
        // With a leading dot, matching is a plain suffix test: .a.example accepts x.a.example but
        // not a.example itself.
        if (whiteHost.startsWith(".")) {
            return host.endsWith(whiteHost);
        }
        // Without a dot, the host must equal the entry or end with a dot plus it: a.example
        // accepts a.example and x.a.example but not xa.example.
        return host.equals(whiteHost) || host.endsWith("." + whiteHost);
    }

    private void callbackFailWithCode(JsCallProto jsCallProto, int code, String strError) {
        // The error payload holds only the numeric code, e.g. {"stateCode":1004}. strError travels
        // as the separate message argument.
        String errorData = "{\"stateCode\":" + code + "}";
        getJsCallbackHandler().callbackFail(errorData, strError, jsCallProto.getCallbackId());
    }

    /**
     * 震动
     */
    @HybridMethod
    public void marketingShake(JsCallProto proto) {
        Activity activity = getActivity();
        // Returns without any callback when there is no live activity, so the page gets no answer
        // in that case.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        try {
            Vibrator vibrator = (Vibrator) activity.getApplicationContext()
                    .getSystemService(Service.VIBRATOR_SERVICE);
            // Vibrates for 200 milliseconds. Any Throwable, such as a null service or a
            // SecurityException, is answered with a plain fail.
            vibrator.vibrate(200);
            getJsCallbackHandler().callbackOk("", proto.getCallbackId());
        } catch (Throwable e) {
            e.printStackTrace();
            getJsCallbackHandler().callbackFail(proto.getCallbackId());
        }
    }

    /**
     * 打开营销网页
     *
     * @param proto 含内容的请求
     */
    @HybridMethod
    public void openMarketingWeb(JsCallProto proto) {
        try {
            JSONObject obj = new JSONObject(proto.getModel());
            // getString throws when url is absent, and the outer catch reports that as 1004.
            String url = obj.getString("url");
            if (TextUtils.isEmpty(url)) {
                callbackFailWithCode(proto, 1004, "无法识别该url");
                return;
            }

            String encode = null;
            try {
                Uri uri = Uri.parse(url);
                encode = uri.getQueryParameter("encode");
            } catch (Throwable e) {
                e.printStackTrace();
            }

            // A missing or unparsable encode parameter becomes empty, so only the literal value 2
            // triggers the full decode below.
            if (encode == null) {
                encode = "";
            }

            Log.d("HybridMarketingService", "openMarketingWeb >> encode=" + encode);

            if ("2".equals(encode)) {  //需要对url进行解码，2-代表URLEncoder编码
                url = URLDecoder.decode(url, "UTF-8");
            }

            // Removes every space, including any produced by decoding, so the link is compacted
            // rather than rejected.
            url = url.trim().replaceAll(" ","");
            Activity activity = getActivity();

            // startsWith("http") is already true for https links, so both go to the whitelist
            // check.
            if (url.startsWith("http") || url.startsWith("https")) {

                //本身是http(s)的h5,进行白名单校验
                openWhitelistedUrl(activity, proto, url);
            } else if (url.startsWith("cytavel://")) {
                //h5打开schema（和扫码一样的url）、对应的android或者ios scheme页面

                if (url.contains("openWeb?webUrl=")) {

                    //内部跳转网页容器，内部的url也做白名单校验
                    String[] split = url.split("webUrl=");
                    if (split.length <= 1) {
                        callbackFailWithCode(proto, 1004, "无法识别该url");
                        return;
                    }

                    String realUrl = split[1];
                    if (TextUtils.isEmpty(realUrl)) {
                        callbackFailWithCode(proto, 1004, "无法识别该url");
                        return;
                    }

                    // When encode was not 2 the inner address is still percent-encoded, so it is
                    // decoded and compacted here before its host is checked.
                    if (!("2".equals(encode))) {
                        realUrl = URLDecoder.decode(realUrl, "UTF-8");
                        realUrl = realUrl.trim().replaceAll(" ","");
                    }

                    openWhitelistedUrl(activity, proto, realUrl);
                    return;
                }

                WebStarter.with(activity).setUrl(url).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).start();//跳转应用自身其他页面
                callbackFailWithCode(proto, 1002, "已经跳转示例应用对应scheme页面");

            } else {
                //外部跳转（其他app的scheme）

                //只识别已经注册的跳转
                boolean navigation = DeepLinkHelper.INSTANCE.isRegisteredScheme(url);
                // Both outcomes go through the fail callback: 1004 when the scheme is unknown, and
                // 1003 after the external launch.
                if (!navigation) {
                    callbackFailWithCode(proto, 1004, "无法识别该url");
                } else {
                    WebStarter.with(activity).setUrl(url).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
                    callbackFailWithCode(proto, 1003, "已外部跳转");
                }
            }
        } catch (Exception e) {
            // JSON errors, bad percent sequences such as %zz, and launch exceptions all end here
            // as 1004.
            callbackFailWithCode(proto, 1004, "无法识别该url");
        }
    }

    /**
     * 添加提醒日程
     */
    @HybridMethod
    public void setAlarmsOfMarketing(final JsCallProto jsCallProto) {
        final Activity activity = getActivity();
        ScheduleListDataModel model = JsonUtils.jsonToObject(jsCallProto.getModel(), ScheduleListDataModel.class);
        final List<ScheduleModel> alarms = model == null ? null : model.getAlarms();
        // A null model or an empty alarm list fails at once, before any permission prompt.
        if (alarms == null || alarms.isEmpty()) {
            getJsCallbackHandler().callbackFail(jsCallProto.getCallbackId());
            return;
        }
        final JSONObject otherResult = new JSONObject();
        final JSONArray array = new JSONArray();
        // Read and write calendar permissions are requested together. array and otherResult are
        // shared by both callbacks and by callbackCalendarResults.
        String[] perms = new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
        CalendarReminderPermissionUtils.INSTANCE.requestPermissions(activity, perms,
                "示例应用需要\"日历\"的访问权限才能继续，请在\"设置>隐私>示例应用\"中允许访问",
                new CalendarReminderPermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        try {
                            for (ScheduleModel schedule : alarms) {
                                JSONObject res = new JSONObject();
                                //startTime/endTime为字符串形式的时间戳
                                long startTime = parseLongSafe(schedule.getStartTime());
                                long endTime = parseLongSafe(schedule.getEndTime());
                                AddCalendarEventStatusEnum statusEnum;
                                String stateMsg;
                                // A start or end time that does not parse gives -1, so that alarm
                                // is reported as PARAMS_ERROR while the following alarms are still
                                // processed.
                                if(startTime != -1 && endTime != -1) {
                                    // Looks for an event with the same title (null becomes empty
                                    // through orEmpty), an empty description and the same times. A
                                    // match counts as SUCCESS and no second event is added.
                                    boolean calendarEventExists = CalendarReminderUtils.INSTANCE.hasEvent(activity, EmptyUtils.orEmpty(schedule.getTitle()), "", startTime, endTime);
                                    if (calendarEventExists) {//如果已经存在,视为成功
                                        statusEnum = AddCalendarEventStatusEnum.SUCCESS;
                                    }else{
                                        statusEnum = CalendarReminderUtils.INSTANCE.addEventWithStatus(activity,
                                                schedule.getTitle(), "", startTime, endTime, schedule.getPreviousMinutes());
                                    }
                                    res.put("stateCode", statusEnum.getStateCode());
                                    stateMsg = statusEnum.getEventStatusName();
                                }else{
                                    stateMsg = AddCalendarEventStatusEnum.PARAMS_ERROR.getEventStatusName();
                                    res.put("stateCode", AddCalendarEventStatusEnum.PARAMS_ERROR.getStateCode());
                                }
                                res.put("stateMsg", stateMsg);
                                array.put(res);
                            }
                            otherResult.put("results", array);
                            // Answers ok with one entry per alarm in input order, e.g.
                            // {"results":[{"stateCode":…,"stateMsg":…}]}.
                            getJsCallbackHandler().callbackOk(otherResult.toString(), jsCallProto.getCallbackId());
                        } catch (Exception err) {
                            // On any exception the helper appends a PARAMS_ERROR entry for each
                            // alarm to the same array and still answers with callbackOk.
                            callbackCalendarResults(alarms, AddCalendarEventStatusEnum.PARAMS_ERROR, array, otherResult, jsCallProto);
                        }
                    }

                    @Override
                    public void onDenied() {
                        // Denial is also answered with callbackOk. Every alarm gets a
                        // NO_PERMISSION entry, so the page reads the outcome from the results
                        // rather than from a fail callback.
                        callbackCalendarResults(alarms, AddCalendarEventStatusEnum.NO_PERMISSION, array, otherResult, jsCallProto);
                    }
                });
    }

    /**
     * Builds the same results shape with one fixed status for every alarm. A JSON error here is
     * swallowed and no callback is sent.
     */
    private void callbackCalendarResults(List<ScheduleModel> alarms, AddCalendarEventStatusEnum statusEnum
            , JSONArray array, JSONObject otherResult, JsCallProto jsCallProto) {
        try {
            for (ScheduleModel schedule : alarms) {
                JSONObject res = new JSONObject();
                res.put("stateCode", statusEnum.getStateCode());
                res.put("stateMsg", statusEnum.getEventStatusName());
                array.put(res);
            }
            otherResult.put("results", array);
            getJsCallbackHandler().callbackOk(otherResult.toString(), jsCallProto.getCallbackId());
        } catch (Exception ignored) {
        }
    }
}
