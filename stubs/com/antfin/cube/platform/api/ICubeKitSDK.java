// Stand-in for the Cube engine SDK (not served): the answer of loading the engine.
package com.antfin.cube.platform.api;

import com.antfin.cube.platform.handler.CKException;

public interface ICubeKitSDK {
    interface CubeKitLoadListener {
        void onCubeLoaded();

        void onCubeLoadError(CKException e);
    }
}
