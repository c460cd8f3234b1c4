// Stand-in for the Ariver tools config type (not served): whether a home-scan start may run the debug tools.
package com.alibaba.ariver.tools.core;

import android.os.Bundle;

import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.common.Proxiable;

@DefaultImpl("com.alibaba.ariver.tools.core.DefaultRVToolsConfigImpl")
public interface RVToolsConfig extends Proxiable {
    boolean isEnable(Bundle arguments);
}
