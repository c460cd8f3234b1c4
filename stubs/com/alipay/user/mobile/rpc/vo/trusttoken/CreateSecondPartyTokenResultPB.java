// Stand-in for the account SDK's trust-token answer (not served): the result code and the token.
package com.alipay.user.mobile.rpc.vo.trusttoken;

public class CreateSecondPartyTokenResultPB {
    public Integer code;
    public String token;
}
