// Stand-in for the Ariver page-fragment manager type (not served).
package com.alibaba.ariver.app.api.ui.fragment;

import androidx.fragment.app.FragmentManager;

import com.alibaba.ariver.app.api.Page;

import java.util.List;

public interface IFragmentManager {
    FragmentManager getInnerManager();

    void resetInnerManager(FragmentManager manager);

    List<RVFragment> getFragmentList();

    RVFragment pushPage(Page page);

    void popPage(Page page);
}
