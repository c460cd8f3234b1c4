/*
 * Shows CreditItem rows in a BaseListAdapter. onCreateHolder inflates user_item_credit_detail into
 * a ViewHolder and binds its TextView fields with ButterKnife. onViewHolderUpdate casts the holder
 * back and fills in the rule, the event time formatted as year-month-day hour:minute, and a score
 * message that CreditHelper builds from the score and its type. Binding must happen at creation,
 * before any update reads the fields.
 */
package com.cytavel.userbundle.business.credit.history.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hello.pet.R;
import com.hello.pet.R2;
import com.cytavel.bundlelibrary.business.adapter.BaseListAdapter;
import com.cytavel.publicbundle.utils.DateTimeUtils;
import com.cytavel.userbundle.business.credit.config.CreditHelper;
import com.cytavel.userbundle.business.credit.home.model.entity.CreditItem;

import java.util.Date;
import java.util.List;

public class CreditListAdapter extends BaseListAdapter {

    public CreditListAdapter(List<CreditItem> dataList) {
        super(dataList);
    }

    protected ViewHolder inflateHolder(int viewType, ViewGroup parent) {
        // Inflating with attachToRoot false leaves attaching the row to the list, while parent
        // still supplies the layout parameters.
        View convertView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.user_item_credit_detail, parent, false);
        ViewHolder holder = new ViewHolder(convertView);
        ButterKnife.bind(holder, convertView);
        return holder;
    }

    protected void bindItem(ViewHolder holder, int position) {
        // getItem returns an untyped element, so the list passed to the constructor must hold only
        // CreditItem objects or this cast fails.
        CreditItem item = (CreditItem) getItem(position);

        holder.creditTitle.setText(item.getRule());
        holder.creditTime.setText(
            DateTimeUtils.formatDate(new Date(item.getEventTime()), "yyyy-MM-dd HH:mm"));
        holder.creditPointTV.setText(
            CreditHelper.buildScoreMessage(holder.view.getContext(), item.getScore(), item.getScoreType()));
    }

    @Override
    protected BaseListAdapter.ViewHolder onCreateHolder(int viewType, ViewGroup parent) {
        return inflateHolder(viewType, parent);
    }

    @Override
    protected void onViewHolderUpdate(BaseListAdapter.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    /**
     * Annotation values must be constants, so the fields are tagged with R2 ids, while inflation
     * uses R ids of the same names.
     */
    static class ViewHolder extends BaseListAdapter.ViewHolder {
        @BindView(R2.id.credit_title)
        TextView creditTitle;
        @BindView(R2.id.credit_time)
        TextView creditTime;
        @BindView(R2.id.credit_point)
        TextView creditPointTV;

        public ViewHolder(View parent) {
            super(parent);
        }
    }
}
