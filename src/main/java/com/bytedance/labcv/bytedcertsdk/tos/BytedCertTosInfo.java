/*
 * Holds one set of temporary object-storage credentials and where to store objects: access key,
 * secret key, session token, bucket, endpoint and region. The constructor is private, so instances
 * come only from the static factory.
 */
package com.bytedance.labcv.bytedcertsdk.tos;

public class BytedCertTosInfo {
    public String accessKey;
    public String secretKey;
    public String stsToken;
    public String bucket;
    public String endpoint;
    public String region;

    private BytedCertTosInfo() {
    }

    /**
     * Copies each argument into the matching public field unchanged; no argument is checked, so a
     * null stays null.
     */
    public static BytedCertTosInfo createTosInfo(
            String accessKey, String secretKey, String stsToken,
            String bucket, String endpoint, String region) {
        BytedCertTosInfo tosInfo = new BytedCertTosInfo();
        tosInfo.accessKey = accessKey;
        tosInfo.secretKey = secretKey;
        tosInfo.stsToken = stsToken;
        tosInfo.bucket = bucket;
        tosInfo.endpoint = endpoint;
        tosInfo.region = region;
        return tosInfo;
    }

    @Override
    public String toString() {
        // Renders all six fields in declaration order, each wrapped in single quotes; a null field
        // prints as null.
        return "BytedCertTosInfo{" +
                "accessKey='" + accessKey + '\'' +
                ", secretKey='" + secretKey + '\'' +
                ", stsToken='" + stsToken + '\'' +
                ", bucket='" + bucket + '\'' +
                ", endpoint='" + endpoint + '\'' +
                ", region='" + region + '\'' +
                '}';
    }
}
