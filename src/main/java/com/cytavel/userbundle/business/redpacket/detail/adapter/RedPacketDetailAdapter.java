/*
 * Turns red packet detail records into list rows for the base list adapter. onCreateHolder
 * inflates a row and binds its views, and onViewHolderUpdate casts the holder and fills it. Each
 * row's title, tag, price text and price color come from the record's type and status. Rows are
 * reused, so bindViewHolder first resets the strike-through and the price color, and at the end
 * always either sets or clears the click listener and the reason line. The activity's item
 * listener is reached only from rows with a fail reason whose awardStatus is 2.
 */
package com.cytavel.userbundle.business.redpacket.detail.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hello.pet.R;
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.cytavel.bundlelibrary.business.adapter.BaseListAdapter;
import com.cytavel.userbundle.business.redpacket.detail.model.entity.RedPacketDetailInfo;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class RedPacketDetailAdapter extends BaseListAdapter {

    /**
     * Used for strings, colors and drawables while binding rows.
     */
    private Context context;
    /**
     * May stay null; clicks are then dropped.
     */
    private OnItemClickListener itemClickListener;

    public RedPacketDetailAdapter(Context context, List<RedPacketDetailInfo> sources) {
        super(sources);
        this.context = context;
    }

    protected RedPacketDetailAdapter.ViewHolder createViewHolder(int viewType, ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_item_redpacket_detail, parent, false);
        RedPacketDetailAdapter.ViewHolder holder  = new RedPacketDetailAdapter.ViewHolder(view);
        ButterKnife.bind(holder, view);
        return holder;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    protected void bindViewHolder(RedPacketDetailAdapter.ViewHolder holder, int position) {
        final RedPacketDetailInfo info = (RedPacketDetailInfo) getItem(position);
        int type = info.getType();
        // Clears any strike-through and color left on a reused row by an invalid type 1 record
        // before the switch sets them again.
        holder.tvPrice.setPaintFlags(holder.tvPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        holder.tvPrice.setTextColor(ContextCompat.getColor(context, R.color.text_color_333333));
        // Only types 1, 2 and 3 are handled; any other type sets no title, tag or price text here,
        // so a reused row keeps what it showed before.
        switch (type) {
            case 1:
                // An awardStatus other than 0, 1 or 2 leaves the tag as it was on the reused row.
                int awardStatus = info.getAwardStatus();
                if (awardStatus == 0) {
                    //待记账
                    holder.tvTagType.setVisibility(View.VISIBLE);
                    holder.tvTagType.setText(context.getString(R.string.red_packet_wait_recorded));
                    holder.tvTagType.setBackgroundResource(R.drawable.shape_bg_green_radius_4);
                    holder.tvTagType.setTextColor(ContextCompat.getColor(context, R.color.color_10B05B));
                } else if (awardStatus == 2) {
                    //失效
                    holder.tvTagType.setVisibility(View.VISIBLE);
                    holder.tvTagType.setText(context.getString(R.string.red_packet_wait_los_efficacy));
                    holder.tvTagType.setBackgroundResource(R.drawable.shape_bg_dark_radius_4);
                    holder.tvTagType.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
                    // An invalid award is shown in grey with its price struck through; the reset
                    // above undoes this for the next record bound to the row.
                    holder.tvPrice.setTextColor(ContextCompat.getColor(context, R.color.text_color_cccccc));
                    holder.tvPrice.setPaintFlags(holder.tvPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else if (awardStatus == 1) {
                    //已记账
                    holder.tvTagType.setVisibility(View.GONE);
                }
                holder.tvTitle.setText(info.getDesc());
                // Award rows use the plain price format, while both withdrawal types use the
                // price_subtract format.
                holder.tvPrice.setText(context.getString(R.string.price_normal, info.getAmount()));
                break;
            //提现到余额
            case 3:
                holder.tvTagType.setVisibility(View.GONE);
                holder.tvTitle.setText(context.getString(R.string.red_packet_to_balance));
                holder.tvPrice.setText(context.getString(R.string.price_subtract, info.getAmount()));
                break;
            //提现到支付宝
            case 2:
                int status = info.getStatus();
                String desc = info.getDesc();
                // An empty desc falls back to the default Alipay withdrawal title.
                holder.tvTitle.setText(TextUtils.isEmpty(desc) ? context.getString(R.string.red_packet_to_ali_pay) : desc);
                // Status 3 shows no tag; 2 and 5 get grey tags, and every other value gets the
                // green in-progress tag.
                if (status == 3) {
                    holder.tvTagType.setVisibility(View.GONE);
                    holder.tvPrice.setText(context.getString(R.string.price_subtract, info.getAmount()));
                } else if (status == 2) {
                    //失败
                    holder.tvPrice.setText(context.getString(R.string.price_subtract, info.getAmount()));
                    holder.tvPrice.setTextColor(context.getResources().getColor(R.color.text_color_333333));
                    holder.tvTagType.setVisibility(View.VISIBLE);
                    holder.tvTagType.setText(context.getString(R.string.red_packet_withdraw_failed));
                    holder.tvTagType.setBackgroundResource(R.drawable.shape_bg_dark_radius_4);
                    holder.tvTagType.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
                } else if (status == 5) {
                    holder.tvPrice.setText(context.getString(R.string.price_subtract, info.getAmount()));
                    holder.tvPrice.setTextColor(context.getResources().getColor(R.color.text_color_333333));
                    holder.tvTagType.setVisibility(View.VISIBLE);
                    holder.tvTagType.setText(context.getString(R.string.red_packet_withdraw_cancel));
                    holder.tvTagType.setBackgroundResource(R.drawable.shape_bg_dark_radius_4);
                    holder.tvTagType.setTextColor(ContextCompat.getColor(context, R.color.color_999999));
                } else {
                    //其他状态当做转账中
                    holder.tvPrice.setText(context.getString(R.string.price_subtract, info.getAmount()));
                    holder.tvPrice.setTextColor(context.getResources().getColor(R.color.text_color_333333));
                    holder.tvTagType.setVisibility(View.VISIBLE);
                    holder.tvTagType.setText(context.getString(R.string.red_packet_withdraw_going));
                    holder.tvTagType.setBackgroundResource(R.drawable.shape_bg_green_radius_4);
                    holder.tvTagType.setTextColor(ContextCompat.getColor(context, R.color.color_10B05B));
                }
                break;
        }
        // The check uses awardStatus whatever the type. Otherwise the listener is cleared, so a
        // reused row does not keep the click of its previous record.
        if (!TextUtils.isEmpty(info.getFailReason()) && info.getAwardStatus() == 2) {
            holder.tvReason.setVisibility(View.VISIBLE);
            holder.view.setOnClickListener(new View.OnClickListener() {
                // Each listener has its own checker; when checkNotDoubleTap returns false, the
                // click is dropped.
                private final DoubleTapCheck doubleTapCheck = new DoubleTapCheck();

                @Override
                public void onClick(View v) {
                    if (!doubleTapCheck.checkNotDoubleTap()) return;
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(info);
                    }
                }
            });
        } else {
            holder.view.setOnClickListener(null);
            holder.tvReason.setVisibility(View.GONE);
        }
        // A new formatter is made on each bind and uses the default locale, giving a 24-hour
        // "yyyy-MM-dd HH:mm" text.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        String dateString = dateFormat.format(info.getTime());
        holder.tvTime.setText(dateString);

    }

    @Override
    protected BaseListAdapter.ViewHolder onCreateHolder(int viewType, ViewGroup parent) {
        return createViewHolder(viewType, parent);
    }

    @Override
    protected void onViewHolderUpdate(BaseListAdapter.ViewHolder holder, int position) {
        bindViewHolder((RedPacketDetailAdapter.ViewHolder) holder, position);
    }

    /**
     * The fields are filled by the matching _ViewBinding class when createViewHolder calls
     * ButterKnife.bind.
     */
    static class ViewHolder extends BaseListAdapter.ViewHolder {

        @BindView(R.id.item_title)
        TextView tvTitle;
        @BindView(R.id.item_type)
        TextView tvTagType;
        @BindView(R.id.item_price)
        TextView tvPrice;
        @BindView(R.id.item_time)
        TextView tvTime;
        @BindView(R.id.tv_reason)
        TextView tvReason;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Set by the activity and called with the record of the tapped row.
     */
    public interface OnItemClickListener {
        void onItemClick(RedPacketDetailInfo info);
    }
}
