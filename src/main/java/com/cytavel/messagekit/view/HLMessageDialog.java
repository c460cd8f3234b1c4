/*
 * Displays one message model as a styled dialog at the top or bottom of an activity, hides it
 * after five seconds, and handles swipe-to-dismiss and tap-to-open. Callers build it with a
 * context, a page URL and a model, which the setters can replace, and then call showMessage.
 * showMessage picks a layout and a window style from the model's style and position, fills in
 * title, content and avatar, logs an exposure event and shows the dialog. A gesture detector
 * handles touches on the push view. A swipe in the panel's direction dismisses it. A single tap on
 * a message with a link opens the link, logs and reports the click, then dismisses.
 */
package com.cytavel.messagekit.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.hello.pet.R;
import com.cytavel.bundlelibrary.ubt.UbtUtil;
import com.cytavel.bundlelibrary.util.WebStarter;
import com.cytavel.component.logger.Logger;
import com.cytavel.dbbundle.accessor.DBAccessor;
import com.cytavel.messagekit.engine.model.HLMessageModel;
import com.cytavel.messagekit.engine.network.HLMessageNetClient;
import com.cytavel.messagekit.engine.network.HLMessageService;
import com.cytavel.messagekit.engine.network.request.HLClickMessageRequest;
import com.cytavel.networking.http.core.callback.ApiObserver;
import com.cytavel.router.DeepLinkHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HLMessageDialog extends Dialog {

    /**
     * Expected to be an Activity: it is cast to one for the finishing and destroyed checks and for
     * runOnUiThread.
     */
    private Context context;
    private View mPushView;
    /**
     * The gesture listener reads this, so taps and swipes act on the model last given to
     * setViewData or setMessageInfo.
     */
    private HLMessageModel messageInfo;
    /**
     * Sent as pageUrl with both the exposure event and the click event.
     */
    private String pageUrl;
    private HLMessagePusher.HLMessageStyleType styleType;
    private ImageView pushIconImageView;
    private TextView pushTitleView;
    private TextView pushDetailView;
    private LinearLayout detailsLayout;
    /**
     * Created in setViewData after the layout is inflated; it is null until showMessage has run
     * with a usable model.
     */
    private GestureDetector mGestureDetector;

    public HLMessageDialog(Context context, String pageUrl, HLMessagePusher.HLMessageStyleType styleType, HLMessageModel info) {
        super(context, R.style.message_dialog);
        this.context = context;
        this.pageUrl = pageUrl;
        this.messageInfo = info;
        this.styleType = styleType;
    }

    /**
     * Each call creates its own Timer. The task runs on that timer's thread after 5000 ms and
     * skips dismissal if the activity is already finishing or destroyed.
     */
    private void autoDismiss() {
        // 5秒后隐藏消息弹窗
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (context == null
                        || ((Activity) context).isFinishing()
                        || ((Activity) context).isDestroyed()) {
                    return;
                }

                dismiss();
            }
        }, 5000);
    }

    /**
     * Parses both strings with the same pattern and returns true when second is between 0 and 24
     * hours after first. For example, first at 10:00:00 and second at 09:00:00 on the next day
     * differ by 23 hours, which gives true. A parse error is thrown to the caller.
     */
    private boolean checkDateIn24Hours(String first, String second) throws Exception {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        Date firstDate = sdf.parse(first);
        //获得两个时间的毫秒时间差异
        long diff = sdf.parse(second).getTime() - firstDate.getTime();
        if (diff < 0) {
            //如果为负值，说明second的时间小于first的时间
            return false;
        }
        // Divides by 3,600,000 ms per hour. A difference of exactly 24 hours still counts as
        // within range.
        double hour = diff * 1.0 / 3600000;
        if (hour <= 24) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Formats the current time in the same pattern that checkDateIn24Hours parses, so the two
     * results can be compared.
     */
    private String getCurrentTimeString() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        return sdf.format(new Date());
    }

    private void initGestureDetector() {
        mGestureDetector = new GestureDetector(context, new PushOnGestureListener());
        mPushView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mGestureDetector.onTouchEvent(event);
                // Returning true claims the gesture for this view, so the later move and up events
                // keep arriving. The detector needs those events to recognise scrolls and taps.
                return true;
            }
        });
    }

    /**
     * Any non-empty stored login value counts as logged in.
     */
    private boolean isLogin() {
        String userId = DBAccessor.getInstance().getUserAccessor().getLoginInfo();
        return !TextUtils.isEmpty(userId);
    }

    /**
     * Bottom placement: the panel slides in from the bottom, with 92 px of bottom padding on the
     * decor view lifting the content.
     */
    private void setDialogWindowBottomStyle(Window window) {
        window.setWindowAnimations(R.style.dialog_window_animtion_bottom);
        window.getDecorView().setPadding(0, 0, 0, 92);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setFormat(PixelFormat.TRANSLUCENT);
        window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        // Passing NOT_FOCUSABLE as both value and mask keeps focus and key input with the activity
        // underneath.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        window.setGravity(Gravity.BOTTOM);
    }

    private void setDialogWindowTopStyle(Window window) {
        // Top placement: padding is reset to zero, and from Android P the window is kept out of
        // the display cutout area.
        window.setGravity(Gravity.TOP);
        window.setWindowAnimations(R.style.dialog_window_animtion_top);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
        }
        window.setAttributes(params);
        window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    private void setViewData(HLMessageModel info) {
        // A model without a position is not shown at all, even though initView would otherwise
        // default it to top.
        if (info == null || TextUtils.isEmpty(info.getPosition())) {
            return;
        }
        // The layout must be inflated before the views below are used, and initGestureDetector
        // needs mPushView from that layout.
        initView(info.getPosition(), info.getStyle());
        initGestureDetector();
        this.messageInfo = info;

        // The details row shows only when the message has a link, which matches onSingleTapUp
        // acting only on linked messages.
        if (TextUtils.isEmpty(info.getLinkTo())) {
            detailsLayout.setVisibility(View.GONE);
        } else {
            detailsLayout.setVisibility(View.VISIBLE);
        }
        pushTitleView.setText(info.getTitle());
        pushDetailView.setText(info.getContent());

        // Checked before the avatar load and before showing, because both need a live activity.
        if (context == null
                || ((Activity) context).isFinishing()
                || ((Activity) context).isDestroyed()) {
            return;
        }

        // A missing or empty avatar URL hides the icon instead of loading it.
        if (info.getAvatar() == null || info.getAvatar().length() == 0) {
            pushIconImageView.setVisibility(View.GONE);
        } else {
            try {
                // Both listener methods return false, so Glide still delivers its result or error
                // to the image view. The listener's only extra work is hiding the icon when there
                // is no image.
                Glide.with(context)
                        .load(info.getAvatar())
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                pushIconImageView.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFirstResource, boolean isFromMemoryCache) {
                                if (resource == null) {
                                    pushIconImageView.setVisibility(View.GONE);
                                }
                                return false;
                            }
                        })
                        .into(pushIconImageView);
            } catch (Exception e) {
            }
        }

        // The exposure event carries msgid and pageUrl and is logged before the dialog is shown.
        HashMap<String, String> map = new HashMap<>();
        map.put("msgid", messageInfo.getMsgId());
        map.put("pageUrl", pageUrl);
        UbtUtil.addModelExposeEvent("platform", "app_home_new", "home_push", "", map);
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    show();
                    autoDismiss();
                } catch (Exception e) {
                    Logger.e("platformMessage HLMessageDialog show error:" + e.getMessage());
                }
            }
        });

    }

    /**
     * Maps the style name to a layout: empty means darkRectangle, and an unknown name keeps the
     * dark default. Then it inflates the layout and places the window. Bottom and center both use
     * the bottom style; top, empty and any other value use the top style. Without a window it
     * returns early and the view fields stay null.
     */
    protected void initView(String position, String style) {
        Window dialogWindow = getWindow();
        if (dialogWindow == null) {
            return;
        }

        if (TextUtils.isEmpty(style)) {
            style = "darkRectangle";
        }

        int layout_id = R.layout.message_push_style_dark_rectangle;
        switch (style) {
            case "darkRectangle":
                layout_id = R.layout.message_push_style_dark_rectangle;
                break;
            case "lightRoundedRectangle":
                layout_id = R.layout.message_push_style_white;
                break;
            case "lightRectangle":
                layout_id = R.layout.message_push_style_light_rectangle;
                break;
        }
        setContentView(layout_id);

        if (TextUtils.isEmpty(position)) {
            position = "top";
        }
        switch (position) {
            case "center":
            case "bottom":
                setDialogWindowBottomStyle(dialogWindow);
                break;
            case "top":
            default:
                setDialogWindowTopStyle(dialogWindow);
                break;
        }

        // Each of the three layouts is expected to contain these ids, because setViewData uses the
        // results directly.
        pushIconImageView = findViewById(R.id.push_icon_iv);
        pushTitleView = findViewById(R.id.push_title_tv);
        pushDetailView = findViewById(R.id.push_content_tv);
        detailsLayout = findViewById(R.id.push_detail_ll);
        mPushView = this.findViewById(R.id.push_view);
    }

    public HLMessageDialog setMessageInfo(HLMessageModel messageInfo) {
        this.messageInfo = messageInfo;
        return this;
    }

    public HLMessageDialog setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
        return this;
    }

    public HLMessageDialog setStyleType(HLMessagePusher.HLMessageStyleType styleType) {
        this.styleType = styleType;
        return this;
    }

    /**
     * Shows the dialog only if the model and its position are set and the activity is still alive.
     */
    public void showMessage() {
        setViewData(messageInfo);
    }

    /**
     * An inner class, so it always reads the dialog's current messageInfo, pageUrl and context.
     */
    class PushOnGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Lower-cases the URI and asks the deep-link registry whether it is registered. Empty
         * input gives false.
         */
        private boolean isWhiteScheme(String uri) {
            if (TextUtils.isEmpty(uri)) {
                return false;
            }
            uri = uri.toLowerCase();
            return DeepLinkHelper.INSTANCE.isRegisteredScheme(uri);
        }

        /**
         * Chooses by prefix. tel: opens the dialer with that number. Three app-specific schemes
         * open through a VIEW intent, and any exception there, such as no app handling the scheme,
         * is ignored. Everything else opens through WebStarter with request code -1.
         */
        private void routeToPage(String linkUrl) {
            if (linkUrl.startsWith("tel:")) {
                Uri data = Uri.parse(linkUrl);
                Intent intent = new Intent(Intent.ACTION_DIAL, data);
                context.startActivity(intent);
            } else if (linkUrl.startsWith("weixin://") || linkUrl.startsWith("alipays://") || linkUrl.startsWith("androidamap://")) {
                try {
                    Intent t = new Intent();
                    t.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(linkUrl);
                    t.setData(content_url);
                    t.addCategory("android.intent.category.DEFAULT");
                    context.startActivity(t);
                } catch (Exception e) {
                }
            } else {
                WebStarter.with(context)
                        .setUrl(linkUrl)
                        .setRequestCode(-1)
                        .start();
            }
        }

        private void clickMessage(List<String> messageIdList) {
            // Reports the click without waiting for it; the anonymous observer adds no handling of
            // its own.
            HLMessageNetClient.INSTANCE.createService(HLMessageService.class)
                    .reportClickMessage(new HLClickMessageRequest(messageIdList))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiObserver<Object>() {
                    });
        }

        /**
         * 监听事件滑动
         *
         * @param e1        down事件
         * @param e2        move事件
         * @param distanceX x方向滑动距离
         * @param distanceY y方向滑动距离
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // The dismiss direction follows placement. Bottom and center panels close on a
            // downward swipe, while top and unknown positions close on an upward one. distanceY is
            // the previous y minus the current y. For example, moving from y=300 to y=285 gives
            // +15, which is above 10 and closes a top panel.
            if (messageInfo == null || messageInfo.getPosition() == null) {
                return false;
            }
            String position = messageInfo.getPosition();
            switch (position) {
                case "bottom":
                    if (distanceY < -10) {
                        dismiss();
                    }
                    break;
                case "center":
                    if (distanceY < -10) {
                        dismiss();
                    }
                    break;
                case "top":
                default:
                    if (distanceY > 10) {
                        dismiss();
                    }
                    break;
            }

            // Returning false does not affect detection, because the touch listener already
            // consumes every event.
            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A tap on a message without a link does nothing, and the dialog stays until the
            // timeout or a swipe.
            String linkUrl = messageInfo.getLinkTo();
            if (!TextUtils.isEmpty(linkUrl)) {
                // Opening the link, the click event, the server report and the dismiss all use
                // this single msgId, in that order.
                routeToPage(linkUrl);
                HashMap<String, String> map = new HashMap<>();
                map.put("msgid", messageInfo.getMsgId());
                map.put("pageUrl", pageUrl);
                UbtUtil.addClickBtn("app_home_new", "home_push", "platform", map);
                List<String> list = new ArrayList<>();
                list.add(messageInfo.getMsgId());
                clickMessage(list);
                dismiss();
            }

            return false;
        }
    }
}
