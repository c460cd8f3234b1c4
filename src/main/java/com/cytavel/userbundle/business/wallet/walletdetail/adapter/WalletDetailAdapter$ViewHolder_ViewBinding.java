/*
 * Connects the five text views of a wallet detail row to WalletDetailAdapter.ViewHolder and
 * detaches them again. The constructor looks each one up by resource id under the row view and
 * stores it in the holder. unbind releases the holder and every view reference, and it may run
 * only once per binding.
 */
package com.cytavel.userbundle.business.wallet.walletdetail.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hello.pet.R;

public class WalletDetailAdapter$ViewHolder_ViewBinding
  implements Unbinder
{
  private WalletDetailAdapter.ViewHolder target;

  public WalletDetailAdapter$ViewHolder_ViewBinding(WalletDetailAdapter.ViewHolder paramViewHolder, View paramView)
  {
    this.target = paramViewHolder;
    // findRequiredViewAsType throws if an id is missing or the view is not a TextView, and names
    // the field in the message. A broken layout therefore fails at bind time rather than with a
    // null later.
    paramViewHolder.resultTxtView = ((TextView)Utils.findRequiredViewAsType(paramView, R.id.item_detail_payresult, "field 'resultTxtView'", TextView.class));
    paramViewHolder.payTypeTxtView = ((TextView)Utils.findRequiredViewAsType(paramView, R.id.item_detail_paytype, "field 'payTypeTxtView'", TextView.class));
    paramViewHolder.priceTxtView = ((TextView)Utils.findRequiredViewAsType(paramView, R.id.item_detail_price, "field 'priceTxtView'", TextView.class));
    paramViewHolder.timeTxtView = ((TextView)Utils.findRequiredViewAsType(paramView, R.id.item_detail_time, "field 'timeTxtView'", TextView.class));
    paramViewHolder.statuslTxtView = ((TextView)Utils.findRequiredViewAsType(paramView, R.id.item_detail_status, "field 'statuslTxtView'", TextView.class));
  }

  @Override
  public void unbind()
  {
    WalletDetailAdapter.ViewHolder localViewHolder = this.target;
    if (localViewHolder == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    localViewHolder.resultTxtView = null;
    localViewHolder.payTypeTxtView = null;
    localViewHolder.priceTxtView = null;
    localViewHolder.timeTxtView = null;
    localViewHolder.statuslTxtView = null;
  }
}
