/*
 * Turns a list of PayDetailInfo entries into rows of a wallet detail list. The base class's create
 * and update hooks are forwarded to typed helpers. inflateViewHolder inflates the row layout and
 * binds its text views with Butter Knife. bindViewHolder then fills those views from the entry at
 * the given position.
 */
package com.cytavel.userbundle.business.wallet.walletdetail.adapter;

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
import com.cytavel.userbundle.business.wallet.walletdetail.model.entity.PayDetailInfo;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class WalletDetailAdapter extends BaseListAdapter {
    /**
     * Used only to resolve the formatted price string.
     */
    private Context context;

    public WalletDetailAdapter(Context context, List<PayDetailInfo> datas) {
        super(datas);
        this.context = context;
    }


    protected ViewHolder inflateViewHolder(int position, ViewGroup parent) {
        ViewHolder holder = null;
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.user_item_walletdetail,parent, false);
        holder = new ViewHolder(view);
        // bind locates the generated WalletDetailAdapter$ViewHolder_ViewBinding for this holder,
        // which fills the five TextView fields. Without this call, bindViewHolder would
        // dereference null views.
        ButterKnife.bind(holder,view);
        return holder;
    }

    protected void bindViewHolder(ViewHolder holder, int position) {

        final PayDetailInfo payDetailInfo = (PayDetailInfo) getItem(position);
        holder.resultTxtView.setText(payDetailInfo.getTypeName());
        holder.payTypeTxtView.setText(payDetailInfo.getPayTypeName());
        holder.statuslTxtView.setText(payDetailInfo.getExtText());
        // A null or empty extra text hides the status line with GONE, so it takes no space instead
        // of leaving a blank line.
        holder.statuslTxtView.setVisibility(TextUtils.isEmpty(payDetailInfo.getExtText()) ? View.GONE : View.VISIBLE);
        holder.priceTxtView.setText(context.getString(R.string.detail_payprice, payDetailInfo.getMoney()));
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // updateTime is boxed so that DateFormat.format treats it as milliseconds since the epoch,
        // shown in the device's default time zone. For example, 0 renders as 1970-01-01 00:00:00
        // in UTC.
        String timeStr = format.format(Long.valueOf(payDetailInfo.getUpdateTime()));
        holder.timeTxtView.setText(timeStr);
    }

    @Override
    protected BaseListAdapter.ViewHolder onCreateHolder(int position, ViewGroup parent) {
        return inflateViewHolder(position, parent);
    }

    @Override
    protected void onViewHolderUpdate(BaseListAdapter.ViewHolder holder, int position) {
        // The cast assumes every holder passed here was created by this adapter's onCreateHolder.
        bindViewHolder((ViewHolder) holder, position);
    }

    static class ViewHolder extends com.cytavel.bundlelibrary.business.adapter.BaseListAdapter.ViewHolder {
        @BindView(12297)
        TextView resultTxtView;
        @BindView(12298)
        TextView payTypeTxtView;
        @BindView(12299)
        TextView priceTxtView;
        @BindView(12301)
        TextView timeTxtView;
        @BindView(12300)
        TextView statuslTxtView;


        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
