/*
 * Fills the five text view fields of a list row holder from the row view by id, and clears them on
 * unbind. The adapter triggers this through ButterKnife.bind each time it creates a holder. Each
 * lookup is required and type-checked, so a row layout without one of these ids fails at bind
 * time.
 */
package com.cytavel.userbundle.business.redpacket.detail.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hello.pet.R;

public class RedPacketDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RedPacketDetailAdapter.ViewHolder target;

  public RedPacketDetailAdapter$ViewHolder_ViewBinding(RedPacketDetailAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'tvTitle'", TextView.class);
    target.tvTagType = Utils.findRequiredViewAsType(source, R.id.item_type, "field 'tvTagType'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.item_price, "field 'tvPrice'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.item_time, "field 'tvTime'", TextView.class);
    target.tvReason = Utils.findRequiredViewAsType(source, R.id.tv_reason, "field 'tvReason'", TextView.class);
  }

  @Override
  public void unbind() {
    RedPacketDetailAdapter.ViewHolder target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvTagType = null;
    target.tvPrice = null;
    target.tvTime = null;
    target.tvReason = null;
  }
}
