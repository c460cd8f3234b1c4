package com.dalbelio.hybrid.host;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * Host for a page shown by a Fragment: activities are started from the fragment, so results come
 * back to its onActivityResult.
 */
public class HybridFragmentHost implements HybridHost {

    private final Fragment fragment;

    public HybridFragmentHost(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Context getContext() {
        return fragment.getContext();
    }

    @Override
    public Object getHostObject() {
        return fragment;
    }

    @Override
    public void startActivityForResult(Intent intent, int code) {
        fragment.startActivityForResult(intent, code);
    }

    @Override
    public void startActivity(Intent intent) {
        fragment.startActivity(intent);
    }
}
