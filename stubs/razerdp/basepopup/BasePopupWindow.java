// Stand-in for BasePopup 1.x razerdp.basepopup.BasePopupWindow (library not served): a full-window
// popup whose content comes from onCreatePopupView; the anima view slides with the show and exit
// animations, and a tap on the click-to-dismiss view closes it.
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.os.Build;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;

public abstract class BasePopupWindow {

    private static final float BLUR_RADIUS = 16f;

    private final Context context;
    private final View popupView;
    private final View animaView;
    private final PopupWindow popupWindow;
    private boolean dismissing;
    private boolean blurBackground;

    public BasePopupWindow(Context context) {
        this.context = context;
        popupView = onCreatePopupView();
        animaView = initAnimaView();
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (blurBackground) {
                    applyBlur(false);
                }
            }
        });
        View dismissView = getClickToDismissView();
        if (dismissView != null) {
            dismissView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            if (animaView != null && animaView != dismissView) {
                // taps on the content itself must not close the popup
                animaView.setClickable(true);
            }
        }
    }

    public abstract View onCreatePopupView();

    public abstract View initAnimaView();

    public abstract View getClickToDismissView();

    protected abstract Animation initShowAnimation();

    protected Animation initExitAnimation() {
        return null;
    }

    public Context getContext() {
        return context;
    }

    public View createPopupById(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    public View findViewById(int id) {
        return popupView == null ? null : popupView.findViewById(id);
    }

    public View getPopupWindowView() {
        return popupView;
    }

    /**
     * Moves by fractions of the view's own height: 1 to 0 slides in from below, 0 to 1 out.
     */
    protected Animation getTranslateVerticalAnimation(float fromYPercent, float toYPercent, int durationMillis) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromYPercent, Animation.RELATIVE_TO_SELF, toYPercent);
        animation.setDuration(durationMillis);
        animation.setFillEnabled(true);
        animation.setFillAfter(true);
        return animation;
    }

    public void showPopupWindow() {
        if (context instanceof Activity && (((Activity) context).isFinishing())) {
            return;
        }
        View anchor = context instanceof Activity ? ((Activity) context).getWindow().getDecorView() : popupView;
        dismissing = false;
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        applyBlur(blurBackground);
        Animation show = initShowAnimation();
        if (show != null && animaView != null) {
            animaView.startAnimation(show);
        }
    }

    /** Blurs the activity content behind the popup while it shows (platform blur, API 31+). */
    public void setBlurBackgroundEnable(boolean enable) {
        blurBackground = enable;
        if (isShowing()) {
            applyBlur(enable);
        }
    }

    private void applyBlur(boolean enable) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || !(context instanceof Activity)) {
            return;
        }
        View content = ((Activity) context).findViewById(android.R.id.content);
        if (content != null) {
            content.setRenderEffect(enable ? RenderEffect.createBlurEffect(BLUR_RADIUS, BLUR_RADIUS, Shader.TileMode.CLAMP) : null);
        }
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    /**
     * Plays the exit animation, then closes.
     */
    public void dismiss() {
        if (!popupWindow.isShowing() || dismissing) {
            return;
        }
        Animation exit = initExitAnimation();
        if (exit == null || animaView == null) {
            popupWindow.dismiss();
            return;
        }
        dismissing = true;
        exit.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismissing = false;
                popupWindow.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        animaView.startAnimation(exit);
    }

    public void dismissWithOutAnima() {
        dismissing = false;
        popupWindow.dismiss();
    }
}
