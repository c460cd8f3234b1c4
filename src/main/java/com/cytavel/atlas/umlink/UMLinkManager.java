/*
 * Receives smart-link and install-attribution callbacks from the UMeng link SDK and turns them
 * into in-app navigation. handleUMLink hands the launching intent's data URI to MobclickLink with
 * the shared listener. If a preference flag shows install parameters were never fetched, it also
 * asks for them after two seconds. onInstall keeps the parameters, feeds a non-empty URI back to
 * the SDK and sets both an installed flag and the fetched flag. onLink saves the sharer id and
 * routes by the router, shareType or blockType and businessId query values. The held activity is
 * shared state: init and handleUMLink set it, release clears it, and onInstall and onLink return
 * early while it is null.
 */
package com.cytavel.atlas.umlink;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;

import com.hello.pet.support.ubt.PetRecTraceManager;
import com.cytavel.bundlelibrary.util.WebStarter;
import com.cytavel.publicbundle.logger.Logger;
import com.cytavel.publicbundle.sp.SPHandle;
import com.cytavel.router.HelloRouter;
import com.cytavel.router.HelloUriRequest;
import com.umeng.umlink.MobclickLink;
import com.umeng.umlink.UMLinkListener;

import java.net.URLDecoder;
import java.util.HashMap;

public class UMLinkManager {

    /**
     * Context for every SDK call, preference write and route start; set by init or handleUMLink
     * and cleared by release.
     */
    private Activity activity;
    /**
     * Replaced only when onInstall receives a non-empty map.
     */
    private HashMap<String, String> installParams;
    /**
     * Business id of the last page opened from onLink; starts empty, so the first non-empty id
     * always opens.
     */
    private String lastBusinessId = "";
    private final String keyShareUserId = "UM_KEY_SHARE_USER_ID";
    private final String keyShareForm = "UM_KEY_SHARE_FORM";
    private final String preferenceName = "UM_LINK_PREFERENCE";
    /**
     * Kept in the private UM_LINK_PREFERENCE SharedPreferences, while the other keys go through
     * SPHandle.
     */
    private final String keyHasGetInstallParams = "key_Has_Get_InstallParams";
    /**
     * Set true by onInstall and by the first onLink that finds it false; onLink navigates only
     * once it is already true.
     */
    private final String keyAppIsInstalled = "APP_IS_INSTALLED";

    /**
     * Holder idiom: the JVM creates INSTANCE once, on the first getInstance call, under
     * class-initialisation locking.
     */
    private static class SingletonHolder{
        private static final UMLinkManager INSTANCE=new UMLinkManager();
    }

    public static final UMLinkManager getInstance(){
        return SingletonHolder.INSTANCE;
    }

    /**
     * Must run with a live activity before links are handled, because onLink returns while
     * activity is null.
     */
    public void init(Activity activity) {
        this.activity = activity;
        handleUMLink(activity.getIntent(), activity);
    }

    /**
     * The page value is decoded once and appended as is, e.g. "pages%2Findex" becomes
     * page=pages/index on the fixed bifrost URL.
     */
    private void openBifrostPage(Context context, String pageStr) {
        String encodedFinalPageStr = "cynorex://pet.example/bifrost?name=AppPetWXSS&mrEnableKeepAlive=NO&appId=YOUR_APP_ID&page=" + decodeParam(pageStr);
        WebStarter.with(context).url(encodedFinalPageStr).start();
    }

    /**
     * Returns "" for null or empty input and for any decoding failure, so callers never receive
     * null.
     */
    private String decodeParam(String str) {
        try {
            if (str == null || str.isEmpty()) {
                return "";
            }
            // URLDecoder also turns '+' into a space, e.g. "a+b%2Fc" becomes "a b/c".
            return URLDecoder.decode(str, "UTF-8");
        } catch (Exception e) {

        }
        return "";
    }

    /**
     * One shared listener instance is passed to every MobclickLink call, including the re-entrant
     * call from onInstall.
     */
    UMLinkListener listener = new UMLinkListener() {

        @Override
        public void onInstall(HashMap<String, String> install_params, Uri uri) {
            //  此时应用点击安装了，安装后首次被打开，您的代码开始逻辑
            Logger.debug("share--> onInstall");

            Logger.debug("share--> install_params=" + install_params);
            Logger.debug("share--> uri=" + uri);

            if(activity == null){
                return ;
            }

            // Nothing is kept or re-fed when both the map and the URI text are empty, but the
            // flags below are still written.
            if(!install_params.isEmpty() || !uri.toString().isEmpty()) {
                if(!install_params.isEmpty()){
                    installParams = install_params;
                }

                if(!uri.toString().isEmpty()){
                    Logger.debug("share--> onInstall uri is not empty");
                    // Re-feeding the install URI lets the SDK report its query through onLink, so
                    // a first launch from a link can still navigate.
                    MobclickLink.handleUMLinkURI(activity, uri, listener);
                }
            }


            Logger.debug("share--> KEY_HAS_GET_INSTALLPARAMS");

            // onLink checks this flag, so links that arrive after install handling are routed
            // rather than swallowed.
            SPHandle.getInstance(activity).putBoolean2(keyAppIsInstalled, true);

            SharedPreferences preferences = activity.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(keyHasGetInstallParams, true);
            // commit writes synchronously, so the next handleUMLink already sees the flag and
            // skips the delayed fetch.
            editor.commit();
        }

        @Override
        public void onError(String error) {
            Logger.debug("share--> onError="+error);
        }

        @Override
        public void onLink(String path, HashMap<String, String> query_params) {
            // 此时应用点击卸载后重新被打开，您的代码开始逻辑
            Logger.debug("share--> onLink");

            Logger.debug("share--> query_params=" + query_params);

            if(activity == null){
                return ;
            }

            if(!query_params.isEmpty()){
                String sUserId = query_params.get("shareUserId");

                // Logs the previously stored sharer id before it is overwritten below.
                Logger.debug("share--> sUserId="+SPHandle.getInstance(activity).getString(keyShareUserId, ""));

                SPHandle.getInstance(activity).putString2(keyShareUserId, sUserId);

                boolean isInstalled = SPHandle.getInstance(activity).getBoolean(keyAppIsInstalled, false);

                Logger.debug("share--> isInstalled="+isInstalled);

                // First link without the installed flag only sets the flag and returns, so
                // navigation starts from the next link.
                if(!isInstalled) {
                    //应用没有安装不跳转
                    SPHandle.getInstance(activity).putBoolean2(keyAppIsInstalled, true);
                    return;
                }

                // "bifrost" with a non-empty page opens the web page, and any other non-empty
                // router except "openWeb" is decoded and opened as a path. Other cases fall
                // through to the shareType handling, and so does any exception here, such as a
                // null router value.
                try {
                    //第一种方式
                    if (query_params.containsKey("router")) {
                        String router = query_params.get("router");

                        if (router.equals("bifrost")) {
                            if (query_params.containsKey("page")) {
                                String page = query_params.get("page");
                                Logger.debug("share--> page is " + page);

                                if (page != null && !page.isEmpty()) {
                                    openBifrostPage(activity, page);

                                    return;
                                }
                            }
                        } else if (!router.equals("openWeb") && !router.isEmpty()) {
                            //其他地址跳转路由
                            HelloUriRequest helloUriRequest = HelloRouter.createPathRequest(activity, decodeParam(router));
                            helloUriRequest.start();
                            return;
                        }
                    }
                }catch (Exception e){

                }

                //第二种方式
                HelloUriRequest helloUriRequest = HelloRouter.createPathRequest(activity, "/pet/secondflow");

                String shareType = query_params.get("shareType");

                // shareType "0" opens home, "4" a group page and "5" a topic; "4" and "5" also
                // store shareForm for later reads.
                if ("0".equals(shareType)) {
                    Logger.debug("share--> shareType is 0 跳首页");
                    //跳转首页
                    HelloRouter.openPath(activity, "/pet/homepage");

                    return;
                } else if ("4".equals(shareType)) {
                    String groupId = query_params.get("groupId");
                    String shareForm = query_params.get("shareForm");
                    SPHandle.getInstance(activity).putString2(keyShareForm, shareForm);
                    //跳转群首页
                    HelloRouter.createPathRequest(activity, "/pet/chat/groupHomepage")
                            .setIntentFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .putExtra("GROUP_ID", groupId)
                            .putExtra("SHARE_SOURCE", shareForm)
                            .start();

                    return;
                } else if ("5".equals(shareType)) {
                    String topicId = query_params.get("topicId");
                    String shareForm = query_params.get("shareForm");
                    SPHandle.getInstance(activity).putString2(keyShareForm, shareForm);
                    //跳转话题详情
                    HelloRouter.createPathRequest(activity, "/pet/topic/detail")
                            .setIntentFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .putExtra("topicId", topicId)
                            .start();

                    return;
                }

                String blockType = query_params.get("blockType");

                String businessId = query_params.get("businessId");

                // Without a businessId no page opens, whatever the blockType.
                if(businessId == null || businessId.isEmpty()){
                    Logger.debug("share--> businessId is null");
                    return;
                }

                //1，猫屋
                if (blockType != null && blockType.equals("1")) {
                    helloUriRequest.putExtra("cathouseId", businessId);
                    helloUriRequest.putExtra("blockType", "1");
                } else if (blockType != null && blockType.equals("2")) {
                    helloUriRequest.putExtra("businessId", businessId);
                    helloUriRequest.putExtra("blockType", "2");
                } else if(blockType != null && blockType.equals("3")){
                    helloUriRequest.putExtra("businessId", businessId);
                    helloUriRequest.putExtra("blockType", "3");
                }
                String shareForm = query_params.get("shareForm");
                if (shareForm != null && shareForm.equals(PetRecTraceManager.MIAOWA_APP_SHARE_WECHAT_FRIEND)) {
                    //好友（微信好友）
                    helloUriRequest.putExtra(PetRecTraceManager.KEY_AD_SOURCE, PetRecTraceManager.MIAOWA_APP_SHARE_WECHAT_FRIEND);
                } else if (shareForm != null && shareForm.equals(PetRecTraceManager.MIAOWA_APP_SHARE_PYQ)) {
                    //朋友圈
                    helloUriRequest.putExtra(PetRecTraceManager.KEY_AD_SOURCE, PetRecTraceManager.MIAOWA_APP_SHARE_PYQ);
                } else {
                    // Unknown or missing shareForm is sent as the literal text "null", not a null
                    // extra.
                    helloUriRequest.putExtra(PetRecTraceManager.KEY_AD_SOURCE, "null");
                }

                // Repeats are dropped: two links with businessId "42" open the page once until
                // setLastBusinessId resets the value.
                if (!businessId.equals(lastBusinessId)) {

                    lastBusinessId = businessId;

                    helloUriRequest.start();
                }
            }
        }
    };

    /**
     * Call from onCreate and, for activities reused by new intents, with each new intent; the
     * activity argument replaces the stored one.
     */
    public void handleUMLink(Intent intent, Activity activity){

        Logger.debug("share--> handleUMLink");
        // 当应用开启时，用户点击智能链接，您的代码入口
        this.activity = activity;

        Uri data = intent.getData();

        if (data != null && this.activity != null) {
            Logger.debug("share--> Uri data != null");
            MobclickLink.handleUMLinkURI(this.activity, data, listener);
        }

        if(this.activity == null){
            return ;
        }

        //尚未获取安装参数时，延迟获取
        final SharedPreferences preferences = activity.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);

        boolean hasGetInstallParams = preferences.getBoolean(keyHasGetInstallParams, false);

        if (!hasGetInstallParams) {
            // Handler() binds to the calling thread's Looper, so this must run on a thread that
            // has one, such as the main thread.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.debug("share--> postDelayed 2000");
                    // Re-checked because release may have run during the two-second delay.
                    if (UMLinkManager.this.activity != null) {
                        MobclickLink.getInstallParams(UMLinkManager.this.activity, listener);
                    }
                }
            }, 2000);
        }
    }

    public void setLastBusinessId(String lastBusinessId) {
        this.lastBusinessId = lastBusinessId;
    }

    /**
     * After release, pending callbacks and the delayed install fetch do nothing until init or
     * handleUMLink supplies a new activity.
     */
    public void release() {
        activity = null;
    }
}
