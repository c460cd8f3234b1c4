/*
 * Builds a service description pairing an implementation class name with an interface name. It
 * files the description in the framework's description map under this module's key.
 */
package com.mpaas.mriver;

import com.alipay.mobile.framework.MetaInfoCfg;
import com.alipay.mobile.framework.MicroDescription;
import com.alipay.mobile.framework.service.ServiceDescription;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Registers the Mriver init service with the framework. */
public class com_mpaas_mriver_FrameworkMetaInfo extends MetaInfoCfg{


    /** Adds the description to the list kept under the given key, creating the list if needed. */
    private void insertDescription(Map<String, List<MicroDescription<?>>> map, String string, MicroDescription<?> microDescription) {
        // A null key or a null description returns without adding anything.
        if (string != null && string.length() >= 0 && microDescription != null) {
            List<MicroDescription<?>> list = map.get(string);
            if (list == null) {
                list = new ArrayList<MicroDescription<?>>();
                // The new list is stored before the add, so later calls with the same key append
                // to it.
                map.put(string, list);
            }
            list.add(microDescription);
        }
    }

    @Override
    public void initDescriptionsWithMap(Map<String, List<MicroDescription<?>>> map) {
        ServiceDescription serviceDescription;

        serviceDescription = new ServiceDescription();
        // Both classes are named by string. Renaming or moving either type needs these literals
        // changed as well, and a mismatch only shows up at run time.
        serviceDescription.setClassName("com.mpaas.mriver.api.init.MriverInitServiceImpl");
        serviceDescription.setInterfaceClass("com.mpaas.mriver.api.init.MriverInitService");
        serviceDescription.setLazy(false);
        insertDescription(map, "com-mpaas-mriver", serviceDescription);
    }
}
