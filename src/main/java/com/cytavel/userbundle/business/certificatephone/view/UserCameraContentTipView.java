/*
 * Builds a vertical list of tip rows from a list of items, one inflated row per item with an
 * optional icon and a line of text. Each call to setItem removes the earlier rows first, so only
 * the latest list is shown.
 */
package com.cytavel.userbundle.business.certificatephone.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hello.pet.R;
import com.cytavel.userbundle.business.certificatephone.model.UserCameraContentTipItem;

import java.util.List;

public class UserCameraContentTipView extends LinearLayout
{
    private Context context;

    public UserCameraContentTipView(Context context)
    {
        this(context, null);
    }

    public UserCameraContentTipView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public UserCameraContentTipView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context)
    {
        this.context = context;
        setOrientation(VERTICAL);
    }

    /**
     * A null list does nothing and leaves the old rows in place, while an empty list just clears
     * them.
     */
    public void setItem(List<UserCameraContentTipItem> items)
    {
        if (items == null || context == null)
        {
            return;
        }
        removeAllViews();
        for (UserCameraContentTipItem item : items)
        {
            // A null item ends the whole call, so items after it get no row, while rows already
            // added stay.
            if (item == null)
            {
                return;
            }
            // The row is inflated against this view without attaching, so it gets this layout's
            // params, and is then added by hand.
            View itemView = LayoutInflater.from(context).inflate(R.layout.user_item_camera_content_tip, this, false);
            addView(itemView);
            ImageView igLabel = itemView.findViewById(R.id.iv_label);
            TextView tvDescribe = itemView.findViewById(R.id.tv_describe);

            // An icon id of 0 means no icon, so the image is taken out of the layout rather than
            // left blank.
            if (item.getIcon() == 0)
            {
                igLabel.setVisibility(View.GONE);
            }
            else
            {
                igLabel.setVisibility(View.VISIBLE);
                igLabel.setBackgroundResource(item.getIcon());
            }

            tvDescribe.setText(TextUtils.isEmpty(item.getContent()) ? "" : item.getContent());
            // Null or empty content hides the text, so the row shows only its icon.
            tvDescribe.setVisibility(TextUtils.isEmpty(item.getContent()) ? GONE : VISIBLE);

        }
    }
}
