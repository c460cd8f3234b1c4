/*
 * Holds one process-wide set of connection parameters, created lazily through a holder class and
 * filled through setters. clear() and clearUserInfo() reset fields to fixed values, and isReady()
 * checks that the identifying fields and the client version are set. Lombok generates the getters,
 * equality, toString and the sourceId setter.
 */
package com.talrelia.cknetworking.data;

import android.text.TextUtils;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@ToString
@EqualsAndHashCode
public final class ConnectionInfo {


    public static final String DEFAULT_ENCODING = "1";
    public static final String DEFAULT_COMPRESSION = "0";

    /**
     * AccessLevel.NONE stops Lombok from generating a setter here, so setEncoding and
     * setCompression near the end of the class are the only setters for these two fields.
     */
    @Getter
    @Setter(AccessLevel.NONE)
    private String encoding = DEFAULT_ENCODING;
    @Getter
    @Setter(AccessLevel.NONE)
    private String compression = DEFAULT_COMPRESSION;
    @Getter
    private String systemCode;
    @Getter
    private String accessToken;
    @Getter
    @Setter
    private String sourceId;
    @Getter
    private String userId;
    @Getter
    private String clientId;
    @Getter
    private int clientVersion;
    @Getter
    private String operator;
    @Getter
    private double longitude;
    @Getter
    private double latitude;
    @Getter
    private String citycode;
    @Getter
    private String adcode;

    private ConnectionInfo() {
        clear();
    }

    /**
     * The JVM initialises the holder only on first use of getInstance(), so creation is lazy and
     * thread-safe without locking.
     */
    private static class ConnectionInfoHolder {
        private static final ConnectionInfo INSTANCE = new ConnectionInfo();
    }

    public static ConnectionInfo getInstance() {
        return ConnectionInfoHolder.INSTANCE;
    }

    /**
     * Resets every field except clientVersion. A value set through setClientVersion therefore
     * survives clear(), and so does the isReady() result that depends on it.
     */
    public void clear() {
        this.encoding = DEFAULT_ENCODING;
        this.compression = DEFAULT_COMPRESSION;
        this.systemCode = "00";
        this.sourceId = "00000000";
        this.clientId = "00000000000000000000";
        clearUserInfo();
        this.operator = "00";
        this.longitude = 0.0;
        this.latitude = 0.0;
        this.citycode = "0000";
        this.adcode = "000000";
    }

    /**
     * Resets only accessToken and userId, leaving device, location and client fields as they are.
     */
    public void clearUserInfo() {
        this.accessToken = "00000000000000000000000000000000";
        this.userId = "00000000000000000000000000000000";
    }

    /**
     * The fixed values written by clear() are never empty, so on a new instance this is decided by
     * clientVersion. It starts at the int default of 0, so isReady() returns false until
     * setClientVersion(2) or another non-zero value is called. An empty string passed to any of
     * the four checked setters makes it false again.
     */
    public boolean isReady() {
        return !(TextUtils.isEmpty(systemCode) ||
                TextUtils.isEmpty(accessToken) ||
                TextUtils.isEmpty(userId) ||
                TextUtils.isEmpty(clientId) ||
                clientVersion == 0);
    }



    public void setSystemCode(String systemCode) {
        this.systemCode = systemCode;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setClientVersion(int clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public void setCompression(String compression) {
        this.compression = compression;
    }
}
