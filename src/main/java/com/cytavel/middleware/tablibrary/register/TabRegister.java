/*
 * Default register that holds its RegisterData and an optional callback. Each item lookup returns
 * the callback's answer when a callback is set, and otherwise falls back to the data's inactive or
 * active item. The third lookup delegates only when the callback is an
 * AbstractTabRegisterCallback. setCallback and updateCallback both simply replace the callback.
 */
package com.cytavel.middleware.tablibrary.register;

import android.content.Context;

import com.cytavel.middleware.tablibrary.manager.data.RegisterData;
import com.cytavel.middleware.tablibrary.manager.data.RegisterItemData;

public class TabRegister extends AbstractTabRegister {
    protected RegisterData registerData;
    private ITabRegisterCallback callback;

    public TabRegister(RegisterData data) {
        this(data, null);
    }

    /**
     * The callback may be null, in which case every lookup falls back to the stored data, which is
     * kept as given.
     */
    public TabRegister(RegisterData data, ITabRegisterCallback callback) {
        this.registerData = data;
        this.callback = callback;
    }

    @Override
    public RegisterData getData() {
        return this.registerData;
    }

    public void setData(RegisterData data) {
        this.registerData = data;
    }

    @Override
    public void setCallback(ITabRegisterCallback tabRegisterCallback) {
        this.callback = tabRegisterCallback;
    }

    public void updateCallback(ITabRegisterCallback newcallback) {
        this.callback = newcallback;
    }

    @Override
    public RegisterItemData getDefaultItem(Context context, int tabIndex) {
        if (callback != null) {
            return callback.checkDefaultStatus(context, tabIndex);
        }
        return registerData.getInactiveItem();
    }

    @Override
    public RegisterItemData getDoubleSelectItem(Context context, int tabIndex) {
        // A callback that only implements ITabRegisterCallback is skipped here, so the data's
        // active item is returned, the same result getSelectItem gives without a callback.
        if (callback != null && callback instanceof AbstractTabRegisterCallback) {
            return ((AbstractTabRegisterCallback) callback).checkDoubleSelectStatus(context, tabIndex);
        }
        return registerData.getActiveItem();
    }

    @Override
    public RegisterItemData getSelectItem(Context context, int tabIndex) {
        if (callback != null) {
            return callback.checkSelectStatus(context, tabIndex);
        }
        return registerData.getActiveItem();
    }

}
