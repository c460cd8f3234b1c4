package com.cytavel.userbundle.business.unreadmessage.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.hello.pet.R;

/**
 * The last row of the message history once no older message is left to load.
 */
public class FooterView extends FrameLayout {

    public FooterView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.user_view_msg_history_footer, this, true);
    }
}
