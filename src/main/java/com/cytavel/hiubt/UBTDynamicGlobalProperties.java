package com.cytavel.hiubt;

import java.util.Map;

/**
 * Extra properties read anew for each UBT record; they win over the fixed extra ones.
 */
public interface UBTDynamicGlobalProperties {
    Map<String, String> getProperties();
}
