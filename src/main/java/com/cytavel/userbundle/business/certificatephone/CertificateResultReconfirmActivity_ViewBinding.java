/*
 * Connects CertificateResultReconfirmActivity to its layout. The constructor looks up four
 * required views by id, stores them in the activity's fields and routes clicks on the submit
 * button and the date row to confirmSubmit() and timeSelect() through debouncing listeners.
 * unbind() reverses this by nulling the fields and removing both listeners, and it can succeed
 * only once.
 */
package com.cytavel.userbundle.business.certificatephone;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hello.pet.R;

public class CertificateResultReconfirmActivity_ViewBinding implements Unbinder {
  private CertificateResultReconfirmActivity activity;

  private View confirmSubmitView;
  private View selectTimeLineView;

  public CertificateResultReconfirmActivity_ViewBinding(
      CertificateResultReconfirmActivity activity) {
    // Uses the window's decor view as the root for the id lookups.
    this(activity, activity.getWindow().getDecorView());
  }

  public CertificateResultReconfirmActivity_ViewBinding(
      CertificateResultReconfirmActivity activity, View view) {
    this.activity = activity;

    activity.selectTime = Utils.findRequiredViewAsType(view, R.id.select_time, "field 'selectTime'", TextView.class);
    activity.autonymName = Utils.findRequiredViewAsType(view, R.id.autonym_name_edt, "field 'autonymName'", EditText.class);
    activity.personId = Utils.findRequiredViewAsType(view, R.id.person_id, "field 'personId'", EditText.class);
    // The submit view is kept both in the activity field and here, so unbind() can still remove
    // its listener after the field is cleared.
    View confirmSubmitView = Utils.findRequiredView(view, R.id.confirm_submit_tv, "field 'confirmSubmit' and method 'confirmSubmit'");
    activity.confirmSubmit = Utils.castView(confirmSubmitView, R.id.confirm_submit_tv, "field 'confirmSubmit'", TextView.class);
    this.confirmSubmitView = confirmSubmitView;
    confirmSubmitView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.confirmSubmit();
      }
    });

    // The date row has no activity field; it is held only so its listener can be set and later
    // removed.
    selectTimeLineView = Utils.findRequiredView(view, R.id.select_time_line, "method 'timeSelect'");
    selectTimeLineView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.timeSelect();
      }
    });
  }

  @Override
  public void unbind() {
    CertificateResultReconfirmActivity activity = this.activity;
    // A second call finds activity null and throws, so each binding is released at most once.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.selectTime = null;
    activity.autonymName = null;
    activity.personId = null;
    activity.confirmSubmit = null;

    confirmSubmitView.setOnClickListener(null);
    confirmSubmitView = null;
    selectTimeLineView.setOnClickListener(null);
    selectTimeLineView = null;
  }
}
