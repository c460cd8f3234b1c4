/*
 * Cube render that, on load, binds the CKView to a page address taken from the load URL and starts
 * loading it.
 */
package com.mpaas.mriver.engine.cube.view;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.ariver.engine.api.bridge.model.CreateParams;
import com.alibaba.ariver.engine.api.bridge.model.LoadParams;
import com.alibaba.ariver.engine.api.common.CommonBackPerform;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.antfin.cube.cubecore.api.CKApp;
import com.antfin.cube.cubecore.api.CKView;
import com.mpaas.mriver.engine.cube.CubeEngineProxy;

public class NXCubeView extends NXBaseViewCubeView {

    private static final String TAG = "NebulaX.AriverEngine:CubeView";


    public NXCubeView(CubeEngineProxy engineProxy, Activity activity, Node node, CKApp ckApp, CreateParams mCreateParams) {
        super(engineProxy, activity, node, ckApp, mCreateParams);
    }

    @Override
    public void load(LoadParams loadParams) {
        super.load(loadParams);
        RVLogger.d(TAG, "nx cube view load url=" + loadParams.url);

        // The URL fragment, when present, is the page to bind; a url ending in "#pages/main" binds
        // "pages/main". Without a fragment, or if parsing throws, the whole URL is used.
        String bizManifestUrl = loadParams.url;
        try {
            Uri uri = Uri.parse(loadParams.url);
            String fragmentStr = uri.getFragment();
            if (fragmentStr != null) {
                bizManifestUrl = fragmentStr;
            }
        } catch (Exception e) {
            RVLogger.e("url prase Exception", e);
            bizManifestUrl = loadParams.url;
        }
        targetUrl = bizManifestUrl;
        Bundle bundle = new Bundle();
        ckView.bind(bizManifestUrl, bundle);
        ckView.load();
        // Attaches a listener for a callback registered before load; it reads the field on each
        // scroll.
        if(scrollChangedCallback != null){
            ckView.setScrollListener(new CKView.CKScrollListener() {
                @Override
                public void onScroll(int scrollPosX, int scrollPosY, int oldScrollPosX, int oldScrollPosY) {
                    NXCubeView.this.scrollChangedCallback.onScroll(scrollPosX, scrollPosY);
                }
            });
        }
        RVLogger.d(TAG, "ckview create result=" + ckView);
        // Marks the back handler's page status FINISHED once loading has been started.
        getBackPerform().updatePageStatus(CommonBackPerform.FINISHED);
    }
}
