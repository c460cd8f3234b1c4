/*
 * Shows a message dialog inside the fragment that HLMessageManager holds for a page URL and
 * cancels that page's messages when the fragment is destroyed. bindLifecycle adds a lifecycle
 * observer only for a fragment that exists and is not hidden, and show succeeds only when the
 * fragment exists and reports isShow. On success the scene stores the host activity's local class
 * name as its page URL and a weak reference to that activity.
 */
package com.cytavel.messagekit.impl;

import android.app.Activity;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.cytavel.bundlelibrary.business.fragments.BaseFragment;
import com.cytavel.component.logger.Logger;
import com.cytavel.messagekit.engine.model.HLMessageModel;
import com.cytavel.messagekit.manager.HLMessageManager;
import com.cytavel.messagekit.view.HLMessagePusher;

import java.lang.ref.WeakReference;

public class HLMessageFragmentScene implements HLMessageScene {
    private String pageUrl;
    private WeakReference<Activity> activityRef;

    @Override
    public String getPageUrl() {
        return pageUrl;
    }

    @Override
    public void bindLifecycle(final String pageUrl) {
        final WeakReference<BaseFragment> fragmentRef = new WeakReference<>(HLMessageManager.getInstance().getFragment(pageUrl));
        // A hidden fragment gets no observer, so its messages are not cancelled on destroy through
        // this path.
        if (fragmentRef.get() != null && !fragmentRef.get().isHidden()) {
            // 页面销毁时取消该页面的消息
            fragmentRef.get().getLifecycle().addObserver(new HLMessageFragmentLifecycleImpl(pageUrl));
        }
    }

    @Override
    public boolean show(final String pageUrl, HLMessageModel model, HLMessagePusher.HLMessageStyleType styleType) {
        Logger.i("platformMessage HLMessageFragmentScene  show  pageUrl:" + pageUrl);
        boolean isSuccess = false;
        BaseFragment fragment = HLMessageManager.getInstance().getFragment(pageUrl);
        if (fragment != null && fragment.isShow()) {
            // The dialog is built with the fragment's context.
            isSuccess = HLMessageManager.getInstance().showDialog(fragment.getContext(), pageUrl, model, styleType);
            if (isSuccess) {
                WeakReference<Activity> activityWeakReference = null;
                String url = null;
                // A fragment with no activity still counts as a successful show, but pageUrl and
                // activityRef are then set to null.
                if (fragment.getActivity() != null) {
                    url = fragment.getActivity().getLocalClassName();
                    activityWeakReference = new WeakReference<>(fragment.getActivity());

                }
                this.pageUrl = url;
                this.activityRef = activityWeakReference;
            }
        } else {
            // A missing or not-shown fragment leaves the fields unchanged and returns false.
            Logger.i("platformMessage HLMessageFragmentScene show fragment");
        }
        return isSuccess;
    }

    @Override
    public Activity getActivity() {
        if (activityRef != null && activityRef.get() != null) {
            return activityRef.get();
        }
        return null;
    }

    /**
     * Lifecycle observer that only logs start, resume, pause and stop; on destroy it cancels
     * messages for the page URL captured at construction.
     */
    public static class HLMessageFragmentLifecycleImpl implements DefaultLifecycleObserver {
        private String pageUrl;

        public HLMessageFragmentLifecycleImpl(String pageUrl) {
            this.pageUrl = pageUrl;
        }

        @Override
        public void onCreate(LifecycleOwner owner) {

        }

        @Override
        public void onStart(LifecycleOwner owner) {
            Logger.i("platformMessage HLMessageFragmentScene  onStart  pageUrl" + pageUrl);
        }

        @Override
        public void onResume(LifecycleOwner owner) {
            Logger.i("platformMessage HLMessageFragmentScene  onResume  pageUrl" + pageUrl);
        }

        @Override
        public void onPause(LifecycleOwner owner) {
            Logger.i("platformMessage HLMessageFragmentScene  onPause  pageUrl" + pageUrl);
        }

        @Override
        public void onStop(LifecycleOwner owner) {
            Logger.i("platformMessage HLMessageFragmentScene  onStop  pageUrl" + pageUrl);
        }

        @Override
        public void onDestroy(LifecycleOwner owner) {
            Logger.i("platformMessage HLMessageFragmentScene  onDestroy  pageUrl" + pageUrl);
            // Runs when the fragment's lifecycle reaches destroyed, so messages for this page are
            // dropped along with it.
            HLMessageManager.getInstance().cancel(pageUrl);
        }
    }
}
