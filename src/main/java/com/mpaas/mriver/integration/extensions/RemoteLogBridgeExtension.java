/*
 * Handles JS bridge calls that send tracking logs and tiny-app data from a page. remoteLog copies
 * request fields into a TrackerData, merges the caller's param4 with page context from
 * getUniteParam4, and parses the result into a map. It then hands the map both to MRRemoteLogProxy
 * and to TrackerCenter. The two report actions forward the whole request to the
 * ReportTinyDataPoint extension bound to the page, and all three run on the IO executor.
 */
package com.mpaas.mriver.integration.extensions;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.EntryInfo;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.extension.bridge.SimpleBridgeExtension;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.mpaas.mriver.integration.point.ReportTinyDataPoint;
import com.mpaas.mriver.integration.proxy.MRRemoteLogProxy;
import com.mpaas.mriver.integration.tracker.TrackerCenter;
import com.mpaas.mriver.integration.tracker.TrackerData;

import java.util.HashMap;
import java.util.Map;

public class RemoteLogBridgeExtension
  extends SimpleBridgeExtension
{
  // Splits "key=value^key=value" into a map, skipping malformed pairs
  private static Map<String, String> parseParams(String params)
  {
    // Example: "a=1^b=^c=3=4" gives three pairs. "b=" splits into one part and "c=3=4" into three,
    // so only a maps to 1. A later duplicate key overwrites an earlier one.
    HashMap<String, String> paramMap = new HashMap<String, String>();
    String[] pairs = params.split("\\^");
    int count = pairs.length;
    int i = 0;
    while (i < count)
    {
      String[] keyValue = pairs[i].split("=");
      if (keyValue.length == 2) {
        paramMap.put(keyValue[0], keyValue[1]);
      }
      i += 1;
    }
    return paramMap;
  }
  
  /**
   * Builds the caret-separated page context string. It returns null without a page or app, and an
   * empty string if building it throws.
   */
  public static String getUniteParam4(Page page)
  {
    if ((page == null) || (page.getApp() == null)) {
      return null;
    }
    App app = page.getApp();
    try
    {
      EntryInfo entryInfo = (EntryInfo)BundleUtils.getParcelable(page.getSceneParams(), "entryInfo");
      String title;
      if (entryInfo != null) {
        title = entryInfo.title;
      } else {
        title = "";
      }
      try
      {
        // Spaces, commas and newlines are removed so the title stays one token in the joined
        // string.
        if (!TextUtils.isEmpty(title)) {
          title = title.trim().replace(" ", "").replace(",", "").replace("\n", "");
        }
      }
      catch (Exception exception)
      {
        RVLogger.e("jsapi:RemoteLog", exception);
      }
      // As a side effect, this records the page URI and app id in the shared logging context.
      LoggerFactory.getLogContext().putContextParam("viewID", page.getPageURI());
      LoggerFactory.getLogContext().putContextParam("appID", app.getAppId());
      // Example: url=/p^appId=123^version=1.0^title=Home^isTinyApp=YES, with log_release_type
      // appended only when the app type is non-empty.
      String uniteParam = "url=" + page.getPageURI() + "^appId=" + app.getAppId() + "^version=" + app.getAppVersion() + "^title=" + title + "^isTinyApp=" + (app.isTinyApp() ? "YES" : "NO");
      if (!TextUtils.isEmpty(app.getAppType())) {
        return uniteParam + "^log_release_type=" + app.getAppType();
      }
      return uniteParam;
    }
    catch (Exception exception)
    {
      RVLogger.e("jsapi:RemoteLog", exception);
      return "";
    }
  }
  
  @ActionFilter
  @AutoCallback
  @ThreadType(ExecutorType.IO)
  public BridgeResponse remoteLog(@BindingRequest JSONObject request, @BindingParam("logLevel") int logLevel, @BindingParam("seedId") String seedId, @BindingParam("type") String type, @BindingNode(Page.class) Page page)
  {
    RVLogger.d("jsapi:RemoteLog", "remoteLog called: " + seedId + " " + type);
    TrackerData trackerData = new TrackerData();
    trackerData.setType(type);
    trackerData.setSeedId(seedId);
    trackerData.setLoggerLevel(logLevel);
    trackerData.setParam1(request.getString("param1"));
    trackerData.setParam2(request.getString("param2"));
    trackerData.setAction(request.getString("actionId"));
    trackerData.setSpmId(request.getString("spmId"));
    trackerData.setBizType(request.getString("bizType"));
    trackerData.setParam3(request.getString("param3"));
    String param4 = request.getString("param4");
    String uniteParam4 = getUniteParam4(page);
    // The caller's param4 comes first, so after parsing, page-context keys such as url or appId
    // override caller keys of the same name.
    if (TextUtils.isEmpty(param4)) {
      param4 = uniteParam4;
    } else if (!TextUtils.isEmpty(uniteParam4)) {
      param4 = param4 + "^" + uniteParam4;
    }
    Map<String, String> extraParams = null;
    // When both parts are empty, extraParams stays null and is passed to the proxy as null.
    if (!TextUtils.isEmpty(param4))
    {
      extraParams = parseParams(param4);
      trackerData.setExtParams(extraParams);
    }
    // An app.launch log marks the app as launched by storing a boolean value on it.
    if ((TextUtils.equals(seedId, "app.launch")) && (page.getApp() != null))
    {
      RVLogger.d("jsapi:RemoteLog", "app.launch");
      page.getApp().putBooleanValue("miniappHasLaunched", true);
    }
    // The proxy is notified before the tracker dispatch and receives only the type, the seed id
    // and the parsed extras.
    RVProxy.get(MRRemoteLogProxy.class).onRemoteLog(type, seedId, extraParams);
    TrackerCenter.getInstance().dispatch(trackerData);
    return BridgeResponse.SUCCESS;
  }
  
  @ActionFilter
  @AutoCallback
  @ThreadType(ExecutorType.IO)
  public BridgeResponse reportData(@BindingRequest JSONObject request, @BindingNode(Page.class) Page page)
  {
    // reportData and reportTinyData are identical, and both forward to the same extension point
    // for the page.
    ExtensionPoint.as(ReportTinyDataPoint.class).node(page).create().reportTinyData(request, page);
    return BridgeResponse.SUCCESS;
  }
  
  @ActionFilter
  @AutoCallback
  @ThreadType(ExecutorType.IO)
  public BridgeResponse reportTinyData(@BindingRequest JSONObject request, @BindingNode(Page.class) Page page)
  {
    ExtensionPoint.as(ReportTinyDataPoint.class).node(page).create().reportTinyData(request, page);
    return BridgeResponse.SUCCESS;
  }
}
