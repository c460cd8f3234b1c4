/*
 * Resolves adapter positions for children of an androidx RecyclerView. accepts first checks, once
 * per instance, whether the RecyclerView class can be loaded, then whether the parent is one.
 * getItemPosition then asks that RecyclerView for the child's adapter position.
 */
package com.alipay.mobile.monitor.track.xpath;

import android.view.View;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.mobile.common.logging.api.LoggerFactory;

public class RecyclerViewXPathHelper implements XPathHelper {

    /**
     * Null until the first accepts call, then caches the class lookup result so the lookup is not
     * repeated on later calls.
     */
    private Boolean recyclerViewAvailable;

    private boolean isRecyclerViewAvailable() {
        if (recyclerViewAvailable == null) {
            Class<?> clazz = null;
            try {
                clazz = Class.forName("androidx.recyclerview.widget.RecyclerView");
            } catch (Throwable e) {
                //ignore
            }
            if (clazz == null) {
                try {
                    //androidx RecyclerView
                    clazz = Class.forName("androidx.recyclerview.widget.RecyclerView");
                } catch (Throwable e) {
                    //ignore
                }
            }
            recyclerViewAvailable = (clazz != null);
        }
        return recyclerViewAvailable;
    }

    @Override
    public int getItemPosition(ViewParent positionContainer, View itemView, int positionInContainer) {
        int itemPosition = -1;
        try {
            // Ignores positionInContainer and asks the RecyclerView directly; any failure is
            // logged and yields -1.
            itemPosition = ((RecyclerView) positionContainer).getChildAdapterPosition(itemView);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("RecyclerViewXPathHelper", e);
        }
        return itemPosition;
    }

    @Override
    public boolean accepts(ViewParent viewParent) {
        return (isRecyclerViewAvailable() && viewParent instanceof RecyclerView);
    }
}
