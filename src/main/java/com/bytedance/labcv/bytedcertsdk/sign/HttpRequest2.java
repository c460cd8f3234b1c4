package com.bytedance.labcv.bytedcertsdk.sign;

import com.bytedance.labcv.bytedcertsdk.constants.ApiEndpoints;

import java.util.HashMap;
import java.util.Map;

public final class HttpRequest2 {
  String path;
  String httpMethod;
  String query;
  public Map<String, String> headers = new HashMap<>();
  Map<String, String> formParams = new HashMap<>();

  public HttpRequest2() {
    headers.put("content-type", "application/x-www-form-urlencoded");
    headers.put("host", ApiEndpoints.getVisualHost());
  }

  public final String getUrl() {
    return "https://" + ApiEndpoints.getVisualHost() + path + "?" + query;
  }

  /**
   * Sets the value of the given HTTP header, replacing any previous value
   *
   */
  public final void putHeader(String key, String value) {
    headers.put(key, value);
  }

}
