package com.cytavel.transactorlibrary.modulebridge.kernal.navigator;

import android.content.Context;
import android.os.Bundle;

/**
 * A module's entry for the actions it registered: starts its pages and hands out its remote
 * objects. A flags value of -1 adds no intent flags.
 */
public interface Navigator {

    /** Returns false for an action this module does not serve. */
    boolean requestRemote(Context context, String action, Bundle extras, IRespones respones);

    void start(Context context, String action);

    void start(Context context, String action, Bundle extras);

    void start(Context context, String action, Bundle extras, int flags);
}
