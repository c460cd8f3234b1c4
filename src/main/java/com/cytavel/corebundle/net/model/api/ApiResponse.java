package com.cytavel.corebundle.net.model.api;

import com.talrelia.cknetworking.api.BaseApiResponse;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 通用响应：data 保持服务端的原样（Map、List 或数值），由命令按请求的 getDataClazz 再解析。
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ApiResponse extends BaseApiResponse {

    private Object data;

    @Override
    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
