/*
 * The request body that PayComponetService.getPayConfig posts. It holds amount, channel, order,
 * marketing, instalment and page fields on top of whatever BasePayApiModel carries. Fields are
 * reached only through plain accessors. Jackson can rebuild an instance from JSON because the
 * class has a public no-argument constructor. equals and hashCode walk every field in one fixed
 * order after delegating to the base class, while toString prints only this class's fields. Keep
 * the three methods in step whenever a field is added or removed.
 */
package com.cytavel.allpay.paycomponent.model.api;

import com.cytavel.allpay.base.model.api.BasePayApiModel;
import com.cytavel.allpay.paycomponent.model.entity.ComposeInfo;
import com.cytavel.networking.http.core.ActionValue;

import java.util.HashMap;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * ignoreUnknown makes Jackson skip JSON properties that have no matching field instead of failing
 * with UnrecognizedPropertyException. Extra keys in a payload therefore do not break reading it.
 */
@ActionValue("com.alphapay.paymentOrder.pay")
@JsonIgnoreProperties(ignoreUnknown = true)
public class CCbPayConfigRequest extends BasePayApiModel {

    /**
     * 金额
     */
    private double amount;

    /**
     * 支付渠道
     */
    private String channel;

    /**
     * 系统编码
     */
    private String systemCode;

    /**
     * 客户端IP
     */
    private String clientIP;

    /**
     * 其他补充信息
     */
    private HashMap<String, Object> extension;

    /**
     * 订单列表
     */
    private String orders;

    /**
     * 合单信息
     */
    private String combinedWith;


    /**
     * 支付回调地址
     */
    private String returnUrl;

    /**
     * 页面跳转地址
     */
    private String requestFromUrl;

    /**
     * 区域编码
     */
    private String adCode;

    /**
     * 城市编码
     */
    private String cityCode;

    /**
     * 分期数
     */
    private String fqNum;

    /**
     * 分期商承担比例
     */
    private String fqSellerPercent;

    /**
     * 营销活动id
     */
    private String marketingActivityId;

    /**
     * 营销类型
     */
    private String marketingType;


    /**
     * 签约渠道
     */
    private String signChannel;

    /**
     * 信用支付额度模式
     */
    private String creditModel;

    /**
     * 发起页面的actionOrigin
     */
    private String actionOrigin;

    /**
     * 业务类型
     */
    private String businessType;

    /**
     * alipay 渠道活动是否隐藏标识
     */
    private String hasBundleSaleInfo;

    /**
     * 产品化payGuid
     */
    private String payProjectGuid;

    /**
     * 支付宝渠道拼接字符串
     */
    private String alipayOperationInfo;

    /**
     * 混合支付营销
     */
    private ComposeInfo composeInfo;

    /**
     * 渠道混合营销信息
     **/
    private ComposeInfo channelComposeInfo;

    /**
     * 业务线
     */
    private String businessLineCode;

    /**
     * 分期规则参数
     */
    private String periodRuleParams;

    /**
     * 前端页面id
     */
    private String frontPageId;

    /**
     * Leaves every field at its Java default: amount is 0.0 and each reference is null. A request
     * must be filled through the setters. Jackson also relies on this no-argument constructor when
     * it builds an instance from JSON.
     */
    public CCbPayConfigRequest() {
    }

    /**
     * equals calls this on the other object, not on this one. A subclass that overrides canEqual
     * to accept only its own type can therefore refuse equality with a plain instance. Example: if
     * subclass S returns other instanceof S here, base.equals(s) asks s.canEqual(base), gets
     * false, and returns false.
     */
    public boolean canEqual(Object other) {
        return other instanceof CCbPayConfigRequest;
    }

    /**
     * Checks run in a fixed order and return false at the first mismatch. The order is: same
     * reference, type test, the other side's canEqual, the base class's equals, amount, then each
     * reference field from channel to frontPageId. Values are read through the getters, so a
     * subclass overriding a getter changes what is compared.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        // instanceof is false for null, so equals(null) returns false here.
        if (!(o instanceof CCbPayConfigRequest)) return false;
        CCbPayConfigRequest other = (CCbPayConfigRequest) o;
        if (!other.canEqual((Object) this)) return false;
        // Fields held by BasePayApiModel count only as far as its equals checks them. hashCode
        // mirrors this by mixing in super.hashCode() first.
        if (!super.equals(o)) return false;
        // Double.compare, unlike ==, treats two NaN amounts as equal and 0.0 and -0.0 as
        // different. This matches the bit-pattern hash used for amount in hashCode. Example:
        // amounts 0.0 and -0.0 make equals return false at this step.
        if (Double.compare(this.getAmount(), other.getAmount()) != 0) return false;
        Object this$channel = this.getChannel();
        Object other$channel = other.getChannel();
        // This null-safe test repeats for every reference field. Two nulls match, and null against
        // non-null does not. Otherwise the field's own equals decides, which for Strings means
        // exact, case-sensitive content.
        if (this$channel == null ? other$channel != null : !this$channel.equals(other$channel)) return false;
        Object this$systemCode = this.getSystemCode();
        Object other$systemCode = other.getSystemCode();
        if (this$systemCode == null ? other$systemCode != null : !this$systemCode.equals(other$systemCode))
            return false;
        Object this$clientIP = this.getClientIP();
        Object other$clientIP = other.getClientIP();
        if (this$clientIP == null ? other$clientIP != null : !this$clientIP.equals(other$clientIP)) return false;
        Object this$extension = this.getExtension();
        Object other$extension = other.getExtension();
        // HashMap equality compares entry sets. Two extension maps with the same keys and values
        // therefore match whatever order they were filled in, with each value compared by its own
        // equals.
        if (this$extension == null ? other$extension != null : !this$extension.equals(other$extension)) return false;
        Object this$orders = this.getOrders();
        Object other$orders = other.getOrders();
        if (this$orders == null ? other$orders != null : !this$orders.equals(other$orders)) return false;
        Object this$combinedWith = this.getCombinedWith();
        Object other$combinedWith = other.getCombinedWith();
        if (this$combinedWith == null ? other$combinedWith != null : !this$combinedWith.equals(other$combinedWith))
            return false;
        Object this$returnUrl = this.getReturnUrl();
        Object other$returnUrl = other.getReturnUrl();
        if (this$returnUrl == null ? other$returnUrl != null : !this$returnUrl.equals(other$returnUrl)) return false;
        Object this$requestFromUrl = this.getRequestFromUrl();
        Object other$requestFromUrl = other.getRequestFromUrl();
        if (this$requestFromUrl == null ? other$requestFromUrl != null : !this$requestFromUrl.equals(other$requestFromUrl))
            return false;
        Object this$adCode = this.getAdCode();
        Object other$adCode = other.getAdCode();
        if (this$adCode == null ? other$adCode != null : !this$adCode.equals(other$adCode)) return false;
        Object this$cityCode = this.getCityCode();
        Object other$cityCode = other.getCityCode();
        if (this$cityCode == null ? other$cityCode != null : !this$cityCode.equals(other$cityCode)) return false;
        Object this$fqNum = this.getFqNum();
        Object other$fqNum = other.getFqNum();
        // fqNum and the fields after it are compared as text, so "3" and "03" differ here.
        if (this$fqNum == null ? other$fqNum != null : !this$fqNum.equals(other$fqNum)) return false;
        Object this$fqSellerPercent = this.getFqSellerPercent();
        Object other$fqSellerPercent = other.getFqSellerPercent();
        if (this$fqSellerPercent == null ? other$fqSellerPercent != null : !this$fqSellerPercent.equals(other$fqSellerPercent))
            return false;
        Object this$marketingActivityId = this.getMarketingActivityId();
        Object other$marketingActivityId = other.getMarketingActivityId();
        if (this$marketingActivityId == null ? other$marketingActivityId != null : !this$marketingActivityId.equals(other$marketingActivityId))
            return false;
        Object this$marketingType = this.getMarketingType();
        Object other$marketingType = other.getMarketingType();
        if (this$marketingType == null ? other$marketingType != null : !this$marketingType.equals(other$marketingType))
            return false;
        Object this$signChannel = this.getSignChannel();
        Object other$signChannel = other.getSignChannel();
        if (this$signChannel == null ? other$signChannel != null : !this$signChannel.equals(other$signChannel))
            return false;
        Object this$creditModel = this.getCreditModel();
        Object other$creditModel = other.getCreditModel();
        if (this$creditModel == null ? other$creditModel != null : !this$creditModel.equals(other$creditModel))
            return false;
        Object this$actionOrigin = this.getActionOrigin();
        Object other$actionOrigin = other.getActionOrigin();
        if (this$actionOrigin == null ? other$actionOrigin != null : !this$actionOrigin.equals(other$actionOrigin))
            return false;
        Object this$businessType = this.getBusinessType();
        Object other$businessType = other.getBusinessType();
        if (this$businessType == null ? other$businessType != null : !this$businessType.equals(other$businessType))
            return false;
        Object this$hasBundleSaleInfo = this.getHasBundleSaleInfo();
        Object other$hasBundleSaleInfo = other.getHasBundleSaleInfo();
        if (this$hasBundleSaleInfo == null ? other$hasBundleSaleInfo != null : !this$hasBundleSaleInfo.equals(other$hasBundleSaleInfo))
            return false;
        Object this$payProjectGuid = this.getPayProjectGuid();
        Object other$payProjectGuid = other.getPayProjectGuid();
        if (this$payProjectGuid == null ? other$payProjectGuid != null : !this$payProjectGuid.equals(other$payProjectGuid))
            return false;
        Object this$alipayOperationInfo = this.getAlipayOperationInfo();
        Object other$alipayOperationInfo = other.getAlipayOperationInfo();
        if (this$alipayOperationInfo == null ? other$alipayOperationInfo != null : !this$alipayOperationInfo.equals(other$alipayOperationInfo))
            return false;
        Object this$composeInfo = this.getComposeInfo();
        Object other$composeInfo = other.getComposeInfo();
        // ComposeInfo is compared through its own equals. If that class keeps Object's identity
        // equality, only the very same ComposeInfo instance matches.
        if (this$composeInfo == null ? other$composeInfo != null : !this$composeInfo.equals(other$composeInfo))
            return false;
        Object this$channelComposeInfo = this.getChannelComposeInfo();
        Object other$channelComposeInfo = other.getChannelComposeInfo();
        if (this$channelComposeInfo == null ? other$channelComposeInfo != null : !this$channelComposeInfo.equals(other$channelComposeInfo))
            return false;
        Object this$businessLineCode = this.getBusinessLineCode();
        Object other$businessLineCode = other.getBusinessLineCode();
        if (this$businessLineCode == null ? other$businessLineCode != null : !this$businessLineCode.equals(other$businessLineCode))
            return false;
        Object this$periodRuleParams = this.getPeriodRuleParams();
        Object other$periodRuleParams = other.getPeriodRuleParams();
        if (this$periodRuleParams == null ? other$periodRuleParams != null : !this$periodRuleParams.equals(other$periodRuleParams))
            return false;
        Object this$frontPageId = this.getFrontPageId();
        Object other$frontPageId = other.getFrontPageId();
        if (this$frontPageId == null ? other$frontPageId != null : !this$frontPageId.equals(other$frontPageId))
            return false;
        // Reached only after the base class check and all 27 fields of this class have matched.
        return true;
    }

    /**
     * Folds the base hash, then each of the 27 fields, into result using result * 59 + h. The
     * order is the same one equals uses, so equal objects get equal hashes. A null field adds 0,
     * and int overflow simply wraps. Changing a field after the object is placed in a HashSet or
     * used as a HashMap key changes its bucket, and it will no longer be found.
     */
    @Override
    public int hashCode() {
        // Trace: with super.hashCode() equal to 7, result becomes 1 * 59 + 7 = 66 before amount is
        // mixed in.
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + super.hashCode();
        final long $amount = Double.doubleToLongBits(this.getAmount());
        // >>> binds tighter than ^, so this is (bits >>> 32) ^ bits. The int cast then keeps the
        // low 32 bits, folding the high half into the low. Example: 1.0 has bits
        // 0x3FF0000000000000. The shift gives 0x3FF00000, so the term is 1072693248, and 66 * 59 +
        // 1072693248 = 1072697142. doubleToLongBits maps every NaN to one pattern, matching
        // equals.
        result = result * PRIME + (int) ($amount >>> 32 ^ $amount);
        Object $channel = this.getChannel();
        result = result * PRIME + ($channel == null ? 0 : $channel.hashCode());
        Object $systemCode = this.getSystemCode();
        result = result * PRIME + ($systemCode == null ? 0 : $systemCode.hashCode());
        Object $clientIP = this.getClientIP();
        result = result * PRIME + ($clientIP == null ? 0 : $clientIP.hashCode());
        Object $extension = this.getExtension();
        // HashMap.hashCode sums its entries' hashes, so it does not depend on insertion order,
        // consistent with the map comparison in equals. Changing the map's contents changes this
        // object's hash too.
        result = result * PRIME + ($extension == null ? 0 : $extension.hashCode());
        Object $orders = this.getOrders();
        result = result * PRIME + ($orders == null ? 0 : $orders.hashCode());
        Object $combinedWith = this.getCombinedWith();
        result = result * PRIME + ($combinedWith == null ? 0 : $combinedWith.hashCode());
        Object $returnUrl = this.getReturnUrl();
        result = result * PRIME + ($returnUrl == null ? 0 : $returnUrl.hashCode());
        Object $requestFromUrl = this.getRequestFromUrl();
        result = result * PRIME + ($requestFromUrl == null ? 0 : $requestFromUrl.hashCode());
        Object $adCode = this.getAdCode();
        result = result * PRIME + ($adCode == null ? 0 : $adCode.hashCode());
        Object $cityCode = this.getCityCode();
        result = result * PRIME + ($cityCode == null ? 0 : $cityCode.hashCode());
        Object $fqNum = this.getFqNum();
        result = result * PRIME + ($fqNum == null ? 0 : $fqNum.hashCode());
        Object $fqSellerPercent = this.getFqSellerPercent();
        result = result * PRIME + ($fqSellerPercent == null ? 0 : $fqSellerPercent.hashCode());
        Object $marketingActivityId = this.getMarketingActivityId();
        result = result * PRIME + ($marketingActivityId == null ? 0 : $marketingActivityId.hashCode());
        Object $marketingType = this.getMarketingType();
        result = result * PRIME + ($marketingType == null ? 0 : $marketingType.hashCode());
        Object $signChannel = this.getSignChannel();
        result = result * PRIME + ($signChannel == null ? 0 : $signChannel.hashCode());
        Object $creditModel = this.getCreditModel();
        result = result * PRIME + ($creditModel == null ? 0 : $creditModel.hashCode());
        Object $actionOrigin = this.getActionOrigin();
        result = result * PRIME + ($actionOrigin == null ? 0 : $actionOrigin.hashCode());
        Object $businessType = this.getBusinessType();
        result = result * PRIME + ($businessType == null ? 0 : $businessType.hashCode());
        Object $hasBundleSaleInfo = this.getHasBundleSaleInfo();
        result = result * PRIME + ($hasBundleSaleInfo == null ? 0 : $hasBundleSaleInfo.hashCode());
        Object $payProjectGuid = this.getPayProjectGuid();
        result = result * PRIME + ($payProjectGuid == null ? 0 : $payProjectGuid.hashCode());
        Object $alipayOperationInfo = this.getAlipayOperationInfo();
        result = result * PRIME + ($alipayOperationInfo == null ? 0 : $alipayOperationInfo.hashCode());
        Object $composeInfo = this.getComposeInfo();
        // Uses ComposeInfo.hashCode. If that class keeps Object's identity hash, two distinct but
        // similar ComposeInfo objects give different terms here.
        result = result * PRIME + ($composeInfo == null ? 0 : $composeInfo.hashCode());
        Object $channelComposeInfo = this.getChannelComposeInfo();
        result = result * PRIME + ($channelComposeInfo == null ? 0 : $channelComposeInfo.hashCode());
        Object $businessLineCode = this.getBusinessLineCode();
        result = result * PRIME + ($businessLineCode == null ? 0 : $businessLineCode.hashCode());
        Object $periodRuleParams = this.getPeriodRuleParams();
        result = result * PRIME + ($periodRuleParams == null ? 0 : $periodRuleParams.hashCode());
        Object $frontPageId = this.getFrontPageId();
        result = result * PRIME + ($frontPageId == null ? 0 : $frontPageId.hashCode());
        return result;
    }

    /**
     * Returns the raw double exactly as stored, 0.0 if never set. No rounding or unit conversion
     * happens here.
     */
    public double getAmount() {
        return this.amount;
    }

    public String getChannel() {
        return this.channel;
    }

    /**
     * Overrides the base accessor, so a call to getSystemCode() through a BasePayApiModel
     * reference returns this class's systemCode field. equals, hashCode and toString read this
     * same field.
     */
    @Override
    public String getSystemCode() {
        return this.systemCode;
    }

    public String getClientIP() {
        return this.clientIP;
    }

    /**
     * Returns the stored map itself. Entries a caller adds or removes change this request, and its
     * hash, directly.
     */
    public HashMap<String, Object> getExtension() {
        return this.extension;
    }

    public String getOrders() {
        return this.orders;
    }

    public String getCombinedWith() {
        return this.combinedWith;
    }

    public String getReturnUrl() {
        return this.returnUrl;
    }

    public String getRequestFromUrl() {
        return this.requestFromUrl;
    }

    public String getAdCode() {
        return this.adCode;
    }

    public String getCityCode() {
        return this.cityCode;
    }

    public String getFqNum() {
        return this.fqNum;
    }

    public String getFqSellerPercent() {
        return this.fqSellerPercent;
    }

    public String getMarketingActivityId() {
        return this.marketingActivityId;
    }

    public String getMarketingType() {
        return this.marketingType;
    }


    public String getSignChannel() {
        return this.signChannel;
    }

    public String getCreditModel() {
        return this.creditModel;
    }

    public String getActionOrigin() {
        return this.actionOrigin;
    }

    public String getBusinessType() {
        return this.businessType;
    }

    public String getHasBundleSaleInfo() {
        return this.hasBundleSaleInfo;
    }

    public String getPayProjectGuid() {
        return this.payProjectGuid;
    }

    public String getAlipayOperationInfo() {
        return this.alipayOperationInfo;
    }

    public ComposeInfo getComposeInfo() {
        return this.composeInfo;
    }

    public ComposeInfo getChannelComposeInfo() {
        return this.channelComposeInfo;
    }

    public String getBusinessLineCode() {
        return this.businessLineCode;
    }

    public String getPeriodRuleParams() {
        return this.periodRuleParams;
    }

    public String getFrontPageId() {
        return this.frontPageId;
    }

    /**
     * Accepts any double, including negatives, NaN and 0.0, without checks. Example: 0.1 + 0.2 is
     * stored as 0.30000000000000004, which does not equal an amount set to 0.3 under equals.
     */
    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * Overrides the base setter and stores into this class's field. Reads through getSystemCode()
     * from either reference type see the new value.
     */
    @Override
    public void setSystemCode(String systemCode) {
        this.systemCode = systemCode;
    }

    public void setClientIP(String clientIP) {
        this.clientIP = clientIP;
    }

    /**
     * Keeps the caller's map instance, so later changes the caller makes to that map show up in
     * this request. A null here compares equal only to another null extension and hashes as 0.
     */
    public void setExtension(HashMap<String, Object> extension) {
        this.extension = extension;
    }

    public void setOrders(String orders) {
        this.orders = orders;
    }

    public void setCombinedWith(String combinedWith) {
        this.combinedWith = combinedWith;
    }


    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    public void setRequestFromUrl(String requestFromUrl) {
        this.requestFromUrl = requestFromUrl;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    /**
     * Stored as text with no parsing or range check. Whatever string is given is exactly what
     * equals, hashCode and toString see.
     */
    public void setFqNum(String fqNum) {
        this.fqNum = fqNum;
    }

    public void setFqSellerPercent(String fqSellerPercent) {
        this.fqSellerPercent = fqSellerPercent;
    }

    public void setMarketingActivityId(String marketingActivityId) {
        this.marketingActivityId = marketingActivityId;
    }

    public void setMarketingType(String marketingType) {
        this.marketingType = marketingType;
    }


    public void setSignChannel(String signChannel) {
        this.signChannel = signChannel;
    }

    public void setCreditModel(String creditModel) {
        this.creditModel = creditModel;
    }

    public void setActionOrigin(String actionOrigin) {
        this.actionOrigin = actionOrigin;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setHasBundleSaleInfo(String hasBundleSaleInfo) {
        this.hasBundleSaleInfo = hasBundleSaleInfo;
    }

    public void setPayProjectGuid(String payProjectGuid) {
        this.payProjectGuid = payProjectGuid;
    }

    public void setAlipayOperationInfo(String alipayOperationInfo) {
        this.alipayOperationInfo = alipayOperationInfo;
    }

    public void setComposeInfo(ComposeInfo composeInfo) {
        this.composeInfo = composeInfo;
    }

    /**
     * May hold the same ComposeInfo object as composeInfo. The two fields are stored, compared and
     * hashed independently.
     */
    public void setChannelComposeInfo(ComposeInfo channelComposeInfo) {
        this.channelComposeInfo = channelComposeInfo;
    }

    public void setBusinessLineCode(String businessLineCode) {
        this.businessLineCode = businessLineCode;
    }

    public void setPeriodRuleParams(String periodRuleParams) {
        this.periodRuleParams = periodRuleParams;
    }

    public void setFrontPageId(String frontPageId) {
        this.frontPageId = frontPageId;
    }

    /**
     * Lists this class's 27 fields in declaration order but, unlike equals and hashCode, nothing
     * from the base class. Null fields print as "null". The map prints through HashMap.toString in
     * its iteration order, and ComposeInfo prints through its own toString.
     */
    @Override
    public String toString() {
        // Concatenation renders the double with Double.toString. Amount 12.5 appears as
        // amount=12.5, and an unset amount as amount=0.0.
        return "CCbPayConfigRequest(amount=" + this.getAmount() + ", channel=" + this.getChannel() + ", systemCode=" + this.getSystemCode() + ", clientIP=" + this.getClientIP() + ", extension=" + this.getExtension() + ", orders=" + this.getOrders() + ", combinedWith=" + this.getCombinedWith() + ", returnUrl=" + this.getReturnUrl() + ", requestFromUrl=" + this.getRequestFromUrl() + ", adCode=" + this.getAdCode() + ", cityCode=" + this.getCityCode() + ", fqNum=" + this.getFqNum() + ", fqSellerPercent=" + this.getFqSellerPercent() + ", marketingActivityId=" + this.getMarketingActivityId() + ", marketingType=" + this.getMarketingType() + ", signChannel=" + this.getSignChannel() + ", creditModel=" + this.getCreditModel() + ", actionOrigin=" + this.getActionOrigin() + ", businessType=" + this.getBusinessType() + ", hasBundleSaleInfo=" + this.getHasBundleSaleInfo() + ", payProjectGuid=" + this.getPayProjectGuid() + ", alipayOperationInfo=" + this.getAlipayOperationInfo() + ", composeInfo=" + this.getComposeInfo() + ", channelComposeInfo=" + this.getChannelComposeInfo() + ", businessLineCode=" + this.getBusinessLineCode() + ", periodRuleParams=" + this.getPeriodRuleParams() + ", frontPageId=" + this.getFrontPageId() + ")";
    }
}
