// Stand-in for the account SDK's trust-token facade (a sign-in service, not served): the tree doesn't
// name its gateway operation, so the method carries none and the RPC stand-in refuses the call.
package com.alipay.user.mobile.rpc.facade;

import com.alipay.user.mobile.rpc.vo.trusttoken.CreateSecondPartyTokenRequestPB;
import com.alipay.user.mobile.rpc.vo.trusttoken.CreateSecondPartyTokenResultPB;

public interface CreateSecondPartyTokenFacade {
    CreateSecondPartyTokenResultPB createSecondPartyToken(CreateSecondPartyTokenRequestPB request);
}
