/*
 * Base for typed API requests: its fields are serialized as the request body, it names the class
 * the response data is parsed into, and buildCmd wraps it in an ApiCommandImpl aimed at apiUrl.
 * The request also registers itself as that command's connectivity-test callback, whose default
 * does nothing.
 */
package com.cytavel.corebundle.net.model.api;

import android.content.Context;

import com.talrelia.cknetworking.api.BaseApiRequest;
import com.cytavel.corebundle.net.command.impl.ApiCommandImpl;
import com.cytavel.corebundle.net.command.inter.ApiCallback;
import com.cytavel.corebundle.net.command.inter.ICommand;
import com.cytavel.corebundle.net.command.inter.TestNetCommand;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

@JsonIgnoreProperties(ignoreUnknown = true)
@Getter
@Setter
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
public abstract class ApiRequest<Data> extends BaseApiRequest<ApiResponse> implements TestNetCommand.Callback {

    /**
     * No Lombok getter or setter, so apiUrl is set only through the constructor and read by
     * buildCmd.
     */
    @Getter(AccessLevel.NONE)
    @Setter(AccessLevel.NONE)
    protected String apiUrl;

    private String token;
    /**
     * Excluded from JSON serialization.
     */
    @JsonIgnore
    private boolean hasForce;
    private String systemCode;
    private String ticket;

    public ApiRequest(String baseUrl, String apiUrl) {
        super(baseUrl);
        this.apiUrl = apiUrl;
    }

    @JsonIgnore
    public abstract Class<Data> getDataClazz();

    @Override
    public Class<ApiResponse> getResponseClazz() {
        return ApiResponse.class;
    }

    @JsonIgnore
    public ICommand buildCmd(Context context, ApiCallback<Data> callback) {
        // Defaults failOnNull to true, so a response without data is reported as a failure.
        return buildCmd(context, true, callback);
    }

    @JsonIgnore
    public ICommand buildCmd(Context context, boolean failOnNull, ApiCallback<Data> callback) {
        ApiCommandImpl<Data> dataApiCommand = new ApiCommandImpl<Data>(context, this, apiUrl, failOnNull, callback);
        dataApiCommand.setTestNetCallback(this);
        return dataApiCommand;
    }

    @Override
    public void textNetCallback(Context context) {
    }
}
