/*
 * Lays out a horizontal row of images whose sources come from a string-array resource, with one
 * inflated image item for each string. Each setItem call replaces the previous row.
 */
package com.cytavel.userbundle.business.certificatephone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hello.pet.R;
import com.cytavel.imageloader.ImageLoaderManager;

public class UserCameraImageTipView extends LinearLayout
{

    private Context context;

    public UserCameraImageTipView(Context context)
    {
        this(context, null);
    }

    public UserCameraImageTipView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public UserCameraImageTipView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context)
    {
        this.context = context;
        setOrientation(HORIZONTAL);
    }

    /**
     * The argument is a string-array resource id; each string in that array is handed to the image
     * loader along with its own image view.
     */
    public void setItem(int url)
    {
        if (context == null)
        {
            return;
        }
        removeAllViews();

        // Any exception, such as an unknown array id, is swallowed, and rows added before the
        // failure remain.
        try
        {
            for (String s : context.getResources().getStringArray(url))
            {
                View itemView = LayoutInflater.from(context).inflate(R.layout.user_item_camera_image_tip, this, false);
                addView(itemView);
                ImageView ivTip = itemView.findViewById(R.id.iv_tip);
                ImageLoaderManager.Companion.loadImageFromUrl(s, ivTip);
            }
        }catch (Exception ignore){}
    }
}
