/*
 * Finds or attaches the result dispatcher fragment on an activity and forwards start-for-result
 * requests to it. The fragment tagged TAG is reused, so each activity keeps a single dispatcher.
 */
package com.cytavel.component.hlrouter.core;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;

import com.cytavel.component.hlrouter.callback.HLRouterCallback;

public class HLResultRequest {

  private HLResultEventDispatcherFragment fragment;

  public HLResultRequest(Activity activity) {
    this.fragment = getEventDispatchFragment(activity);
  }

  private HLResultEventDispatcherFragment findEventDispatchFragment(FragmentManager fragmentManager) {
    return (HLResultEventDispatcherFragment) fragmentManager.findFragmentByTag(
        HLResultEventDispatcherFragment.TAG);
  }

  private HLResultEventDispatcherFragment getEventDispatchFragment(Activity activity) {
    FragmentManager fragmentManager = activity.getFragmentManager();
    HLResultEventDispatcherFragment fragment = findEventDispatchFragment(fragmentManager);
    if (fragment == null) {
      fragment = new HLResultEventDispatcherFragment();
      // With a destroyed fragment manager no dispatcher is attached; the field stays null and
      // startForResult then does nothing.
      if (fragmentManager.isDestroyed()) {
        return null;
      }
      fragmentManager.beginTransaction()
          .add(fragment, HLResultEventDispatcherFragment.TAG)
          .commitAllowingStateLoss();
      if (fragmentManager.isDestroyed()) {
        return null;
      }
      // Runs the add at once so the fragment is attached before startActivityForResult is called
      // on it.
      fragmentManager.executePendingTransactions();
    }
    return fragment;
  }

  public void startForResult(Intent intent, int requestCode, HLRouterCallback callback) {
    if (fragment != null) {
      fragment.startForResult(intent, requestCode, callback);
    }
  }
}
