package com.mpaas.mriver.uc;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface MRUCInitChooserProxy extends Proxiable {
    /**
     * use the lib in mriver
     */
    int USE_MRIVER = 0;
    /**
     * use the lib in nebula
     */
    int USE_NEBULA = 1;
    /**
     * use the lib set by api.
     */
    int USE_OTHER = 2;

    /**
     * @return the value in this class
     */
    int getUCInitMode();

    /**
     * if not use default, set  the so path for the webview core
     * @return so path
     */
    String getWebViewCoreSoPath();

    /**
     * trigger uc init
     * @param mergeRequest is merge multiprocess request
     * @param options options
     * @param scene mriver call this method scene
     * @return false if can not trigger init
     */
    boolean triggerInit(Context context, boolean mergeRequest, Bundle options, int scene);

}
