package com.mpaas.mriver.uc;

import com.alibaba.ariver.kernel.common.Proxiable;

/**
 * Names the setup options whose values the host provides to the UC core ("provided_keys").
 */
public interface H5GetOptionProvidedKeyProxy extends Proxiable {
    String[] getOptionProvidedKey();
}
