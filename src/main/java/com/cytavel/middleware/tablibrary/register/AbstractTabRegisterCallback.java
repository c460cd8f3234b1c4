/*
 * Extends the callback contract with a third status check, which TabRegister consults only for
 * callbacks of this type.
 */
package com.cytavel.middleware.tablibrary.register;

import android.content.Context;

import com.cytavel.middleware.tablibrary.manager.data.RegisterItemData;

public abstract class AbstractTabRegisterCallback implements ITabRegisterCallback {

    abstract public RegisterItemData checkDoubleSelectStatus(Context context, int tabIndex);
}
