/*
 * Base render for a cube page: the constructor creates a CKView through CKApp.createPage, wraps it
 * in a full-size FrameLayout that getView exposes, and builds a CubeRenderBridge on it. Resume,
 * pause and destroy are forwarded to the CKView; once onDestroy nulls it, the guarded methods
 * return null or zero. showErrorView hides the CKView, which switches getCapture from cube capture
 * to a drawing-cache snapshot.
 */
package com.mpaas.mriver.engine.cube.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.BaseRenderImpl;
import com.alibaba.ariver.engine.api.bridge.RenderBridge;
import com.alibaba.ariver.engine.api.bridge.model.CreateParams;
import com.alibaba.ariver.engine.api.bridge.model.ScrollChangedCallback;
import com.alibaba.ariver.kernel.api.node.DataNode;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.k.controller.KTracerContainer;
import com.antfin.cube.cubecore.api.CKApp;
import com.antfin.cube.cubecore.api.CKTools;
import com.antfin.cube.cubecore.api.CKView;
import com.mpaas.mriver.engine.cube.CubeEngineProxy;
import com.mpaas.mriver.engine.cube.utils.CubeUAUtil;

public abstract class NXBaseViewCubeView extends BaseRenderImpl {

    private static String TAG = "NebulaXEngine.NXCubeView";
    protected View errorView;
    /**
     * Created in the constructor and set to null by onDestroy; the methods below check it before
     * use, but getCkView can return null after destroy.
     */
    protected CKView ckView;
    protected ViewGroup viewGroup;
    protected RenderBridge mRenderBridge;
    /**
     * Stored so a subclass can attach it to ckView after loading.
     */
    protected ScrollChangedCallback scrollChangedCallback;

    protected String targetUrl;

    public NXBaseViewCubeView(CubeEngineProxy engineProxy, Activity activity, Node node, CKApp ckApp, CreateParams mCreateParams) {

        // The node is cast to DataNode here and to Page below, so it must be a Page.
        super(engineProxy, activity, (DataNode) node, mCreateParams);

        setBackPerform(new CubeBackPerform(this));
        setExitPerform(new CubeExitPerform(this));
        viewGroup = new FrameLayout(activity.getBaseContext());

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -1);
        Page page = (Page)node;
        // The ktoken scene param, default 0, selects the tracer that marks the start and end of
        // page creation.
        long ktracerToken = page.getSceneParams().getLong("ktoken", 0L);
        KTracerContainer.getNonNull(ktracerToken).stub("OTHER_C_CKPAGE_START");
        RVLogger.d(TAG, "NXCubeView createPage width: " + mCreateParams.containerWidth + ", height: " + mCreateParams.containerHeight);
        ckView = ckApp.createPage(activity, targetUrl, mCreateParams.containerWidth, mCreateParams.containerHeight, null);
        ckView.onCreate();
        KTracerContainer.getNonNull(ktracerToken).stub("OTHER_C_CKPAGE_END");
        mRenderBridge = new CubeRenderBridge(ckView, node);

        viewGroup.addView(ckView, layoutParams);
        RVLogger.d(TAG, "nx cube view constructed ");
    }

    @Override
    public void init() {

    }

    @Override
    public Bitmap getCapture(int captureType) {
        CKView ckView = this.ckView;
        if(ckView == null){
            return null;
        }

        // A visible CKView is captured by cube; type 1 asks for the whole document, and any other
        // type or a failed document capture falls through to the viewport capture, returning null
        // if that also fails.
        if(ckView.getVisibility() == View.VISIBLE){
            // 1 requests a capture of the whole document
            if(captureType == 1){
                RVLogger.d(TAG, "getCapture CAPTURE_RANGE_DOCUMENT");
                try {
                    return CKTools.capture(this.ckView, "capture_type_document", null).getBitmap();
                } catch (Throwable e){
                    RVLogger.e(TAG, "getCapture CAPTURE_RANGE_DOCUMENT exception!", e);
                }
            }
            RVLogger.d(TAG, "getCapture CAPTURE_RANGE_VIEWPORT");
            try {
                return CKTools.capture(this.ckView, "capture_type_viewport", null).getBitmap();
            } catch (Throwable e){
                RVLogger.e(TAG, "getCapture CAPTURE_RANGE_VIEWPORT exception!", e);
            }
        } else {
            // When the CKView is hidden, for example after showErrorView, the whole container is
            // snapshotted from its drawing cache and copied before the cache is disabled, so the
            // result does not depend on the cache.
            viewGroup.setDrawingCacheEnabled(true);
            Bitmap bmp = viewGroup.getDrawingCache();
            Bitmap newBmp = bmp.copy(bmp.getConfig(), false);
            viewGroup.setDrawingCacheEnabled(false);
            return newBmp;
        }
        return null;
    }

    public CKView getCkView() {
        return ckView;
    }

    @Override
    public int getPageId() {
        // Always 0 for cube pages.
        return 0;
    }

    @Override
    public RenderBridge getRenderBridge() {
        return mRenderBridge;
    }

    @Override
    public String getRenderId() {
        // Page instance id of the CKView, null once onDestroy has run.
        if (ckView != null) {
            return ckView.getPageInstanceId();
        }
        return null;
    }

    @Override
    public int getScrollY() {
        if (this.ckView != null) {
            return this.ckView.getScrollDistance();
        }
        return 0;
    }

    @Override
    public synchronized String getUserAgent() {
        return CubeUAUtil.getUA();
    }

    @Override
    public View getView() {
        return viewGroup;
    }

    @Override
    protected void onDestroy() {
        RVLogger.d(TAG, "destroy nx view ");
        if (ckView != null) {
            // Nulling the field makes later pause, resume and repeated destroy calls no-ops.
            ckView.onDestroy();
            ckView = null;
        }
    }

    @Override
    public void onPause() {
        if (ckView != null) {
            ckView.onPause();
        }
    }

    @Override
    public void onResume() {
        if (ckView != null) {
            ckView.onResume();
        }
    }

    @Override
    public void setScrollChangedCallback(ScrollChangedCallback callback) {
        // The callback is stored even when ckView is null; the listener forwards only the new x
        // and y and drops the old positions.
        scrollChangedCallback = callback;
        if(ckView != null){
            ckView.setScrollListener(new CKView.CKScrollListener() {
                @Override
                public void onScroll(int scrollPosX, int scrollPosY, int oldScrollPosX, int oldScrollPosY) {
                    callback.onScroll(scrollPosX, scrollPosY);
                }
            });
        }
    }

    @Override
    public void showErrorView(View view) {
        // Detaches the previous error view from whatever parent holds it before adding the new one
        // full-size on top.
        if (errorView != null && errorView.getParent() != null) {
            ((ViewGroup) errorView.getParent()).removeView(errorView);
        }

        errorView = view;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        viewGroup.addView(errorView, params);
        errorView.setVisibility(View.VISIBLE);
        if (ckView != null) {
            // Hiding the CKView steers getCapture to the drawing-cache branch.
            ckView.setVisibility(View.GONE);
        }
    }
}
