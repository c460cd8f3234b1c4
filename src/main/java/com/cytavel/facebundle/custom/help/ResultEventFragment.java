/*
 * Headless fragment that starts activities for result and passes each result to the callback
 * stored under its request code.
 */
package com.cytavel.facebundle.custom.help;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

/**
 * <pre>
 * desc   : 回传页
 * </pre>
 */
public class ResultEventFragment extends Fragment {

    public static final String DISPATCHER_TAG = "result_event_dispatcher";

    private final SparseArray<HLRouterCallback> callbacks = new SparseArray<>();

    public void startActivityWithCallback(Intent intent, int requestCode, HLRouterCallback callback) {
        // Registering before starting ensures the callback is present when the result arrives; a
        // repeated requestCode replaces the earlier callback.
        callbacks.put(requestCode, callback);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 只有添加过的请求码，才去回调，其他的不进行处理
        HLRouterCallback callback = callbacks.get(requestCode);
        if (null != callback) callback.onResult(resultCode, data);
        // Removed after delivery, so each registration fires at most once.
        callbacks.remove(requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the callbacks map through configuration changes, so a later
        // result still finds its callback.
        setRetainInstance(true);
    }
}
