/*
 * Contract between the person identity form and its presenter. The presenter can exit, submit
 * directly, submit behind an interception check, or show the interception dialog. Its View can
 * prefill name and card number and close the page, and it shows alerts, errors and loading states
 * through the inherited interfaces.
 */
package com.cytavel.userbundle.business.autonym.person.presenter;

import com.cytavel.bundlelibrary.business.presenter.common.CustomerAlertView;
import com.cytavel.bundlelibrary.business.presenter.common.ErrorMessageView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingMessageView;
import com.cytavel.bundlelibrary.business.presenter.common.LoadingView;
import com.cytavel.bundlelibrary.business.presenter.inter.BasePresenter;

public abstract interface AutonymPersonPresenter extends BasePresenter
{
  public abstract void exitPage();

  public abstract void submit(String name, String cardNo, String country);

  /**
   * Unlike submit, this may consult the server and ask the user before going on.
   */
  public abstract void submitWithInterception(String name, String cardNo, String country);

  public abstract void showInterceptDialog(String name, String cardNo, String country);

  public static abstract interface View extends CustomerAlertView, ErrorMessageView, LoadingMessageView, LoadingView
  {
    public abstract void fillInfo(String name, String cardNo);

    public abstract void finish();
  }
}
