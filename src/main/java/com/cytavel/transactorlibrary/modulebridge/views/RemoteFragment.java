package com.cytavel.transactorlibrary.modulebridge.views;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.cytavel.transactorlibrary.modulebridge.interfaces.IRemoteContext;

/**
 * A fragment of another module, named by its class name; the caller shows it.
 */
public class RemoteFragment implements IRemoteContext {

    private final Class<? extends Fragment> targetFragment;

    private RemoteFragment(Class<? extends Fragment> targetFragment) {
        this.targetFragment = targetFragment;
    }

    /** Throws when the name is not a fragment class of the app. */
    public static RemoteFragment createRemoteFragment(Activity context, String fragmentClassName)
            throws ClassNotFoundException {
        Class<?> type = Class.forName(fragmentClassName, false, context.getClassLoader());
        return new RemoteFragment(type.asSubclass(Fragment.class));
    }

    public Class<? extends Fragment> getTargetFragment() {
        return targetFragment;
    }
}
