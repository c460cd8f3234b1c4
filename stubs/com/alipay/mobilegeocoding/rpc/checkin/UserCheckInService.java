// Stand-in for the mobilegeocoding check-in RPC facade (not served). Nothing in the tree names its
// operation type, so the RPC layer refuses the call (RpcException); no check-in server is packaged.
package com.alipay.mobilegeocoding.rpc.checkin;

import com.alipay.mobilegeocoding.rpc.checkin.req.UserCheckInRequestPB;
import com.alipay.mobilegeocoding.rpc.checkin.resp.UserCheckInResponsePB;

public interface UserCheckInService {
    UserCheckInResponsePB checkIn(UserCheckInRequestPB request);
}
