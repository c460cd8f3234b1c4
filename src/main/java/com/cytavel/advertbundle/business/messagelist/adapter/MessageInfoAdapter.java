/*
 * Binds MineMessage items into list rows. onCreateHolder inflates ad_item_mine_message into a
 * holder that looks up its three child views once. onViewHolderUpdate then fills each row with a
 * yyyy-MM-dd date, an image sized from the screen width, and the title. While binding, it writes
 * the row's start time to shared preferences under home.msg.time whenever that time is later than
 * the value read in the constructor.
 */
package com.cytavel.advertbundle.business.messagelist.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hello.pet.R;
import com.cytavel.advertbundle.business.messagelist.model.entity.MineMessage;
import com.cytavel.bundlelibrary.business.adapter.BaseListAdapter;
import com.cytavel.imageloader.ImageLoaderManager;
import com.cytavel.publicbundle.sp.SPHandle;
import com.cytavel.publicbundle.utils.DeviceUtil;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class MessageInfoAdapter extends BaseListAdapter<MineMessage, MessageInfoAdapter.MessageInfoHolder> {

    private Activity activity;

    /**
     * Value of home.msg.time read once in the constructor, or 1 when it is absent. It is not
     * updated after the writes made in onViewHolderUpdate.
     */
    private long lastMessageTime;

    public MessageInfoAdapter(Activity activity, List<MineMessage> messages) {
        super(messages);
        this.activity = activity;

        SPHandle spHandle = SPHandle.getInstance(activity);
        lastMessageTime = spHandle.getLong("home.msg.time", 1L);

    }

    @Override
    protected MessageInfoHolder onCreateHolder(int viewType, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.ad_item_mine_message, parent, false);
        return new MessageInfoHolder(itemView);
    }

    /**
     * Clears Glide's shared in-memory cache, which holds images for every Glide user in the app,
     * not only this list.
     */
    public void clearImageMemory(){
        Glide.get(activity).clearMemory();
    }

    @Override
    protected void onViewHolderUpdate(MessageInfoHolder holder, int position) {
        MineMessage messageInfo = getItem(position);
        long messageTime = messageInfo.getMessageStartTime();
        // DateFormat accepts the epoch-millisecond long as a Number. A new formatter is built on
        // every bind and uses the device's default locale.
        String messageTimeStr = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(messageTime);
        holder.timeView.setText(messageTimeStr);
        if (messageTime > lastMessageTime){
            SPHandle spHandle = SPHandle.getInstance(activity);
            spHandle.putLong2("home.msg.time", messageTime);
        }

        // The image spans the screen width minus a 15 dp margin on each side, and its height is
        // half that width. For example, a 1080 px screen where dp2px returns 45 gives 1080 − 90 =
        // 990 by 495.
        int width = DeviceUtil.getScreenWidth(activity) - DeviceUtil.dp2px(activity, 15.0f) * 2;
        int height = width / 2;
        holder.imageView.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        ImageLoaderManager.Companion.loadImageFromUrl(messageInfo.getListImageUrl(), holder.imageView);
        holder.titleView.setText(messageInfo.getTitle());
    }

    static class MessageInfoHolder extends BaseListAdapter.ViewHolder{

        private TextView timeView;

        private ImageView imageView;

        private TextView titleView;

        public MessageInfoHolder(View itemView) {
            super(itemView);

            timeView = itemView.findViewById(R.id.item_message_time);
            imageView = itemView.findViewById(R.id.item_message_img);
            titleView = itemView.findViewById(R.id.item_message_title);
        }
    }

}
