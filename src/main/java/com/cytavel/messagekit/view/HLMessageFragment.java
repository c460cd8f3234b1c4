/*
 * Forwards a fragment's start, stop, resume, pause and destroy callbacks to a listener, each after
 * the matching super call. setFragmentLifecycle must be called before the fragment starts, because
 * every forward calls the listener directly.
 */
package com.cytavel.messagekit.view;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleObserver;

public class HLMessageFragment extends Fragment {

    private HLMessageFragmentLifecycle fragmentLifecycle;

    @Override
    public void onDestroy() {
        super.onDestroy();
        fragmentLifecycle.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        fragmentLifecycle.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        fragmentLifecycle.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        fragmentLifecycle.onStart();
        this.getLifecycle().addObserver(new LifecycleObserver() {

        });
    }

    @Override
    public void onStop() {
        super.onStop();
        fragmentLifecycle.onStop();
    }

    public void setFragmentLifecycle(HLMessageFragmentLifecycle fragmentLifecycle) {
        this.fragmentLifecycle = fragmentLifecycle;
    }

    /**
     * The caller implements this to receive the five forwarded lifecycle events.
     */
    public interface HLMessageFragmentLifecycle {
        void onStart();
        void onStop();
        void onResume();
        void onPause();
        void onDestroy();
    }
}
