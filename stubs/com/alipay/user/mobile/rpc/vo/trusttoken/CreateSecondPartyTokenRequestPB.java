// Stand-in for the account SDK's trust-token request (not served): the app asking and the product.
package com.alipay.user.mobile.rpc.vo.trusttoken;

public class CreateSecondPartyTokenRequestPB {
    public String appId;
    public String productId;
}
