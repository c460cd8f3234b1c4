/*
 * Contract for one tab: it exposes its registration data, supplies the item for the unselected and
 * selected states given a context and tab index, and accepts a callback.
 */
package com.cytavel.middleware.tablibrary.register;

import android.content.Context;

import com.cytavel.middleware.tablibrary.manager.data.RegisterData;
import com.cytavel.middleware.tablibrary.manager.data.RegisterItemData;

public interface ITabRegister {
    RegisterData getData();

    RegisterItemData getDefaultItem(Context context, int tabIndex);

    RegisterItemData getSelectItem(Context context, int tabIndex);

    void setCallback(ITabRegisterCallback tabRegisterCallback);
}
