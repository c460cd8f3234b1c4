/*
 * Connects AutonymFastActivity to its layout by looking up five required views and assigning them
 * to the activity's fields. It attaches no listeners, because the activity sets its click handlers
 * itself in initViews. unbind sets those fields to null and throws if bindings were already
 * cleared.
 */
package com.cytavel.userbundle.business.autonym.system;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hello.pet.R;

public class AutonymFastActivity_ViewBinding implements Unbinder {
  private AutonymFastActivity target;

  /**
   * Uses the window decor view, so the content layout must already be set, or the required lookups
   * throw.
   */
  public AutonymFastActivity_ViewBinding(AutonymFastActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AutonymFastActivity_ViewBinding(AutonymFastActivity target, View source) {
    this.target = target;

    target.alipayLl = Utils.findRequiredViewAsType(source, R.id.alipay_ll, "field 'alipayLl'", RelativeLayout.class);
    target.manuallyLl = Utils.findRequiredViewAsType(source, R.id.manually_ll, "field 'manuallyLl'", LinearLayout.class);
    target.subtitleTv = Utils.findRequiredViewAsType(source, R.id.subtitle_tv, "field 'subtitleTv'", TextView.class);
    target.newPreferentialIv = Utils.findRequiredViewAsType(source, R.id.newPreferential_iv, "field 'newPreferentialIv'", ImageView.class);
    target.baseLine = Utils.findRequiredView(source, R.id.baseline_v, "field 'baseLine'");
  }

  /**
   * Only fields are cleared here, since this binding added no listeners that need detaching.
   */
  @Override
  public void unbind() {
    AutonymFastActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.alipayLl = null;
    target.manuallyLl = null;
    target.subtitleTv = null;
    target.newPreferentialIv = null;
    target.baseLine = null;
  }
}
