/*
 * Stores strings in SharedPreferences, one private file per business identifier, named "rv"
 * followed by that identifier, with keys scoped to the current user. Each method gets its context
 * from ProcessUtils and does nothing, or returns null, when the context is absent. Writes use
 * apply, so they are committed asynchronously.
 */
package com.mpaas.mriver.integration.proxy;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVAccountService;
import com.alibaba.ariver.kernel.common.storage.KVStorageProxy;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;

/**
 * KV Storage Proxy
 *
 */
public class NebulaKVStorageProxyImpl implements KVStorageProxy {

    /**
     * Builds the user part of every key. For example, user 42 and key k give 42_k, while an empty
     * user id gives empty_userid_k.
     */
    private static String getUserIdOrEmpty() {
        String userId = RVProxy.get(RVAccountService.class).getUserId();
        return TextUtils.isEmpty(userId) ? "empty_userid" : userId;
    }

    @Override
    public void clear(String bizIdentifier) {
        Context context = ProcessUtils.getContext();
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("rv" + bizIdentifier, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Clears the whole file, so every user's keys for this identifier are removed, not just
        // the current user's.
        editor.clear();
        editor.apply();
    }

    @Override
    public String getString(String bizIdentifier, String key) {
        Context context = ProcessUtils.getContext();
        if (context == null) {
            return null;
        }
        SharedPreferences sp = context.getSharedPreferences("rv" + bizIdentifier, Context.MODE_PRIVATE);
        // A missing key yields "" while a missing context yields null, so callers can see two
        // different empty results.
        return sp.getString(getUserIdOrEmpty() + "_" + key, "");
    }

    @Override
    public void putString(String bizIdentifier, String key, String value) {
        Context context = ProcessUtils.getContext();
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("rv" + bizIdentifier, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(getUserIdOrEmpty() + "_" + key, value);
        editor.apply();
    }

    @Override
    public void remove(String bizIdentifier, String key) {
        Context context = ProcessUtils.getContext();
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("rv" + bizIdentifier, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(getUserIdOrEmpty() + "_" + key);
        editor.apply();
    }
}
