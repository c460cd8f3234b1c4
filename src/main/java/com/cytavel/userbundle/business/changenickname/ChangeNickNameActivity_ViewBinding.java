/*
 * Binds the activity's nickNameEt field to the view with id nickname_et, found under the window's
 * decor view unless another root is passed, and clears that field again on unbind.
 */
package com.cytavel.userbundle.business.changenickname;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hello.pet.R;

public class ChangeNickNameActivity_ViewBinding implements Unbinder {
  private ChangeNickNameActivity activity;

  public ChangeNickNameActivity_ViewBinding(ChangeNickNameActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  public ChangeNickNameActivity_ViewBinding(ChangeNickNameActivity activity, View source) {
    this.activity = activity;

    activity.nickNameEt = Utils.findRequiredViewAsType(source, R.id.nickname_et, "field 'nickNameEt'", EditText.class);
  }

  @Override
  public void unbind() {
    ChangeNickNameActivity activity = this.activity;
    // A second unbind finds activity already null and throws.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.nickNameEt = null;
  }
}
