// Stand-in for the Ariver tools offline start (not served): a start by other tools runs the tools on the
// device only (OFFLINE mode, no IDE connection), for the inner user.
package com.alibaba.ariver.tools;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.tools.core.RVToolsStartMode;
import com.alibaba.ariver.tools.core.RVToolsStartParam;
import com.alibaba.ariver.tools.core.permission.Role;

final class RVToolsOfflineModeInitializer {
    private RVToolsOfflineModeInitializer() {
    }

    static RVToolsStartParam parseStartParam(App app, StartClientBundle startClientBundle) {
        AppModel appModel = app.getData(AppModel.class, false);
        return new RVToolsStartParam.Builder()
                .appModel(appModel)
                .role(Role.INNER_USER)
                .startMode(RVToolsStartMode.OFFLINE)
                .startClientBundle(startClientBundle)
                .build();
    }
}
