/*
 * Android entry application that passes Tinker the load flags, the application-like class name and
 * the loader delegate class name.
 */
package com.cytavel.atlas.application;

import com.tencent.tinker.loader.app.TinkerApplication;

public class RealApplication extends TinkerApplication {
    public RealApplication() {
        super(15, "com.cytavel.atlas.application.AppImpl",
                "com.cytavel.atlas.application.TinkerLoaderDelegate",
                false);
    }
}
