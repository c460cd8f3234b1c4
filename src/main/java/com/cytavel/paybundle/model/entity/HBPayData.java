/*
 * Mutable, serializable holder for the values of one payment call: where it is sent, the action
 * and business type, the pay type, the amount, the order type and a map of extra parameters. It
 * only stores what its setters are given. Equals and hashCode use all seven fields, so any setter
 * call changes how an instance compares and where it falls in a hash-based collection.
 */
package com.cytavel.paybundle.model.entity;

import java.io.Serializable;
import java.util.HashMap;

public class HBPayData implements Serializable {
    private String apiAddress;
    private String actionName;
    private String businessType;
    private int payType;
    /**
     * The amount is held as text, so equality is textual: "1.0" and "1.00" count as different
     * amounts.
     */
    private String amount;
    private String orderType;
    /**
     * This field is compared by map equality, so two instances whose maps hold the same entries
     * are equal even when the maps are different objects.
     */
    private HashMap<String, Object> otherParams;

    /**
     * Public so that a subclass adding fields can override it and refuse equality with plain
     * HBPayData instances.
     */
    public boolean canEqual(final Object other) {
        return other instanceof HBPayData;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof HBPayData)) return false;
        final HBPayData other = (HBPayData) o;
        if (!other.canEqual((Object) this)) return false;
        final Object this$apiAddress = this.getApiAddress();
        final Object other$apiAddress = other.getApiAddress();
        if (this$apiAddress == null ? other$apiAddress != null : !this$apiAddress.equals(other$apiAddress))
            return false;
        final Object this$actionName = this.getActionName();
        final Object other$actionName = other.getActionName();
        if (this$actionName == null ? other$actionName != null : !this$actionName.equals(other$actionName))
            return false;
        final Object this$businessType = this.getBusinessType();
        final Object other$businessType = other.getBusinessType();
        if (this$businessType == null ? other$businessType != null : !this$businessType.equals(other$businessType))
            return false;
        // Because payType is a primitive, it is compared with != rather than equals.
        if (this.getPayType() != other.getPayType()) return false;
        final Object this$amount = this.getAmount();
        final Object other$amount = other.getAmount();
        if (this$amount == null ? other$amount != null : !this$amount.equals(other$amount)) return false;
        final Object this$orderType = this.getOrderType();
        final Object other$orderType = other.getOrderType();
        if (this$orderType == null ? other$orderType != null : !this$orderType.equals(other$orderType)) return false;
        final Object this$otherParams = this.getOtherParams();
        final Object other$otherParams = other.getOtherParams();
        if (this$otherParams == null ? other$otherParams != null : !this$otherParams.equals(other$otherParams))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        // The hash starts at 1 and folds in each field, in declaration order, as result*59 +
        // fieldHash. A null field counts as 0, and int overflow simply wraps.
        int result = 1;
        final Object $apiAddress = this.getApiAddress();
        result = result * PRIME + ($apiAddress == null ? 0 : $apiAddress.hashCode());
        final Object $actionName = this.getActionName();
        result = result * PRIME + ($actionName == null ? 0 : $actionName.hashCode());
        final Object $businessType = this.getBusinessType();
        result = result * PRIME + ($businessType == null ? 0 : $businessType.hashCode());
        // The int is added as it is, and the three fields after it multiply it by 59 three more
        // times. A payType of 2 therefore contributes 2*205379 = 410758 before any wrapping.
        result = result * PRIME + this.getPayType();
        final Object $amount = this.getAmount();
        result = result * PRIME + ($amount == null ? 0 : $amount.hashCode());
        final Object $orderType = this.getOrderType();
        result = result * PRIME + ($orderType == null ? 0 : $orderType.hashCode());
        final Object $otherParams = this.getOtherParams();
        result = result * PRIME + ($otherParams == null ? 0 : $otherParams.hashCode());
        return result;
    }

    public String getApiAddress() {
        return this.apiAddress;
    }

    public String getActionName() {
        return this.actionName;
    }

    public String getBusinessType() {
        return this.businessType;
    }

    public int getPayType() {
        return this.payType;
    }

    public String getAmount() {
        return this.amount;
    }

    public String getOrderType() {
        return this.orderType;
    }

    public HashMap<String, Object> getOtherParams() {
        return this.otherParams;
    }

    public void setApiAddress(String apiAddress) {
        this.apiAddress = apiAddress;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    /**
     * Stores the caller's map itself rather than a copy. Later changes the caller makes to that
     * map show up here and change equals and hashCode.
     */
    public void setOtherParams(HashMap<String, Object> otherParams) {
        this.otherParams = otherParams;
    }

    @Override
    public String toString() {
        return "HBPayData(apiAddress=" + this.getApiAddress() + ", actionName=" + this.getActionName() + ", businessType=" + this.getBusinessType() + ", payType=" + this.getPayType() + ", amount=" + this.getAmount() + ", orderType=" + this.getOrderType() + ", otherParams=" + this.getOtherParams() + ")";
    }
}
