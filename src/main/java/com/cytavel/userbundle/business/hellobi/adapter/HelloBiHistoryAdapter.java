/*
 * Shows a list of hello-bi records as rows, each with a type description, a formatted time and a
 * signed score. The base list adapter calls onCreateHolder to inflate a row and bind its views. It
 * then calls onViewHolderUpdate for each position, which casts the holder and item and fills the
 * three text views. The context kept from the constructor supplies the string resources for the
 * score text.
 */
package com.cytavel.userbundle.business.hellobi.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.adapter.BaseListAdapter;
import com.cytavel.userbundle.business.hellobi.model.entity.HelloBiRecord;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class HelloBiHistoryAdapter extends BaseListAdapter{

    private Context context;

    public HelloBiHistoryAdapter(Context context, List<HelloBiRecord> list) {
        super(list);
        this.context = context;
    }

    static class ViewHolder extends BaseListAdapter.ViewHolder {

        @BindView(R.id.item_hellobi_type)
        TextView typeTxtView;

        @BindView(R.id.item_hellobi_time)
        TextView timeTxtView;

        @BindView(R.id.item_hellobi_count)
        TextView countTxtView;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    protected BaseListAdapter.ViewHolder onCreateHolder(int viewType, ViewGroup parent) {
        return createViewHolder(viewType, parent);
    }

    protected HelloBiHistoryAdapter.ViewHolder createViewHolder(int viewType, ViewGroup parent) {
        // The parent is passed for layout params, but attachToRoot is false, so the row is
        // returned unattached.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_view_hellobi_item, parent, false);
        HelloBiHistoryAdapter.ViewHolder holder = new HelloBiHistoryAdapter.ViewHolder(itemView);
        ButterKnife.bind(holder, itemView);
        return holder;
    }

    @Override
    protected void onViewHolderUpdate(BaseListAdapter.ViewHolder holder, int position) {
        bindViewHolder((HelloBiHistoryAdapter.ViewHolder) holder, position);
    }

    protected void bindViewHolder(HelloBiHistoryAdapter.ViewHolder holder, int position) {
        HelloBiRecord record = (HelloBiRecord) getItem(position);
        String type = record.getRecordTypeDesc();
        holder.typeTxtView.setText(type);
        // occurDate is a long, which the formatter treats as epoch milliseconds and renders in the
        // device's default time zone as year-month-day then 24-hour hours:minutes.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(record.getOccurDate());
        holder.timeTxtView.setText(time);
        int count = record.getScore();
        Resources resources = context.getResources();
        // Only a negative score uses the deduction text; zero and positive use the add text. So -5
        // passes "-5" to the deduction format, and 10 passes "10" to the add format.
        String countStr = count < 0 ? resources.getString(R.string.common_deduction, String.valueOf(count)) :
                resources.getString(R.string.common_add, String.valueOf(count));
        holder.countTxtView.setText(countStr);
    }

}
