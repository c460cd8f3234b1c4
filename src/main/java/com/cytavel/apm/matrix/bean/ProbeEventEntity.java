/*
 * Holds one set of timestamps for the phases of a single HTTP call, plus a failure flag and a TLS
 * version string. The phases run from call start through DNS, connect, secure connect, request and
 * response headers and bodies, to release or failure. Each phase has a plain getter and a setter
 * that returns the same instance, so a recorder can chain updates as phases occur, then read them
 * back or print them with toString. Nothing is computed or validated here; the object only carries
 * values from whoever sets them to whoever reads them.
 */
package com.cytavel.apm.matrix.bean;

/**
 * Http事件记录
 *
 */
public class ProbeEventEntity {

    /**
     * The keys are plain string constants kept apart from the fields: no setter or getter here
     * uses a key, so a key value can change without touching any field.
     */
    public static final String KEY_CALL_START = "key_call_start";
    public static final String KEY_CALL_END = "key_call_end";
    public static final String KEY_INVALID_TIME = "key_invalid_time";

    public static final String KEY_DNS_START = "key_dns_start";
    public static final String KEY_DNS_END = "key_dns_end";
    /**
     * No field stores a duration, so a span has to come from subtracting two stored points. For
     * example, dnsStart 1000 and dnsEnd 1040 give 40, in whatever unit the setters were given.
     */
    public static final String KEY_DNS_DURATION = "key_dns_duration";

    public static final String KEY_CONNECTION_RELEASED = "";

    public static final String KEY_CONNECT_START = "key_connect_start";
    public static final String KEY_CONNECT_END = "key_connect_end";
    /**
     * This key refers to a TLS version rather than a time, and it pairs with the String field
     * tlsVersion instead of a long.
     */
    public static final String KEY_CONNECT_TSL = "key_connect_tls_version";
    public static final String KEY_CONNECT_DURATION = "key_connect_duration";
    public static final String KEY_CONNECT_FAILED = "key_connect_failed";

    public static final String KEY_SECURE_CONNECT_START = "key_secure_connect_start";
    public static final String KEY_SECURE_CONNECT_END = "key_secure_connect_end";

    public static final String KEY_CONNECT_ACQUIRED = "key_connect_acquired";
    public static final String KEY_REQUEST_HEADERS_START = "key_request_headers_start";
    public static final String KEY_REQUEST_HEADERS_END = "key_request_headers_end";
    public static final String KEY_REQUEST_BODY_START = "key_request_body_start";
    public static final String KEY_REQUEST_BODY_END = "key_request_body_end";
    public static final String KEY_RESPONSE_HEADERS_START = "key_response_headers_start";
    public static final String KEY_RESPONSE_HEADERS_END = "key_response_headers_end";
    public static final String KEY_RESPONSE_BODY_START = "key_response_body_start";
    public static final String KEY_RESPONSE_BODY_END = "key_response_body_end";

    /**
     * Every timestamp is a primitive long that stays 0 until its setter runs, so 0 means either
     * never set or set to 0. A span taken from an unset start, such as dnsEnd 1040 minus dnsStart
     * 0, yields the raw end value 1040 instead of a duration.
     */
    private long callEnd;
    private long callFailed;
    private long callStart;
    private long connectAcquired;
    private long connectEnd;
    private long connectFailed;
    private long connectStart;
    private long connectionReleased;
    private long dnsEnd;
    private long dnsStart;
    private long invalidTime;
    private long requestBodyEnd;
    private long requestBodyStart;
    private long requestHeadersEnd;
    private long requestHeadersStart;
    private long responseBodyEnd;
    private long responseBodyStart;
    private long responseHeadersEnd;
    private long responseHeadersStart;
    private long secureConnectEnd;
    private long secureConnectStart;

    /**
     * This flag is separate from the callFailed and connectFailed times: setFailed writes only the
     * flag, and those setters never touch it.
     */
    private boolean isFailed;
    /**
     * Stays null until setTlsVersion is called, and toString then prints the word null.
     */
    private String tlsVersion;

    public long getCallEnd() {
        return callEnd;
    }

    public long getCallFailed() {
        return callFailed;
    }

    public long getCallStart() {
        return callStart;
    }

    public long getConnectAcquired() {
        return connectAcquired;
    }

    public long getConnectEnd() {
        return connectEnd;
    }

    public long getConnectFailed() {
        return connectFailed;
    }

    public long getConnectStart() {
        return connectStart;
    }

    public long getConnectionReleased() {
        return connectionReleased;
    }

    public long getDnsEnd() {
        return dnsEnd;
    }

    public long getDnsStart() {
        return dnsStart;
    }

    public long getInvalidTime() {
        return invalidTime;
    }

    public long getRequestBodyEnd() {
        return requestBodyEnd;
    }

    public long getRequestBodyStart() {
        return requestBodyStart;
    }

    public long getRequestHeadersEnd() {
        return requestHeadersEnd;
    }

    public long getRequestHeadersStart() {
        return requestHeadersStart;
    }

    public long getResponseBodyEnd() {
        return responseBodyEnd;
    }

    public long getResponseBodyStart() {
        return responseBodyStart;
    }

    public long getResponseHeadersEnd() {
        return responseHeadersEnd;
    }

    public long getResponseHeadersStart() {
        return responseHeadersStart;
    }

    public long getSecureConnectEnd() {
        return secureConnectEnd;
    }

    public long getSecureConnectStart() {
        return secureConnectStart;
    }

    public String getTlsVersion() {
        return tlsVersion;
    }

    public boolean isFailed() {
        return isFailed;
    }

    /**
     * Setters store values unchecked, so negative or out-of-order times are kept as given; they
     * return this so updates can be chained. No field is volatile or guarded by a lock, so an
     * instance written on one thread and read on another needs outside synchronization.
     */
    public ProbeEventEntity setCallEnd(long callEnd) {
        this.callEnd = callEnd;
        return this;
    }

    public ProbeEventEntity setCallFailed(long callFailed) {
        this.callFailed = callFailed;
        return this;
    }

    public ProbeEventEntity setCallStart(long callStart) {
        this.callStart = callStart;
        return this;
    }

    public ProbeEventEntity setConnectAcquired(long connectAcquired) {
        this.connectAcquired = connectAcquired;
        return this;
    }

    public ProbeEventEntity setConnectEnd(long connectEnd) {
        this.connectEnd = connectEnd;
        return this;
    }

    public ProbeEventEntity setConnectFailed(long connectFailed) {
        this.connectFailed = connectFailed;
        return this;
    }

    public ProbeEventEntity setConnectStart(long connectStart) {
        this.connectStart = connectStart;
        return this;
    }

    public ProbeEventEntity setConnectionReleased(long connectionReleased) {
        this.connectionReleased = connectionReleased;
        return this;
    }

    public ProbeEventEntity setDnsEnd(long dnsEnd) {
        this.dnsEnd = dnsEnd;
        return this;
    }

    public ProbeEventEntity setDnsStart(long dnsStart) {
        this.dnsStart = dnsStart;
        return this;
    }

    /**
     * Named to pair with the isFailed() getter; it writes the boolean flag only.
     */
    public ProbeEventEntity setFailed(boolean failed) {
        isFailed = failed;
        return this;
    }

    public ProbeEventEntity setInvalidTime(long invalidTime) {
        this.invalidTime = invalidTime;
        return this;
    }

    public ProbeEventEntity setRequestBodyEnd(long requestBodyEnd) {
        this.requestBodyEnd = requestBodyEnd;
        return this;
    }

    public ProbeEventEntity setRequestBodyStart(long requestBodyStart) {
        this.requestBodyStart = requestBodyStart;
        return this;
    }

    public ProbeEventEntity setRequestHeadersEnd(long requestHeadersEnd) {
        this.requestHeadersEnd = requestHeadersEnd;
        return this;
    }

    public ProbeEventEntity setRequestHeadersStart(long requestHeadersStart) {
        this.requestHeadersStart = requestHeadersStart;
        return this;
    }

    public ProbeEventEntity setResponseBodyEnd(long responseBodyEnd) {
        this.responseBodyEnd = responseBodyEnd;
        return this;
    }

    public ProbeEventEntity setResponseBodyStart(long responseBodyStart) {
        this.responseBodyStart = responseBodyStart;
        return this;
    }

    public ProbeEventEntity setResponseHeadersEnd(long responseHeadersEnd) {
        this.responseHeadersEnd = responseHeadersEnd;
        return this;
    }

    public ProbeEventEntity setResponseHeadersStart(long responseHeadersStart) {
        this.responseHeadersStart = responseHeadersStart;
        return this;
    }

    public ProbeEventEntity setSecureConnectEnd(long secureConnectEnd) {
        this.secureConnectEnd = secureConnectEnd;
        return this;
    }

    public ProbeEventEntity setSecureConnectStart(long secureConnectStart) {
        this.secureConnectStart = secureConnectStart;
        return this;
    }

    /**
     * Accepts null, which puts the field back to its unset state.
     */
    public ProbeEventEntity setTlsVersion(String tlsVersion) {
        this.tlsVersion = tlsVersion;
        return this;
    }


    @Override
    public String toString() {
        // Fields are printed in call-lifecycle order rather than the alphabetical order in which
        // they are declared, with connectFailed right after connectEnd and the failure fields
        // last. The output looks like braces around key: value pairs, but strings are unquoted, so
        // it is not JSON; for example, it reads tlsVersion: TLSv1.3 or tlsVersion: null.
        String sb = "{" +
                "callStart: " + callStart +
                ", callEnd: " + callEnd +
                ", dnsStart: " + dnsStart +
                ", dnsEnd: " + dnsEnd +
                ", connectStart: " + connectStart +
                ", connectEnd: " + connectEnd +
                ", connectFailed: " + connectFailed +
                ", secureConnectStart: " + secureConnectStart +
                ", secureConnectEnd: " + secureConnectEnd +
                ", connectAcquired: " + connectAcquired +
                ", requestHeadersStart: " + requestHeadersStart +
                ", requestHeadersEnd: " + requestHeadersEnd +
                ", requestBodyStart: " + requestBodyStart +
                ", requestBodyEnd: " + requestBodyEnd +
                ", responseHeadersStart: " + responseHeadersStart +
                ", responseHeadersEnd: " + responseHeadersEnd +
                ", responseBodyStart: " + responseBodyStart +
                ", responseBodyEnd: " + responseBodyEnd +
                ", connectionReleased: " + connectionReleased +
                ", invalidTime: " + invalidTime +
                ", callFailed: " + callFailed +
                ", isFailed: " + isFailed +
                ", tlsVersion: " + tlsVersion +
                '}';
        return sb;
    }
}
