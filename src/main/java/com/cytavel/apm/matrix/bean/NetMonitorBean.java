/*
 * Holds one network request's measured durations, status codes, state text and error details as
 * public fields, filled in by the nested Builder. Callers get a Builder from newBuilder, chain its
 * setters and call build, which copies every builder field into a fresh bean. toString then prints
 * all the fields on one line for logging.
 */
package com.cytavel.apm.matrix.bean;

public class NetMonitorBean {
    /**
     * Texts for the state field. Because state is a plain String, neither the bean nor the Builder
     * limits it to these four values.
     */
    public static final String STATE_SUCCESS = "success";
    public static final String STATE_NETWORK_FAILURE = "networkFailure";
    public static final String STATE_HTTP_FAILURE = "httpFailure";
    public static final String STATE_BUSINESS_FAILURE = "businessFailure";
    /**
     * The Builder leaves int codes at 0 unless a caller passes these -1 values explicitly.
     */
    public static final int HTTP_STATUS_UNKNOW = -1;
    public static final int BUSINESS_CODE_UNKNOW = -1;

    /**
     * 请求Url
     **/
    public String url;
    /**
     * 请求响应时间 毫秒
     **/
    public long responseTime;
    /**
     * 域名解析耗时 毫秒
     **/
    public long networkDNSTime;
    /**
     * 请求开始到响应头获取耗时 毫秒
     **/
    public long networkWRRTime;
    /**
     * 服务器处理耗时 毫秒
     **/
    public long networkResponseTime;
    /**
     * 请求发送耗时 毫秒
     **/
    public long networkRequestTime;
    /**
     * SSL建立时间 毫秒
     **/
    public long networkSSLTime;
    /**
     * 连接建立耗时 毫秒
     **/
    public long networkCNNTime;

    /**
     * 请求Http状态码
     **/
    public int responseCode;

    @Override
    public String toString() {
        // Null strings print as 'null', and the durations print as raw millisecond numbers.
        return "{ " + "url: " + url + ", httpResponseCode: " + httpResponseCode +
                ", responseCode: " + responseCode + ", responseTime: " + responseTime +
                ", networkDNSTime: " + networkDNSTime + ", networkWRRTime: " + networkWRRTime +
                ", networkResponseTime: " + networkResponseTime +
                ", networkRequestTime: " + networkRequestTime + ", networkSSLTime: " +
                networkSSLTime + ", networkCNNTime: " + networkCNNTime +
                ", action: '" + action + ", state: " + state + ", signature: " + signature +
                ", errorMessage: " + errorMessage + ", errorCode: " + errorCode +
                ", tlsVersion: " + tlsVersion + ", isLaunchStage: " + isLaunchStage + " }";
    }

    /**
     * actionMode
     **/
    public String action;
    /**
     * 请求状态
     **/
    public String state;
    /**
     * 请求Url 正则表达式替换过后得到签名
     **/
    public String signature;
    /**
     * Http状态码 与responseCode不同在于http错误与业务错误是两个状态
     **/
    public int httpResponseCode;
    /**
     * 错误信息
     **/
    public String errorMessage;
    /**
     * 业务错误吗
     **/
    public String errorCode;
    /**
     * http协议版本
     **/
    public String tlsVersion;
    /**
     * 是否启动阶段
     */
    public String isLaunchStage;

    /**
     * The Builder fields are public, so they can be assigned directly as well as through the
     * chained methods; build reads them the same way either way.
     */
    public static final class Builder {
        /**
         * url, action and tlsVersion start as empty strings, so a bean built without setting them
         * holds an empty string rather than null. The other strings start null and the numbers
         * start at 0.
         */
        public String url = "";
        public long responseTime;
        public long networkDNSTime;
        public long networkWRRTime;
        public long networkResponseTime;
        public long networkRequestTime;
        public long networkSSLTime;
        public long networkCNNTime;
        public int responseCode;
        public String action = "";
        public String state;
        public int httpResponseCode;
        public String errorMessage;
        public String errorCode;
        public String signature;
        public String tlsVersion = "";
        public String isLaunchStage;

        /**
         * Private, so instances come only from newBuilder.
         */
        private Builder() {
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        /**
         * Passing null replaces the empty-string default, and the built bean then holds null.
         */
        public Builder action(String action) {
            this.action = action;
            return this;
        }

        /**
         * Copies field by field into a new bean, so the builder can be built again or changed
         * later without affecting beans already built. For example, build, then url("b"), then
         * build gives two beans with different urls.
         */
        public NetMonitorBean build() {
            NetMonitorBean netMonitorBean = new NetMonitorBean();
            netMonitorBean.url = this.url;
            netMonitorBean.responseTime = this.responseTime;
            netMonitorBean.networkDNSTime = this.networkDNSTime;
            netMonitorBean.networkWRRTime = this.networkWRRTime;
            netMonitorBean.networkResponseTime = this.networkResponseTime;
            netMonitorBean.networkRequestTime = this.networkRequestTime;
            netMonitorBean.networkSSLTime = this.networkSSLTime;
            netMonitorBean.networkCNNTime = this.networkCNNTime;
            netMonitorBean.responseCode = this.responseCode;
            netMonitorBean.action = this.action;
            netMonitorBean.state = this.state;
            netMonitorBean.httpResponseCode = this.httpResponseCode;
            netMonitorBean.errorMessage = this.errorMessage;
            netMonitorBean.errorCode = this.errorCode;
            netMonitorBean.signature = this.signature;
            netMonitorBean.tlsVersion = this.tlsVersion;
            netMonitorBean.isLaunchStage = this.isLaunchStage;
            return netMonitorBean;
        }

        public Builder errorCode(String errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public Builder errorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
            return this;
        }

        public Builder httpResponseCode(int httpResponseCode) {
            this.httpResponseCode = httpResponseCode;
            return this;
        }

        /**
         * Fills isLaunchStage, which is stored as a String, so whatever text the caller passes is
         * kept unchanged.
         */
        public Builder launchStage(String isLaunchStage) {
            this.isLaunchStage = isLaunchStage;
            return this;
        }

        public Builder networkCNNTime(long networkCNNTime) {
            this.networkCNNTime = networkCNNTime;
            return this;
        }

        public Builder networkDNSTime(long networkDNSTime) {
            this.networkDNSTime = networkDNSTime;
            return this;
        }

        public Builder networkRequestTime(long networkRequestTime) {
            this.networkRequestTime = networkRequestTime;
            return this;
        }

        public Builder networkResponseTime(long networkResponseTime) {
            this.networkResponseTime = networkResponseTime;
            return this;
        }

        public Builder networkSSLTime(long networkSSLTime) {
            this.networkSSLTime = networkSSLTime;
            return this;
        }

        public Builder networkWRRTime(long networkWRRTime) {
            this.networkWRRTime = networkWRRTime;
            return this;
        }

        public Builder responseCode(int responseCode) {
            this.responseCode = responseCode;
            return this;
        }

        public Builder responseTime(long responseTime) {
            this.responseTime = responseTime;
            return this;
        }

        /**
         * Passing null replaces the empty-string default with null.
         */
        public Builder setTlsVersion(String tlsVersion) {
            this.tlsVersion = tlsVersion;
            return this;
        }

        public Builder signature(String signature) {
            this.signature = signature;
            return this;
        }

        /**
         * Accepts any string; the STATE_* constants are not enforced.
         */
        public Builder state(String state) {
            this.state = state;
            return this;
        }

        /**
         * As with action and tlsVersion, passing null overrides the empty-string default.
         */
        public Builder url(String url) {
            this.url = url;
            return this;
        }
    }
}
