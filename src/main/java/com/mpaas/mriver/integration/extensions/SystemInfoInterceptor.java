/*
 * Inspects every native call result before it is sent back to JS. For getSystemInfo, it first adds
 * a fixed mPaaS version string and the host app's label to the result. For any call, it then
 * reports failed results as MINI_AL_JSAPI_RESULT_ERROR events with the API name, truncated params
 * and message, plugin version and page. The app label is cached in the instance after the first
 * non-empty lookup.
 */
package com.mpaas.mriver.integration.extensions;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.api.point.NativeCallResultPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.storage.PluginStore;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mpaas.mriver.integration.tracker.MiniAppTracker;
import com.mpaas.mriver.resource.api.util.MRAppUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class SystemInfoInterceptor
  implements NativeCallResultPoint
{
  private static final String TAG = "NativeCallResultExtension";
  private String mAppName;
  
  private void addExtraSystemInfo(JSONObject systemInfo)
  {
    systemInfo.put("mPaaS", "10.1.68");
    systemInfo.put("app", getAppName());
  }
  
  private String getAppName()
  {
    // The label is fetched lazily and fetched again on later calls while it is still empty.
    if (TextUtils.isEmpty(mAppName)) {
      mAppName = (String)MRAppUtil.getAppContext().getPackageManager().getApplicationLabel(MRAppUtil.getAppContext().getApplicationInfo());
    }
    return mAppName;
  }
  
  private void recordJSApiResult(NativeCallContext callContext, JSONObject result)
  {
    // Results from calls that are not under a page are dropped, because the page supplies the app
    // and page URI.
    Page page = callContext.getNode().bubbleFindNode(Page.class);
    if (page == null)
    {
      RVLogger.d("NativeCallResultExtension", "h5 page is null,not report: " + callContext.getName());
      return;
    }
    String action = callContext.getName();
    if (TextUtils.isEmpty(action))
    {
      RVLogger.w("NativeCallResultExtension", "action is empty : " + action + " !");
      return;
    }
    // Results without an error key are not reported at all.
    if (!JSONUtils.contains(result, "error"))
    {
      RVLogger.d("NativeCallResultExtension", "onSendBack not exists 'error' key.");
      return;
    }
    int errorCode = JSONUtils.getInt(result, "error");
    String errorMessage;
    if (errorCode != 0)
    {
      // A nonzero code whose result has no errorMessage leaves the message null, so it is skipped
      // below just like code 0. Messages over 500 characters keep only their first 500.
      errorMessage = result.getString("errorMessage");
      if ((errorMessage != null) && (errorMessage.length() > 500)) {
        errorMessage = errorMessage.substring(0, 500);
      }
      // Actions matching the black list are still reported, but without message and params
      JSONArray blackList = RVProxy.get(RVConfigService.class).getConfigJSONArray("h5_jsapiResultErrorLogBlackList");
      if (blackList != null)
      {
        for (int i = 0; i < blackList.size(); i++) {
          // Each entry is a regex that must match the whole action name. For example, "http.*"
          // matches httpRequest but "Request" does not.
          if (Pattern.compile(blackList.getString(i)).matcher(action).matches())
          {
            errorMessage = "";
            break;
          }
        }
      }
    }
    else
    {
      errorMessage = null;
    }
    // Null means code 0 or no errorMessage, while an empty string from the black list still gets
    // reported.
    if (errorMessage == null) {
      return;
    }
    JSONObject callParams = callContext.getParams();
    String appxDomain = JSONUtils.getString(callParams, "__appxDomain");
    String developerVersion;
    try
    {
      // A null or exception anywhere along this chain yields "errorVersion" instead of aborting
      // the report.
      developerVersion = page.getApp().getData(PluginStore.class, false).getPluginModel(appxDomain).getDeveloperVersion();
    }
    catch (Throwable throwable)
    {
      RVLogger.d("NativeCallResultExtension", "get plugin error: " + throwable.getMessage());
      developerVersion = "errorVersion";
    }
    String paramsText = null;
    if (callParams != null) {
      paramsText = callParams.toString();
    }
    // Params are serialized and capped at 500 characters, the same limit as the message.
    if ((paramsText != null) && (paramsText.length() > 500)) {
      paramsText = paramsText.substring(0, 500);
    }
    if (TextUtils.isEmpty(errorMessage)) {
      paramsText = "";
    }
    String signature = result.getString("signature");
    Map<String, String> logParams = new HashMap<String, String>();
    logParams.put("jsapiName", action);
    logParams.put("params", paramsText);
    logParams.put("__appxDomain", appxDomain);
    logParams.put("code", Integer.toString(errorCode));
    logParams.put("msg", errorMessage);
    logParams.put("__pluginDeveloperVersion", developerVersion);
    // Both request APIs also log the requested URL from the params and the url from the result.
    if (("httpRequest".equals(action)) || ("request".equals(action)))
    {
      logParams.put("requestUrl", callParams.getString("url"));
      logParams.put("url", result.getString("url"));
    }
    if (!TextUtils.isEmpty(signature)) {
      logParams.put("signature", signature);
    }
    logParams.put("page", page.getPageURI());
    if (page.getApp() != null)
    {
      String appId = page.getApp().getAppId();
      String appVersion = page.getApp().getAppVersion();
      MiniAppTracker.logEvent("MINI_AL_JSAPI_RESULT_ERROR", logParams, appId, appVersion);
      return;
    }
    // Without an app, the event is still logged, with an empty app id and version.
    MiniAppTracker.logEvent("MINI_AL_JSAPI_RESULT_ERROR", logParams, "", "");
  }
  
  @Override
  public void onFinalized() {}
  
  @Override
  public void onInitialized() {}
  
  @Override
  public void onSendBack(NativeCallContext callContext, JSONObject result)
  {
    // The system-info fields are added before the result is recorded, and the API name match
    // ignores case.
    if ("getSystemInfo".equalsIgnoreCase(callContext.getName())) {
      addExtraSystemInfo(result);
    }
    recordJSApiResult(callContext, result);
  }
}
