/*
 * Builds signed HTTP requests with HMAC-SHA256. Each sign method creates a fresh HttpRequest2,
 * hashes the body into x-content-sha256, stamps x-date and builds a canonical request from the
 * method, path, query and four sorted header names. It then adds an Authorization header holding
 * the access key, the credential scope and a hex signature. The signing key comes from chained
 * HMACs of the secret key over the date stamp, service, region and "request". config.requestDate
 * is written in createSigningContext and read afterwards, so the context must be created before
 * x-date is set. The keys, service and region come from public fields on the single instance.
 */
package com.bytedance.labcv.bytedcertsdk.sign;

import android.text.TextUtils;

import com.bytedance.labcv.bytedcertsdk.HttpHeaderProvider;
import com.bytedance.labcv.bytedcertsdk.manager.BytedFaceLiveManager;
import com.bytedance.labcv.bytedcertsdk.utils.Utils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class Signer {
  public final SigningConfig config = new SigningConfig();

  public HttpHeaderProvider headerProvider = null;

  public String accessKey;
  public String secretKey;

  private Signer() {
  }

  private SigningContext createSigningContext() {
    // Set here first, so x-date and the string to sign carry the same value; every signing call
    // overwrites it.
    config.requestDate = Utils.getCurrentFormatDate();

    final SigningContext context = new SigningContext();

    context.algorithm = "";

    List<String> headerKeysToSign = new ArrayList<>();
    headerKeysToSign.add("x-content-sha256");
    headerKeysToSign.add("host");
    headerKeysToSign.add("content-type");
    headerKeysToSign.add("x-date");

    // After sorting the list joins to "content-type;host;x-content-sha256;x-date".
    Collections.sort(headerKeysToSign);

    context.signedHeaders = TextUtils.join(";", headerKeysToSign);

    String formattedDate = config.requestDate;

    context.dateStamp = Utils.toDate(formattedDate);

    context.credentialScope = TextUtils
        .join("/", new String[]{context.dateStamp, config.service, config.region, "request"});

    return context;
  }

  private String buildAuthorizationHeader(SigningContext context, HttpRequest2 request) {

    String[] signHeaderKeysArray = context.signedHeaders.split(";");

    Map<String, String> headers = request.headers;

    StringBuilder canonicalHeaders = new StringBuilder();
    for (String key : signHeaderKeysArray) {

      // Names are matched exactly, so a header absent from the map (x-content-sha256 when the JSON
      // body is null) is left out here but is still listed in signedHeaders.
      if (headers.containsKey(key)) {
        canonicalHeaders.append(key).append(":").append(headers.get(key)).append("\n");
      }
    }

    // The lines are method, path, query, canonical headers (each ending in a newline, so an empty
    // line follows them), the signed header names and the body hash.
    final String canonicalRequestString =
        TextUtils.join(
            "\n",
            new String[]{
                request.httpMethod,
                request.path,
                request.query,
                canonicalHeaders.toString(),
                context.signedHeaders,
                headers.get("x-content-sha256")
            }
        );

    final String requestHash = Utils.shaEncrypt(canonicalRequestString);
    final String stringToSign =
        TextUtils.join("\n", new String[]{context.algorithm, config.requestDate, context.credentialScope, requestHash});
    final String signature = computeSignature(context, stringToSign);
    return context.algorithm + " Credential=" + this.accessKey + "/" + context.credentialScope + ", SignedHeaders=" + context.signedHeaders + ", Signature=" + signature;
  }

  private String computeSignature(final SigningContext context, final String stringToSign) {
    byte[] kDate = null;
    // Derive the signing key from the secret key, date, service, region and request type
    try {
      // Key chain: HMAC(secret, dateStamp), then service, then region, then "request"; each result
      // is the key for the next step.
      kDate = Utils.hmacSHA256(this.secretKey.getBytes(StandardCharsets.UTF_8), context.dateStamp);
      byte[] kService = Utils.hmacSHA256(kDate, config.service);
      byte[] kRegion = Utils.hmacSHA256(kService, config.region);
      kDate = Utils.hmacSHA256(kRegion, "request");
    } catch (Exception e) {
      e.printStackTrace();
      // A failed derivation leaves a null key for the final HMAC; if that HMAC throws as well,
      // null is returned as the signature.
      kDate = null;
    }

    try {
      return Utils.bytes2Hex(Utils.hmacSHA256(kDate, stringToSign));
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  private void addCustomHeaders(HttpRequest2 request) {
    HttpHeaderProvider provider = headerProvider;
    if (provider != null) {
      Map<String, String> customHeaders = provider.addHttpHeader();
      if (!customHeaders.isEmpty()) {
        for (String key : customHeaders.keySet()) {
          String val = customHeaders.get(key);
          // Only entries whose key and value are both non-blank after trimming are added. They are
          // added after signing, so they are not covered by the signature and can replace any
          // header, including Authorization.
          if (isNonBlank(key) && isNonBlank(val)) {
            request.putHeader(key, val);
          }
        }
      }
    }
  }

  private static boolean isNonBlank(String value) {
    return value != null && !TextUtils.isEmpty(value.trim());
  }

  public final HttpRequest2 signJsonRequest(String method, String actionName, String actionVersion, String body) {
    HttpRequest2 request = new HttpRequest2();

    request.putHeader("content-type", "application/json");
    String contentSha256 = Utils.shaEncrypt(body);
    SigningContext context = createSigningContext();

    request.httpMethod = method;
    request.path = "";
    // Example: action "X" and version "1" give "Action=X&Version=1"; this query is both signed and
    // placed in the URL.
    request.query = "" + String.format("Action=%s&Version=%s", actionName, actionVersion);
    // The hash header is added only for a non-null body, so the canonical headers then hold three
    // entries instead of four.
    if (body != null){
      request.putHeader("x-content-sha256", contentSha256);
    }
    request.putHeader("x-date", config.requestDate);
    final String authorization = buildAuthorizationHeader(context, request);
    request.putHeader("Authorization", authorization);
    // The security token is added after the Authorization header is built, so it is not part of
    // the signature.
    if (BytedFaceLiveManager.getInstance().getCertInfo().securityToken != null && !BytedFaceLiveManager.getInstance().getCertInfo().securityToken.isEmpty()) {
      request.putHeader("X-Security-Token", BytedFaceLiveManager.getInstance().getCertInfo().securityToken);
    }
    addCustomHeaders(request);
    return request;
  }


  public final HttpRequest2 signFormRequest(String method, String action, String version, Map<String, String> formParams) {
    final HttpRequest2 request = new HttpRequest2();
    request.formParams = formParams;
    String canonicalQueryString = "";
    // Pairs are joined in the map's iteration order with no encoding; {a=1, b=2} gives "a=1&b=2",
    // and that string is hashed as the body.
    for (String key : formParams.keySet()) {
      if (!canonicalQueryString.isEmpty()) {
        canonicalQueryString += "&";
      }
      canonicalQueryString += key;
      canonicalQueryString += "=";
      canonicalQueryString += formParams.get(key);
    }

    final String contentSha256 = Utils.shaEncrypt(canonicalQueryString);
    final SigningContext context = createSigningContext();

    request.httpMethod = method;
    request.path = "";
    request.query = "" + String.format("Action=%s&Version=%s", action, version);
    request.putHeader("x-content-sha256", contentSha256);
    request.putHeader("x-date", config.requestDate);
    final String authorization = buildAuthorizationHeader(context, request);
    request.putHeader("Authorization", authorization);
    if (BytedFaceLiveManager.getInstance().getCertInfo().securityToken != null && !BytedFaceLiveManager.getInstance().getCertInfo().securityToken.isEmpty()) {
      request.putHeader("X-Security-Token", BytedFaceLiveManager.getInstance().getCertInfo().securityToken);
    }
    addCustomHeaders(request);
    return request;
  }

  public static final class InstanceHolder {

    /**
     * Created once when the holder class loads; every caller shares this instance and its config.
     */
    private static Signer INSTANCE = new Signer();

    public static Signer getInstance() {
      return INSTANCE;
    }

  }

}
