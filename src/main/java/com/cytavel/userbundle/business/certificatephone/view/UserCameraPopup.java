/*
 * Bottom popup menu that offers a choice between camera and photo, built on the library's
 * BasePopupWindow. The constructor wires all four buttons to one click handler, and callers chain
 * setTitle and setUserCameraPopClickListener before showing it. Picking camera or photo notifies
 * the listener and closes at once, while cancel or close runs the exit animation.
 */
package com.cytavel.userbundle.business.certificatephone.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.hello.pet.R;
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.cytavel.userbundle.business.certificatephone.listener.UserCameraPopListener;

import razerdp.basepopup.BasePopupWindow;

public class UserCameraPopup extends BasePopupWindow implements View.OnClickListener
{
    private final DoubleTapCheck doubleTap;

    public UserCameraPopup(Context context)
    {
        // The lookups below rely on the popup view already having been created by the base
        // constructor.
        super(context);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_camera).setOnClickListener(this);
        findViewById(R.id.tv_photo).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_title);
        setBlurBackgroundEnable(false);
        doubleTap = new DoubleTapCheck();
    }

    private TextView titleView;
    private UserCameraPopListener listener;

    @Override
    public View getClickToDismissView()
    {
        return getPopupWindowView();
    }

    @Override
    public View initAnimaView()
    {
        // Only this container is animated, not the whole popup view.
        return findViewById(R.id.popup_container);
    }

    @Override
    protected Animation initExitAnimation()
    {
        // The exit and show animations mirror each other, moving the container vertically between
        // offsets 0 and 1 over 500 ms.
        return getTranslateVerticalAnimation(0, 1, 500);
    }

    @Override
    protected Animation initShowAnimation()
    {
        return getTranslateVerticalAnimation(1, 0, 500);
    }

    @Override
    public void onClick(View v)
    {
        // Repeated quick taps are dropped, so a choice cannot reach the listener twice.
        if(!doubleTap.checkNotDoubleTap())
        {
            return;
        }
        switch (v.getId())
        {
            case R.id.tv_camera:
                if (listener != null)
                {
                    listener.onPopCameraClick();
                }
                // Closes without the exit animation, straight after the listener has been told of
                // the choice.
                dismissWithOutAnima();
                break;
            case R.id.tv_photo:
                if (listener != null)
                {
                    listener.onPopPhotoClick();
                }
                dismissWithOutAnima();
                break;
            case R.id.tv_cancel:
            case R.id.iv_close:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreatePopupView()
    {
        return createPopupById(R.layout.user_camera_pop_menu);
    }

    public UserCameraPopup setTitle(String title)
    {
        // A null or empty title keeps the title from the layout; the method returns this so calls
        // can be chained.
        if (!TextUtils.isEmpty(title) && titleView != null)
        {
            titleView.setText(title);
        }
        return this;
    }

    public UserCameraPopup setUserCameraPopClickListener(UserCameraPopListener listener)
    {
        this.listener = listener;
        return this;
    }
}
