// Stand-in for the mPaaS LBS locate-optimize RPC facade (not served): a corrected position for a coarse
// fix. No server of it is packaged; the RPC layer answers as for any facade it has no route for.
package com.alipay.mobilelbs.rpc.locateoptimize;

import com.alipay.mobilelbs.rpc.locateoptimize.req.LocateOptimizeRequestPB;
import com.alipay.mobilelbs.rpc.locateoptimize.resp.LocateOptimizeResponsePB;

public interface LocateOptimizeService {
    LocateOptimizeResponsePB locate(LocateOptimizeRequestPB request);
}
