/*
 * Headless fragment that starts activities for result and routes each result to the callback
 * stored under its request code, removing the entry once it is delivered.
 */
package com.cytavel.component.hlrouter.core;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import com.cytavel.component.hlrouter.callback.HLRouterCallback;

public class HLResultEventDispatcherFragment extends Fragment {

  public static final String TAG = "result_event_dispatcher";
  private final SparseArray<HLRouterCallback> mCallbacks = new SparseArray<>();

  public void startForResult(Intent intent, int requestCode, HLRouterCallback callback) {
    // A second request with the same code replaces the earlier callback.
    mCallbacks.put(requestCode, callback);
    startActivityForResult(intent, requestCode);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    HLRouterCallback callback = mCallbacks.get(requestCode);
    if (callback != null) {
      callback.onActivityResult(resultCode, data);
    }
    mCallbacks.remove(requestCode);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Retained across configuration changes, so pending callbacks survive a rotation.
    setRetainInstance(true);
  }
}
