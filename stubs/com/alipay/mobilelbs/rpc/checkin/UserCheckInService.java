// Stand-in for the mPaaS LBS check-in RPC facade (not served). No server of it is packaged; the RPC
// layer answers as for any facade it has no route for.
package com.alipay.mobilelbs.rpc.checkin;

import com.alipay.mobilelbs.rpc.checkin.req.UserCheckInRequestPB;
import com.alipay.mobilelbs.rpc.checkin.resp.UserCheckInResponsePB;

public interface UserCheckInService {
    UserCheckInResponsePB checkIn(UserCheckInRequestPB request);
}
