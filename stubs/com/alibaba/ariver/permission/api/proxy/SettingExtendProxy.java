// Stand-in for the Ariver settings-page extension proxy type (not served): the host's extra rows of
// a mini-program's authorisation settings page.
package com.alibaba.ariver.permission.api.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface SettingExtendProxy extends Proxiable {
}
