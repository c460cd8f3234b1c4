// Stand-in for the Ariver map SPM tracker proxy type (not served): the host's click/exposure tracker.
package com.alibaba.ariver.commonability.map.api.log;

import android.content.Context;

import com.alibaba.ariver.kernel.common.Proxiable;

import java.util.Map;

public interface RVMapSpmTracker extends Proxiable {
    void click(Context context, String spm, String bizCode, Map<String, String> params);

    void expose(Context context, String spm, String bizCode, Map<String, String> params);
}
