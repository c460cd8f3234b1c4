// Stand-in for the Ariver page fragment (not served): shows its page's render view.
package com.alibaba.ariver.app.api.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.alibaba.ariver.app.api.Page;

public class RVFragment extends Fragment {
    private Page page;

    public void setPage(Page page) {
        this.page = page;
    }

    public Page getPage() {
        return page;
    }

    /** Stops the page's render while another page covers it. */
    public void pauseRender() {
        if (page != null && page.getRender() != null) {
            page.getRender().onPause();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (page == null || page.getRender() == null) {
            return null;
        }
        View view = page.getRender().getView();
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (page != null && page.getRender() != null) {
            page.getRender().onResume();
        }
    }
}
