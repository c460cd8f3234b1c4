// Stand-in for the Ariver global package pool (not served): the ids of the packages every app loads.
package com.alibaba.ariver.resource.content;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class GlobalPackagePool {
    private static final GlobalPackagePool INSTANCE = new GlobalPackagePool();

    private final Set<String> packageIds = new CopyOnWriteArraySet<>();

    public static GlobalPackagePool getInstance() {
        return INSTANCE;
    }

    public void add(String appId) {
        if (appId != null) {
            packageIds.add(appId);
        }
    }
}
