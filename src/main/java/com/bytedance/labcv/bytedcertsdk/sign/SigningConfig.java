package com.bytedance.labcv.bytedcertsdk.sign;

public final class SigningConfig {
  private SigningContext signingContext = null;

  /**
   * Formatted date of the current request, used for signing
   */
  String requestDate;

  public String apiVersion;

  public String service;

  public String region;

  public String endpoint;
}
