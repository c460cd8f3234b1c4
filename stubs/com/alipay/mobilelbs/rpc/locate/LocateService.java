// Stand-in for the mPaaS LBS locate RPC facade (not served): a position from nearby BSSIDs. No server
// of it is packaged; the RPC layer answers as for any facade it has no route for.
package com.alipay.mobilelbs.rpc.locate;

import com.alipay.mobilelbs.rpc.locate.req.LocateRequestPB;
import com.alipay.mobilelbs.rpc.locate.resp.LocateResponsePB;

public interface LocateService {
    LocateResponsePB locate(LocateRequestPB request);
}
