/*
 * Fills the fragment's @BindView fields from an inflated view and clears them again. The
 * constructor looks up each id under source with findRequiredViewAsType, which fails when a view
 * is missing or of the wrong type. unbind nulls every field so the fragment no longer holds the
 * views. It may be called only once.
 */
package com.cytavel.userbundle.business.unreadmessage.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hello.pet.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MessageHistoryFragment_ViewBinding implements Unbinder {
  private MessageHistoryFragment target;

  /**
   * All six fields are set here, so the fragment can use any of them once this constructor
   * returns.
   */
  public MessageHistoryFragment_ViewBinding(MessageHistoryFragment target, View source) {
    this.target = target;

    target.errorReloadTv = Utils.findRequiredViewAsType(source, R.id.error_reload_tv, "field 'errorReloadTv'", TextView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tvNotice'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.loadingMessageView = Utils.findRequiredViewAsType(source, R.id.loading_message_view, "field 'loadingMessageView'", RelativeLayout.class);
    target.loadingImg = Utils.findRequiredViewAsType(source, R.id.loading_img, "field 'loadingImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    MessageHistoryFragment target = this.target;
    // A second unbind throws, because the target was already set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.errorReloadTv = null;
    target.recycler = null;
    target.tvNotice = null;
    target.refreshLayout = null;
    target.loadingMessageView = null;
    target.loadingImg = null;
  }
}
