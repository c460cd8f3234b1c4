// Stand-in for the Ariver page container type (not served): the view around a page's render view.
package com.alibaba.ariver.app.api.ui;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.ariver.app.api.Page;

public interface PageContainer {
    /** Puts the page's render view into the container. */
    void addRenderView(View renderView);

    /** Binds the page whose start params set the container up. */
    void attachPage(Page page);

    /** The container's own view, which the page's Activity shows. */
    ViewGroup getView();
}
