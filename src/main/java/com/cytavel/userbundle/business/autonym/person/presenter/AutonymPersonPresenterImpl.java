/*
 * Drives the person identity form by validating name, card number and country, then opening the
 * picture-upload screen. submitWithInterception reads a config flag. When the flag is off it calls
 * submit straight away; when it is on it shows loading, asks the server about the card number, and
 * then either shows the interception dialog or submits. The dialog's back button returns the typed
 * values to the caller and closes the page, while its continue button calls submit. The callback
 * id is acquired when the upload page is launched with it and released in onDestroy, which also
 * drops the activity and view references.
 */
package com.cytavel.userbundle.business.autonym.person.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.hello.pet.R;
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractMustLoginPresenter;
import com.cytavel.configcenterclient.ConfigCenterManager;
import com.cytavel.networking.http.core.callback.ApiObserver;
import com.cytavel.publicbundle.utils.EmptyUtils;
import com.cytavel.ui.app.dialog.HMUIAlertDialog;
import com.cytavel.ui.app.dialog.HMUIDialogHelper;
import com.cytavel.ui.app.dialog.IDialogContentProvider;
import com.cytavel.userbundle.business.autonym.AutoymService;
import com.cytavel.userbundle.business.autonym.person.AutonymUploadPictureActivity;
import com.cytavel.userbundle.business.autonym.status.model.api.AutonymInterceptAction;
import com.cytavel.userbundle.business.autonym.status.model.api.InterceptIdCardInfo;
import com.cytavel.userbundle.business.autonym.system.AutonymFastActivity;
import com.cytavel.userbundle.business.autonym.utils.AutonymUtil;
import com.cytavel.userbundle.net.UserNetClient;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class AutonymPersonPresenterImpl extends AbstractMustLoginPresenter
  implements AutonymPersonPresenter
{
  private Activity activity;
  private AutonymPersonPresenter.View personView;
  private String callbackId;
  private int sourceType;
  private String desTitle;
  private String desUrl;

  public AutonymPersonPresenterImpl(Activity activity, AutonymPersonPresenter.View personView, String callbackId, int sourceType, String name, String cardNo, String desTitle, String desUrl)
  {
    super(activity, personView);
    this.activity = activity;
    this.personView = personView;
    this.callbackId = callbackId;
    this.sourceType = sourceType;
    this.desTitle = desTitle;
    this.desUrl = desUrl;
    // Only the fast open type prefills the form; for other source types the name and card number
    // passed in are not used here.
    if (sourceType == AutonymFastActivity.openTypeFast)
      personView.fillInfo(name, cardNo);
  }

  private boolean isIdCardInterceptionEnabled()
  {
    // Passes false as the default, and the null check below also treats a null result as off, so
    // interception runs only when the config yields true.
    Boolean enabled = ConfigCenterManager.getInstanceOrThrow().getModuleConfigAccessor("Platform").getBoolean("id_card_interception", Boolean.valueOf(false));
    if (enabled == null)
      return false;
    return enabled.booleanValue();
  }

  public void exitPage()
  {
    this.personView.finish();
  }

  public void onDestroy()
  {
    super.onDestroy();
    // Pairs with the acquire in submit for the callback id.
    AutonymUtil.release(this.callbackId);
    this.activity = null;
    this.personView = null;
  }

  public void showInterceptDialog(final String name, final String cardNo, final String country)
  {
    // The activity is nulled in onDestroy, so a call that arrives after destruction shows nothing.
    Activity currentActivity = this.activity;
    if (currentActivity == null)
      return;
    HMUIDialogHelper.Builder02 builder = new HMUIDialogHelper.Builder02(currentActivity).setMessage(getString(R.string.autonym_intercept_hint));
    IDialogContentProvider.ButtonParams backButton = new IDialogContentProvider.ButtonParams();
    backButton.setText(getString(R.string.autonym_back));
    backButton.setType(1);
    backButton.setClickListener(new android.view.View.OnClickListener()
    {
      // Each button keeps its own check, so a tap on one button does not block the other.
      private final DoubleTapCheck doubleTapCheck = new DoubleTapCheck();

      public void onClick(android.view.View view)
      {
        if (!this.doubleTapCheck.checkNotDoubleTap())
          return;
        // The dialog is dismissed before the activity finishes.
        HMUIDialogHelper.dismissDialog(view);
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putString("cardNo", cardNo);
        bundle.putString("country", country);
        Intent resultIntent = new Intent();
        resultIntent.putExtras(bundle);
        // Hands the typed values back to the caller with RESULT_OK and ends this page; the upload
        // never starts.
        AutonymPersonPresenterImpl.this.activity.setResult(Activity.RESULT_OK, resultIntent);
        AutonymPersonPresenterImpl.this.activity.finish();
      }
    });
    IDialogContentProvider.ButtonParams continueButton = new IDialogContentProvider.ButtonParams();
    continueButton.setText(getString(R.string.autonym_continue_submit));
    continueButton.setType(0);
    continueButton.setClickListener(new android.view.View.OnClickListener()
    {
      private final DoubleTapCheck doubleTapCheck = new DoubleTapCheck();

      public void onClick(android.view.View view)
      {
        if (!this.doubleTapCheck.checkNotDoubleTap())
          return;
        HMUIDialogHelper.dismissDialog(view);
        // Continuing runs the usual validation and launch, without another interception check.
        AutonymPersonPresenterImpl.this.submit(name, cardNo, country);
      }
    });
    builder.setButton(backButton);
    builder.setButton(continueButton);
    HMUIAlertDialog dialog = builder.create();
    // Dismissing by touching outside or pressing back triggers neither button, so the form stays
    // open with nothing submitted.
    dialog.setCanceledOnTouchOutside(true);
    dialog.setCancelable(true);
    dialog.show();
  }

  public void submit(String name, String cardNo, String country)
  {
    // Checks run in order and stop at the first failure; an empty name together with an empty card
    // number shows only the name error. TextUtils.isEmpty is true for both null and "".
    if (TextUtils.isEmpty(name))
    {
      this.personView.showError(getString(R.string.autonym_name_empty));
      return;
    }
    if (TextUtils.isEmpty(cardNo))
    {
      this.personView.showError(getString(R.string.autonym_passport_empty));
      return;
    }
    if (TextUtils.isEmpty(country))
    {
      this.personView.showError(getString(R.string.autonym_country_empty));
      return;
    }
    // Without a callback id the upload page is started with the source type; with one it gets the
    // callback id instead, and the source type is not passed on.
    if (EmptyUtils.isEmpty(this.callbackId))
    {
      AutonymUploadPictureActivity.startWithCardAndDesUrl(this.context, name, cardNo, country, this.sourceType, this.desTitle, this.desUrl);
      return;
    }
    AutonymUploadPictureActivity.startWithCallbackAndDesUrl(this.context, name, cardNo, country, this.callbackId, this.desTitle, this.desUrl);
    // Acquired only on this path, after the upload page has been started.
    AutonymUtil.acquire(this.callbackId);
  }

  public void submitWithInterception(final String name, final String cardNo, final String country)
  {
    if (!isIdCardInterceptionEnabled())
    {
      submit(name, cardNo, country);
      return;
    }
    // Hidden again in both the success and the failure handler.
    this.personView.showLoading();
    // Results are observed on the Android main thread because the handlers update the view and may
    // open a dialog.
    UserNetClient.instance.createPlatformService(AutoymService.class).checkIdCardIntercept(new AutonymInterceptAction(cardNo)).observeOn(AndroidSchedulers.mainThread()).as(autoDispose()).subscribe(new ApiObserver(this)
    {
      public void handleInterceptInfo(InterceptIdCardInfo info)
      {
        AutonymPersonPresenterImpl.this.personView.hideLoading();
        // The base success handling runs before the result is examined.
        super.onApiSuccess(info);
        // Certificate type 1 asks the user before going on with the submission
        if ((info.getCertificateType() != null) && (info.getCertificateType().equals(Integer.valueOf(1))))
        {
          AutonymPersonPresenterImpl.this.showInterceptDialog(name, cardNo, country);
          return;
        }
        // A null type or any type other than 1 submits without asking.
        AutonymPersonPresenterImpl.this.submit(name, cardNo, country);
      }

      @Override
      public void onApiFailed(int code, String message)
      {
        // On failure the form stays as typed; only the loading state is cleared, after the
        // parent's handling.
        super.onApiFailed(code, message);
        AutonymPersonPresenterImpl.this.personView.hideLoading();
      }

      @Override
      public void onApiSuccess(Object result)
      {
        // The result is cast to InterceptIdCardInfo, so a result of any other type throws a
        // ClassCastException here.
        handleInterceptInfo((InterceptIdCardInfo)result);
      }
    });
  }
}
