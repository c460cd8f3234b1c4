/*
 * Shows a list of times card history entries, one TimesCardHistory per row. BaseListAdapter calls
 * onCreateHolder to inflate and bind a row, and onViewHolderUpdate to fill it. The row shows the
 * title, a subtitle built from addTimes and addDays, and the formatted time. The stored context
 * supplies the formatted strings.
 */
package com.cytavel.userbundle.business.ridecard.history.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.adapter.BaseListAdapter;
import com.cytavel.userbundle.business.ridecard.history.model.entity.TimesCardHistory;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class TimesCardHistoryAdapter extends BaseListAdapter {
    private Context context;

    /**
     * bindHolder casts each getItem result to TimesCardHistory, so the list must hold only that
     * type.
     */
    public TimesCardHistoryAdapter(Context context, List<TimesCardHistory> list) {
        super(list);
        this.context = context;
    }

    @Override
    protected BaseListAdapter.ViewHolder onCreateHolder(int viewType, ViewGroup parent) {
        return createHolder(viewType, parent);
    }

    @Override
    protected void onViewHolderUpdate(BaseListAdapter.ViewHolder holder, int position) {
        // The cast holds because holders come only from createHolder.
        bindHolder((ViewHolder) holder, position);
    }

    protected TimesCardHistoryAdapter.ViewHolder createHolder(int viewType, ViewGroup parent) {
        // The row is not attached to parent here, and the list adds it when the row is shown.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_item_times_card_history, parent, false);
        TimesCardHistoryAdapter.ViewHolder holder = new TimesCardHistoryAdapter.ViewHolder(view);
        ButterKnife.bind(holder, view);
        return holder;
    }

    /**
     * It holds three views, and the binding class sets and clears all three.
     */
    static class ViewHolder extends BaseListAdapter.ViewHolder {
        @BindView(12289)
        TextView titleTxtView;
        @BindView(12288)
        TextView timeTxtView;
        @BindView(12287)
        TextView subtitleTxtView;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * A title hidden for an empty description is shown again when its row is reused.
     */
    protected void bindHolder(TimesCardHistoryAdapter.ViewHolder holder, int position) {
        TimesCardHistory item = (TimesCardHistory) getItem(position);
        int addDays = item.getAddDays();
        int addTimes = item.getAddTimes();
        String eventDesc = item.getEventDesc();
        if (!TextUtils.isEmpty(eventDesc)) {
            holder.titleTxtView.setVisibility(View.VISIBLE);
            holder.titleTxtView.setText(eventDesc);
            // The subtitle shows only when addDays is nonzero, even for the deleted type, whose
            // text uses addTimes alone. With addTimes 10 and addDays 30, type 35 formats
            // user_timescard_limit_last with 10, and any other type formats
            // user_timescard_limit_valid with 10 then 30. With addDays 0 the subtitle is hidden.
            if (addDays != 0) {
                holder.subtitleTxtView.setVisibility(View.VISIBLE);
                if (item.getEventType() == TimesCardHistory.CARD_DELETED) {
                    holder.subtitleTxtView.setText(context.getString(R.string.user_timescard_limit_last, addTimes));
                } else {
                    holder.subtitleTxtView.setText(context.getString(R.string.user_timescard_limit_valid, addTimes, addDays));
                }
            } else {
                holder.subtitleTxtView.setVisibility(View.GONE);
            }
        } else {
            holder.titleTxtView.setVisibility(View.GONE);
            holder.subtitleTxtView.setVisibility(View.GONE);
        }

        // The long from getTime is formatted as epoch milliseconds in the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        String dateText = sdf.format(item.getTime());
        holder.timeTxtView.setText(dateText);
    }
}
