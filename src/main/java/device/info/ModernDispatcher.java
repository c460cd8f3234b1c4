/*
 * Sets up the SDKMonitor library from a JSON config string and forwards SLA, API-error and event
 * reports to the monitor it then obtains. initFromConfig must succeed first; until then monitor is
 * null and every report method returns without doing anything. It reads an app ID, a parameter
 * value and two URL lists using keys from StringDecoder, removes two keys, and passes the rest of
 * the config to initMonitor with a callback that supplies common parameters.
 */
package device.info;

import android.content.Context;
import android.util.Log;

import com.bytedance.framwork.core.sdkmonitor.SDKMonitor;
import com.bytedance.framwork.core.sdkmonitor.SDKMonitorUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ModernDispatcher extends Dispatcher2 {

    /**
     * Null until initFromConfig completes; each report method uses it as its readiness check.
     */
    private SDKMonitor monitor;

    @Override
    public final boolean initFromConfig(String configJson) {
        Context context = AppHolder.getInstance().getContext();
        JSONObject config = null;
        // Unparseable JSON leaves config null, and initFromConfig then returns false.
        try {
            config = new JSONObject(configJson);
        } catch (JSONException e) {
            StringDecoder.decode(16777217, 0, 0L, "", new byte[]{});
        }
        if (config == null) {
            return false;
        }
        String appId = null;
        String paramValue = null;
        // A JSONException from any lookup here is swallowed; setup continues with whatever appId
        // and paramValue were read so far, and the URL setters are skipped.
        try {
            appId = config.getString((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
            paramValue = config.getString((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
            List<String> configUrls = new ArrayList<String>();
            List<String> reportUrls = new ArrayList<String>();
            JSONArray configUrlsJSONObj = config.getJSONArray((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
            JSONArray reportUrlsJSONObj = config.getJSONArray((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
            for (int i = 0; i < configUrlsJSONObj.length(); i++) {
                configUrls.add(configUrlsJSONObj.getString(i));
            }
            for (int i2 = 0; i2 < reportUrlsJSONObj.length(); i2++) {
                reportUrls.add(reportUrlsJSONObj.getString(i2));
            }
            // Both URL lists need at least one entry; an empty list returns false before the
            // monitor is set up.
            if (configUrls.size() <= 0 || reportUrls.size() <= 0) {
                return false;
            }

            SDKMonitorUtils.setConfigUrl(appId, configUrls);
            SDKMonitorUtils.setDefaultReportUrl(appId, reportUrls);
        } catch (JSONException e) {
            StringDecoder.decode(16777217, 0, 0L, "", new byte[]{});
        }
        // These two keys are removed so they are not passed on in the config given to initMonitor.
        config.remove((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));
        config.remove((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}));

        // Final copies let the anonymous callback capture the config and parameter value.
        final JSONObject _config = config;
        final String _paramValue = paramValue;

        SDKMonitor.IGetExtendParams iGetExtendParams = new SDKMonitor.IGetExtendParams() {
            @Override
            public Map<String, String> getCommonParams() {
                Map<String, String> map = new HashMap<String, String>();
                // A boolean from the config chooses between two values for this entry; if the key
                // is missing, the exception is swallowed and the map simply lacks it.
                try {
                    map.put((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}),
                            (String) (_config.getBoolean((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}))
                                    ? StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})
                                    : StringDecoder.decode(16777217, 0, 0L, "", new byte[]{})));
                } catch (JSONException e) {
                    StringDecoder.decode(16777217, 0, 0L, "", new byte[]{});
                }
                map.put((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}), _paramValue);
                return map;
            }

            @Override
            public String getSessionId() {
                // No session ID is supplied to the monitor.
                return null;
            }
        };
        SDKMonitorUtils.initMonitor(context, appId, config, iGetExtendParams);
        monitor = SDKMonitorUtils.getInstance(appId);
        return true;
    }

    @Override
    public final void reportSLA(long sdkStartTime, long apiStartTime, String metricName, String detailJson, String extraInfo, int timeoutMillis, JSONObject baseObj) {
        if (monitor == null) {
            return;
        }
        // baseObj is not forwarded; null is passed in its place, and the same holds for
        // reportApiError.
        monitor.monitorSLA(sdkStartTime, apiStartTime, metricName, detailJson, extraInfo, timeoutMillis, null);
    }

    @Override
    public final void reportApiError(long sdkStartTime, long apiStartTime, String metricName, String detailJson, String extraInfo, int throwable, JSONObject baseObj) {
        if (monitor == null) {
            return;
        }
        monitor.monitorApiError(sdkStartTime, apiStartTime, metricName, detailJson, extraInfo, throwable, null);
    }

    @Override
    public final void reportEvent(String eventName, JSONObject jsonObject1, JSONObject jsonObject2, JSONObject jsonObject3) {
        String str = (String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}) + eventName;
        if (monitor == null) {
            return;
        }
        // The event is first logged at error level as one combined JSON object; a JSONException
        // there only prints a stack trace.
        try {
            JSONObject obj = new JSONObject();
            obj.put((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}), eventName);
            obj.put((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}), jsonObject1);
            obj.put((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}), jsonObject2);
            obj.put((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}), jsonObject3);
            Log.e((String) StringDecoder.decode(16777217, 0, 0L, "", new byte[]{}), obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The event reaches the monitor only when the first or second object has entries; with
        // both empty it is logged but not sent.
        if (jsonObject1.length() > 0 || jsonObject2.length() > 0) {
            monitor.monitorEvent(eventName, jsonObject1, jsonObject2, jsonObject3);
        }
    }
}
