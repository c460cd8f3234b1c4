// Stand-in for the Ariver map renderer type (not served): draws over the map's GL surface.
package com.alibaba.ariver.commonability.map.sdk.api;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public interface RVCustomRender {
    void onDrawFrame(GL10 gl10);

    void onMapReferenceChanged();

    void onSurfaceChanged(GL10 gl10, int width, int height);

    void onSurfaceCreated(GL10 gl10, EGLConfig eglConfig);
}
