/*
 * Binds HelloBiRecordActivity's view fields and click handlers from a source view, and undoes that
 * later. The constructor looks up each required view by id and casts it where a field needs a
 * type. It stores the three clickable views and wraps each click in a debouncing listener that
 * calls the matching activity method. unbind clears the activity fields and detaches the
 * listeners, and it may be called only once.
 */
package com.cytavel.userbundle.business.hellobi;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.view.PullListView;

public class HelloBiRecordActivity_ViewBinding implements Unbinder {
  private HelloBiRecordActivity target;

  private View ruleView;

  private View backView;

  private View lifeHouseView;

  /**
   * Uses the window's decor view as the search root, so the content view must already be set.
   */
  public HelloBiRecordActivity_ViewBinding(HelloBiRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HelloBiRecordActivity_ViewBinding(final HelloBiRecordActivity target, View source) {
    this.target = target;

    View view;
    target.detailListView = Utils.findRequiredViewAsType(source, R.id.hellob_detail_lv, "field 'detailListView'", PullListView.class);
    target.countTxtView = Utils.findRequiredViewAsType(source, R.id.hellob_count, "field 'countTxtView'", TextView.class);
    target.tvOverdueEOM = Utils.findRequiredViewAsType(source, R.id.tv_overdue_eom, "field 'tvOverdueEOM'", TextView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.message_empty_tv, "field 'tvEmpty'", TextView.class);
    target.ivRedPoint = Utils.findRequiredViewAsType(source, R.id.iv_red_point, "field 'ivRedPoint'", ImageView.class);
    // The rule label is both a field and a click target, so it is found once, cast for the field
    // and kept in ruleView for unbinding.
    view = Utils.findRequiredView(source, R.id.hellob_rule_tv, "field 'helloRuleTv' and method 'onHellobRuleClick'");
    target.helloRuleTv = Utils.castView(view, R.id.hellob_rule_tv, "field 'helloRuleTv'", TextView.class);
    ruleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHellobRuleClick();
      }
    });
    // The back and life house views have no field; they are kept only so unbind can remove their
    // listeners.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onTvBackClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTvBackClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_life_house, "method 'onLifeHouseClicked'");
    lifeHouseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLifeHouseClicked();
      }
    });
  }

  @Override
  public void unbind() {
    HelloBiRecordActivity target = this.target;
    // A second unbind finds target null and throws IllegalStateException.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.detailListView = null;
    target.countTxtView = null;
    target.tvOverdueEOM = null;
    target.tvEmpty = null;
    target.ivRedPoint = null;
    target.helloRuleTv = null;

    ruleView.setOnClickListener(null);
    ruleView = null;
    backView.setOnClickListener(null);
    backView = null;
    lifeHouseView.setOnClickListener(null);
    lifeHouseView = null;
  }
}
