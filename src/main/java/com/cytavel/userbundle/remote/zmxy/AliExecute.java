/*
 * Bridges the Ali authorization and Zmxy free-deposit requests to the user service interface. Each
 * request builds an action, sends it through a service made by the shared network client, switches
 * delivery to the main thread, and copies the response into the service's remote model before
 * calling the listener. Success and failure reach the listener only when it is non-null, and a
 * null response body arrives as a null model rather than as an error.
 */
package com.cytavel.userbundle.remote.zmxy;

import android.content.Context;

import com.cytavel.networking.http.core.callback.ApiObserver;
import com.cytavel.user.service.services.execute.ali.IUserAliExecute;
import com.cytavel.user.service.services.execute.ali.callback.IAliAuthResultListener;
import com.cytavel.user.service.services.execute.ali.callback.IAuthRequestListener;
import com.cytavel.user.service.services.execute.ali.callback.IZMXYFreeRequestListener;
import com.cytavel.user.service.services.execute.ali.model.AuthInfoRemote;
import com.cytavel.user.service.services.execute.ali.model.ZmxyResultRemote;
import com.cytavel.userbundle.business.deposit.model.DepositService;
import com.cytavel.userbundle.business.deposit.model.entity.ZmxyResult;
import com.cytavel.userbundle.business.deposit.model.fetch.ZmxyFreeAction;
import com.cytavel.userbundle.business.login.datasource.LoginService;
import com.cytavel.userbundle.business.login.model.api.AuthAction;
import com.cytavel.userbundle.business.login.model.entity.AuthInfo;
import com.cytavel.userbundle.net.UserNetClient;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class AliExecute implements IUserAliExecute {

    @Override
    public void startAuth(final Context context, final IAuthRequestListener callback) {
        // A service proxy is created from the shared client on each call, and the Context plays no
        // part in the request.
        LoginService loginService = UserNetClient.instance.createPlatformService(LoginService.class);
        final AuthAction authAction = new AuthAction();
        // Only observeOn is set, so the request runs on whatever scheduler the service's
        // observable uses, while the callbacks run on the main thread.
        loginService.requestAuth(authAction)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<AuthInfo>() {
                    @Override
                    public void onApiSuccess(AuthInfo authInfo) {
                        super.onApiSuccess(authInfo);
                        // Stays null when the body is null, so onRequestSuccess may receive null
                        // and callers must treat that as success with no info.
                        AuthInfoRemote authInfoRemote = null;
                        if (authInfo != null) {
                            authInfoRemote = new AuthInfoRemote();
                            // Only the info string is copied, and no other AuthInfo field is
                            // passed on.
                            authInfoRemote.setInfoStr(authInfo.getInfoStr());
                        }
                        if (null != callback) {
                            callback.onRequestSuccess(authInfoRemote);
                        }
                    }

                    @Override
                    public void onApiFailed(int errorCode, String errorMsg) {
                        // The base handler runs first, then the failure is passed to the listener
                        // with the same code and message.
                        super.onApiFailed(errorCode, errorMsg);
                        if (null != callback) {
                            callback.onRequestError(errorCode, errorMsg);
                        }
                    }
                });
    }

    @Override
    public void requestAuthResult(String authId, IAliAuthResultListener listener) {
        //do nothing
    }

    @Override
    public void requestZmxyFree(final Context context, String taskId, final IZMXYFreeRequestListener callback) {
        DepositService depositService = UserNetClient.instance.createPlatformService(DepositService.class);
        // The task id is passed through unchanged, with no null check.
        final ZmxyFreeAction params = new ZmxyFreeAction("", taskId);
        depositService.zmxyFree(params)
                .observeOn(AndroidSchedulers.mainThread())
                      .subscribe(new ApiObserver<ZmxyResult>() {
                          @Override
                          public void onApiSuccess(ZmxyResult zmxyResult) {
                              super.onApiSuccess(zmxyResult);
                              // As in startAuth, a null body yields a null model that is delivered
                              // as a result, not as an error.
                              ZmxyResultRemote zmxyResultRemote = null;
                              if (zmxyResult != null) {
                                  zmxyResultRemote = new ZmxyResultRemote();
                                  // The three flags are copied one to one, so for these fields the
                                  // remote model mirrors the response exactly.
                                  zmxyResultRemote.setNeedCert(zmxyResult.isNeedCert());
                                  zmxyResultRemote.setZmxyFreeResult(zmxyResult.isZmxyFreeResult());
                                  zmxyResultRemote.setZmxyNotOpen(zmxyResult.isZmxyNotOpen());
                              }
                              if (null != callback) {
                                  callback.onZmxyResult(zmxyResultRemote);
                              }
                          }

                          @Override
                          public void onApiFailed(int errorCode, String errorMsg) {
                              super.onApiFailed(errorCode, errorMsg);
                              if (null != callback) {
                                  // Failures go to onRequestError, a separate callback from
                                  // onZmxyResult, with the same code and message the base handler
                                  // received.
                                  callback.onRequestError(errorCode, errorMsg);
                              }
                          }
                      });
    }
}
