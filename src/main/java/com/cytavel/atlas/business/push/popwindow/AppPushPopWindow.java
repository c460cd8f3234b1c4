/*
 * Shows a short text message in a full-width popup pinned to the top of the screen, just below the
 * status bar, and hides it again after five seconds. The constructor inflates the layout and
 * configures the window once. showMessage sets the text, then shows the window and arms the timer.
 * dismiss cancels any pending timer, so a manual close and the timeout do not overlap.
 */
package com.cytavel.atlas.business.push.popwindow;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hello.pet.R;

public class AppPushPopWindow extends PopupWindow {
    private Context context;
    private TextView titleView;
    private View contentView;
    private Handler handler;
    private Runnable dismissRunnable;

    public AppPushPopWindow(Context context) {
        super();
        this.context = context;
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.app_push, null);
        titleView = contentView.findViewById(R.id.app_push_title);
        setupWindow();
    }

    private void setupWindow() {
        this.setContentView(contentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(false);
        this.setAnimationStyle(R.style.advertDialogAnim);
    }


    private void showAndScheduleDismiss() {
        int statusBarHeight = 0;
        // Looks up the platform's status bar height resource by name; if it is not found the id is
        // 0, the offset stays 0 and the popup sits at the very top.
        int res = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (res > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(res);
        }
        this.showAtLocation(contentView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, statusBarHeight);

        // The no-argument Handler binds to the calling thread's Looper, so showMessage must run on
        // a thread that has one, normally the UI thread.
        handler = new Handler();
        dismissRunnable = new Runnable() {
            @Override
            public void run() {
                if (AppPushPopWindow.this.isShowing()) {
                    AppPushPopWindow.this.dismiss();
                }
            }
        };
        handler.postDelayed(dismissRunnable, 5000);

    }

    /**
     * 显示消息内容
     */
    public void showMessage(String msgStr) {
        titleView.setText(msgStr);
        showAndScheduleDismiss();
    }


    @Override
    public void dismiss() {
        // Removing the callback means a popup closed early gets no second dismiss from the pending
        // 5000 ms runnable; the runnable's isShowing check covers the same case.
        super.dismiss();
        if (handler != null) {
            handler.removeCallbacks(dismissRunnable);
            handler = null;
        }

    }
}
