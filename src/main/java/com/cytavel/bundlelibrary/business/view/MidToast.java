/*
 * Builds centered toasts with a custom layout, one with an icon and text and one with a title and
 * an optional second line. Both factories share the static oldMsg and time, so a repeat of the
 * same text within 1000 ms from either factory returns null, as do empty text, a null context or a
 * missing inflater; callers must check for null before showing.
 */
package com.cytavel.bundlelibrary.business.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hello.pet.R;
import com.cytavel.ui.util.ToastUtils;

/**
 * 自定义toast
 */
@Deprecated
public class MidToast extends Toast {
    /**
     * Time in ms and text of the last toast built, shared by both factories for the repeat check.
     */
    private static long time;
    private static String oldMsg;

    public MidToast(Context context) {
        super(context);
    }

    /**
     * 带图片的
     */
    public static MidToast makeImageWithText(Context context, String text, int imgId, int duration) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        if (context == null) {
            return null;
        }
        // E.g. "Saved" at 0 ms builds a toast; "Saved" again at 500 ms returns null; at 1200 ms it
        // builds again, as does different text at any time.
        if (text.equals(oldMsg) && System.currentTimeMillis() - time < 1000L) {
            return null;
        }
        // The repeat state is recorded before inflation, so it is updated even if a later step
        // returns null.
        oldMsg = text;
        time = System.currentTimeMillis();
        // The application context is used for both the toast and the inflater rather than the
        // caller's context.
        MidToast result = new MidToast(context.getApplicationContext());
        result.setGravity(Gravity.CENTER, 0, 0);
        LayoutInflater inflate = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflate == null) {
            return null;
        }
        View v = inflate.inflate(R.layout.view_toast_with_image, null);
        ImageView image = (ImageView) v.findViewById(R.id.toast_image);
        if (image != null) {
            image.setImageResource(imgId);
        }
        TextView mMessageTv = (TextView) v.findViewById(R.id.toast_message_tv);
        if (!TextUtils.isEmpty(text)) {
            mMessageTv.setVisibility(View.VISIBLE);
            mMessageTv.setText(text);
        } else {
            mMessageTv.setVisibility(View.GONE);
        }
        result.setView(v);
        result.setDuration(duration);
        return result;
    }

    public static MidToast makeText(Context context, String text, int duration) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        if (context == null) {
            return null;
        }
        if (text.equals(oldMsg) && System.currentTimeMillis() - time < 1000L) {
            return null;
        }
        oldMsg = text;
        time = System.currentTimeMillis();
        MidToast result = new MidToast(context.getApplicationContext());
        result.setGravity(Gravity.CENTER, 0, 0);
        LayoutInflater inflate = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        String title = text;
        String message = null;
        // Only the first two lines are used: "Done\nSaved\nOk" gives title "Done" and message
        // "Saved"; "Done\n" splits to one element, so the message line is hidden.
        if (text.contains("\n")) {
            String[] arrays = text.split("\n");
            title = arrays[0];
            message = arrays.length > 1 ? arrays[1] : null;
        }
        if (inflate == null) {
            return null;
        }
        View v = inflate.inflate(R.layout.view_toast, null);
        TextView mTitleTv = (TextView) v.findViewById(R.id.toast_title_tv);
        if (title != null) {
            mTitleTv.setText(title);
        }
        TextView mMessageTv = (TextView) v.findViewById(R.id.toast_message_tv);
        if (!TextUtils.isEmpty(message)) {
            mMessageTv.setVisibility(View.VISIBLE);
            mMessageTv.setText(message);
        } else {
            mMessageTv.setVisibility(View.GONE);
        }
        result.setView(v);
        result.setDuration(duration);
        // Unlike makeImageWithText, this factory also passes the toast to ToastUtils.hook before
        // returning it.
        ToastUtils.hook(result);
        return result;
    }
}
