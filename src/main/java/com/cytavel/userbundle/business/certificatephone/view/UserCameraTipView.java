/*
 * Composite panel that explains how to photograph one side, front or back. It holds an example
 * image, a title, three text tips, a row of sample images and a take-picture button. init inflates
 * the layout and sizes the example image from the screen, then setType fills every part for type 1
 * or 2 through the two child tip views. Pressing the take-picture button reports onTipDismissed to
 * the listener set by setListener. UserCameraTipDialog uses this panel with the button hidden.
 */
package com.cytavel.userbundle.business.certificatephone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.hello.pet.R;
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.cytavel.imageloader.ImageLoaderManager;
import com.cytavel.publicbundle.utils.ScreenUtils;
import com.cytavel.userbundle.business.certificatephone.listener.UserCameraTipListener;
import com.cytavel.userbundle.business.certificatephone.model.UserCameraContentTipItem;

import java.util.ArrayList;
import java.util.List;

public class UserCameraTipView extends LinearLayout implements View.OnClickListener
{

    private UserCameraImageTipView imageTipView;
    private UserCameraContentTipView contentTipView;
    private Context context;
    private ImageView tipView;
    private TextView titleView;
    private TextView takePictureView;
    private UserCameraTipListener listener;

    private DoubleTapCheck doubleTap;

    public UserCameraTipView(Context context)
    {
        this(context, null);
        doubleTap = new DoubleTapCheck();
    }

    public UserCameraTipView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
        doubleTap = new DoubleTapCheck();
    }

    public UserCameraTipView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
        doubleTap = new DoubleTapCheck();
    }

    private void init(Context context)
    {
        this.context = context;
        // Inflated without attaching, then added at the end of init once the example image has
        // been resized.
        View rootView = LayoutInflater.from(context).inflate(R.layout.user_view_camera_tip, this, false);

        imageTipView = rootView.findViewById(R.id.image_tip);
        contentTipView = rootView.findViewById(R.id.content_tip);
        tipView = rootView.findViewById(R.id.iv_tip);
        titleView = rootView.findViewById(R.id.tv_title);
        takePictureView = rootView.findViewById(R.id.tv_take_picture);

        // Tip image size follows the shorter screen edge
        int min = Math.min(ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context));
        // Example: on a 1080 × 2340 screen the shorter edge is 1080, so height is (int)(615.6) =
        // 615 and width is 1.59 × 615 = 977.85, stored as 977 px.
        float height = (int) (min * 0.57);
        float width = 1.59f * height;
        // The cast requires the example image's parent in the layout to be a ConstraintLayout,
        // otherwise this line throws.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tipView.getLayoutParams();
        layoutParams.height = (int) height;
        layoutParams.width = (int) width;
        tipView.setLayoutParams(layoutParams);
        addView(rootView);

        takePictureView.setOnClickListener(this);
    }

    public UserCameraTipView setListener(UserCameraTipListener listener)
    {
        this.listener = listener;
        return this;
    }

    /**
     * Takes a View visibility constant and does nothing if the layout had no take-picture button;
     * it returns this for chaining.
     */
    public UserCameraTipView setTakePictureVisibility(int visibility)
    {
        if (takePictureView != null)
        {
            takePictureView.setVisibility(visibility);
        }
        return this;
    }

    /**
     * Type 1 loads the front example image, front title and front sample array, and type 2 loads
     * the back ones. Both types get the same three text tips, and any other value leaves the view
     * unchanged. The method returns this so calls chain, as the dialog does with
     * setTakePictureVisibility.
     */
    public UserCameraTipView setType(int type)
    {
        if (tipView == null || titleView == null || context == null)
        {
            return this;
        }
        switch (type)
        {
            case 1:

                // Loaded from a fixed remote address into an image view whose size was already set
                // in init.
                ImageLoaderManager.Companion.loadImageFromUrl("https://resource.assets.example/informationCollection_frontPhoto.webp", tipView);

                String title = context.getString(R.string.user_camera_front_title);
                titleView.setText(title);

                initContentTip();
                initFrontImageTip();
                break;
            case 2:
                ImageLoaderManager.Companion.loadImageFromUrl("https://resource.assets.example/informationCollection_backPhoto.webp", tipView);

                title = context.getString(R.string.user_camera_back_title);
                titleView.setText(title);

                initContentTip();
                initBackImageTip();
                break;
            default:
                break;
        }
        return this;
    }

    private void initBackImageTip()
    {
        if (context == null || imageTipView == null)
        {
            return;
        }
        imageTipView.setItem(R.array.user_camera_back);
    }

    /**
     * Every row uses the same round drawable, a non-zero id, so the content view shows an icon
     * beside each tip.
     */
    private void initContentTip()
    {
        if (context == null || contentTipView == null)
        {
            return;
        }
        List<UserCameraContentTipItem> list = new ArrayList<>();
        list.add(new UserCameraContentTipItem(R.drawable.shape_bg_user_camera_round
                , context.getString(R.string.user_camera_tip_1)));
        list.add(new UserCameraContentTipItem(R.drawable.shape_bg_user_camera_round
                , context.getString(R.string.user_camera_tip_2)));
        list.add(new UserCameraContentTipItem(R.drawable.shape_bg_user_camera_round
                , context.getString(R.string.user_camera_tip_3)));
        contentTipView.setItem(list);
    }

    private void initFrontImageTip()
    {
        if (context == null || imageTipView == null)
        {
            return;
        }
        imageTipView.setItem(R.array.user_camera_front);
    }

    @Override
    public void onClick(View v)
    {
        // Repeated quick taps and a missing listener both end the click here; only the
        // take-picture id then reaches onTipDismissed.
        if(!doubleTap.checkNotDoubleTap())
        {
            return;
        }

        if (listener == null)
        {
            return;
        }

        if (v.getId() == R.id.tv_take_picture)
        {
            listener.onTipDismissed();
        }
    }

}
