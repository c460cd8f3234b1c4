// Stand-in for the Ariver page-fragment manager (not served): one RVFragment per page in the
// container view, the top one attached.
package com.alibaba.ariver.app.activity;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.fragment.IFragmentManager;
import com.alibaba.ariver.app.api.ui.fragment.RVFragment;

import java.util.ArrayList;
import java.util.List;

public class DefaultFragmentManager implements IFragmentManager {
    private final App app;
    private final int containerId;
    private FragmentManager innerManager;
    private final List<RVFragment> fragments = new ArrayList<>();

    public DefaultFragmentManager(App app, int containerId, FragmentActivity activity) {
        this.app = app;
        this.containerId = containerId;
        this.innerManager = activity.getSupportFragmentManager();
    }

    @Override
    public FragmentManager getInnerManager() {
        return innerManager;
    }

    @Override
    public void resetInnerManager(FragmentManager manager) {
        this.innerManager = manager;
    }

    @Override
    public List<RVFragment> getFragmentList() {
        return fragments;
    }

    @Override
    public RVFragment pushPage(Page page) {
        RVFragment fragment = new RVFragment();
        fragment.setPage(page);
        androidx.fragment.app.FragmentTransaction transaction = innerManager.beginTransaction();
        if (!fragments.isEmpty()) {
            RVFragment top = fragments.get(fragments.size() - 1);
            top.pauseRender();
            transaction.detach(top);
        }
        fragments.add(fragment);
        transaction.add(containerId, fragment).commitAllowingStateLoss();
        return fragment;
    }

    @Override
    public void popPage(Page page) {
        RVFragment found = null;
        for (RVFragment fragment : fragments) {
            if (fragment.getPage() == page) {
                found = fragment;
            }
        }
        if (found == null) {
            return;
        }
        boolean wasTop = fragments.indexOf(found) == fragments.size() - 1;
        fragments.remove(found);
        androidx.fragment.app.FragmentTransaction transaction = innerManager.beginTransaction().remove(found);
        if (wasTop && !fragments.isEmpty()) {
            transaction.attach(fragments.get(fragments.size() - 1));
        }
        transaction.commitAllowingStateLoss();
    }
}
