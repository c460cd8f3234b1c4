// Stand-in for the Ariver common-ability proxy type (not served): the host's settings and views
// for the device JS APIs; the app's NebulaCommonAbilityProxy implements it.
package com.alibaba.ariver.commonability.device.proxy;

import com.alibaba.ariver.commonability.device.jsapi.clipboard.ClipboardTextHandler;
import com.alibaba.ariver.commonability.device.jsapi.contact.AddPhoneContactView;
import com.alibaba.ariver.kernel.common.Proxiable;

public interface RVCommonAbilityProxy extends Proxiable {
    AddPhoneContactView getAddPhoneContactDialog();

    String getAppAlias();

    float getFontSizeSetting();

    ClipboardTextHandler getClipboardTextHandler();

    boolean hasRootStatusPermission(String permission);

    String getLocalLanguage();

    String getDevicePerformance();
}
