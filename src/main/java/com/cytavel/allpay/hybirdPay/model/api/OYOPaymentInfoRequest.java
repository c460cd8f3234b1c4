/*
 * Request model for the payment-info action named in @ActionValue, carrying business type, trade
 * number, third-party code, pay type and amount as strings. Equality and hashing cover these five
 * fields plus the superclass's own equals and hashCode, and toString prints all five.
 */
package com.cytavel.allpay.hybirdPay.model.api;

import com.cytavel.networking.http.core.ActionValue;
import com.cytavel.networking.http.core.BaseApiModel;

@ActionValue("com.alphapay.paymentOrder.getPaymentInfo")
public class OYOPaymentInfoRequest extends BaseApiModel {

    /**
     * All fields start null; HBHybirdPayManager sets businessType to "PAY" and tradeNo from the
     * order's transactionSn.
     */
    private String businessType;
    private String tradeNo;
    private String thirdCode;
    private String payType;
    /**
     * The amount stays a String as passed from the order's payNumbers, so no parsing or rounding
     * happens here.
     */
    private String money;

    public OYOPaymentInfoRequest() {
    }

    /**
     * @return 业务类型 oio业务类型为”PAY”
     */
    public String getBusinessType() {
        return this.businessType;
    }

    /**
     * @return transactionSn
     */
    public String getTradeNo() {
        return this.tradeNo;
    }

    /**
     * @return 第三方业务方编码
     */
    public String getThirdCode() {
        return this.thirdCode;
    }

    /**
     * @return 支付类型
     */
    public String getPayType() {
        return this.payType;
    }

    /**
     * @return 金额
     */
    public String getMoney() {
        return this.money;
    }

    public void setBusinessType(final String businessType) {
        this.businessType = businessType;
    }

    public void setTradeNo(final String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public void setThirdCode(final String thirdCode) {
        this.thirdCode = thirdCode;
    }

    public void setPayType(final String payType) {
        this.payType = payType;
    }

    public void setMoney(final String money) {
        this.money = money;
    }

    /**
     * When adding a field, update equals, hashCode and toString together so that equal objects
     * keep equal hashes.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof OYOPaymentInfoRequest)) {
            return false;
        }
        final OYOPaymentInfoRequest other = (OYOPaymentInfoRequest) o;
        // Calling other.canEqual(this) lets a subclass that overrides canEqual refuse equality
        // with a plain instance, which keeps equals symmetric.
        if (!other.canEqual((Object) this)) {
            return false;
        }
        // The base-class comparison must also pass, so matching fields here are not enough on
        // their own.
        if (!super.equals(o)) {
            return false;
        }
        final Object this$businessType = this.getBusinessType();
        final Object other$businessType = other.getBusinessType();
        // Null-safe comparison: two nulls match, a null and a non-null differ, and otherwise
        // String.equals decides; the same pattern repeats for each field.
        if (this$businessType == null ? other$businessType != null : !this$businessType.equals(other$businessType)) {
            return false;
        }
        final Object this$tradeNo = this.getTradeNo();
        final Object other$tradeNo = other.getTradeNo();
        if (this$tradeNo == null ? other$tradeNo != null : !this$tradeNo.equals(other$tradeNo)) {
            return false;
        }
        final Object this$thirdCode = this.getThirdCode();
        final Object other$thirdCode = other.getThirdCode();
        if (this$thirdCode == null ? other$thirdCode != null : !this$thirdCode.equals(other$thirdCode)) {
            return false;
        }
        final Object this$payType = this.getPayType();
        final Object other$payType = other.getPayType();
        if (this$payType == null ? other$payType != null : !this$payType.equals(other$payType)) {
            return false;
        }
        final Object this$money = this.getMoney();
        final Object other$money = other.getMoney();
        if (this$money == null ? other$money != null : !this$money.equals(other$money)) {
            return false;
        }
        return true;
    }

    public boolean canEqual(final Object other) {
        return other instanceof OYOPaymentInfoRequest;
    }

    @Override
    public int hashCode() {
        // Folds each field in as result*59 plus its hash, using 0 for null. For example, with a
        // base hash of 0 and all five fields null, the result is 59^6 wrapped to int, which is
        // -769139319; the overflow wraps silently.
        int result = super.hashCode() + 59;
        final Object $businessType = this.getBusinessType();
        result = result * 59 + ($businessType == null ? 0 : $businessType.hashCode());
        final Object $tradeNo = this.getTradeNo();
        result = result * 59 + ($tradeNo == null ? 0 : $tradeNo.hashCode());
        final Object $thirdCode = this.getThirdCode();
        result = result * 59 + ($thirdCode == null ? 0 : $thirdCode.hashCode());
        final Object $payType = this.getPayType();
        result = result * 59 + ($payType == null ? 0 : $payType.hashCode());
        final Object $money = this.getMoney();
        result = result * 59 + ($money == null ? 0 : $money.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Includes tradeNo and money, so logging this object writes those values in plain text.
        return "OYOPaymentInfoRequest(businessType=" + this.getBusinessType() + ", tradeNo=" + this.getTradeNo() + ", thirdCode=" + this.getThirdCode() + ", payType=" + this.getPayType() + ", money=" + this.getMoney() + ")";
    }
}
