// Stand-in for the Cube engine SDK (not served): the engine's part of the user agent.
package com.antfin.cube.platform.api;

import com.alipay.mobile.antcube.AntCube;

public class CKEnvironment {

    public static String getCubeUaInfo() {
        return "CubeKit/" + AntCube.getVersion();
    }
}
