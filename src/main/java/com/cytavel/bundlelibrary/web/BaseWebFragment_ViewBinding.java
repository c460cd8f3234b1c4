/*
 * Connects BaseWebFragment's view fields to views in its inflated layout and later clears them.
 * The constructor looks up each id under source, checks the view's type and assigns the field.
 * unbind() drops the target first and then sets every field to null, so the fragment keeps no
 * views once it is unbound. The constructor is meant for the UI thread and must run before the
 * fields are read, and unbind() may be called only once.
 */
package com.cytavel.bundlelibrary.web;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.view.TopBar;
import com.cytavel.vehicle.ui.loading.HMLoadingLayout;

public class BaseWebFragment_ViewBinding implements Unbinder {
  private BaseWebFragment target;

  @UiThread
  public BaseWebFragment_ViewBinding(BaseWebFragment target, View source) {
    this.target = target;

    // Throws an IllegalStateException naming the field when the id is missing from source or the
    // view has another type, so layout changes fail here rather than later.
    target.webLayout = Utils.findRequiredViewAsType(source, R.id.webLayout, "field 'webLayout'", RelativeLayout.class);
    target.progressView = Utils.findRequiredView(source, R.id.progress_view, "field 'progressView'");
    target.errorLltView = Utils.findRequiredViewAsType(source, R.id.lltErrorView, "field 'errorLltView'", LinearLayout.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", TopBar.class);
    target.rlBar = Utils.findRequiredViewAsType(source, R.id.rl_bar, "field 'rlBar'", FrameLayout.class);
    target.tvErrorRefresh = Utils.findRequiredViewAsType(source, R.id.tv_error_refresh, "field 'tvErrorRefresh'", TextView.class);
    target.loadingContainer = Utils.findRequiredViewAsType(source, R.id.fl_loading_container, "field 'loadingContainer'", FrameLayout.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingLayout'", HMLoadingLayout.class);
    target.labelPointView = Utils.findRequiredView(source, R.id.label_point, "field 'labelPointView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseWebFragment target = this.target;
    // A second unbind() fails here; the target is cleared before the fields so that repeat calls
    // are caught.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webLayout = null;
    target.progressView = null;
    target.errorLltView = null;
    target.topBar = null;
    target.rlBar = null;
    target.tvErrorRefresh = null;
    target.loadingContainer = null;
    target.loadingLayout = null;
    target.labelPointView = null;
  }
}
