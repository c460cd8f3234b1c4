// Stand-in for the Alibaba Security Guard SDK's AVMP component type (a security service, not served):
// the guard stand-in hands out none (SecurityGuardManager.getInterface refuses it).
package com.alibaba.wireless.security.open.avmp;

import com.alibaba.wireless.security.open.SecException;

public interface IAVMPGenericComponent {
    IAVMPGenericInstance createAVMPInstance(String authCode, String blockName) throws SecException;

    interface IAVMPGenericInstance {
        Object invokeAVMP(String function, Class<?> returnType, Object... args) throws SecException;
    }
}
