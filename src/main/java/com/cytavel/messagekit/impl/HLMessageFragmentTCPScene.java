/*
 * Extends the fragment scene for TCP messages: binding also installs a visibility listener on the
 * page's fragment, so each time that fragment is unhidden or becomes visible to the user,
 * HLMessagePusher.showMessage is called again for the page. Showing, the stored page URL and the
 * activity come unchanged from the parent.
 */
package com.cytavel.messagekit.impl;

import android.app.Activity;

import com.cytavel.bundlelibrary.business.fragments.BaseFragment;
import com.cytavel.bundlelibrary.business.fragments.Listener.FragmentVisibleListener;
import com.cytavel.component.logger.Logger;
import com.cytavel.messagekit.engine.model.HLMessageModel;
import com.cytavel.messagekit.manager.HLMessageManager;
import com.cytavel.messagekit.view.HLMessagePusher;

import java.lang.ref.WeakReference;

public class HLMessageFragmentTCPScene extends HLMessageFragmentScene implements HLMessageScene {
    @Override
    public String getPageUrl() {
        return super.getPageUrl();
    }

    @Override
    public void bindLifecycle(final String pageUrl) {
        // The parent adds the destroy observer first; its not-hidden check does not apply to the
        // listener set below.
        super.bindLifecycle(pageUrl);

        // Like the parent, skip when no fragment is registered for this page.
        final WeakReference<BaseFragment> fragmentRef = new WeakReference<>(HLMessageManager.getInstance().getFragment(pageUrl));
        if (fragmentRef.get() == null) {
            return;
        }
        // The listener reads the fragment through the weak reference and skips the call once the
        // fragment is gone.
        fragmentRef.get().setFragmentVisibleListener(new FragmentVisibleListener() {
            @Override
            public void onFragmentHiddenChanged(boolean hidden) {
                Logger.i("platformMessage HLMessageFragmentScene  onHiddenChanged  pageUrl" + pageUrl + ",hidden:" + hidden);
                // Only a change to shown triggers showMessage; hiding does nothing but log.
                if (!hidden && fragmentRef.get() != null) {
                    HLMessagePusher.getInstance().showMessage(fragmentRef.get(), pageUrl, null, null);
                }
            }

            @Override
            public void onFragmentVisibleChanged(boolean isVisibleToUser) {
                Logger.i("platformMessage HLMessageFragmentScene  setUserVisibleHint  pageUrl" + pageUrl + ",isVisibleToUser:" + isVisibleToUser);
                // Same call as on unhiding, with null for the last two arguments.
                if (isVisibleToUser && fragmentRef.get() != null) {
                    HLMessagePusher.getInstance().showMessage(fragmentRef.get(), pageUrl, null, null);
                }
            }
        });
    }

    @Override
    public boolean show(String pageUrl, HLMessageModel model, HLMessagePusher.HLMessageStyleType styleType) {
        return super.show(pageUrl, model, styleType);
    }

    @Override
    public Activity getActivity() {
        return super.getActivity();
    }
}
