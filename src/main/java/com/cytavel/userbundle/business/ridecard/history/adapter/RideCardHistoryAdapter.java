/*
 * Shows a list of ride card history entries, one row per RideCardHistory. BaseListAdapter calls
 * onCreateHolder to inflate and bind a row, then calls onViewHolderUpdate for each position. The
 * chosen RideCardHistory fills that row: its title, its subtitle worded by event type, its date,
 * its expiry line and one added TextView per rights string. The context given at construction
 * supplies the strings, the resources and the new TextViews.
 */
package com.cytavel.userbundle.business.ridecard.history.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.adapter.BaseListAdapter;
import com.cytavel.userbundle.business.ridecard.history.model.entity.RideCardHistory;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class RideCardHistoryAdapter extends BaseListAdapter {
    /**
     * Used for formatted strings, colours and dimensions and to create the rights TextViews. Row
     * inflation uses the parent's context instead.
     */
    private Context context;

    /**
     * The list goes to BaseListAdapter, and bindHolder casts each getItem result to
     * RideCardHistory, so every element must be of that type.
     */
    public RideCardHistoryAdapter(Context context, List<RideCardHistory> list) {
        super(list);
        this.context = context;
    }

    @Override
    protected BaseListAdapter.ViewHolder onCreateHolder(int viewType, ViewGroup parent) {
        return createHolder(viewType, parent);
    }

    @Override
    protected void onViewHolderUpdate(BaseListAdapter.ViewHolder holder, int position) {
        // The cast holds because every holder this adapter hands out comes from createHolder.
        bindHolder((ViewHolder) holder, position);
    }

    protected RideCardHistoryAdapter.ViewHolder createHolder(int viewType, ViewGroup parent) {
        // With attachToRoot false, parent only supplies layout params, and the list attaches the
        // row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_item_month_card_history, parent, false);
        RideCardHistoryAdapter.ViewHolder holder = new RideCardHistoryAdapter.ViewHolder(view);
        ButterKnife.bind(holder, view);
        return holder;
    }

    /**
     * Rows are reused, so titleTxtView, subtitleTxtView and subtimeTxtView are each set back to
     * VISIBLE when they have content and hidden otherwise.
     */
    protected void bindHolder(ViewHolder holder, int position) {
        RideCardHistory item = (RideCardHistory) getItem(position);
        int addDays = item.getAddDays();
        String eventDesc = item.getEventDesc();
        if (!TextUtils.isEmpty(eventDesc)) {
            holder.titleTxtView.setVisibility(View.VISIBLE);
            holder.titleTxtView.setText(eventDesc);
            // Example: addDays 30 with event type 21 formats user_monthcard_limit_last with 30,
            // and any other type formats user_monthcard_limit_valid with 30. addDays 0 hides the
            // subtitle, and an empty description hides it whatever addDays is.
            if (addDays != 0) {
                holder.subtitleTxtView.setVisibility(View.VISIBLE);
                if (item.getEventType() == RideCardHistory.EVENTYPE_CARD_DELETED) {
                    holder.subtitleTxtView.setText(context.getString(R.string.user_monthcard_limit_last, addDays));
                } else {
                    holder.subtitleTxtView.setText(context.getString(R.string.user_monthcard_limit_valid, addDays));
                }
            } else {
                holder.subtitleTxtView.setVisibility(View.GONE);
            }
        } else {
            holder.titleTxtView.setVisibility(View.GONE);
            holder.subtitleTxtView.setVisibility(View.GONE);
        }

        // getTime returns a long, which DateFormat.format takes as epoch milliseconds. It is shown
        // in the default time zone with a 24-hour clock.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        String dateText = sdf.format(item.getTime());
        holder.timeTxtView.setText(dateText);
        dateText = item.getExpireDateStr();
        if (!TextUtils.isEmpty(dateText)) {
            holder.subtimeTxtView.setVisibility(View.VISIBLE);
            holder.subtimeTxtView.setText(context.getString(R.string.item_card_time, dateText));
        } else {
            holder.subtimeTxtView.setVisibility(View.GONE);
        }

        // Reused rows still hold the TextViews from their last item, so without this clear the
        // rights would pile up with each bind.
        holder.rightsContainer.removeAllViews();
        List<String> rightDesc = item.getRightDesc();
        int i;
        TextView rightView;
        if (rightDesc != null && rightDesc.size() > 0) {
            holder.rightsContainer.setVisibility(View.VISIBLE);
            Resources resources = context.getResources();
            // One single-line TextView is made per string, so three strings give three children.
            // getDimension already returns pixels, and COMPLEX_UNIT_PX keeps that size from being
            // scaled again as sp.
            for (i = 0; i < rightDesc.size(); ++i) {
                rightView = new TextView(context);
                rightView.setMaxLines(1);
                rightView.setTextColor(resources.getColor(R.color.color_M));
                rightView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.text_size_H5));
                rightView.setText(rightDesc.get(i));
                rightView.setPadding(0, resources.getDimensionPixelSize(R.dimen.padding_8), 0, 0);
                holder.rightsContainer.addView(rightView);
            }
        } else {
            holder.rightsContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The fields are package-visible so the binding class in this package can assign them.
     */
    static class ViewHolder extends BaseListAdapter.ViewHolder {
        @BindView(12289)
        TextView titleTxtView;
        @BindView(12288)
        TextView timeTxtView;
        @BindView(12287)
        TextView subtitleTxtView;
        @BindView(12286)
        TextView subtimeTxtView;
        @BindView(12285)
        LinearLayout rightsContainer;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
