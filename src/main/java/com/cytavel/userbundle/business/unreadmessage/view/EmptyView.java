package com.cytavel.userbundle.business.unreadmessage.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hello.pet.R;

/**
 * The empty state of a list: a notice and a retry button (empty_reload_tv) that the screen wires
 * to its reload.
 */
public class EmptyView extends FrameLayout {

    private final TextView tvNotice;

    public EmptyView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.user_view_empty_notice, this, true);
        tvNotice = findViewById(R.id.empty_notice_tv);
    }

    public void setTvNotice(String notice) {
        tvNotice.setText(notice);
    }
}
