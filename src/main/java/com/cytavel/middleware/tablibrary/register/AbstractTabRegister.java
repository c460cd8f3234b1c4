/*
 * Extends the tab register contract with an abstract third item lookup that takes a context and a
 * tab index.
 */
package com.cytavel.middleware.tablibrary.register;

import android.content.Context;

import com.cytavel.middleware.tablibrary.manager.data.RegisterItemData;

public abstract class AbstractTabRegister implements ITabRegister {

    abstract public RegisterItemData getDoubleSelectItem(Context context, int tabIndex);
}
