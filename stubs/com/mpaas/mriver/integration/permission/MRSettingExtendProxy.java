// Stand-in for the Mriver settings-page extension (not served): adds no rows of its own.
package com.mpaas.mriver.integration.permission;

import com.alibaba.ariver.permission.api.proxy.SettingExtendProxy;

public class MRSettingExtendProxy implements SettingExtendProxy {
}
