/*
 * Callback that a register can delegate to, returning the unselected or selected item for a given
 * context and tab index.
 */
package com.cytavel.middleware.tablibrary.register;

import android.content.Context;

import com.cytavel.middleware.tablibrary.manager.data.RegisterItemData;

public interface ITabRegisterCallback {
    RegisterItemData checkDefaultStatus(Context context, int tabIndex);

    RegisterItemData checkSelectStatus(Context context, int tabIndex);
}
