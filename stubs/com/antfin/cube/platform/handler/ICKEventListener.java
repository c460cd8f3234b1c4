// Stand-in for the Cube engine SDK (not served): the host's listener of engine events; params carry
// PARAM_KEY_APP_INSTANCE and PARAM_KEY_PAGE_INSTANCE.
package com.antfin.cube.platform.handler;

import java.util.Map;

public interface ICKEventListener {
    void event(String eventType, String subType, String errMsg, Map<String, Object> params);
}
