/*
 * Handles Cube exceptions by logging them and looking up the node named by the exception's app and
 * page instance ids, then logging a second error when no such node exists. A null exception is
 * only logged.
 */
package com.mpaas.mriver.engine.cube.adaptor;

import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.api.track.EventTracker;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.antfin.cube.platform.handler.CKException;
import com.antfin.cube.platform.handler.ICKExceptionHandler;
import com.mpaas.mriver.engine.cube.utils.CubeUtils;

public class ExceptionHandlerAdapter implements ICKExceptionHandler {
    private static final String TAG = "NebulaX.AriverEngine:ExceptionHandlerAdapter";

    @Override
    public void error(CKException ex) {
        RVLogger.e(TAG, "cube error  " + ex);
        if (ex == null) {
            RVLogger.e(TAG, "cube null exception ");
        } else {
            // success becomes true exactly when a target node was found; it only decides whether
            // the missing-node message is logged.
            boolean success = false;
            Node targetNode = CubeUtils.getTargetNode(ex.getAppInstanceId(), ex.getPageInstanceId());
            RVProxy.get(EventTracker.class);
            if (targetNode != null) {
                success = true;
            }
            if (!success) {
                RVLogger.e(TAG, "cube error  not exist node ");
            }
        }
    }
}
