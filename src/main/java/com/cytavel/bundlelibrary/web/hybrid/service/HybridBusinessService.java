/*
 * Exposes the "Business" bridge service: web page JavaScript calls its annotated methods with a
 * JsCallProto carrying a JSON model string and a callback id, and results go back to the page
 * through the JS callback handler keyed by that id. Loading indicators are shown or hidden on the
 * host PhWebFragment when the host is one, and on the web view otherwise. Photo capture takes two
 * steps: hitchTakePhotos starts a capture activity, and onActivityResult passes the returned path
 * and callback id to sendPhotoToWeb, which answers the original call. Most methods catch
 * exceptions and report them through traceException instead of letting them propagate.
 */
package com.cytavel.bundlelibrary.web.hybrid.service;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalbelio.hybrid.BaseHybridService;
import com.dalbelio.hybrid.JsCallProto;
import com.carykey.hybrid.annotation.HybridMethod;
import com.carykey.hybrid.annotation.HybridService;
import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.adverttrack.ResourceTrackUtils;
import com.cytavel.bundlelibrary.phWeb.PhWebFragment;
import com.cytavel.bundlelibrary.web.hybrid.model.EventLogModel;
import com.cytavel.bundlelibrary.web.hybrid.model.SuccessModel;
import com.cytavel.bundlelibrary.web.util.WebBitmapUtils;
import com.cytavel.publicbundle.logger.Logger;
import com.cytavel.publicbundle.sp.SPHandle;
import com.cytavel.publicbundle.utils.JsonUtils;
import com.cytavel.transactorlibrary.ISyncExecute;
import com.cytavel.transactorlibrary.modulebridge.RemoteFactory;
import com.cytavel.transactorlibrary.modulebridge.interfaces.IRemoteContext;
import com.cytavel.transactorlibrary.modulebridge.views.RemoteTransactor;
import com.cytavel.vehicle.ui.loading.HMLoadingLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付的一些其他处理，如支付完成后调用app功能，这里写的都是一些比较杂乱的函数
 */

@HybridService(name = "Business")
public class HybridBusinessService extends BaseHybridService {

    private String firstLoadContactsPermissionKey = "is_first_load_contacts_permission";

    /**
     * Tag used by the Logger calls in goAppPage and showAppSuccessPage.
     */
    private static final String logTag = "EasyBikeBusinessUtils";

    /**
     * Decodes the image file at path into a bitmap, Base64-encodes it and answers callbackId with
     * a JSON object holding the encoded image, the width and height strings exactly as the capture
     * result gave them, the path and the isAlbum flag. Any failure, such as an unreadable file, is
     * traced under "uploadImageToWeb".
     */
    private void sendPhotoToWeb(String path, String width, String height, String callbackId, int isAlbum) {
        try {
            getActivity();
            String photoStr = WebBitmapUtils.encodeBitmapToBase64(BitmapFactory.decodeFile(path));
            // If encoding yields an empty string, no callback is made at all, so the page gets
            // neither success nor failure for this call.
            if (!TextUtils.isEmpty(photoStr)) {
                JSONObject photoObj = new JSONObject();
                photoObj.put("photoStr", photoStr);
                photoObj.put("width",width);
                photoObj.put("height",height);
                photoObj.put("photoPath", path);
                photoObj.put("isAlbum",isAlbum);
                this.getJsCallbackHandler().callbackOk(photoObj, callbackId);
            }
        } catch (Exception e) {
            traceException(e, "uploadImageToWeb");
        }
    }

    public void doNothing(JsCallProto protoV2) {
        return;
    }

    @HybridMethod
    public void dismissNativeLoading(JsCallProto jsProtoV2) {
        try {
            // The host type picks the target: a PhWebFragment hides its own loading view, and any
            // other host hides the web view's loading view.
            if (getHost().getHostObject() instanceof PhWebFragment) {
                ((PhWebFragment) getHost().getHostObject()).hideLoading();
            } else {
                getWebView().showLoadingView(false, "");
            }
        } catch (Exception e) {
            Logger.error("loading dismiss error");
            traceException(e, "dismissNativeLoading");
        }
    }

    @HybridMethod
    public void getCurCityBikeType(JsCallProto jsProtoV2) {
        // Returns the raw string stored under "last_tab_items" in the "sp_last_tab" preferences,
        // or null if nothing was saved; there is no try/catch, so errors reach the bridge.
        String result = SPHandle.getInstance(getActivity(), "sp_last_tab").getString("last_tab_items", null);
        getJsCallbackHandler().callbackOk(result, jsProtoV2.getCallbackId());
    }

    @HybridMethod
    public void getResourceTrackValue(JsCallProto protoV2) {
        try {
            JSONObject resultObj = new JSONObject();
            // Wraps the default track value as {"trackValue": value} so the page reads it by key.
            resultObj.put("trackValue", ResourceTrackUtils.getDefaultTrackValue());
            this.getJsCallbackHandler().callbackOk(resultObj, protoV2.getCallbackId());
        } catch (Exception e) {
            traceException(e, "getResourceTrackValue");
        }
    }

    /**
     * Value of the "jump" field that goAppPage matches by string equality.
     */
    public static final String friendListPage = "friendListPage";

    @HybridMethod
    public void goAppPage(JsCallProto protoV2) {
        try {
            String jsonStr = protoV2.getModel();
            // "jump" is required: getString throws JSONException when it is absent, and the catch
            // below logs and traces it.
            String jump = new JSONObject(jsonStr).getString("jump");
            getActivity();
            switch (jump) {
                case friendListPage:
                    break;
                default:
                    // Any jump value other than friendListPage is logged as an error.
                    Logger.errorTagged(logTag, "error!, jump param is Null");
                    break;
            }
        } catch (Exception ex) {
            Logger.warnTaggedWithThrowable(logTag, "h5 call goAppPage error", ex);
            traceException(ex, "h5 call goAppPage error");
        }
        return;
    }


    /**
     * Request code shared by hitchTakePhotos and onActivityResult, so that only results from the
     * capture activity are handled there.
     */
    public static final int captureRequestCode = 0x7D1;

    /**
     * Launches the capture activity by class name, passing the raw model as "params" and the
     * callback id. onActivityResult reads callbackId from the returned intent, not from this call,
     * so the capture activity must send it back for the page to be answered.
     */
    @HybridMethod
    public void hitchTakePhotos(JsCallProto jsProto) {
        try {
            Intent intent = new Intent();
            intent.setClassName(getActivity(), "com.cytavel.hitch.business.driverauth.CaptureActivity");
            intent.putExtra("params", jsProto.getModel());
            intent.putExtra("callbackId", jsProto.getCallbackId());
            startActivityForResult(intent, captureRequestCode);
        } catch (Exception ex) {
            traceException(ex, "hitchTakePhotos");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results for the capture request code that carry data are handled;
        // cancelled captures and other request codes are ignored. Without an "isAlbum" extra, 0 is
        // used.
        if (resultCode == Activity.RESULT_OK && requestCode == captureRequestCode && data != null) {
            String imgPath = data.getStringExtra("path");
            String callbackId = data.getStringExtra("callbackId");
            String width = data.getStringExtra("width");
            String height = data.getStringExtra("height");
            int isAlbum = data.getIntExtra("isAlbum",0);

            // Both path and callback id are required. Width and height may be null and are passed
            // on as they are.
            if (!TextUtils.isEmpty(imgPath) && !TextUtils.isEmpty(callbackId)) {
                sendPhotoToWeb(imgPath, width, height, callbackId,isAlbum);
            }
        }
    }

    @HybridMethod
    public void saveResourceInfo(JsCallProto protoV2) {
        try {
            // optString turns missing resourceId, resourceType or contentId into empty strings
            // instead of failing. No callback is sent to the page.
            JSONObject modelJson = new JSONObject(protoV2.getModel());
            ResourceTrackUtils.setTrackInfo(modelJson.optString("resourceId"), modelJson.optString("resourceType"), modelJson.optString("contentId"));
        } catch (Exception e) {
            traceException(e, "saveResourceInfo");
        }
    }


    /**
     * native上报统计数据
     *
     * @param jsCallProto
     */
    @HybridMethod
    public void sendEventLog(JsCallProto jsCallProto) {
        try {
            // The model is parsed into EventLogModel, and its event id and optional attribute map
            // go to MobclickAgent. If parsing returns null, reading eventLogModel.event throws,
            // and the catch traces it.
            EventLogModel eventLogModel = JsonUtils.jsonToObject(jsCallProto.getModel(), EventLogModel.class);
            String id = eventLogModel.event;
            HashMap<String, String> attribute = eventLogModel.attribute;
            // Without attributes the plain event overload is used; with a map, the attribute
            // overload records the key/value pairs.
            if (attribute == null) {
                MobclickAgent.onEvent(getActivity(), id);
            } else {
                MobclickAgent.onEvent(getActivity(), id, attribute);
            }
        } catch (Exception e) {
            traceException(e, "sendEventLog");
        }
    }


    /**
     * Builds the JSON payload for the native success screen from the SuccessModel and starts
     * SuccessActivity with it as the "successInfo" extra. If the model has a positive helloB day
     * count and price, it first runs the remote "user.helloB" step, and the screen is started only
     * from that step's callback.
     */
    @HybridMethod
    public void showAppSuccessPage(JsCallProto jsCallProto) {
        try {
            String jsonStr = jsCallProto.getModel();
            final Activity activity = getActivity();
            final SuccessModel successModel = JsonUtils.jsonToObject(jsonStr, SuccessModel.class);
            // If the model cannot be parsed, the method returns without starting any page and
            // without answering the JS call.
            if (successModel == null) {
                return;
            }
            JSONObject successJson = new JSONObject();
            successJson.put("title", successModel.getTitle());
            successJson.put("message", successModel.getMessage());
            if (!TextUtils.isEmpty(successModel.getMessageColor())) {
                // The color is optional. Color.parseColor throws IllegalArgumentException for an
                // unparseable string, so a bad messageColor aborts the whole method through the
                // outer catch and no page is shown.
                int color = Color.parseColor(successModel.getMessageColor());
                successJson.put("messageColor", color);
            }
            successJson.put("btnText", successModel.getButtonText());
            successJson.put("type", successModel.getType());
            successJson.put("rideCardInfo", successModel.getRideCardInfo());
            successJson.put("showZmLogo", successModel.isShowZmmyLogo());
            successJson.put("elemeShowDraw", successModel.isElemeShowDraw());

            // Rights are serialized under "jointCardRights" only when the list is non-empty, each
            // as {"rightIcon", "rightText"}.
            if (successModel.getRideCardRights() != null && successModel.getRideCardRights().size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (SuccessModel.RideCardRightsBean item : successModel.getRideCardRights()) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("rightIcon", item.getRightIcon());
                    jsonObject.put("rightText", item.getRightText());
                    jsonArray.put(jsonObject);
                }
                successJson.put("jointCardRights", jsonArray);
            }
            int helloBiCount = 0;
            // Defaults are a count of 0 and a price of 30 when helloB is absent. Because the count
            // then stays 0, the remote branch is skipped. For example, days 7 with price 0 also
            // fails the check below and shows the page directly.
            double helloBiPrice = 30;
            final SuccessModel.HelloBBean helloB = successModel.getHelloB();
            if (helloB != null) {
                helloBiCount = helloB.getDays();
            }
            if (helloB != null) {
                helloBiPrice = helloB.getPrice();
            }

            if (helloBiCount > 0 && helloBiPrice > 0) {
                Activity transactionActivity = getActivity();
                Intent intent = new Intent("atlas.transaction.intent.action.user.helloB");
                // Final copies let the anonymous listener capture values that the method
                // reassigned above.
                final int finalHelloBiCount = helloBiCount;
                final double finalHelloBiPrice = helloBiPrice;
                final JSONObject finalSuccessJson = successJson;

                RemoteFactory.OnRemoteStateListener onRemoteStateListener = new RemoteFactory.OnRemoteStateListener() {
                    @Override
                    public void onRemotePrepared(IRemoteContext remoteContext) {
                        handleRemoteTransactor((RemoteTransactor) remoteContext);
                    }

                    @Override
                    public void onFailed(String s) {

                    }

                    // Asks the transactor for an ISyncExecute targeting "user.helloB" and runs it
                    // synchronously with the activity and a days/price bundle. If no interface
                    // comes back, nothing happens.
                    public void handleRemoteTransactor(RemoteTransactor remoteTransactor) {
                        try {
                            Bundle bundle = new Bundle();
                            bundle.putString("target", "user.helloB");
                            ISyncExecute iExecute = remoteTransactor.getRemoteInterface(ISyncExecute.class, bundle);
                            if (iExecute != null) {
                                Bundle params = new Bundle();
                                params.putInt("days", finalHelloBiCount);
                                params.putDouble("price", finalHelloBiPrice);
                                Bundle result = iExecute.executeSync(activity, params);
                                // Reads the count granted by the remote step. It is used as the
                                // format argument of the card-success title, and the page opens
                                // only when it is positive.
                                int helloBiCount = result.getInt("helloBiCount");
                                if (helloBiCount > 0) {
                                    JSONObject helloBJson = new JSONObject();
                                    helloBJson.put("helloBTitle", activity.getString(R.string.bl_str_free_deposit_ride_card_success, helloBiCount));
                                    helloBJson.put("helloBMsg", activity.getString(R.string.bl_str_hlb_des));
                                    // Adds helloBiInfo to the same successJson built above before
                                    // it is serialized into the intent.
                                    finalSuccessJson.put("helloBiInfo", helloBJson);

                                    Intent intent = new Intent();
                                    intent.putExtra("successInfo", finalSuccessJson.toString());
                                    intent.setClassName(activity, "com.cytavel.userbundle.scsshow.SuccessActivity");
                                    activity.startActivity(intent);
                                }
                            }
                        } catch (Exception ex) {
                            // Errors inside the remote callback are only printed. They do not
                            // reach the outer catch or traceException.
                            ex.printStackTrace();
                        }
                    }
                };
                // Resolution is asynchronous: the success page, if any, is started later from
                // onRemotePrepared, not before this method returns.
                RemoteFactory.requestRemote(RemoteTransactor.class, transactionActivity, intent, onRemoteStateListener);

            } else {
                // Without a positive helloB count and price, the success page opens at once with
                // the payload built above.
                Intent intent = new Intent();
                intent.putExtra("successInfo", successJson.toString());
                intent.setClassName(activity, "com.cytavel.userbundle.scsshow.SuccessActivity");
                activity.startActivity(intent);
            }
        } catch (Exception ex) {
            Logger.warnTaggedWithThrowable(logTag, "h5 call goAppPage error", ex);
            traceException(ex, "showAppSuccessPage");
        }
    }

    /**
     * With no model, the default loading view is shown. Otherwise the extension of "loadingUrl"
     * selects the animation type: png, jpg or webp give an image, gif gives a GIF and json gives
     * Lottie. For example, "loading.json" splits to last part "json" and gives TYPE_LOTTIE, while
     * "LOADING.PNG" matches nothing because the comparison is case-sensitive, so the type stays
     * null. Only JSONException is caught here.
     */
    @HybridMethod
    public void showNativeLoading(JsCallProto jsCallProto) {
        try {
            String modelJsonStr = jsCallProto.getModel();
            if (modelJsonStr == null) {
                if (getHost().getHostObject() instanceof PhWebFragment) {
                    ((PhWebFragment) getHost().getHostObject()).showLoading("", null);
                } else {
                    getWebView().showLoadingView(true, "");
                }
            } else {
                String loadingUrl = new JSONObject(modelJsonStr).optString("loadingUrl");
                HMLoadingLayout.Type loadingType = null;
                // Splits on a literal dot. A URL with no dot yields a single element, so the whole
                // string is compared against the extensions.
                String[] split = loadingUrl.split("\\.");
                // file extension decides the loading type
                String fixStr = split[split.length - 1];
                switch (fixStr) {
                    case "png":
                    case "jpg":
                    case "webp":
                        loadingType = HMLoadingLayout.Type.TYPE_IMAGE;
                        break;
                    case "gif":
                        loadingType = HMLoadingLayout.Type.TYPE_GIF;
                        break;
                    case "json":
                        loadingType = HMLoadingLayout.Type.TYPE_LOTTIE;
                        break;
                }

                if (getHost().getHostObject() instanceof PhWebFragment) {
                    ((PhWebFragment) getHost().getHostObject()).showLoading(loadingUrl, loadingType);
                } else {
                    // Hosts other than PhWebFragment ignore the URL and type and show the plain
                    // web view loading view.
                    getWebView().showLoadingView(true, "");
                }
            }

        } catch (JSONException e) {
            traceException(e, "showNativeLoading");
        }
    }
}
