// Stand-in for the mPaaS manifest hook (not served): the class named by the "mpaas.init.param"
// meta-data implements it to give the init param.
package com.mpaas;

import android.content.Context;

import com.mpaas.core.MPInitParam;

public interface MPInitParamManifest {
    MPInitParam initParam(Context context);
}
