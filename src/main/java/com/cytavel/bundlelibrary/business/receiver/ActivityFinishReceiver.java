/*
 * Lets a screen be closed by broadcast. onReceive accepts only the finish action, then compares
 * the intent's "tag" extra case-insensitively with the tag given to the constructor, and calls the
 * listener's onFinish only when they match.
 */
package com.cytavel.bundlelibrary.business.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class ActivityFinishReceiver extends BaseReceiver {

    public static final String ACTION_FINISH = "activity_finish_action";

    private String tag;

    public ActivityFinishReceiver(String tag){
        this.tag = tag;
    }

    private OnReceiverFinishListener listener;

    
    public void setListener(OnReceiverFinishListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_FINISH.equalsIgnoreCase(intent.getAction())){
            String tag = intent.getStringExtra("tag");
            // If the extra is missing or empty, or no listener has been set, the broadcast is
            // ignored.
            if (!TextUtils.isEmpty(tag) && listener != null && tag.equalsIgnoreCase(this.tag)){
                listener.onFinish();
            }
        }
    }

    public interface OnReceiverFinishListener{
        void onFinish();
    }
}
