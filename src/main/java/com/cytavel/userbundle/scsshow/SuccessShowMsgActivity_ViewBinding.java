/*
 * Binds SuccessShowMsgActivity's fields to views in a source hierarchy. It attaches debouncing
 * click listeners for the message, confirm and jump-click views, each calling the matching
 * activity method. Those three views are remembered so unbind can detach their listeners after
 * nulling every bound field, and unbind may run only once.
 */
package com.cytavel.userbundle.scsshow;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.view.TopBar;

public class SuccessShowMsgActivity_ViewBinding implements Unbinder {
  private SuccessShowMsgActivity target;

  /**
   * Clickable views kept only so unbind can remove their listeners.
   */
  private View messageClickView;

  private View confirmClickView;

  private View jumpClickView;

  public SuccessShowMsgActivity_ViewBinding(SuccessShowMsgActivity target) {
    // Defaults the source to the window's decor view, so every id must exist in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  public SuccessShowMsgActivity_ViewBinding(final SuccessShowMsgActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field if the id is absent or the view
    // has the wrong class.
    target.topBar = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'topBar'", TopBar.class);
    target.subTitleTxtView = Utils.findRequiredViewAsType(source, R.id.success_showinfo_subtitle, "field 'subTitleTxtView'", TextView.class);
    target.iconImgView = Utils.findRequiredViewAsType(source, R.id.success_showinfo_icon, "field 'iconImgView'", ImageView.class);
    target.imgLeftView = Utils.findRequiredViewAsType(source, R.id.img_left_view, "field 'imgLeftView'", ImageView.class);
    View view;
    // findRequiredView followed by castView is used for views that need both a field and a
    // listener, so the uncast view can carry the listener.
    view = Utils.findRequiredView(source, R.id.success_showinfo_message, "field 'messageTxtView' and method 'onMessageClick'");
    target.messageTxtView = Utils.castView(view, R.id.success_showinfo_message, "field 'messageTxtView'", TextView.class);
    messageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMessageClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.success_showinfo_confirm, "field 'confirmTxtView' and method 'onConfirmClick'");
    target.confirmTxtView = Utils.castView(view, R.id.success_showinfo_confirm, "field 'confirmTxtView'", TextView.class);
    confirmClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirmClick();
      }
    });
    target.jumpDetailTxtView = Utils.findRequiredViewAsType(source, R.id.success_showinfo_jump_detail, "field 'jumpDetailTxtView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.success_showinfo_jump_click, "field 'jumpClickTxtView' and method 'onJumpClick'");
    target.jumpClickTxtView = Utils.castView(view, R.id.success_showinfo_jump_click, "field 'jumpClickTxtView'", TextView.class);
    jumpClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onJumpClick();
      }
    });
  }

  @Override
  public void unbind() {
    SuccessShowMsgActivity target = this.target;
    // target is cleared first, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBar = null;
    target.subTitleTxtView = null;
    target.iconImgView = null;
    target.imgLeftView = null;
    target.messageTxtView = null;
    target.confirmTxtView = null;
    target.jumpDetailTxtView = null;
    target.jumpClickTxtView = null;

    // Detaching the listeners drops the references to the activity that they hold through the
    // captured target.
    messageClickView.setOnClickListener(null);
    messageClickView = null;
    confirmClickView.setOnClickListener(null);
    confirmClickView = null;
    jumpClickView.setOnClickListener(null);
    jumpClickView = null;
  }
}
