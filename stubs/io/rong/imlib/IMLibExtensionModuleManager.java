// Stand-in for RongCloud IMLib 5.x io.rong.imlib.IMLibExtensionModuleManager (SDK not served):
// keeps the registered plug-in modules, each once.
package io.rong.imlib;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class IMLibExtensionModuleManager {

    private static final IMLibExtensionModuleManager INSTANCE = new IMLibExtensionModuleManager();

    private final List<IMLibExtensionModule> modules = new CopyOnWriteArrayList<>();

    public static IMLibExtensionModuleManager getInstance() {
        return INSTANCE;
    }

    public void register(IMLibExtensionModule module) {
        if (module != null && !modules.contains(module)) {
            modules.add(module);
        }
    }
}
