package com.bytedance.labcv.bytedcertsdk.sign;

public final class SigningContext {

  /**
   * Sorted, semicolon-separated list of the signed header names,
   * e.g. "content-type;host;x-content-sha256;x-date"
   */
  String signedHeaders;

  /**
   * The date part derived from the request date
   */
  String dateStamp;

  /**
   * The algorithm prefix written in front of the Authorization header
   */
  String algorithm;

  /**
   * Date, service, region and request type joined by slashes
   */
  String credentialScope;
}
