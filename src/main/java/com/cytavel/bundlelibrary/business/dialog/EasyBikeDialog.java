/*
 * Builds a modal dialog from one inflated layout, with an optional title, message, custom view,
 * top and title images, close icon, up to two buttons and a countdown that fires a button listener
 * when it reaches zero. Callers set options on the nested Builder and then call create(). create()
 * inflates the layout, applies each option in a fixed order, wires the click listeners and returns
 * the dialog without showing it. show() sizes the window to the width that create() computed, and
 * it does nothing when the host Activity is finishing. The countdown runs on its own thread and
 * posts ticks to a Handler, which updates the label and calls a listener at zero; the static
 * dismissed flag, set by dismiss(), is what ends that loop.
 */
package com.cytavel.bundlelibrary.business.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.view.NoDoubleClickListener;
import com.cytavel.publicbundle.logger.Logger;
import com.cytavel.publicbundle.utils.DeviceUtil;

/**
 * The window width is only stored here and applied in show(), because the size has to be set on
 * the window before each show.
 */
public class EasyBikeDialog extends Dialog {
    /**
     * Width in pixels, which is 0 until setWidth is called. Builder.create always sets it to the
     * screen width times the ratio.
     */
    private int width;
    /**
     * Because this flag is static, every instance shares it. dismiss() sets it to true, and a
     * countdown thread resets it to false when it starts. The loop checks it once per second.
     */
    private static boolean dismissed;

    protected EasyBikeDialog(Context context) {
        super(context);
    }

    /**
     * Builder.create uses this constructor with its dialog style.
     */
    protected EasyBikeDialog(Context context, int theme) {
        super(context, theme);
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The flag is set after the window is removed; the countdown loop reads it on its next
        // pass.
        dismissed = true;
    }

    @Override
    public void show() {
        // Showing a dialog for an Activity that is finishing can fail with a window token error,
        // so show returns silently in that case.
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            if (activity.isFinishing()) {
                return;
            }
        }
        // Any exception from sizing or showing is logged and swallowed, so the caller gets no
        // signal that the dialog did not appear.
        try {
            // For example, on a screen 1080 px wide with the default ratio, the width is
            // (int)(1080 * 0.735) = 793 px.
            getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            super.show();
        } catch (Exception e) {
            Logger.debugWithThrowable("CytaVelDialog", e);
        }
    }

    /**
     * create() compares buttonType against these values. SELECTOR forces a 0.77 width ratio and
     * 20-unit title side margins, LINE shows divider lines and clears the button backgrounds, and
     * ROUND uses rounded backgrounds with dp margins.
     */
    public static interface IDialogType {
        public static final int TYPE_SELECTOR = 0;
        public static final int TYPE_LINE = 1;
        public static final int TYPE_ROUND = 2;
    }

    /**
     * Options are held in fields, and each setter returns this so calls can be chained. A value of
     * zero or null usually means that the layout's own default is kept. create() stores the dialog
     * it builds in a field that the countdown handler and the click listeners read.
     */
    public static class Builder {

        /**
         * Assigned by create; the countdown handler and every click listener read it.
         */
        private EasyBikeDialog dialog;
        private Context context;
        private View customView;
        private String positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private String negativeText;
        private DialogInterface.OnClickListener closeListener;
        private DialogInterface.OnClickListener negativeListener;
        private boolean closeButtonVisible;
        private boolean customButtonStyle = false;
        private int titleImage;
        private int topImage;
        private int topImageBgColor;
        private int topImageBgRes;
        private int closeImage;
        /**
         * The default ratio of the screen width. create replaces it with 0.77 for TYPE_SELECTOR.
         */
        private float widthRatio = 0.735f;
        private boolean cancelable = true;
        private boolean boldTitle = false;
        private boolean autoDismiss = true;
        /**
         * Zero selects the single-argument setTextSize for the title. A nonzero value is passed as
         * the TypedValue unit.
         */
        private int titleSizeUnit;
        /**
         * Read in whatever unit titleSizeUnit selects. When both fields are 0, the title keeps the
         * size set in the layout.
         */
        private float titleSizePx;
        private CharSequence title;
        private CharSequence message;
        private float lineSpacingExtra = 0;
        private float lineSpacingMult = 1;
        private int buttonType = IDialogType.TYPE_LINE;
        private int titleColor;
        private int messageColor;
        private int titleMarginLeft;
        private int titleMarginRight;
        private int titleMarginTop;
        private int titleMarginXBottom;
        private int messageMarginLeft;
        private int messageMarginRight;
        private int messageMarginTop;
        private int messageMarginBottom;
        private int titleGravity;
        private int messageGravity;
        private float messageSize = 16;
        private int topPaddingLeft;
        private int topPaddingRight;
        private int topPaddingTop;
        private int topPaddingBottom;
        /**
         * Found by create, and then written by the handler on every tick.
         */
        private TextView countdownView;
        private int negativeBg;
        private int positiveBg;
        private int positiveTextColor;
        private int negativeTextColor;
        private int countdownTotal = 60;
        /**
         * Decides which listener fires when the countdown reaches zero: true picks the positive
         * listener, false picks the negative one.
         */
        private boolean countdownPositive;
        private DialogInterface.OnKeyListener onKeyListener;
        /**
         * Defaults to false, and create always passes it on, so touches outside the dialog do not
         * cancel it unless this is set.
         */
        private boolean canceledOnTouchOutside;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 宽度比例
         */
        public Builder setWidthRatio(float widthRatio) {
            // Multiplied by the screen width in create. It has no effect with TYPE_SELECTOR, which
            // overrides it.
            this.widthRatio = widthRatio;
            return this;
        }

        /**
         * 设置行间距
         */
        public Builder setLineSpacing(float lineSpacingExtra, float lineSpacingMult) {
            // Both values are applied only when extra is nonzero. A multiplier set together with
            // an extra of 0 is ignored.
            this.lineSpacingExtra = lineSpacingExtra;
            this.lineSpacingMult = lineSpacingMult;
            return this;
        }

        public Builder setMessage(int messageId) {
            message = context.getText(messageId);
            return this;
        }

        public Builder setTitleSize(int unit, float size) {
            // For example, setTitleSize(TypedValue.COMPLEX_UNIT_DIP, 18) leads to
            // setTextSize(COMPLEX_UNIT_DIP, 18) on the title.
            titleSizeUnit = unit;
            titleSizePx = size;
            return this;
        }

        /**
         * Pixel values. A side left at 0 gets the dp default that create picks for the title-only
         * or title-with-content case.
         */
        public Builder setTitleMargins(int left, int top, int right, int bottom) {
            titleMarginLeft = left;
            titleMarginTop = top;
            titleMarginRight = right;
            titleMarginXBottom = bottom;
            return this;
        }

        /**
         * Pixel values. A side left at 0 gets create's default, which depends on whether a title
         * and a custom view are present.
         */
        public Builder setMessageMargins(int left, int top, int right, int bottom) {
            messageMarginLeft = left;
            messageMarginTop = top;
            messageMarginRight = right;
            messageMarginBottom = bottom;
            return this;
        }

        public Builder setPositiveButton(int confirm, final DialogInterface.OnClickListener positiveListener) {
            // The resource must be plain text: getText returns a CharSequence, and the cast needs
            // it to be a String.
            this.positiveText = (String) context.getText(confirm);
            this.positiveListener = positiveListener;
            return this;
        }

        public Builder setCloseListener(final DialogInterface.OnClickListener closeListener) {
            // When this listener is set, the close icon calls it with BUTTON_NEUTRAL and does not
            // dismiss the dialog itself, whatever autoDismiss says.
            this.closeListener = closeListener;
            return this;
        }

        public Builder setOnKeyListener(final DialogInterface.OnKeyListener onKeyListener) {
            this.onKeyListener = onKeyListener;
            return this;
        }

        public Builder setCustomView(View customView) {
            // Added inside the custom-view container after that container is emptied. The view
            // must not already have a parent, because addView throws when it does.
            this.customView = customView;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        //是否自动隐退
        public Builder setAutoDismiss(boolean autoDismiss) {
            // Applies only to buttons that have a listener, and to the close icon when it has no
            // close listener. A button without a listener always dismisses.
            this.autoDismiss = autoDismiss;
            return this;
        }

        public Builder setPositiveButton(String successStr, final DialogInterface.OnClickListener positiveListener) {
            // A null string hides the confirm button and makes create adjust the remaining button
            // and the divider.
            this.positiveText = successStr;
            this.positiveListener = positiveListener;
            return this;
        }

        //是否显示关闭按钮
        public Builder setCloseButtonVisible(boolean closeButtonVisible) {
            this.closeButtonVisible = closeButtonVisible;
            return this;
        }

        /**
         * Counted down in place by the countdown thread, and also shown as the first label. The
         * default is 15 seconds.
         */
        private int remainingSeconds = 15;
        private boolean countdownEnabled = false;

        //倒计时
        public Builder setCountdownEnabled(boolean countdownEnabled) {
            // The thread starts in create, not in show, so time starts counting before the dialog
            // appears.
            this.countdownEnabled = countdownEnabled;
            return this;
        }

        public Builder setCountdownPositive(boolean countdownPositive) {
            // At zero the handler calls only the chosen listener. It does not dismiss the dialog
            // itself.
            this.countdownPositive = countdownPositive;
            return this;
        }

        public boolean isCountdownPositive() {
            return countdownPositive;
        }

        //倒计时
        public Builder setCountdownSeconds(int count) {
            // The first label is not padded, for example "( 5s )". Later ticks pad values under
            // 10, for example "( 04s )".
            this.remainingSeconds = count;
            return this;
        }

        //自定义按钮样式
        public Builder setCustomButtonStyle(boolean customButtonStyle) {
            // Applied before the button-type styling. TYPE_LINE and TYPE_ROUND then overwrite
            // these backgrounds and colors, so the style stays only with TYPE_SELECTOR.
            this.customButtonStyle = customButtonStyle;
            return this;
        }

        //设置标题图标
        public Builder setTitleImage(int titleImage) {
            this.titleImage = titleImage;
            return this;
        }

        //设置顶部图片
        public Builder setTopImage(int topImage) {
            // A nonzero value shows the top image and is the only case in which the top padding
            // and top backgrounds are applied.
            this.topImage = topImage;
            return this;
        }

        //设置顶部图片背景色
        public Builder setTopImageBackgroundColor(int topImageBgColor) {
            // When a background resource is also set, it is applied after this color, so the
            // resource wins.
            this.topImageBgColor = topImageBgColor;
            return this;
        }

        //设置内边距
        public Builder setTopImagePadding(int left, int top, int right, int bottom) {
            // Pixel padding on the top image container. It is applied only when a top image is
            // set.
            this.topPaddingLeft = left;
            this.topPaddingTop = top;
            this.topPaddingRight = right;
            this.topPaddingBottom = bottom;
            return this;
        }

        //设置关闭图标
        public Builder setCloseImage(int closeImage) {
            this.closeImage = closeImage;
            return this;
        }

        //是否可取消
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        //设置顶部背景
        public Builder setTopImageBackground(int topImageBgRes) {
            this.topImageBgRes = topImageBgRes;
            return this;
        }

        public Builder setButtonType(int buttonType) {
            // Expected to be one of the IDialogType constants. Any other value gets neither the
            // LINE nor the ROUND styling.
            this.buttonType = buttonType;
            return this;
        }

        //设置是否加粗
        public Builder setBoldTitle(boolean boldTitle) {
            this.boldTitle = boldTitle;
            return this;
        }

        public Builder setTitleSizePx(float titleSizePx) {
            // Setting the unit to 0 makes create call the single-argument TextView.setTextSize,
            // which Android reads as sp.
            titleSizeUnit = 0;
            this.titleSizePx = titleSizePx;
            return this;
        }

        public Builder setTitleGravity(int titleGravity) {
            this.titleGravity = titleGravity;
            return this;
        }

        public Builder setMessageGravity(int messageGravity) {
            // Applied to both the message container and the message text, and after the centering
            // that a missing title causes, so it overrides that centering.
            this.messageGravity = messageGravity;
            return this;
        }

        //消息文字大小
        public Builder setMessageSize(float messageSize) {
            this.messageSize = messageSize;
            return this;
        }

        //设置标题
        public Builder setTitle(int title) {
            this.title = context.getText(title);
            return this;
        }

        /**
         * A value of 0 keeps the layout color, so a color value of 0 cannot be set through here.
         * The same applies to the message color.
         */
        public Builder setTitleColor(int color) {
            this.titleColor = color;
            return this;
        }

        public Builder setMessageColor(int color) {
            this.messageColor = color;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveTextColor(int positiveTextColor) {
            this.positiveTextColor = positiveTextColor;
            return this;
        }

        public Builder setNegativeTextColor(int negativeTextColor) {
            this.negativeTextColor = negativeTextColor;
            return this;
        }

        /**
         * A drawable resource that is applied only when positive text is set. It is applied after
         * the button-type styling, so it replaces that styling.
         */
        public Builder setPositiveBackground(int positiveBg) {
            this.positiveBg = positiveBg;
            return this;
        }

        public Builder setNegativeBackground(int negativeBg) {
            this.negativeBg = negativeBg;
            return this;
        }

        public Builder setNegativeButton(int cancel, final DialogInterface.OnClickListener negativeListener) {
            // The resource must resolve to a String, for the same reason as in setPositiveButton.
            this.negativeText = (String) context.getText(cancel);
            this.negativeListener = negativeListener;
            return this;
        }

        public Builder setNegativeButton(String refuseStr, final DialogInterface.OnClickListener negativeListener) {
            // A null string hides the cancel button and makes create adjust the confirm button and
            // the divider.
            this.negativeText = refuseStr;
            this.negativeListener = negativeListener;
            return this;
        }

        /**
         * A Handler built without a Looper binds to the thread that constructs the Builder, which
         * must have one. Its callback touches views, so that thread must be the UI thread. Message
         * 0 is a tick and message 1 means the countdown ended.
         */
        private Handler countdownHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                switch (message.what) {
                    case 0:
                        // For example, 9 becomes "09" and the label reads "( 09s )"; 12 stays
                        // "12".
                        String seconds = Integer.toString(remainingSeconds);
                        if (remainingSeconds < 10) {
                            seconds = "0" + seconds;
                        }
                        countdownView.setText("( " + seconds + "s )");
                        break;
                    case 1:
                        // The listener is skipped when the dialog is no longer showing. Every path
                        // still returns false.
                        if (dialog.isShowing()) {
                            if (countdownPositive) {
                                if (positiveListener == null) {
                                    return false;
                                }
                                positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                            } else {
                                if (negativeListener == null) {
                                    return false;
                                }
                                negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                            }
                        }
                        break;
                }
                return false;
            }
        });

        /**
         * Runs on a plain background thread and only posts messages, leaving all view work to the
         * handler. With 3 seconds: after 1 s it posts 0 (label 02), after 2 s it posts 0 (label
         * 01), and after 3 s it posts 1.
         */
        private Runnable countdownRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // Clears a dismissal left by an earlier dialog, because the static flag would
                    // otherwise stop this countdown at once.
                    if (dismissed) {
                        dismissed = false;
                    }
                    // The flag is checked only before each sleep. A dismiss during a sleep still
                    // causes one more decrement and one more post, which the isShowing check in
                    // the handler absorbs.
                    while (!dismissed && remainingSeconds > 0) {
                        Thread.sleep(1000);
                        remainingSeconds--;
                        if (remainingSeconds == 0) {
                            countdownHandler.sendEmptyMessage(1);
                        } else {
                            countdownHandler.sendEmptyMessage(0);
                        }
                    }
                } catch (Exception e) {
                    // An interrupt or any other failure ends the countdown with a printed stack
                    // trace, and no end message is posted.
                    e.printStackTrace();
                }
            }
        };

        /**
         * The order of steps matters. The width has to be computed before the content is added.
         * The close icon's visibility is set before the title margins read it. The positive-button
         * block runs before the negative-button block, which can then override backgrounds for
         * single-button layouts.
         */
        public EasyBikeDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialog = new EasyBikeDialog(context, R.style.easybikedialog);
            final View layout = inflater.inflate(R.layout.view_easybike_dialog, null);
            // The screen width in pixels, used as the base for the width ratio.
            int scWidth = DeviceUtil.getScreenSize(context).x;
            // These overrides run before the width is computed, so for SELECTOR any setWidthRatio
            // value and the left and right title margins from setTitleMargins are replaced.
            if (buttonType == IDialogType.TYPE_SELECTOR) {
                widthRatio = 0.77f;
                titleMarginLeft = DeviceUtil.toPixels(context, 20);
                titleMarginRight = DeviceUtil.toPixels(context, 20);
            }
            // For example, a TYPE_SELECTOR dialog on a 1080 px screen gets (int)(1080 * 0.77) =
            // 831 px, since the cast truncates 831.6.
            dialog.setWidth((int) (scWidth * widthRatio));
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            countdownView = layout.findViewById(R.id.countdown);
            TextView titleTxt = layout.findViewById(R.id.title);
            TextView messageTxt = layout.findViewById(R.id.message);
            titleTxt.setText(title);
            // A nonzero unit uses the two-argument form. A unit of 0 with a nonzero size uses the
            // sp form. When both are 0, the layout size stays.
            if (titleSizeUnit != 0) {
                titleTxt.setTextSize(titleSizeUnit, titleSizePx);
            } else if (titleSizePx != 0) {
                titleTxt.setTextSize(titleSizePx);
            }
            if (boldTitle) {
                titleTxt.getPaint().setFakeBoldText(true);
            }
            if (titleColor != 0) {
                titleTxt.setTextColor(titleColor);
            }
            if (titleGravity != 0) {
                titleTxt.setGravity(titleGravity);
            }
            // Without a title the message is centered. messageGravity, applied just below, can
            // still override this.
            if (title == null || title.length() == 0) {
                titleTxt.setVisibility(View.GONE);
                messageTxt.setGravity(Gravity.CENTER);
            }
            if (lineSpacingExtra != 0) {
                messageTxt.setLineSpacing(lineSpacingExtra, lineSpacingMult);
            }
            if (messageGravity != 0) {
                ((LinearLayout) layout.findViewById(R.id.message_llt)).setGravity(messageGravity);
                messageTxt.setGravity(messageGravity);
            }
            // The message text is always 15 dip here.
            messageTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            if (messageColor != 0) {
                messageTxt.setTextColor(messageColor);
            }
            // Starting the thread here means the countdown runs from creation, even if show() is
            // called later or never.
            if (countdownEnabled) {
                countdownView.setVisibility(View.VISIBLE);
                countdownView.setText("( " + remainingSeconds + "s )");
                new Thread(countdownRunnable).start();
            } else {
                countdownView.setVisibility(View.GONE);
            }
            if (onKeyListener != null) {
                dialog.setOnKeyListener(onKeyListener);
            }

            //样式修改
            if (customButtonStyle) {
                //右侧
                layout.findViewById(R.id.cancel_btn).setBackgroundResource(R.drawable.selector_easybikedialog_rightbtn);
                ((Button) layout.findViewById(R.id.cancel_btn)).setTextColor(context.getResources().getColor(R.color.selector_easybikedialog_rightbtntxt));
                //左侧
                layout.findViewById(R.id.confirm_btn).setBackgroundResource(R.drawable.selector_easybikedialog_leftbtn);
                ((Button) layout.findViewById(R.id.confirm_btn)).setTextColor(context.getResources().getColor(R.color.selector_easybikedialog_leftbtntxt));
            }
            // LINE shows both dividers, removes the bottom padding and makes both buttons
            // transparent with fixed text colors, which overrides customButtonStyle.
            if (buttonType == IDialogType.TYPE_LINE) {
                layout.findViewById(R.id.bottom_line_h).setVisibility(View.VISIBLE);
                layout.findViewById(R.id.bottom_line_v).setVisibility(View.VISIBLE);
                layout.findViewById(R.id.bottom_padding).setVisibility(View.GONE);
                //右侧
                layout.findViewById(R.id.confirm_btn).setBackgroundColor(0);
                ((Button) layout.findViewById(R.id.confirm_btn)).setTextColor(context.getResources().getColor(R.color.color_B1));
                //左侧
                layout.findViewById(R.id.cancel_btn).setBackgroundColor(0);
                ((Button) layout.findViewById(R.id.cancel_btn)).setTextColor(context.getResources().getColor(R.color.color_L));
            } else if (buttonType == IDialogType.TYPE_ROUND) {
                Button btn = layout.findViewById(R.id.confirm_btn);
                btn.setBackgroundResource(R.drawable.shape_bg_dialog_right_radius_btn);
                btn.setTextColor(context.getResources().getColor(R.color.color_W));
                LinearLayout.LayoutParams paramsPositive = (LinearLayout.LayoutParams) btn.getLayoutParams();
                // The margins depend on the listeners, not on the button texts. With both
                // listeners the confirm button has 7 dp on its left and the cancel button 7 dp on
                // its right, a 14 dp gap. Without a negative listener the confirm button's left
                // margin is 15 dp.
                paramsPositive.setMargins(DeviceUtil.dpToPx(context, negativeListener == null ? 15 : 7), 0, DeviceUtil.dpToPx(context, 15), 0);
                btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                btn.setLayoutParams(paramsPositive);
                //左侧
                btn = layout.findViewById(R.id.cancel_btn);
                btn.setBackgroundResource(R.drawable.shape_bg_dialog_left_radius_btn);
                btn.setTextColor(context.getResources().getColor(R.color.color_B2));
                LinearLayout.LayoutParams paramsNegative = (LinearLayout.LayoutParams) btn.getLayoutParams();
                paramsNegative.setMargins(DeviceUtil.dpToPx(context, 15), 0, DeviceUtil.dpToPx(context, positiveListener == null ? 15 : 7), 0);
                btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                btn.setLayoutParams(paramsNegative);

                LinearLayout btm_llt = layout.findViewById(R.id.bottom_line_llt);
                ViewGroup.LayoutParams bparams = btm_llt.getLayoutParams();
                // ROUND fixes the button row at 40 dp high and the padding below it at 15 dp.
                bparams.height = DeviceUtil.dpToPx(context, 40);
                btm_llt.setLayoutParams(bparams);

                View padla = layout.findViewById(R.id.bottom_padding);
                bparams = padla.getLayoutParams();
                bparams.height = DeviceUtil.dpToPx(context, 15);
                padla.setLayoutParams(bparams);
            }
            if (titleImage != 0) {
                layout.findViewById(R.id.title_img).setVisibility(View.VISIBLE);
                ((ImageView) layout.findViewById(R.id.title_img)).setImageResource(titleImage);
            }
            if (topImage != 0) {
                layout.findViewById(R.id.top_img).setVisibility(View.VISIBLE);
                ((ImageView) layout.findViewById(R.id.top_img)).setImageResource(topImage);
                layout.findViewById(R.id.top_img_llt).setPadding(topPaddingLeft, topPaddingTop, topPaddingRight, topPaddingBottom);
                if (topImageBgColor != 0) {
                    layout.findViewById(R.id.top_img_llt).setBackgroundColor(topImageBgColor);
                }
                if (topImageBgRes != 0) {
                    layout.findViewById(R.id.top_img_llt).setBackgroundResource(topImageBgRes);
                }
            }

            // Set here because the title-margin step near the end reads this visibility to choose
            // a top margin of 13 dp or 20 dp.
            layout.findViewById(R.id.title_close_img).setVisibility(closeButtonVisible ? View.VISIBLE : View.GONE);
            if (closeImage != 0) {
                ((ImageView) layout.findViewById(R.id.title_close_img)).setImageResource(closeImage);
            }

            layout.findViewById(R.id.title_close_img).setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // The close listener takes priority. Only without one does autoDismiss decide
                    // whether the icon closes the dialog.
                    if (closeListener != null) {
                        closeListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
                    } else if (autoDismiss) {
                        dialog.dismiss();
                    }
                }
            });

            if (negativeText != null) {
                ((Button) layout.findViewById(R.id.cancel_btn)).setText(negativeText);
            }
            // When there is no positive text, the confirm button is hidden. For SELECTOR the
            // cancel button gets the left selector background; for the other types the vertical
            // divider is hidden.
            if (positiveText != null) {
                ((Button) layout.findViewById(R.id.confirm_btn)).setText(positiveText);
                if (positiveBg != 0) {
                    layout.findViewById(R.id.confirm_btn).setBackgroundDrawable(context.getResources().getDrawable(positiveBg));
                }
                if (positiveTextColor != 0) {
                    ((Button) layout.findViewById(R.id.confirm_btn)).setTextColor(positiveTextColor);
                }
                if (positiveListener != null) {
                    layout.findViewById(R.id.confirm_btn).setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            // The dialog is dismissed before the listener runs, so the listener
                            // sees a dismissed dialog, and the static flag already ends any
                            // countdown.
                            if (autoDismiss) {
                                dialog.dismiss();
                            }
                            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                } else {
                    layout.findViewById(R.id.confirm_btn).setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            // With no listener, the button always dismisses, whatever autoDismiss
                            // is set to.
                            dialog.dismiss();
                        }
                    });
                }
            } else {
                layout.findViewById(R.id.confirm_btn).setVisibility(View.GONE);
                if (buttonType == IDialogType.TYPE_SELECTOR) {
                    layout.findViewById(R.id.cancel_btn).setBackgroundResource(R.drawable.selector_easybikedialog_leftbtn);
                } else {
                    layout.findViewById(R.id.bottom_line_v).setVisibility(View.GONE);
                }
            }
            if (negativeText != null) {
                ((Button) layout.findViewById(R.id.cancel_btn)).setText(negativeText);
                // A custom negative background is applied after the type styling and after any
                // single-button selector, so it replaces both.
                if (negativeBg != 0) {
                    layout.findViewById(R.id.cancel_btn).setBackgroundDrawable(context.getResources().getDrawable(negativeBg));
                }
                if (negativeTextColor != 0) {
                    ((Button) layout.findViewById(R.id.cancel_btn)).setTextColor(negativeTextColor);
                }
                if (negativeListener != null) {
                    layout.findViewById(R.id.cancel_btn).setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            if (autoDismiss) {
                                dialog.dismiss();
                            }
                            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                } else {
                    layout.findViewById(R.id.cancel_btn).setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        public void onNoDoubleClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            } else {
                layout.findViewById(R.id.cancel_btn).setVisibility(View.GONE);
                if (buttonType == IDialogType.TYPE_SELECTOR) {
                    // A custom positive background, already applied above, is kept rather than
                    // replaced by the selector.
                    if (positiveBg == 0) {
                        layout.findViewById(R.id.confirm_btn).setBackgroundResource(R.drawable.selector_easybikedialog_rightbtn);
                    }
                } else {
                    layout.findViewById(R.id.bottom_line_v).setVisibility(View.GONE);
                }
            }
            // TextUtils.isEmpty treats null and "" the same. The button row is hidden only when
            // both texts are empty, while an empty but non-null text still leaves its button
            // visible.
            if (TextUtils.isEmpty(positiveText) && TextUtils.isEmpty(negativeText)) {
                layout.findViewById(R.id.bottom_line_llt).setVisibility(View.GONE);
                layout.findViewById(R.id.bottom_line_h).setVisibility(View.GONE);
            }
            // A non-null but empty message shows its container here. The margin step below still
            // treats it as absent, because it uses isEmpty.
            if (message != null) {
                messageTxt.setText(message);
                layout.findViewById(R.id.message_llt).setVisibility(View.VISIBLE);
            } else {
                layout.findViewById(R.id.message_llt).setVisibility(View.GONE);
            }
            if (customView != null) {
                layout.findViewById(R.id.cust_view_llt).setVisibility(View.VISIBLE);
                ((LinearLayout) layout.findViewById(R.id.cust_view_llt)).removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.cust_view_llt)).addView(customView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                layout.findViewById(R.id.cust_view_llt).setVisibility(View.GONE);
            }
            // With only a title, the center area is hidden and the title gets new weighted layout
            // params. Each side left at 0 gets a default: 25 dp on the left and right, 20 dp on
            // the top and bottom.
            if (TextUtils.isEmpty(message) && customView == null) {
                layout.findViewById(R.id.center_llt).setVisibility(View.GONE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                params.leftMargin = titleMarginLeft == 0 ? DeviceUtil.dpToPx(context, 25) : titleMarginLeft;
                params.rightMargin = titleMarginRight == 0 ? DeviceUtil.dpToPx(context, 25) : titleMarginRight;
                params.topMargin = titleMarginTop == 0 ? DeviceUtil.dpToPx(context, 20) : titleMarginTop;
                params.bottomMargin = titleMarginXBottom == 0 ? DeviceUtil.dpToPx(context, 20) : titleMarginXBottom;
                titleTxt.setLayoutParams(params);
            } else {
                if (customView != null) {
                    LinearLayout custLlt = (LinearLayout) layout.findViewById(R.id.cust_view_llt);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) custLlt.getLayoutParams();
                    // The custom view always gets 10 dp above and below it, replacing any margins
                    // from the layout.
                    params.topMargin = DeviceUtil.dpToPx(context, 10);
                    params.bottomMargin = DeviceUtil.dpToPx(context, 10);
                    custLlt.setLayoutParams(params);
                }
                if (!TextUtils.isEmpty(message)) {
                    LinearLayout msgLlt = (LinearLayout) layout.findViewById(R.id.message_llt);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) msgLlt.getLayoutParams();
                    // The default top margin is 20 dp without a title and 0 with one. The default
                    // bottom margin is 20 dp without a custom view and 0 with one, since the
                    // custom view brings its own 10 dp.
                    params.topMargin = messageMarginTop == 0 ? (TextUtils.isEmpty(title) ? DeviceUtil.dpToPx(context, 20) : 0) : messageMarginTop;
                    params.leftMargin = messageMarginLeft == 0 ? DeviceUtil.dpToPx(context, 25) : messageMarginLeft;
                    params.rightMargin = messageMarginRight == 0 ? DeviceUtil.dpToPx(context, 25) : messageMarginRight;
                    params.bottomMargin = messageMarginBottom == 0 ? (customView == null ? DeviceUtil.dpToPx(context, 20) : 0) : messageMarginBottom;
                    msgLlt.setLayoutParams(params);
                }
                if (!TextUtils.isEmpty(title)) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleTxt.getLayoutParams();
                    // The title defaults to 28 dp on each side. SELECTOR never reaches these
                    // defaults, because create already set its side margins.
                    params.leftMargin = titleMarginLeft == 0 ? DeviceUtil.dpToPx(context, 28) : titleMarginLeft;
                    params.rightMargin = titleMarginRight == 0 ? DeviceUtil.dpToPx(context, 28) : titleMarginRight;
                    boolean isShowCloseBtn = layout.findViewById(R.id.title_close_img).getVisibility() == View.VISIBLE;
                    params.topMargin = titleMarginTop == 0 ? DeviceUtil.dpToPx(context, isShowCloseBtn ? 13 : 20) : titleMarginTop;
                    // The default bottom margin is 11 dp for SELECTOR and 10 dp for the other
                    // types.
                    params.bottomMargin = titleMarginXBottom == 0 ? DeviceUtil.dpToPx(context, buttonType == IDialogType.TYPE_SELECTOR ? 11 : 10) : titleMarginXBottom;
                    titleTxt.setLayoutParams(params);
                }
            }
            // The window content is set to the fully configured layout.
            dialog.setContentView(layout);
            // The dialog is returned without being shown; the caller must call show(). Any
            // countdown is already running.
            return dialog;
        }
    }

}
