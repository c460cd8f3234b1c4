/*
 * Lets callers start an activity for result with a callback by attaching a tagged
 * ResultEventFragment to the activity. The constructor finds or adds that fragment, and
 * startRequest forwards to it.
 */
package com.cytavel.facebundle.custom.help;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;

public class ResultRequest {

    private final ResultEventFragment fragment;

    public ResultRequest(final Activity activity) {
        this.fragment = obtainFragment(activity);
    }

    private ResultEventFragment obtainFragment(Activity activity) {
        FragmentManager fragmentManager = activity.getFragmentManager();
        ResultEventFragment fragment = findFragment(fragmentManager);
        if (null == fragment) {
            fragment = new ResultEventFragment();
            if (!fragmentManager.isDestroyed()) {
                fragmentManager.beginTransaction().add(fragment, ResultEventFragment.DISPATCHER_TAG).commitAllowingStateLoss();
                if (!fragmentManager.isDestroyed()) {
                    // Runs the add at once so the fragment is attached before startRequest calls
                    // startActivityForResult.
                    fragmentManager.executePendingTransactions();
                } else {
                    // With a destroyed manager the fragment stays null and startRequest does
                    // nothing.
                    fragment = null;
                }
            } else {
                fragment = null;
            }
        }
        return fragment;
    }

    private ResultEventFragment findFragment(FragmentManager fragmentManager) {
        // Reuses a fragment already added under the same tag, so several ResultRequest objects on
        // one activity share one callbacks map.
        return (ResultEventFragment) fragmentManager.findFragmentByTag(ResultEventFragment.DISPATCHER_TAG);
    }

    public void startRequest(Intent intent, int requestCode, HLRouterCallback callback) {
        if (null != fragment) fragment.startActivityWithCallback(intent, requestCode, callback);
    }

}
