package com.cytavel.userbundle.business.unreadmessage.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.cytavel.imageloader.ImageLoaderManager;
import com.cytavel.publicbundle.utils.DateTimeUtils;
import com.cytavel.userbundle.business.unreadmessage.model.entity.MessagesInfo;
import com.cytavel.userbundle.business.unreadmessage.model.entity.ReadSection;
import com.hello.pet.R;

import java.util.Date;
import java.util.List;

/**
 * The message history list: section rows carry their header text, message rows show icon, type,
 * time, title and content, and a tap on a message goes to the click listener once per double-tap
 * window.
 */
public class ReadMsgAdapter extends BaseSectionQuickAdapter<ReadSection, BaseViewHolder> {

    /**
     * Hears a tap on a message row.
     */
    public interface NoDoubleClickListen {
        void onItemClick(MessagesInfo info);
    }

    private final DoubleTapCheck doubleTapCheck = new DoubleTapCheck();

    private NoDoubleClickListen clickListener;

    public ReadMsgAdapter(int layoutResId, int sectionHeadResId, List<ReadSection> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    public void setClickListener(NoDoubleClickListen clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected void convertHead(BaseViewHolder helper, ReadSection item) {
        helper.setText(R.id.section_head_tv, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReadSection item) {
        final MessagesInfo info = item.getMessagesInfo();
        if (info == null) {
            return;
        }
        helper.setText(R.id.msg_title_tv, info.getMsgTitle())
                .setText(R.id.msg_content_tv, info.getMsgContent())
                .setText(R.id.msg_type_tv, info.getTypeName())
                .setText(R.id.msg_time_tv, DateTimeUtils.formatDate(new Date(info.getCreateDate()), "yyyy-MM-dd HH:mm"))
                .setGone(R.id.msg_line, !info.isHideLine());
        ImageView icon = helper.getView(R.id.msg_icon_iv);
        ImageLoaderManager.Companion.loadImageFromUrl(info.getIconUrl(), icon);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null && doubleTapCheck.checkNotDoubleTap()) {
                    clickListener.onItemClick(info);
                }
            }
        });
    }
}
