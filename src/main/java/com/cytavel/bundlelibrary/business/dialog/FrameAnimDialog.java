/*
 * Dialog with a frame-animated icon, a title, a message, optional left and right buttons and a
 * close icon, laid out from a fixed layout resource. inflateContent must run first, because it
 * finds the views the other setters write to; before it they are null. Each button gets its own
 * double-tap guard, calls the registered callback and dismisses the dialog. The icon animation
 * starts in setIconSize and stops on every dismiss.
 */
package com.cytavel.bundlelibrary.business.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hello.pet.R;
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.cytavel.bundlelibrary.util.AnimationsUtils;

public class FrameAnimDialog extends Dialog {

    private Context context;

    private ImageView icon;
    private TextView title;
    private TextView message;
    private TextView rightButton;
    private TextView leftButton;

    private CloseClickListener closeListener;
    private LeftClickListener leftListener;
    private RightClickListener rightListener;
    /**
     * Reference to the dialog used inside the anonymous click listeners.
     */
    private FrameAnimDialog self = this;

    public FrameAnimDialog(Context context) {
        this(context, R.style.loadingdialog);
    }

    public FrameAnimDialog(Context context, int style) {
        super(context, style);
        this.context = context;
    }

    private void initViews(View layout) {
        icon = layout.findViewById(R.id.icon_iv);
        title = layout.findViewById(R.id.title_ring_lock_tv);
        message = layout.findViewById(R.id.msg_ring_lock_tv);

        rightButton = layout.findViewById(R.id.click_right);
        leftButton = layout.findViewById(R.id.click_left);

        leftButton.setOnClickListener(new View.OnClickListener() {
            // Each listener has its own checker, so a fast repeat on the same button is ignored,
            // while taps on different buttons are checked separately.
            private final DoubleTapCheck doubleTapCheck = new DoubleTapCheck();

            @Override
            public void onClick(View view) {
                if (!doubleTapCheck.checkNotDoubleTap()) {
                    return;
                }
                if (leftListener != null) {
                    leftListener.onLeftClick();
                }
                // The callback runs before the dismiss, so it still sees the dialog as showing.
                self.dismiss();
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            private final DoubleTapCheck doubleTapCheck = new DoubleTapCheck();

            @Override
            public void onClick(View view) {
                if (!doubleTapCheck.checkNotDoubleTap()) {
                    return;
                }
                if (rightListener != null) {
                    rightListener.onRightClick();
                }
                self.dismiss();
            }
        });

        View closeButton = layout.findViewById(R.id.close_iv);
        closeButton.setOnClickListener(new View.OnClickListener() {
            private final DoubleTapCheck doubleTapCheck = new DoubleTapCheck();

            @Override
            public void onClick(View view) {
                if (!doubleTapCheck.checkNotDoubleTap()) {
                    return;
                }
                // Unlike the side buttons, the close icon dismisses first and notifies afterwards.
                self.dismiss();
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        });
    }

    public FrameAnimDialog inflateContent() {
        // Inflated with the application context, so views in the layout carry that context rather
        // than the dialog's themed one.
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getApplicationContext().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);

        View layout = inflater.inflate(R.layout.view_lock_ring_dialog, null);
        initViews(layout);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;

        // Width is 80% of the screen in pixels, e.g. 1080 gives 864, with the height wrapping the
        // content.
        this.addContentView(layout, new ViewGroup.LayoutParams((int) (screenWidth * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT));
        // Outside taps never close this dialog; whether back does is left to setCancelableFlag.
        this.setCanceledOnTouchOutside(false);

        return this;
    }

    public FrameAnimDialog setIconSize(int imageResId, int width, int height) {
        // The cast assumes the icon's parent in the layout is a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) icon
                .getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        icon.setLayoutParams(layoutParams);
        // The icon's size is changed before the frame animation from imageResId starts; the
        // animation then runs until dismiss.
        AnimationsUtils.startFrameAnimation(icon, imageResId);
        return this;
    }

    public FrameAnimDialog setCloseClickListener(CloseClickListener closeListener) {
        this.closeListener = closeListener;
        return this;
    }

    public FrameAnimDialog setLeftButton(String text, LeftClickListener leftListener) {
        // An empty or null label hides the button, but the listener is still stored.
        leftButton.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        leftButton.setText(text);
        this.leftListener = leftListener;
        return this;
    }

    public FrameAnimDialog setRightButton(String text, RightClickListener rightListener) {
        rightButton.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        rightButton.setText(text);
        this.rightListener = rightListener;
        return this;
    }

    public FrameAnimDialog setTitleAndMessage(String title, String message) {
        this.title.setText(title);
        this.message.setText(message);
        return this;
    }

    public FrameAnimDialog setCancelableFlag(boolean cancelableFlag) {
        setCancelable(cancelableFlag);
        return this;
    }

    @Override
    public void dismiss() {
        // Stopping here covers every dismiss path, including the three buttons.
        AnimationsUtils.stopViewAnimation(icon);
        super.dismiss();
    }

    public interface CloseClickListener {
        void onClose();
    }

    public interface LeftClickListener {
        void onLeftClick();
    }

    public interface RightClickListener {
        void onRightClick();
    }
}
