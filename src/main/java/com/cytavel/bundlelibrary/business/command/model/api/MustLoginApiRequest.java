/*
 * Base for requests whose API needs a logged-in user; buildCmd wraps the request, its URL and
 * ubtActionDesc in a MustLoginApiCommandImpl. ubtActionDesc stays out of JSON but joins equality,
 * hashing and toString, and replies are typed as ApiResponse.
 */
package com.cytavel.bundlelibrary.business.command.model.api;

import android.content.Context;
import android.text.TextUtils;

import com.cytavel.bundlelibrary.business.command.MustLoginApiCallback;
import com.cytavel.bundlelibrary.business.command.MustLoginApiCommandImpl;
import com.cytavel.corebundle.net.command.inter.ICommand;
import com.cytavel.corebundle.net.model.api.ApiRequest;
import com.cytavel.corebundle.net.model.api.ApiResponse;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(
        ignoreUnknown = true
)
public abstract class MustLoginApiRequest<Result> extends ApiRequest<Result> {
    @JsonIgnore
    private String ubtActionDesc;

    public MustLoginApiRequest(String action, String url) {
        super(action, url);
    }

    @JsonIgnore
    public ICommand buildCmd(Context context, MustLoginApiCallback<Result> callback) {
        // Shortcut that passes checkEnabled as true.
        return this.buildCmd(context, true, callback);
    }

    @JsonIgnore
    public ICommand buildCmd(Context context, boolean checkEnabled, MustLoginApiCallback<Result> callback) {
        // A forced request must have a URL: with hasForce true and apiUrl null or empty, this
        // throws NullPointerException naming the action instead of building a command.
        if (this.isHasForce() && TextUtils.isEmpty(this.apiUrl)) {
            throw new NullPointerException(this.getAction() + "'s hasForce is true, then apiUrl must be not null!");
        } else {
            // A new command is built on every call; nothing is cached on the request.
            MustLoginApiCommandImpl<Result> cmd = new MustLoginApiCommandImpl(context, this.apiUrl, this, this.ubtActionDesc, checkEnabled, callback);
            // The command keeps a link back to this request, which receives the connectivity probe
            // result.
            cmd.setTestNetCallback(this);
            return cmd;
        }
    }

    @Override
    public Class<ApiResponse> getResponseClazz() {
        // Subclasses read replies as the generic ApiResponse unless they override this.
        return ApiResponse.class;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof MustLoginApiRequest)) return false;
        final MustLoginApiRequest<?> other = (MustLoginApiRequest<?>) o;
        if (!other.canEqual(this)) return false;
        if (!super.equals(o)) return false;
        // Two requests that differ only in ubtActionDesc are unequal, though JSON ignores the
        // field.
        final Object this$ubtActionDesc = this.getUbtActionDesc();
        final Object other$ubtActionDesc = other.getUbtActionDesc();
        if (this$ubtActionDesc == null ? other$ubtActionDesc != null : !this$ubtActionDesc.equals(other$ubtActionDesc))
            return false;
        return true;
    }

    @Override
    protected boolean canEqual(final Object other) {
        return other instanceof MustLoginApiRequest;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = super.hashCode();
        final Object $ubtActionDesc = this.getUbtActionDesc();
        // Same scheme as CommonH5RuleRequest: a null ubtActionDesc adds 43 after multiplying by
        // 59.
        result = result * PRIME + ($ubtActionDesc == null ? 43 : $ubtActionDesc.hashCode());
        return result;
    }

    public String getUbtActionDesc() {
        return this.ubtActionDesc;
    }

    /**
     * Set this before buildCmd; the command gets the value when it is constructed.
     */
    public MustLoginApiRequest<Result> setUbtActionDesc(final String ubtActionDesc) {
        this.ubtActionDesc = ubtActionDesc;
        return this;
    }

    @Override
    public String toString() {
        return "MustLoginApiRequest(ubtActionDesc=" + this.getUbtActionDesc() + ")";
    }
}
