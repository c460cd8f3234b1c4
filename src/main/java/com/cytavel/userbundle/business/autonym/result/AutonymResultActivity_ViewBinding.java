/*
 * Binds the result screen's four views onto the activity's fields by id and routes reupload clicks
 * to onFialReset. unbind clears all of these again. The one-argument constructor binds against the
 * window's decor view.
 */
package com.cytavel.userbundle.business.autonym.result;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hello.pet.R;

public class AutonymResultActivity_ViewBinding implements Unbinder {

  private AutonymResultActivity target;

  private View reuploadView;

  public AutonymResultActivity_ViewBinding(AutonymResultActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  public AutonymResultActivity_ViewBinding(final AutonymResultActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type, naming the field in
    // the message.
    target.resultImgView = Utils.findRequiredViewAsType(source, R.id.autonym_result_img, "field 'resultImgView'", ImageView.class);
    target.resultTxtView = Utils.findRequiredViewAsType(source, R.id.autonym_result_tv, "field 'resultTxtView'", TextView.class);
    target.reasonTxtView = Utils.findRequiredViewAsType(source, R.id.autonym_result_reason_tv, "field 'reasonTxtView'", TextView.class);
    View resetView = Utils.findRequiredView(source, R.id.reupload_tv, "field 'reuploadTxtView' and method 'onFialReset'");
    target.reuploadTxtView = Utils.castView(resetView, R.id.reupload_tv, "field 'reuploadTxtView'", TextView.class);
    reuploadView = resetView;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap does not call
    // resetUpload twice.
    reuploadView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onFialReset();
      }
    });
  }

  @Override
  public void unbind() {
    AutonymResultActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of silently clearing
    // nothing.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.resultImgView = null;
    target.resultTxtView = null;
    target.reasonTxtView = null;
    target.reuploadTxtView = null;

    // Removing the listener stops the view from keeping a reference to the activity through the
    // anonymous class.
    reuploadView.setOnClickListener(null);
    reuploadView = null;
  }
}
