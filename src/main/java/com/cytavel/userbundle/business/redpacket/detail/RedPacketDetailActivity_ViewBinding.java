/*
 * Connects the activity's two view fields and its click method to views looked up by id in the
 * given root, and clears them again on unbind. The one-argument constructor uses the window's
 * decor view as the root. Each lookup is required, so a missing id fails while binding. unbind may
 * run only once and throws on a second call.
 */
package com.cytavel.userbundle.business.redpacket.detail;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.view.PullListView;

public class RedPacketDetailActivity_ViewBinding implements Unbinder {
  private RedPacketDetailActivity target;

  private View detailEmptyView;

  public RedPacketDetailActivity_ViewBinding(RedPacketDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RedPacketDetailActivity_ViewBinding(final RedPacketDetailActivity target, View source) {
    this.target = target;

    View view;
    target.detailListView = Utils.findRequiredViewAsType(source, R.id.redpacket_detail_lv, "field 'detailListView'", PullListView.class);
    target.emptyLltView = Utils.findRequiredViewAsType(source, R.id.detail_empty_llt, "field 'emptyLltView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.detail_empty_tv, "method 'onDetailClick'");
    detailEmptyView = view;
    // The debouncing listener merges rapid repeated clicks into a single onDetailClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDetailClick();
      }
    });
  }

  @Override
  public void unbind() {
    RedPacketDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.detailListView = null;
    target.emptyLltView = null;

    // Detaching the listener stops the view from reaching the cleared target.
    detailEmptyView.setOnClickListener(null);
    detailEmptyView = null;
  }
}
