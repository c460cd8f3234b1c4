/*
 * Abstract base for pre-order data: an action, a city code, an area code and an integer type taken
 * from the TYPE_PREORDER_* constants. Equality and hashing use only these four fields. Instances
 * of two different subclasses with the same four values therefore compare equal, unless a subclass
 * overrides equals or canEqual.
 */
package com.cytavel.paybundle.model.entity;

public abstract class PreOrder {
    public static final int TYPE_PREORDER_BALANCE = 1;
    /**
     * Zero is also the default value of an int field, so an instance whose type is never set reads
     * as a deposit pre-order.
     */
    public static final int TYPE_PREORDER_DEPOSIT = 0;
    public static final int TYPE_PREORDER_FREECARD = 24;
    public static final int TYPE_PREORDER_RIDECARD = 20;
    public static final int TYPE_PREORDER_TICKETINFO = 30;
    public static final int TYPE_PREORDER_VIP = 10;
    private String action;
    private String cityCode;
    private String adCode;
    private int type;

    /**
     * Public so that a subclass adding fields can override it and refuse equality with plain
     * PreOrder instances.
     */
    public boolean canEqual(final Object other) {
        return other instanceof PreOrder;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof PreOrder)) return false;
        final PreOrder other = (PreOrder) o;
        if (!other.canEqual((Object) this)) return false;
        final Object this$action = this.getAction();
        final Object other$action = other.getAction();
        if (this$action == null ? other$action != null : !this$action.equals(other$action)) return false;
        final Object this$cityCode = this.getCityCode();
        final Object other$cityCode = other.getCityCode();
        if (this$cityCode == null ? other$cityCode != null : !this$cityCode.equals(other$cityCode)) return false;
        final Object this$adCode = this.getAdCode();
        final Object other$adCode = other.getAdCode();
        if (this$adCode == null ? other$adCode != null : !this$adCode.equals(other$adCode)) return false;
        if (this.getType() != other.getType()) return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        // With all three strings null and type 10, the steps give 59, 3481, 205379 and finally
        // 205379*59 + 10 = 12117371.
        int result = 1;
        final Object $action = this.getAction();
        result = result * PRIME + ($action == null ? 0 : $action.hashCode());
        final Object $cityCode = this.getCityCode();
        result = result * PRIME + ($cityCode == null ? 0 : $cityCode.hashCode());
        final Object $adCode = this.getAdCode();
        result = result * PRIME + ($adCode == null ? 0 : $adCode.hashCode());
        result = result * PRIME + this.getType();
        return result;
    }

    public String getAction() {
        return this.action;
    }

    public String getCityCode() {
        return this.cityCode;
    }

    public String getAdCode() {
        return this.adCode;
    }

    public int getType() {
        return this.type;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "PreOrder(action=" + this.getAction() + ", cityCode=" + this.getCityCode() + ", adCode=" + this.getAdCode() + ", type=" + this.getType() + ")";
    }
}
