/*
 * Connects the layout's child views to the matching fields of a ResultCardView and later
 * disconnects them. The constructor looks up each id under the source view, requires that it
 * exists with the declared type, and assigns it to its field. unbind clears every one of those
 * fields and may be called only once.
 */
package com.cytavel.userbundle.scsshow.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hello.pet.R;

public class ResultCardView_ViewBinding implements Unbinder {
  private ResultCardView target;

  /**
   * Uses the view itself as the search root, which fits ResultCardView inflating its layout into
   * itself.
   */
  public ResultCardView_ViewBinding(ResultCardView target) {
    this(target, target);
  }

  public ResultCardView_ViewBinding(ResultCardView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or its view has another type, so a layout
    // that drops or retypes any of these fifteen ids fails right here. The quoted field name is
    // used in that error message.
    target.topLayoutCardView = Utils.findRequiredViewAsType(source, R.id.rl_top_banner_parent, "field 'topLayoutCardView'", RelativeLayout.class);
    target.tvTopBannerTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_banner_title, "field 'tvTopBannerTitle'", TextView.class);
    target.tvTopBannerDesc = Utils.findRequiredViewAsType(source, R.id.tv_top_banner_desc, "field 'tvTopBannerDesc'", TextView.class);
    target.tvtopBannerBtn = Utils.findRequiredViewAsType(source, R.id.tv_top_banner_btn, "field 'tvtopBannerBtn'", TextView.class);
    target.llLeftParent = Utils.findRequiredViewAsType(source, R.id.ll_left_parent_view, "field 'llLeftParent'", LinearLayout.class);
    target.leftBannerTitle = Utils.findRequiredViewAsType(source, R.id.tv_left_banner_title, "field 'leftBannerTitle'", TextView.class);
    target.leftBannerDesc = Utils.findRequiredViewAsType(source, R.id.tv_left_banner_desc, "field 'leftBannerDesc'", TextView.class);
    target.leftBannerBtn = Utils.findRequiredViewAsType(source, R.id.tv_left_banner_btn, "field 'leftBannerBtn'", TextView.class);
    target.ivLeftBanner = Utils.findRequiredViewAsType(source, R.id.iv_left_banner, "field 'ivLeftBanner'", ImageView.class);
    target.llRightParent = Utils.findRequiredViewAsType(source, R.id.ll_right_parent_view, "field 'llRightParent'", LinearLayout.class);
    target.rightBannerTitle = Utils.findRequiredViewAsType(source, R.id.tv_right_banner_title, "field 'rightBannerTitle'", TextView.class);
    target.rightBannerDesc = Utils.findRequiredViewAsType(source, R.id.tv_right_banner_desc, "field 'rightBannerDesc'", TextView.class);
    target.rightBannerBtn = Utils.findRequiredViewAsType(source, R.id.tv_right_banner_btn, "field 'rightBannerBtn'", TextView.class);
    target.ivRightBanner = Utils.findRequiredViewAsType(source, R.id.iv_right_banner, "field 'ivRightBanner'", ImageView.class);
    target.layoutRideAndHellobCrad = Utils.findRequiredViewAsType(source, R.id.layout_ride_and_hellob_crad, "field 'layoutRideAndHellobCrad'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ResultCardView target = this.target;
    // A null target means unbind has already run. The target is cleared before the fields, so a
    // second call always hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the bound views be released even while this binding object
    // is still held.
    target.topLayoutCardView = null;
    target.tvTopBannerTitle = null;
    target.tvTopBannerDesc = null;
    target.tvtopBannerBtn = null;
    target.llLeftParent = null;
    target.leftBannerTitle = null;
    target.leftBannerDesc = null;
    target.leftBannerBtn = null;
    target.ivLeftBanner = null;
    target.llRightParent = null;
    target.rightBannerTitle = null;
    target.rightBannerDesc = null;
    target.rightBannerBtn = null;
    target.ivRightBanner = null;
    target.layoutRideAndHellobCrad = null;
  }
}
