/*
 * Config proxy contract: getConfig maps a key to its string value, shared by both config proxy
 * kinds.
 */
package com.mpaas.mriver.integration.config;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface MRBaseConfigProxy extends Proxiable {
    String getConfig(String key);
}
