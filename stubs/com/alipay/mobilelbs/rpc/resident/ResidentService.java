// Stand-in for the mPaaS LBS resident-place RPC facade (not served). No server of it is packaged; the
// RPC layer answers as for any facade it has no route for.
package com.alipay.mobilelbs.rpc.resident;

import com.alipay.mobilelbs.rpc.resident.req.ResidentRequestPB;
import com.alipay.mobilelbs.rpc.resident.resp.ResidentResponsePB;

public interface ResidentService {
    ResidentResponsePB resident(ResidentRequestPB request);
}
