package com.talrelia.cknetworking.api;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * 接口请求的公共字段：action 为接口名，请求体即本对象的 json；
 * {@link #getResponseClazz()} 给出响应体解析成的类型。
 */
public abstract class BaseApiRequest<T extends BaseApiResponse> {

    private String action;

    private String version;

    private String __sysTag;

    public BaseApiRequest(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String get__sysTag() {
        return __sysTag;
    }

    public void set__sysTag(String __sysTag) {
        this.__sysTag = __sysTag;
    }

    @JsonIgnore
    public abstract Class<T> getResponseClazz();
}
