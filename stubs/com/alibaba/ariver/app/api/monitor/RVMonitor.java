// Stand-in for the Ariver monitor proxy type (not served): the host's behaviour/exposure log.
package com.alibaba.ariver.app.api.monitor;

import android.content.Context;

import com.alibaba.ariver.kernel.common.Proxiable;

import java.util.Map;

public interface RVMonitor extends Proxiable {
    void markSpmBehavor(String spm, Map<String, String> params);

    void markSpmExpose(Context context, String spm, Map<String, String> params);
}
