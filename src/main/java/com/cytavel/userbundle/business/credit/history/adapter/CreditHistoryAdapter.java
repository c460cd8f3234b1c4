/*
 * Binds each NewCredit to a row of item_credit_detail through BaseQuickAdapter. convert hands
 * every item to bindCredit, which writes the slogan and date as text, picks an arrow icon from the
 * sign of the score change, and shows the running total.
 */
package com.cytavel.userbundle.business.credit.history.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hello.pet.R;
import com.cytavel.userbundle.business.credit.history.model.entity.NewCredit;

public class CreditHistoryAdapter extends BaseQuickAdapter<NewCredit, BaseViewHolder> {
    public CreditHistoryAdapter() {
        super(R.layout.item_credit_detail,null);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewCredit item) {
        bindCredit(helper, item);
    }

    protected void bindCredit(BaseViewHolder holder, NewCredit item) {

        holder.setText(R.id.credit_title, item.getSlogan());
        holder.setText(R.id.credit_time, item.getBzDate());

        int change = item.getSumCreditScoreChange();
        // For a change of 5 the up icon is set and for -1 the down icon; for 0, resource id 0 is
        // passed, so neither arrow drawable is chosen.
        holder.setImageResource(R.id.credit_change_iv,
                change > 0 ? R.drawable.icon_credit_score_up :
                change < 0 ? R.drawable.icon_credit_score_down : 0);

        // Concatenating with "" turns the int total into a String, so the text overload is called
        // rather than one that takes an int.
        holder.setText(R.id.credit_point, ""+item.getSumCreditScore());
    }

}
