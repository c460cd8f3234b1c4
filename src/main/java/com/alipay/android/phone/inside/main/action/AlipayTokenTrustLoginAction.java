/*
 * Logs in with a token taken from a registered provider by calling
 * ALIPAY_TOKEN_TRUST_LOGIN_SERVICE, and lets concurrent callers share the outcome of one login.
 * doAction passes through loginOnThread, which records the current thread id as "wait" in a status
 * map taken from AlipayTokenTrustLoginHelper, runs syncLogin, then removes the entry. syncLogin
 * holds the helper's lock, so one login runs at a time; a thread that was blocked there returns at
 * once when another thread's login has marked it "thread_ok" or "canceled". Otherwise it calls
 * loginWithBundle, which blocks on a local lock until the service callback sets the code and marks
 * every entry in the map, retrying while the token is reported invalid.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.alipaytokentrustlogin.AlipayTokenTrustLoginHelper;
import com.alipay.android.phone.inside.api.alipaytokentrustlogin.AlipayTokenTrustLoginProvideManager;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.alipaytokentrustlogin.AlipayTokenTrustLoginCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.IInsideServiceCallback;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.log.api.behavior.Behavior;
import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONObject;

/**
 * 二方token登录
 */
public class AlipayTokenTrustLoginAction implements SdkAction {
   /**
    * Counts retries after TOKEN_INVALID within one syncLogin run and is reset to 0 when the retry
    * loop ends normally.
    */
   private int tokenRetryCount;
   /**
    * Maps thread id to "wait", "thread_ok" or "canceled"; every read and write in this class
    * synchronizes on the map itself.
    */
   private Map<Long, String> threadStatusMap;

   public AlipayTokenTrustLoginAction() {
      this.threadStatusMap = AlipayTokenTrustLoginHelper.getInstance().getAlipayTokenTrustLoginTaskMap();
   }

   @Override
   public String getActionName() {
      return ActionEnum.ALIPAY_TOKEN_TRUST_LOGIN.getActionName();
   }

   /**
    * notifyAll must hold the lock's monitor; it wakes loginWithBundle's wait loop once the
    * completed flag is set.
    */
   private void notifyOAuthComplete(Object lock) {
      synchronized(lock) {
         LoggerFactory
               .getTraceLogger()
               .debug("AlipayTokenTrustLoginAction",
                     String.format("ALIPAY_TOKEN_TRUST_LOGIN_LOCK notifyOAuthComplete"));

         lock.notifyAll();
      }
   }

   /**
    * Runs one login attempt and blocks until the service answers, so the result code is set when
    * this returns; its callback also marks the status of every thread in the map.
    */
   private void loginWithBundle(final OperationResult<AlipayTokenTrustLoginCode> result, Bundle login_info) {
      final Object lock = new Object();
      final boolean[] completed = new boolean[1];
      IInsideServiceCallback<Bundle> alipayTokenTrustLoginCallback = new IInsideServiceCallback<Bundle>() {
         @Override
         public void onComplted(Bundle bundle) {
            // Starting from an empty string lets a null bundle and a missing loginStatus fall into
            // the same FAILED branch.
            String loginStatus = "";
            if (bundle != null) {
               loginStatus = bundle.getString("loginStatus");
            }

            if (!TextUtils.isEmpty(loginStatus)) {
               if (TextUtils.equals("success", loginStatus)) {
                  result.setCode(AlipayTokenTrustLoginCode.SUCCESS);
                  // Later statuses overwrite earlier ones, so after a TOKEN_INVALID attempt that
                  // cancels the waiters, a successful retry marks them "thread_ok" before any of
                  // them can read the map.
                  markWaitingThreadsOk();
               } else if (TextUtils.equals("login_failed", loginStatus)) {
                  result.setCode(AlipayTokenTrustLoginCode.FAILED);
                  markWaitingThreadsCanceled();
               } else if (TextUtils.equals("alipayTokenTrustTokenInvalid", loginStatus)) {
                   // TOKEN_INVALID is the only code that makes syncLogin try again with a freshly
                   // fetched token.
                   result.setCode(AlipayTokenTrustLoginCode.TOKEN_INVALID);
                   markWaitingThreadsCanceled();
               } else {
                  result.setCode(AlipayTokenTrustLoginCode.FAILED);
                  markWaitingThreadsCanceled();
               }
            } else {
               result.setCode(AlipayTokenTrustLoginCode.FAILED);
               markWaitingThreadsCanceled();
            }

            reportBehavior("AlipayTokenTrustLogin_Common_Failed", loginStatus);
            // The flag is set before notifying so a callback that runs before the wait starts is
            // not missed by the loop.
            completed[0] = true;
            notifyOAuthComplete(lock);
         }

         @Override
         public void onException(Throwable throwable) {
            result.setCode(AlipayTokenTrustLoginCode.FAILED);
            markWaitingThreadsCanceled();
            completed[0] = true;
            notifyOAuthComplete(lock);
         }
      };

      try {
         LoggerFactory.getTraceLogger().debug("AlipayTokenTrustLoginAction", 
               String.format("ALIPAY_TOKEN_TRUST_LOGIN_LOCK doReAlipayTokenTrustLogin"));

         reportBehavior("Enter_AlipayTokenTrustLogin_Common", "");
         ServiceExecutor.startServiceWithCallback("ALIPAY_TOKEN_TRUST_LOGIN_SERVICE", login_info, alipayTokenTrustLoginCallback);
         synchronized(lock) {
            try {
               LoggerFactory.getTraceLogger().debug("AlipayTokenTrustLoginAction", 
                     String.format("ALIPAY_TOKEN_TRUST_LOGIN_LOCK wait"));

               // There is no timeout; the caller blocks until a callback completes or the wait
               // throws.
               while (!completed[0]) {
                  lock.wait();
               }
            } catch (Throwable e) {
               // A broken wait counts as a failed login, and waiting threads are canceled so they
               // do not start their own login.
               result.setCode(AlipayTokenTrustLoginCode.FAILED);
               markWaitingThreadsCanceled();
               LoggerFactory.getExceptionLogger().logException("AlipayTokenTrustLogin", "AlipayTokenTrustLoginWaitEx", e);
            }
         }
      } catch (Throwable t) {
         // Any failure while starting the service also fails the login and cancels the waiting
         // threads.
         result.setCode(AlipayTokenTrustLoginCode.FAILED);
         markWaitingThreadsCanceled();
         LoggerFactory.getExceptionLogger().logException("AlipayTokenTrustLogin", "doAction", t);
         LoggerFactory.getTraceLogger().error("AlipayTokenTrustLoginAction", t);
      }
   }

   /**
    * The entry is added before syncLogin, so while this thread is blocked on the helper lock,
    * another thread's finishing login can mark it; the entry is removed afterwards so the map only
    * holds threads still inside a login.
    */
   private void loginOnThread(final OperationResult<AlipayTokenTrustLoginCode> result, final JSONObject param) {
      LoggerFactory.getTraceLogger().debug("AlipayTokenTrustLoginAction", 
            String.format("AlipayTokenTrustLoginAction 线程 key=%s", 
                  Thread.currentThread().getId()));

      synchronized(this.threadStatusMap) {
         this.threadStatusMap.put(Thread.currentThread().getId(), "wait");
      }

      syncLogin(result, param);
      synchronized(this.threadStatusMap) {
         LoggerFactory
               .getTraceLogger()
               .debug("AlipayTokenTrustLoginAction",
                     String.format("doDirectLogin 移除等待线程 key=%s",
                           Thread.currentThread().getId()));
         this.threadStatusMap.remove(Thread.currentThread().getId());
      }
   }

   /**
    * Marks every entry, the caller's own included, as "thread_ok"; only existing keys are written,
    * so the key set does not change during the iteration.
    */
   final void markWaitingThreadsOk() {
      synchronized(this.threadStatusMap) {
         Iterator<Entry<Long, String>> iterator = this.threadStatusMap.entrySet().iterator();

         while(iterator.hasNext()) {
            Entry<Long, String> entry = iterator.next();
            Long key = entry.getKey();
            LoggerFactory
                  .getTraceLogger()
                  .debug("AlipayTokenTrustLoginAction",
                        String.format("登录完成且登录成功，设置 登录 等待线程 为ok状态 key=%s",
                              key));

            this.threadStatusMap.put(key, "thread_ok");
         }
      }
   }

   /**
    * Marks every entry, the caller's own included, as "canceled", so threads blocked in syncLogin
    * return FAILED without trying.
    */
   final void markWaitingThreadsCanceled() {
      synchronized(this.threadStatusMap) {
         Iterator<Entry<Long, String>> iterator = this.threadStatusMap.entrySet().iterator();

         while(iterator.hasNext()) {
            Entry<Long, String> entry = iterator.next();
            Long key = entry.getKey();
            LoggerFactory
                  .getTraceLogger()
                  .debug("AlipayTokenTrustLoginAction",
                        String.format("登录完成且登录失败，设置等待线程 为取消状态 key=%s",
                              key));

            this.threadStatusMap.put(key, "canceled");
         }
      }
   }

   /**
    * Builds the service input from the provider's login info: openAuthToken from "mAuthToken" and
    * a fixed openAuthFrom of "taobao". An empty token is still sent, after its errorCode is
    * reported as a behavior event.
    */
   private Bundle buildTokenBundle() {
      Bundle bundle = new Bundle();

      try {
         Bundle loginInfo = AlipayTokenTrustLoginProvideManager.getInstance().getProvider()
               .getAlipayTokenTrustLoginInfo();
         if (TextUtils.isEmpty(loginInfo.getString("mAuthToken"))) {
            reportBehavior("AlipayTokenTrustLogin_GetToken_Common_Failed", loginInfo.getString("errorCode"));
         }
         bundle.putString("openAuthToken", loginInfo.getString("mAuthToken"));
         bundle.putString("openAuthFrom", "taobao");
      } catch (Throwable e) {
         // without a provider the bundle is returned without a token
      }
      return bundle;
   }

   private void syncLogin(OperationResult<AlipayTokenTrustLoginCode> result, JSONObject param) {
      // Holding the helper's lock allows only one login at a time; the status read below was
      // written while this thread waited for the lock.
      synchronized(AlipayTokenTrustLoginHelper.getInstance().getLock()) {
         String threadStatus = this.threadStatusMap.get(Thread.currentThread().getId());
         LoggerFactory
               .getTraceLogger()
               .debug("AlipayTokenTrustLoginAction",
                     String.format("syncAlipayTokenTrustLogin 当前线程被标记状态: %s", threadStatus));

         // Another thread's login failed while this one waited, so this caller fails without its
         // own attempt.
         if ("canceled".equals(threadStatus)) {
            result.setCode(AlipayTokenTrustLoginCode.FAILED);
            LoggerFactory.getTraceLogger().debug("AlipayTokenTrustLoginAction", "return掉，登录失败");

            return;
         }

         // Another thread's login succeeded while this one waited, so this caller reuses that
         // success.
         if ("thread_ok".equals(threadStatus)) {
            result.setCode(AlipayTokenTrustLoginCode.SUCCESS);
            LoggerFactory.getTraceLogger().debug("AlipayTokenTrustLoginAction", "return掉，登录成功");

            return;
         }

         try {
            while(true) {
               loginWithBundle(result, buildTokenBundle());
               // The check comes before the increment, so an always-invalid token gives four
               // attempts: after attempts one to three the count goes 1, 2, 3 with a 300 ms sleep
               // each, and after the fourth it is 3 and the loop stops with TOKEN_INVALID.
               if (!TextUtils.equals(result.getCode().getValue(),
                     AlipayTokenTrustLoginCode.TOKEN_INVALID.getValue())
                     || this.tokenRetryCount >= 3) {
                  break;
               }
               ++this.tokenRetryCount;
               try {
                  Thread.sleep(300L);
               } catch (Exception e) {
                  // ignore
               }
            }
            this.tokenRetryCount = 0;
            LoggerFactory.getTraceLogger().debug("AlipayTokenTrustLoginAction",
                  "二方token登录完成");
            return;
         } catch (Throwable t) {
            LoggerFactory.getTraceLogger().debug("AlipayTokenTrustLoginAction",
                  "二方token登录失败");

            markWaitingThreadsCanceled();
            result.setCode(AlipayTokenTrustLoginCode.FAILED);
         }
      }
   }

   /**
    * Sends one behavior event with source "taobao" and the given error code as extra; any logging
    * failure is caught so reporting never changes the login outcome.
    */
   private void reportBehavior(String behaviorId, String errorCode) {
      try {
         Behavior mBhivAlipayCommonEvent = new Behavior();
         mBhivAlipayCommonEvent.category = "action";
         mBhivAlipayCommonEvent.type = BehaviorType.EVENT;
         mBhivAlipayCommonEvent.behaviorId = behaviorId;
         mBhivAlipayCommonEvent.source = "taobao";
         mBhivAlipayCommonEvent.extra = errorCode;
         LoggerFactory.getBehaviorLogger().logBehavior(mBhivAlipayCommonEvent);
         LoggerFactory.getTraceLogger().debug("AlipayTokenTrustLoginAction", "reportTrustLoginBehavior:" + behaviorId);
      } catch (Throwable exp) {
         LoggerFactory.getTraceLogger().error("AlipayTokenTrustLoginAction", exp);
      }

   }

   /**
    * The result starts as FAILED and is returned only after loginOnThread finishes, so the calling
    * thread blocks for the whole login, retries included.
    */
   @Override
   public OperationResult doAction(JSONObject param) {
      LoggerFactory.getTraceLogger().info("AlipayTokenTrustLoginAction",
            "AlipayTokenTrustLoginAction::startAction");
      final OperationResult<AlipayTokenTrustLoginCode> result = new OperationResult<AlipayTokenTrustLoginCode>(
            AlipayTokenTrustLoginCode.FAILED, getActionName());
      loginOnThread(result, param);
      return result;
   }
}
