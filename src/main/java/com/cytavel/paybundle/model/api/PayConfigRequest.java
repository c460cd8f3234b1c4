/*
 * Builds a request whose response data is typed as PayProData and passes an action name and a
 * business type up to ApiRequest. The one-argument constructor uses the fixed action
 * "user.deposit.configInfo". Equality and hashing combine ApiRequest's own equals and hashCode
 * with the local businessType field.
 */
package com.cytavel.paybundle.model.api;

import com.dalbelio.module.pay.data.PayProData;
import com.cytavel.corebundle.net.model.api.ApiRequest;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

@JsonIgnoreProperties(
    ignoreUnknown = true
)
public class PayConfigRequest extends ApiRequest<PayProData> {
    private String businessType;

    /**
     * Delegates to the two-argument constructor, so both constructors reach ApiRequest the same
     * way.
     */
    public PayConfigRequest(String businessType) {
        this("user.deposit.configInfo", businessType);
    }

    public PayConfigRequest(String action, String businessType) {
        super(action, businessType);
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof PayConfigRequest)) return false;
        final PayConfigRequest other = (PayConfigRequest) o;
        // Asking the other object's canEqual lets a subclass that overrides canEqual refuse the
        // match, which keeps equals symmetric.
        if (!other.canEqual((Object) this)) return false;
        if (!super.equals(o)) return false;
        final Object this$businessType = this.getBusinessType();
        final Object other$businessType = other.getBusinessType();
        if (this$businessType == null ? other$businessType != null : !this$businessType.equals(other$businessType))
            return false;
        return true;
    }

    @Override
    public boolean canEqual(final Object other) {
        return other instanceof PayConfigRequest;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        // Seeds the hash with the superclass hash and then folds in businessType as result*59 +
        // hash, with null counting as 0. With super.hashCode() of 0 and a null businessType, this
        // gives 59*59 = 3481.
        int result = PRIME + super.hashCode();
        final Object $businessType = this.getBusinessType();
        result = result * PRIME + ($businessType == null ? 0 : $businessType.hashCode());
        return result;
    }

    public String getBusinessType() {
        return this.businessType;
    }

    /**
     * Returns this so setter calls can be chained.
     */
    public PayConfigRequest setBusinessType(String businessType) {
        this.businessType = businessType;
        return this;
    }

    @Override
    public Class<PayProData> getDataClazz() {
        // Matches the class's type argument, so the data class reported here and the generic type
        // agree.
        return PayProData.class;
    }

    @Override
    public String toString() {
        return "PayConfigRequest(businessType=" + this.getBusinessType() + ")";
    }
}
