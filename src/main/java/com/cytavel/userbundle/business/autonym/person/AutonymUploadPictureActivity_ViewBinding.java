/*
 * Binds the upload-picture activity's views from a root view and detaches them again. The
 * constructor looks up each required view by id, casts it to the expected type and stores it in
 * the activity's field. The two card image views also get click listeners that call the activity's
 * handlers. Those two views are kept here so that unbind can remove their listeners. unbind clears
 * the stored target and every bound field, and it throws if called a second time.
 */
package com.cytavel.userbundle.business.autonym.person;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hello.pet.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class AutonymUploadPictureActivity_ViewBinding implements Unbinder
{
  private AutonymUploadPictureActivity target;
  private View frontCardNoView;
  private View handCardNoView;

  public AutonymUploadPictureActivity_ViewBinding(AutonymUploadPictureActivity activity)
  {
    // Uses the window's decor view as the search root, so every id below must exist somewhere in
    // the activity's whole view tree.
    this(activity, activity.getWindow().getDecorView());
  }

  public AutonymUploadPictureActivity_ViewBinding(final AutonymUploadPictureActivity activity, View source)
  {
    this.target = activity;
    activity.addFrontImgView = Utils.findRequiredViewAsType(source, R.id.add_front_img, "field 'addFrontImgView'", ImageView.class);
    activity.addFrontTv = Utils.findRequiredViewAsType(source, R.id.add_front_tv, "field 'addFrontTv'", TextView.class);
    // The view is fetched untyped first because it serves both a field and a click handler; the
    // description string names both, so a missing id reports each of them.
    View frontView = Utils.findRequiredView(source, R.id.person_front_cardno_img, "field 'frontImgVeiw' and method 'onFrontCarNoClick'");
    activity.frontImgVeiw = Utils.castView(frontView, R.id.person_front_cardno_img, "field 'frontImgVeiw'", RoundedImageView.class);
    // Kept so unbind can detach the listener after the activity field has been cleared.
    this.frontCardNoView = frontView;
    // Butter Knife's debouncing listener swallows repeat clicks that arrive in quick succession,
    // so the handler runs once per burst.
    frontView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        activity.onFrontCarNoClick();
      }
    });
    activity.addHandImgView = Utils.findRequiredViewAsType(source, R.id.add_hand_img, "field 'addHandImgView'", ImageView.class);
    activity.addHandTv = Utils.findRequiredViewAsType(source, R.id.add_hand_tv, "field 'addHandTv'", TextView.class);
    // Same lookup, cast and listener sequence as the front card view, for the hand-held card
    // image.
    View handView = Utils.findRequiredView(source, R.id.person_hand_cardno_img, "field 'handImgView' and method 'onHandCarNoClick'");
    activity.handImgView = Utils.castView(handView, R.id.person_hand_cardno_img, "field 'handImgView'", RoundedImageView.class);
    this.handCardNoView = handView;
    handView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clicked)
      {
        activity.onHandCarNoClick();
      }
    });
    activity.confirmTvView = Utils.findRequiredViewAsType(source, R.id.autonym_confirm_tv, "field 'confirmTvView'", TextView.class);
    activity.passportIv = Utils.findRequiredViewAsType(source, R.id.passport_iv, "field 'passportIv'", RoundedImageView.class);
    activity.frontpageIv = Utils.findRequiredViewAsType(source, R.id.frontpage_iv, "field 'frontpageIv'", RoundedImageView.class);
  }

  @Override
  public void unbind()
  {
    AutonymUploadPictureActivity boundTarget = this.target;
    // A null target means unbind already ran, so a second call fails instead of silently passing.
    if (boundTarget == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    boundTarget.addFrontImgView = null;
    boundTarget.addFrontTv = null;
    boundTarget.frontImgVeiw = null;
    boundTarget.addHandImgView = null;
    boundTarget.addHandTv = null;
    boundTarget.handImgView = null;
    boundTarget.confirmTvView = null;
    boundTarget.passportIv = null;
    boundTarget.frontpageIv = null;
    // Removing the listeners stops the anonymous listeners from keeping the activity reachable
    // through these views.
    this.frontCardNoView.setOnClickListener(null);
    this.frontCardNoView = null;
    this.handCardNoView.setOnClickListener(null);
    this.handCardNoView = null;
  }
}
