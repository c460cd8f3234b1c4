/*
 * Rebuilds the string that a signed GET URL is signed over, and computes its HMAC-SHA1 signature.
 * buildStringToSign reads Expires and x-oss-process from the query and takes the bucket from the
 * host. It then passes the path and all query parameters through buildResourcePath and
 * buildCanonicalizedResource to append the resource line. computeSignature signs the finished
 * string with the secret.
 */
package com.cytavel.imageloader.oss;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.common.auth.HmacSHA1Signature;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SignUtils {

    /**
     * Only query parameters named here appear in the canonical resource; all others, such as
     * Expires, are dropped.
     */
    private static final List<String> subResources = Arrays.asList("bucketInfo", "acl", "uploads", "location", "cors",
            "logging", "website", "referer", "lifecycle", "delete", "append", "uploadId", "partNumber", "security-token",
            "position", "response-cache-control", "response-content-disposition", "response-content-encoding",
            "response-content-language", "response-content-type", "response-expires", "x-oss-process", "sequential",
            "symlink", "restore"
    );

    public static String buildStringToSign(String httpUrl) {
        Uri url = Uri.parse(httpUrl);

        String expires = url.getQueryParameter("Expires");
        String resourcePath = url.getPath();
        String host = url.getHost();
        // The bucket is the host up to its first dot, so mybucket.example.com gives mybucket; a
        // host with no dot makes substring throw.
        String bucket = host.substring(0, host.indexOf('.'));

        StringBuilder stringToSign = new StringBuilder();
        // The lines are the verb, an empty Content-MD5, an empty Content-Type, then the Expires
        // value; a missing Expires appends the text null.
        stringToSign.append("GET");
        stringToSign.append('\n');
        stringToSign.append("");
        stringToSign.append('\n');
        stringToSign.append("");
        stringToSign.append('\n');
        stringToSign.append(expires);
        stringToSign.append('\n');

        String xOssProcessValue = url.getQueryParameter("x-oss-process");
        if (!TextUtils.isEmpty(xOssProcessValue)) {
            stringToSign.append("x-oss-process:" + xOssProcessValue);
        } else {
            stringToSign.append("");
        }
        stringToSign.append('\n');

        // getQueryParameter returns the first decoded value, so a repeated name keeps only its
        // first value in the map.
        Set<String> keys = url.getQueryParameterNames();


        Map<String, String> params = new HashMap<>();
        for (String key : keys) {
            params.put(key, url.getQueryParameter(key));
        }
        stringToSign.append(buildResourcePath(bucket, resourcePath, params));

        return stringToSign.toString();
    }

    public static String computeSignature(String accessSecret, String signString) {
        String signature;
        try {
            // Any failure from the SDK signer is rethrown as IllegalStateException, with the cause
            // kept.
            signature = new HmacSHA1Signature().computeSignature(accessSecret, signString).trim();
        } catch (Exception e) {
            throw new IllegalStateException("Compute signature failed!", e);
        }
        return signature;
    }

    private static String buildResourcePath(String bucket, String key, Map<String, String> parameters) {
        String path;
        if (bucket != null || key != null) {
            if (key == null) {
                path = "/" + bucket + "/";
            } else {
                // Adds a slash only when the path lacks one, so /a.jpg and a.jpg both give
                // /mybucket/a.jpg.
                path = "/" + bucket + (key.startsWith("/") ? key : "/" + key);
            }
        } else {
            path = "/";
        }

        return buildCanonicalizedResource(path, parameters);
    }

    private static String buildCanonicalizedResource(String resourcePath, Map<String, String> parameters) {
        StringBuilder builder = new StringBuilder();
        builder.append(resourcePath);

        if (parameters != null) {
            String[] parameterNames = parameters.keySet().toArray(new String[parameters.size()]);
            // Sorting makes the output independent of HashMap order. Given acl, Expires and
            // x-oss-process=image/resize,w_100, the result is
            // /mybucket/a.jpg?acl&x-oss-process=image/resize,w_100, and the empty acl value
            // appears without =.
            Arrays.sort(parameterNames);

            char separator = '?';
            for (String paramName : parameterNames) {
                if (!subResources.contains(paramName)) {
                    continue;
                }
                builder.append(separator);
                builder.append(paramName);
                String paramValue = parameters.get(paramName);
                if (!TextUtils.isEmpty(paramValue)) {
                    builder.append("=").append(paramValue);
                }
                separator = '&';
            }
        }

        return builder.toString();
    }

}
