/*
 * Stacks one AdvertGroupView per AdvertGroup vertically, each full width with a 6dp gap below it.
 * Clicks from every group view go to the single AdvertWidgetListener, except clicks on the EMPTY
 * padding item. The listener is read at click time, so it may be set before or after setData.
 */
package com.cytavel.advertbundle.business.bikebottombanner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cytavel.advertbundle.business.bikebottombanner.model.entity.AdvertGroup;
import com.cytavel.advertbundle.business.bikebottombanner.model.entity.AdvertItem;
import com.cytavel.publicbundle.utils.DeviceUtil;

import java.util.List;

/**
 * 车页面底部的广告widget
 */
public class BottomAdvertWidget extends LinearLayout {
    public interface AdvertWidgetListener {
        void onAdvertItemClick(AdvertItem item);
    }

    private AdvertWidgetListener listener;

    public BottomAdvertWidget(Context context) {
        this(context, null);
    }

    public BottomAdvertWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomAdvertWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public void setAdvertWidgetListener(AdvertWidgetListener listener) {
        this.listener = listener;
    }

    public void setData(List<AdvertGroup> data) {
        // Uses business type 1 for the tracking ids.
        setData(data, 1);
    }

    /**
     * Appends group views without removing the ones already there, so calling it twice shows both
     * sets. businessType is applied before setAdvertGroupData because that call builds the
     * tracking ids.
     */
    public void setData(List<AdvertGroup> data, int businessType) {
        for (AdvertGroup group : data) {
            AdvertGroupView view = new AdvertGroupView(getContext());
            view.setBusinessType(businessType);
            view.setAdvertGroupData(group);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.bottomMargin = DeviceUtil.dpToPx(getContext(), 6);
            view.setLayoutParams(layoutParams);
            view.setAdvertListener(new AdvertGroupView.AdvertListener() {
                @Override
                public void onAdvertClick(AdvertItem item) {
                    // Compares by reference against the shared EMPTY instance that AdvertGroupView
                    // adds to odd-sized two-column groups.
                    if (item == AdvertItem.Companion.getEMPTY()) {
                        return;
                    }
                    if (listener != null) {
                        listener.onAdvertItemClick(item);
                    }
                }
            });
            addView(view);
        }
    }
}
