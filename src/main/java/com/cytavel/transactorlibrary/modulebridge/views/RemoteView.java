package com.cytavel.transactorlibrary.modulebridge.views;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.cytavel.transactorlibrary.modulebridge.interfaces.IRemoteContext;

/**
 * A view of another module, named by its class name and built with the caller's activity.
 */
public class RemoteView implements IRemoteContext {

    private final View view;

    private RemoteView(View view) {
        this.view = view;
    }

    /** Throws when the name is not a view class with a (Context) constructor. */
    public static RemoteView createRemoteView(Activity context, String viewClassName) throws ReflectiveOperationException {
        Class<? extends View> type = Class.forName(viewClassName, false, context.getClassLoader()).asSubclass(View.class);
        return new RemoteView(type.getConstructor(Context.class).newInstance(context));
    }

    public View getView() {
        return view;
    }
}
