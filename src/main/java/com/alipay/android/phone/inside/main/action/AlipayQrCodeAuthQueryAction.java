/*
 * Sends a QR-code status query to QR_CODE_AUTH_SERVICE and blocks the caller until the callback
 * reports back, returning an OperationResult that defaults to FAILED. doAction tags the
 * parameters, starts the service, then waits on a local lock until a one-element done flag is set
 * by either callback path. On the query success code the result carries qrCodeStatus, plus
 * authCode only when that status is "CONFIRM".
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.accountopenauth.QRCodeQueryCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.IInsideServiceCallback;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.main.action.utils.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AlipayQrCodeAuthQueryAction implements SdkAction {

   @Override
   public String getActionName() {
      return ActionEnum.QRCODE_QUERY_ACTION.getActionName();
   }

   /**
    * notifyAll is called inside the monitor, as Object requires, to wake the thread waiting in
    * doAction.
    */
   private void notifyWaiter(Object lock) {
      synchronized(lock) {
         lock.notifyAll();
      }
   }

   @Override
   public OperationResult doAction(JSONObject param) {
      // The array lets the anonymous callback set the flag; the loop in doAction reads it under
      // the same lock.
      final Object lock = new Object();
      final boolean[] done = new boolean[1];
      LoggerFactory.getTraceLogger().info("OAuth_AlipayQrCodeAuthQueryAction", "AlipayQrCodeAuthQueryAction::startAction");
      if (param != null) {
         try {
            // This key tells the shared auth service to run the status check rather than another
            // QR-code operation.
            param.put("action", "ACTION_CODE_CHECK");
         } catch (JSONException e) {
            e.printStackTrace();
         }
      }

      final OperationResult<QRCodeQueryCode> result = new OperationResult<QRCodeQueryCode>(
              QRCodeQueryCode.FAILED, getActionName());
      try {
         ServiceExecutor.startServiceWithCallback("QR_CODE_AUTH_SERVICE", param, new IInsideServiceCallback<Bundle>() {
            @Override
            public void onComplted(Bundle bundle) {
               handleQueryResult(bundle);
            }

            @Override
            public void onException(Throwable e) {
               result.setCode(QRCodeQueryCode.FAILED);
               done[0] = true;
               notifyWaiter(lock);
            }

            private void handleQueryResult(Bundle bundle) {
               LoggerFactory.getTraceLogger().verbose("OAuth_AlipayQrCodeAuthQueryAction",
                       "AlipayQrCodeAuthQueryAction complete: " + bundle);
               // A null bundle or any resultCode other than "QRCODE_AUTH_QUERY_SUCCESS" leaves the
               // code at FAILED and returns no data.
               if (bundle != null
                       && TextUtils.equals(bundle.getString("resultCode"), "QRCODE_AUTH_QUERY_SUCCESS")) {
                  Bundle bd = new Bundle();
                  // The status is copied even when null, so callers see it for every successful
                  // query.
                  bd.putString("qrCodeStatus", bundle.getString("qrCodeStatus"));
                  // authCode is added only for the "CONFIRM" status; for example a status of
                  // "SCANNED" would return a result holding just qrCodeStatus.
                  if (TextUtils.equals("CONFIRM",
                          bundle.getString("qrCodeStatus"))) {
                     bd.putString("authCode", bundle.getString("authCode"));
                  }
                  result.setResult(CommonUtil.convertBundle(bd));
                  result.setCode(QRCodeQueryCode.SUCCESS);
               } else {
                  result.setCode(QRCodeQueryCode.FAILED);
               }
               // Setting the flag before notifying keeps an early callback from being lost,
               // because the wait loop checks the flag first.
               done[0] = true;
               notifyWaiter(lock);
            }
         });
         synchronized(lock) {
            try {
               // There is no timeout, so the call returns only after a callback completes or the
               // wait throws.
               while (!done[0]) {
                  lock.wait();
               }
            } catch (Throwable e) {
               // A failed or interrupted wait ends blocking and overrides the code with FAILED.
               result.setCode(QRCodeQueryCode.FAILED);
               LoggerFactory.getExceptionLogger().logException("qrCodeAuth", "QRCodeQueryWaitEx", e);
            }
         }
      } catch (Throwable t) {
         // Errors from starting the service are logged only; the preset FAILED code is returned
         // unless a callback already changed it.
         LoggerFactory.getExceptionLogger().logException("qrCodeAuth", "doAction", t);
         LoggerFactory.getTraceLogger().error("OAuth_AlipayQrCodeAuthQueryAction", t);
      }

      return result;
   }
}
