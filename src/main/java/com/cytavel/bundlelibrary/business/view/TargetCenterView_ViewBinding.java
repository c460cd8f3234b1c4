/*
 * Binding for TargetCenterView: the constructor looks up each required child by resource id in
 * source, assigns it to the matching field, and wires the message and navigation texts to
 * onMessageClick and onTargetNaviClick through ButterKnife's debouncing click listener. unbind
 * reverses this once, clearing the fields and both click listeners.
 */
package com.cytavel.bundlelibrary.business.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hello.pet.R;

public class TargetCenterView_ViewBinding implements Unbinder {
  private TargetCenterView target;

  private View messageClickView;
  private View naviClickView;

  public TargetCenterView_ViewBinding(TargetCenterView target) {
    // Uses the view itself as the search root, as when a custom view binds its own inflated
    // children.
    this(target, target);
  }

  public TargetCenterView_ViewBinding(final TargetCenterView target, View source) {
    this.target = target;

    // Each findRequired call fails with the quoted field description if the id is missing, so a
    // layout without these views can't bind.
    target.refreshImgView = Utils.findRequiredViewAsType(source, R.id.target_refresh_img, "field 'refreshImgView'", ImageView.class);
    target.lineImgView = Utils.findRequiredViewAsType(source, R.id.view_bottom_img, "field 'lineImgView'", ImageView.class);
    target.topLltView = Utils.findRequiredViewAsType(source, R.id.view_top_llt, "field 'topLltView'", LinearLayout.class);
    target.infoLltView = Utils.findRequiredViewAsType(source, R.id.target_top_info, "field 'infoLltView'", LinearLayout.class);
    View viewTargetTopMsg = Utils.findRequiredView(source, R.id.target_top_msg, "field 'msgTxtView' and method 'onMessageClick'");
    target.msgTxtView = Utils.castView(viewTargetTopMsg, R.id.target_top_msg, "field 'msgTxtView'", TextView.class);
    // The clicked views are kept so unbind can remove their listeners.
    messageClickView = viewTargetTopMsg;
    viewTargetTopMsg.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onMessageClick();
      }
    });
    View viewTargetTopNavi = Utils.findRequiredView(source, R.id.target_top_navi, "field 'naviTxtView' and method 'onTargetNaviClick'");
    target.naviTxtView = Utils.castView(viewTargetTopNavi, R.id.target_top_navi, "field 'naviTxtView'", TextView.class);
    naviClickView = viewTargetTopNavi;
    viewTargetTopNavi.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onTargetNaviClick();
      }
    });
    target.splitView = Utils.findRequiredView(source, R.id.target_info_split, "field 'splitView'");
    target.flTopInfo = Utils.findRequiredViewAsType(source, R.id.fl_top_info, "field 'flTopInfo'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    TargetCenterView target = this.target;
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshImgView = null;
    target.lineImgView = null;
    target.topLltView = null;
    target.infoLltView = null;
    target.msgTxtView = null;
    target.naviTxtView = null;
    target.splitView = null;
    target.flTopInfo = null;

    // Removing the listeners stops later clicks from calling into a view whose fields are now
    // null.
    messageClickView.setOnClickListener(null);
    messageClickView = null;
    naviClickView.setOnClickListener(null);
    naviClickView = null;
  }
}
