// Stand-in for the mPaaS container's app info answer (not served): the result code (100: success),
// the app infos, and why the request failed when it did.
package com.mpaas.mriver.resource.api.legacy;

import java.util.List;

public class LegacyAppRes {
    public int resultCode;
    public List<LegacyAppInfo> data;
    public String rpcFailDes;
}
