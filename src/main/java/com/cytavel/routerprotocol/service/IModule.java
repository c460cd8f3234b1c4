package com.cytavel.routerprotocol.service;

import android.app.Application;
import android.os.Bundle;

/**
 * A module that is initialized with the application and an argument bundle.
 */
public interface IModule {
    /**
     * Called with the application and a bundle of arguments for the module.
     */
    void initialize(Application app, Bundle bundle);
}
