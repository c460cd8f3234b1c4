/*
 * Contract between the picture-upload page and its presenter. The presenter picks the front and
 * hand-held card photos, handles the results returned to the page, uploads the form fields with
 * both image paths, and can cancel the upload. Its View exposes selection marks, image previews,
 * the submit button state, result codes and starting activities for results, so the presenter
 * works through the page.
 */
package com.cytavel.userbundle.business.autonym.person.presenter;

import android.content.Intent;
import android.graphics.Bitmap;

import com.cytavel.bundlelibrary.business.presenter.common.CustomerAlertView;
import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingMessageView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView;
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter;

public abstract interface AutonymUploadPicturePresenter extends BasePresenter
{
  /**
   * File names used for the front and hand-held card photos.
   */
  String FRONT_IMG_NAME = "frontImg.png";
  String HAND_IMG_NAME = "handImg.png";

  public abstract void cancelUpload();

  public abstract void choosePhotoFront();

  public abstract void choosePhotoHand();

  /**
   * Receives the results of activities launched through the View's startActivityForResult.
   */
  public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

  /**
   * The boolean tells the presenter whether the document is a passport.
   */
  public abstract void uploadPicture(String name, String cardNo, String country, String frontImgPath, String handImgPath, boolean passport);

  public static abstract interface View extends CustomerAlertView, ErrorMessageView, LoadingMessageView, LoadingView
  {
    public abstract void finish();

    public abstract void setFrontSelected(boolean selected);

    public abstract void setHandSelected(boolean selected);

    /**
     * Both overloads set the page's result code, and the second also attaches data for the caller.
     */
    public abstract void setResult(int resultCode);

    public abstract void setResult(int resultCode, Intent data);

    public abstract void setSubmitEnabled(boolean enabled);

    public abstract void showFrontImage(String path, Bitmap bitmap);

    public abstract void showHandImage(String path, Bitmap bitmap);

    public abstract void showPhotoPath(String path);

    /**
     * Lets the presenter launch photo pickers through the page, whose results come back via
     * onActivityResult.
     */
    public abstract void startActivityForResult(Intent intent, int requestCode);
  }
}
