/*
 * Request carrying one guid for the action user.guide.getFAQByGuid, whose data is parsed into
 * CommonH5RuleInfo; guid joins equality, hashing and toString.
 */
package com.cytavel.bundlelibrary.business.command.model.api;

import com.cytavel.bundlelibrary.business.command.model.entity.CommonH5RuleInfo;
import com.cytavel.corebundle.net.model.api.ApiRequest;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(
        ignoreUnknown = true
)
public class CommonH5RuleRequest extends ApiRequest<CommonH5RuleInfo> {

    private String guid;

    public CommonH5RuleRequest() {
        // Action, endpoint, force flag and system code are fixed for every instance, so callers
        // set only guid.
        super("user.guide.getFAQByGuid", "https://api.service.example/api");
        setHasForce(true);
        setSystemCode("62");
    }

    @Override
    public Class<CommonH5RuleInfo> getDataClazz() {
        return CommonH5RuleInfo.class;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof CommonH5RuleRequest)) return false;
        final CommonH5RuleRequest other = (CommonH5RuleRequest) o;
        // canEqual keeps equality symmetric: a subclass that overrides it rejects a plain
        // instance, so both sides must agree before fields are compared.
        if (!other.canEqual(this)) return false;
        if (!super.equals(o)) return false;
        final Object this$guid = this.getGuid();
        final Object other$guid = other.getGuid();
        if (this$guid == null ? other$guid != null : !this$guid.equals(other$guid)) return false;
        return true;
    }

    @Override
    protected boolean canEqual(final Object other) {
        return other instanceof CommonH5RuleRequest;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = super.hashCode();
        final Object $guid = this.getGuid();
        // Example: if super.hashCode() returns 1 and guid is null, the result is 1 * 59 + 43 =
        // 102.
        result = result * PRIME + ($guid == null ? 43 : $guid.hashCode());
        return result;
    }

    public String getGuid() {
        return this.guid;
    }

    /**
     * Returns this for chaining.
     */
    public CommonH5RuleRequest setGuid(final String guid) {
        this.guid = guid;
        return this;
    }

    @Override
    public String toString() {
        return "CommonH5RuleRequest(guid=" + this.getGuid() + ")";
    }
}
