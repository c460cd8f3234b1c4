/*
 * A static entry point that must be set up once with a Context through init, which builds the
 * single AutoWireImpl; every wire call after that delegates to it to fill a new API model.
 */
package com.cytavel.networking.http.core.aware;

import android.content.Context;

import com.cytavel.networking.http.core.AnonymousApiModel;
import com.cytavel.networking.http.core.BaseApiModel;

public class ApiModelFieldAutoWire {


    private static boolean initialized = false;
    private static AutoWireImpl autoWireImpl;


    private static void ensureInitialized() {
        if (!initialized) {
            // Thrown when a model is constructed before init, because autoWireImpl would still be
            // null.
            throw new RuntimeException("必须在应用初始化时 调用  init方法");
        }
    }

    public static void init(Context context) {
        // A repeat call is ignored, so the first Context passed decides the app version for the
        // process.
        if (initialized) return;
        initialized = true;
        autoWireImpl = new AutoWireImpl(context);
    }

    public static void wire(AnonymousApiModel apiModel) {
        ensureInitialized();
        autoWireImpl.wireAnonymousModel(apiModel);
    }

    public static void wire(BaseApiModel apiModel) {
        ensureInitialized();
        autoWireImpl.wireBaseModel(apiModel);
    }


}
