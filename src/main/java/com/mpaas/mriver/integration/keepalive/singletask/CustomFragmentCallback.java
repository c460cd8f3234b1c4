/*
 * Gives fragments a different activity as their host while the previous host still does the rest
 * of the work. The constructor passes the super a new Handler, which binds to the calling thread's
 * Looper. It then uses reflection to set the private mFragmentManager so the host shares the given
 * activity's support fragment manager. onGetHost returns the stored activity. Every other callback
 * forwards to the wrapped delegate, and onShouldSaveFragmentState returns the opposite of the
 * delegate's answer.
 */
package com.mpaas.mriver.integration.keepalive.singletask;

import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentHostCallback;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.lang.reflect.Field;

/**
 * A custom {@link androidx.fragment.app.FragmentHostCallback} to replace the "HostActivity" of the original FragmentActivity with our {@link KeepAliveActivityProxy}
 */
public final class CustomFragmentCallback extends FragmentHostCallback {

    /**
     * Previously installed host callback; all calls except onGetHost and the save-state query pass
     * straight through to it.
     */
    private FragmentHostCallback<FragmentActivity> delegate;

    /**
     * Reported to fragments as their host in place of the delegate's own activity.
     */
    private FragmentActivity activity;

    public CustomFragmentCallback(FragmentActivity activity, FragmentHostCallback callback) {
        super(activity, new Handler(), 0);
        this.activity = activity;
        delegate = callback;
        try {
            // Reflective write of FragmentHostCallback's private field. If the lookup or set
            // throws, the error is only logged and the field keeps whatever the super constructor
            // set.
            Field mFragmentManagerField = FragmentHostCallback.class.getDeclaredField("mFragmentManager");
            mFragmentManagerField.setAccessible(true);
            mFragmentManagerField.set(this, activity.getSupportFragmentManager());
        } catch (Throwable e) {
            RVLogger.w("CustomFragmentCallback", "", e);
        }
    }

    private FragmentActivity getActivity() {
        return activity;
    }

    @Override
    public final void onDump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        delegate.onDump(prefix, fd, writer, args);
    }

    @Override
    public final View onFindViewById(int id) {
        return delegate.onFindViewById(id);
    }

    @Override
    public final Object onGetHost() {
        return getActivity();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater() {
        return delegate.onGetLayoutInflater();
    }

    @Override
    public final int onGetWindowAnimations() {
        return delegate.onGetWindowAnimations();
    }

    @Override
    public final boolean onHasView() {
        return delegate.onHasView();
    }

    @Override
    public final boolean onHasWindowAnimations() {
        return delegate.onHasWindowAnimations();
    }

    @Override
    public final void onRequestPermissionsFromFragment(@NonNull Fragment fragment, @NonNull String[] permissions, int requestCode) {
        delegate.onRequestPermissionsFromFragment(fragment, permissions, requestCode);
    }

    @Override
    public final boolean onShouldSaveFragmentState(@NonNull Fragment fragment) {
        // Negates the delegate, so a delegate answer of true becomes false here and the reverse.
        return !delegate.onShouldSaveFragmentState(fragment);
    }

    @Override
    public final boolean onShouldShowRequestPermissionRationale(@NonNull String permission) {
        return delegate.onShouldShowRequestPermissionRationale(permission);
    }

    @Override
    public final void onStartActivityFromFragment(@NonNull Fragment fragment, Intent intent, int requestCode) {
        delegate.onStartActivityFromFragment(fragment, intent, requestCode);
    }

    @Override
    public final void onSupportInvalidateOptionsMenu() {
        delegate.onSupportInvalidateOptionsMenu();
    }

}
