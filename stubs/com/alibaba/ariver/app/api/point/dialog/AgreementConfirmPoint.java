// Stand-in for the Ariver agreement extension point (not served): whether an app may show an agreement
// page at url, and the tap on it.
package com.alibaba.ariver.app.api.point.dialog;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.api.extension.Extension;

public interface AgreementConfirmPoint extends Extension {
    boolean hasPermission(App app, String url);

    void onAgreementClick(App app, String url);
}
