/*
 * Registers UserModule with HLStartupLoader under the StartUp annotation, passing its attributes
 * as JSON.
 */
package com.cytavel.platform.generated;

import com.cytavel.platform.startup.HLStartupLoader;
import com.cytavel.startup.annotation.StartUp;
import com.cytavel.userbundle.UserModule;

public class HLPlatformStartupInit {
    @SuppressWarnings("all")
    public static void init() {
        // The JSON carries three attributes: name, group moduleInit and mainThreadWait set to
        // true.
        HLStartupLoader.put(StartUp.class,"Lcom/cytavel/startup/annotation/StartUp;@com/cytavel/userbundle/UserModule","{\"name\":\"UserModule\",\"group\":\"moduleInit\",\"mainThreadWait\":true}", UserModule.class);
    }
}
