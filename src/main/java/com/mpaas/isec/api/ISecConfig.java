/*
 * Global, static settings for the secure TLS channel, read by ISecUtil when it builds socket
 * factories. Callers set the trusted certificates, protocol and two-way options, call init to
 * register the providers, and may register per-module ModuleConfig objects keyed by ConfigType. A
 * module lookup that finds nothing sends ISecUtil back to these globals. Setters store the passed
 * reference as is, without checks, so changes the caller makes to an array after setting it are
 * seen by later factory builds.
 */
package com.mpaas.isec.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;

/**
 * 配置.
 *
 */
public class ISecConfig {
    private static String[] trustedCerts;
    private static boolean twoWayVerify = false;
    /**
     * Protocol name passed to SSLContext or TLSAndroidUtils on the global paths; a ModuleConfig
     * has its own default of "TLSV1".
     */
    private static String sslProtocol = "TLSv1.2";
    /**
     * Has no setter; buildSocketFactory uses it as the KeyManagerFactory algorithm on the two-way
     * path.
     */
    private static String passwordAlgorithm = "PKIX";
    private static String[] cipherSuites;
    private static String[] gmProtocol;
    /**
     * When false, ISecUtil's global default factory comes back null instead of being built.
     */
    private static boolean allowIsec = true;
    private static int allowFailedTimes = 3;

    private static HostnameVerifier hostnameVerifier;
    private static TwoWayCheckConfig twoWayCheckConfig;
    private static PFXBiConfig pfxBiConfig;
    private static boolean allowDebugPastVerify=false;

    /**
     * A plain HashMap keyed by ConfigType's equals and hashCode. A lookup with a new ConfigType of
     * the same name and mode finds the entry, and putting a second config under an equal key
     * replaces the first.
     */
    private static Map<ConfigType, ModuleConfig> moduleConfigs = new HashMap<ConfigType, ModuleConfig>();

    public static ModuleConfig getModuleConfig(ConfigType type) {
        // Returns null for an unregistered type, and ISecUtil.createModuleSocketFactory then falls
        // back to the global settings.
        return moduleConfigs.get(type);
    }

    /**
     * 允许失败的次数,默认3次
     *
     * @param failedTimes
     */
    public static void setAllowFailedTimes(int failedTimes) {
        allowFailedTimes = failedTimes;
    }

    /**
     * 进行Isec ssl初始化
     *
     * @param context
     */
    public static void init(Context context) {
        // Must run before any factory is built, because ISecUtil keeps the context from here and
        // rejects factory builds while it is null.
        ISecUtil.initialize(context);
    }

    /**
     * 按类型配置模块
     *
     * @param type
     * @param config
     */
    public static void putModuleConfig(ConfigType type, ModuleConfig config) {
        moduleConfigs.put(type, config);
    }


    public static void setPfxBiConfig(PFXBiConfig pfxBiConfig) {
        ISecConfig.pfxBiConfig = pfxBiConfig;
    }

    public static void setTwoWayCheckConfig(TwoWayCheckConfig twoWayCheckConfig) {
        ISecConfig.twoWayCheckConfig = twoWayCheckConfig;
    }

    public static void setSslProtocol(String sslProtocol) {
        ISecConfig.sslProtocol = sslProtocol;
    }

    /**
     * 配置hostnameverifier校验
     *
     * @param hostnameVerifier
     */
    public static void setHostnameVerifier(HostnameVerifier hostnameVerifier) {
        ISecConfig.hostnameVerifier = hostnameVerifier;
    }

    /**
     * 开启双向校验，需要额外配置pfxBiConfig 等；
     *
     * @param twoWayVerify
     */
    public static void setTwoWayVerify(boolean twoWayVerify) {
        // With two-way on, the TLSAndroidUtils paths need pfxBiConfig plus the assets sign.pfx and
        // enc.pfx. The keystore path behind createSSLSocket reads twoWayCheckConfig instead.
        ISecConfig.twoWayVerify = twoWayVerify;
    }

    /**
     * 配置base64编码的证书.
     *
     * @param trustedCerts
     */
    public static void setTrustedCerts(String[] trustedCerts) {
        // Each entry is Base64-decoded with NO_WRAP and parsed as an X.509 certificate. A null or
        // empty array makes both socket-creating methods in ISecUtil throw IllegalAccessException.
        ISecConfig.trustedCerts = trustedCerts;
    }


    public static String[] getTrustedCerts() {
        return trustedCerts;
    }

    public static String getSslProtocol() {
        return sslProtocol;
    }

    public static void setAllowDebugPastVerify(boolean allowDebugPastVerify) {
        ISecConfig.allowDebugPastVerify = allowDebugPastVerify;
    }

    public static void setGmProtocol(String[] gmProtocol) {
        ISecConfig.gmProtocol = gmProtocol;
    }

    public static void setAllowIsec(boolean allowIsec) {
        ISecConfig.allowIsec = allowIsec;
    }

    public static void setCipherSuites(String... cipherSuites) {
        ISecConfig.cipherSuites = cipherSuites;
    }

    public static boolean isTwoWayVerify() {
        return twoWayVerify;
    }

    public static String getPasswordAlgorithm() {
        return passwordAlgorithm;
    }

    public static String[] getCipherSuites() {
        return cipherSuites;
    }

    public static String[] getGmProtocol() {
        return gmProtocol;
    }

    public static HostnameVerifier getHostnameVerifier() {
        return hostnameVerifier;
    }

    public static TwoWayCheckConfig getTwoWayCheckConfig() {
        return twoWayCheckConfig;
    }

    public static PFXBiConfig getPfxBiConfig() {
        return pfxBiConfig;
    }

    public static boolean isAllowDebugPastVerify() {
        return allowDebugPastVerify;
    }

    public static boolean isAllowIsec() {
        return allowIsec;
    }

    public static int getAllowFailedTimes() {
        return allowFailedTimes;
    }

}
