/*
 * Binds the activity's six view fields to the views with matching ids under a root view, and sets
 * them back to null on unbind. The one-argument constructor uses the window's decor view as that
 * root. The activity is kept only so unbind knows which fields to clear.
 */
package com.cytavel.bundlelibrary.business.scancode.manual;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.scancode.view.SlideLockView;
import com.cytavel.bundlelibrary.business.view.InputGroup;

public class ManualOpenLockActivity_ViewBinding implements Unbinder {
  private ManualOpenLockActivity activity;

  public ManualOpenLockActivity_ViewBinding(ManualOpenLockActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  public ManualOpenLockActivity_ViewBinding(ManualOpenLockActivity target, View source) {
    this.activity = target;

    target.msgErrorBikeNoTV = Utils.b(source, R.id.msg_error_bike_no, "field 'msgErrorBikeNoTV'", TextView.class);
    target.inputGroup = Utils.b(source, R.id.input_code_group, "field 'inputGroup'", InputGroup.class);
    target.openLockInfoTV = Utils.b(source, R.id.info_open_lock, "field 'openLockInfoTV'", TextView.class);
    target.inputCodeInfoTV = Utils.b(source, R.id.info_input_code, "field 'inputCodeInfoTV'", TextView.class);
    target.slideLockView = Utils.b(source, R.id.slideLockView, "field 'slideLockView'", SlideLockView.class);
    target.missBikeErrorTipTv = Utils.b(source, R.id.miss_bike_error_info_tv, "field 'missBikeErrorTipTv'", TextView.class);
  }

  @Override
  public void unbind() {
    ManualOpenLockActivity target = this.activity;
    // A second unbind finds activity already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.activity = null;

    // Nulling the fields drops the activity's references to the views.
    target.msgErrorBikeNoTV = null;
    target.inputGroup = null;
    target.openLockInfoTV = null;
    target.inputCodeInfoTV = null;
    target.slideLockView = null;
    target.missBikeErrorTipTv = null;
  }
}
