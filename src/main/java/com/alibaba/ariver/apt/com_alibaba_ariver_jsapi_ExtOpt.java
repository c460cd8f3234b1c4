/*
 * Registers one ExtensionOpt.MethodInvokeOptimizer for each of many bridge extension classes, so
 * that a bridge method named by a string can be run on an extension instance through direct, typed
 * calls. All registration happens in opt2, through
 * ExtensionOpt.setupMethodInvokeOptimizerForBridge, keyed by the extension class. Each optimizer's
 * doMethodInvoke compares the invocation name and the argument count, casts each array element to
 * the parameter type at that position, and calls the method. It returns the method's result, or
 * null when the method's value is not kept or no branch matches. The argument array must follow
 * each method's declared parameter order exactly, because nothing here reorders, converts or
 * checks values beyond the casts.
 */
package com.alibaba.ariver.apt;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.jsapi.AppRunTimeInfoBridgeExtension;
import com.alibaba.ariver.jsapi.DatePickerBridgeExtension;
import com.alibaba.ariver.jsapi.EmbedViewBridgeExtension;
import com.alibaba.ariver.jsapi.EmbedWebViewBridgeExtension;
import com.alibaba.ariver.jsapi.GetClientInfoBridgeExtension;
import com.alibaba.ariver.jsapi.LoadingBridgeExtension;
import com.alibaba.ariver.jsapi.NotificationBridgeExtension;
import com.alibaba.ariver.jsapi.StartParamsBridgeExtension;
import com.alibaba.ariver.jsapi.actionsheet.ActionSheetBridgeExtension;
import com.alibaba.ariver.jsapi.app.AppBridgeExtension;
import com.alibaba.ariver.jsapi.app.TabBarBridgeExtension;
import com.alibaba.ariver.jsapi.app.TitleBarBridgeExtension;
import com.alibaba.ariver.jsapi.app.WindowBridgeExtension;
import com.alibaba.ariver.jsapi.city.ChooseCityBridgeExtension;
import com.alibaba.ariver.jsapi.dialog.DialogBridgeExtension;
import com.alibaba.ariver.jsapi.engine.EngineBridgeExtension;
import com.alibaba.ariver.jsapi.engine.InputBridgeExtension;
import com.alibaba.ariver.jsapi.engine.OrientationBridgeExtension;
import com.alibaba.ariver.jsapi.internalapi.InternalApiBridgeExtension;
import com.alibaba.ariver.jsapi.location.ChooseLocationBridgeExtension;
import com.alibaba.ariver.jsapi.logging.AppPerformanceBridgeExtension;
import com.alibaba.ariver.jsapi.logging.HandleLoggingActionBridgeExtension;
import com.alibaba.ariver.jsapi.multimedia.audio.AudioRecordBridgeExtension;
import com.alibaba.ariver.jsapi.multimedia.audio.BackGroundAudioBridgeExtension;
import com.alibaba.ariver.jsapi.multimedia.audio.ForeGroundAudioBridgeExtension;
import com.alibaba.ariver.jsapi.multimedia.image.ChooseImageBridgeExtension;
import com.alibaba.ariver.jsapi.multimedia.image.CompressImageBridgeExtension;
import com.alibaba.ariver.jsapi.multimedia.image.ImageInfoBridgeExtension;
import com.alibaba.ariver.jsapi.multimedia.image.PreviewImageBridgeExtension;
import com.alibaba.ariver.jsapi.multimedia.image.SaveImageToAlbumBridgeExtension;
import com.alibaba.ariver.jsapi.multimedia.video.SaveVideoToAlbumBridgeExtension;
import com.alibaba.ariver.jsapi.multimedia.video.VideoSelectBridgeExtension;
import com.alibaba.ariver.jsapi.network.NetworkBridgeExtension;
import com.alibaba.ariver.jsapi.resource.GetAppInfoBridgeExtension;
import com.alibaba.ariver.jsapi.resource.ResourceJsApiBridgeExtension;
import com.alibaba.ariver.jsapi.resource.SnapshotBridgeExtension;
import com.alibaba.ariver.jsapi.rpc.RpcBridgeExtension;
import com.alibaba.ariver.jsapi.rpc.TinyAppxRpcBridgeExtension;
import com.alibaba.ariver.jsapi.rpc.TinyRpcBridgeExtension;
import com.alibaba.ariver.jsapi.security.OpenAuthExtension;
import com.alibaba.ariver.jsapi.security.PermissionConfigExtension;
import com.alibaba.ariver.jsapi.toast.ToastBridgeExtension;
import com.alibaba.ariver.jsapi.websocket.WebSocketBridgeExtension;
import com.alibaba.ariver.jsapi.worker.WorkerBridgeExtension;
import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.api.extension.ExtensionOpt;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Has no fields and no instance members, so it holds no state of its own; its only effect is
 * through the static calls opt2 makes to ExtensionOpt.
 */
public final class com_alibaba_ariver_jsapi_ExtOpt {

    public static void opt1() {
    }

    /**
     * Each call below passes a class literal plus an anonymous optimizer that closes over nothing,
     * so the optimizers share no state with each other or with this class. opt1 and opt3 have
     * empty bodies, so opt2 is the only entry point that registers anything.
     */
    public static void opt2() {
        // Every optimizer in this method has the same shape: the extension argument is cast to the
        // class it was registered with, and the cast only runs inside a matching branch. An
        // extension of another class therefore passes silently when no name matches, but throws
        // ClassCastException as soon as a branch is taken.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(WebSocketBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public final Object doMethodInvoke(String invocation, Extension extension, Object[] arguments) {
                // realResult is what the caller receives. It stays null when no branch matches and
                // when the matched method's return value is not assigned, so a null return cannot
                // tell the caller which of the two happened.
                Object realResult = null;
                // A branch runs only when both the name and the array length match. The literal is
                // on the left of equals, so a null invocation matches nothing and the method
                // returns null. A null arguments array throws NullPointerException on .length, but
                // only once a name has matched. connectSocket needs exactly 11 elements with the
                // BridgeCallback last, at index 10; its return value, if any, is not kept.
                if ("connectSocket".equals(invocation) && arguments.length == 11) {
                    ((WebSocketBridgeExtension)extension).connectSocket((App)arguments[0], (Page)arguments[1], (String)arguments[2], (JSONObject)arguments[3], (String)arguments[4], (Boolean)arguments[5], (JSONArray)arguments[6], (JSONObject)arguments[7], (Boolean)arguments[8], (JSONObject)arguments[9], (BridgeCallback)arguments[10]);
                }
                // The branches are separate if statements rather than else-if, so every later test
                // still runs after a hit. Because the names in each block are distinct, at most
                // one branch fires. For example, a 6-element array [app, page, "a", "b", TRUE,
                // FALSE] reaches sendSocketMessage; a 5-element array with the same name skips it
                // and yields null.
                if ("sendSocketMessage".equals(invocation) && arguments.length == 6) {
                    realResult = ((WebSocketBridgeExtension)extension).sendSocketMessage((App)arguments[0], (Page)arguments[1], (String)arguments[2], (String)arguments[3], (Boolean)arguments[4], (Boolean)arguments[5]);
                }
                // Worked case: "closeSocket" with [app, page, "id", Boolean.TRUE] (length 4)
                // returns whatever closeSocket returns. If the last element were the String
                // "true", the Boolean cast would throw ClassCastException instead of converting
                // it.
                if ("closeSocket".equals(invocation) && arguments.length == 4) {
                    realResult = ((WebSocketBridgeExtension)extension).closeSocket((App)arguments[0], (Page)arguments[1], (String)arguments[2], (Boolean)arguments[3]);
                }
                // Reached on every path that does not throw, whether or not a branch ran.
                return realResult;
            }
        });
        // The JSONObject parameter here is org.json.JSONObject, written in full because the short
        // name is already imported as the fastjson class. Passing a fastjson JSONObject at index 1
        // fails the cast, since the two are unrelated types.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(SaveVideoToAlbumBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public final Object doMethodInvoke(String invocation, Extension extension, Object[] arguments) {
                Object realResult = null;
                // Only one method is routed here. Any other name, or any length other than 3,
                // falls through to a null result.
                if ("saveVideoToPhotosAlbum".equals(invocation) && arguments.length == 3) {
                    ((SaveVideoToAlbumBridgeExtension)extension).saveVideoToPhotosAlbum((String)arguments[0], (org.json.JSONObject)arguments[1], (BridgeCallback)arguments[2]);
                }
                return realResult;
            }
        });
        // chooseVideo takes String[] at indexes 0 and 1. The cast needs a real String[]: an
        // Object[] that happens to hold only strings still throws ClassCastException.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(VideoSelectBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public final Object doMethodInvoke(String invocation, Extension extension, Object[] arguments) {
                Object realResult = null;
                // Index 4 must be a boxed Integer. A Long or Double of the same numeric value
                // fails the cast, because casting between wrapper types never converts. The call's
                // return value is discarded.
                if ("chooseVideo".equals(invocation) && arguments.length == 8) {
                    ((VideoSelectBridgeExtension)extension).chooseVideo((String[])arguments[0], (String[])arguments[1], (Boolean)arguments[2], (Boolean)arguments[3], (Integer)arguments[4], (Boolean)arguments[5], (org.json.JSONObject)arguments[6], (BridgeCallback)arguments[7]);
                }
                return realResult;
            }
        });
        // Unlike the background-audio optimizer below, every branch in this block keeps its
        // method's return value. Six of the nine branches share the same 3-element layout (String,
        // org.json.JSONObject, BridgeCallback), so the name alone decides which one runs.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(ForeGroundAudioBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public final Object doMethodInvoke(String invocation, Extension extension, Object[] arguments) {
                Object realResult = null;
                // The start and stop monitor calls have identical argument shapes. Renaming either
                // string literal without matching the method would make the call fall through to
                // null rather than fail.
                if ("startMonitorForegroundAudio".equals(invocation) && arguments.length == 3) {
                    realResult = ((ForeGroundAudioBridgeExtension)extension).startMonitorForegroundAudio((String)arguments[0], (org.json.JSONObject)arguments[1], (BridgeCallback)arguments[2]);
                }
                if ("stopMonitorForegroundAudio".equals(invocation) && arguments.length == 3) {
                    realResult = ((ForeGroundAudioBridgeExtension)extension).stopMonitorForegroundAudio((String)arguments[0], (org.json.JSONObject)arguments[1], (BridgeCallback)arguments[2]);
                }
                // The option getter and setter both take 4 elements, with two leading Strings
                // before the JSON object and callback. An array that matches the 3-element shape
                // of the other calls does not reach them.
                if ("getForegroundAudioOption".equals(invocation) && arguments.length == 4) {
                    realResult = ((ForeGroundAudioBridgeExtension)extension).getForegroundAudioOption((String)arguments[0], (String)arguments[1], (org.json.JSONObject)arguments[2], (BridgeCallback)arguments[3]);
                }
                if ("setForegroundAudioOption".equals(invocation) && arguments.length == 4) {
                    realResult = ((ForeGroundAudioBridgeExtension)extension).setForegroundAudioOption((String)arguments[0], (String)arguments[1], (org.json.JSONObject)arguments[2], (BridgeCallback)arguments[3]);
                }
                if ("playForegroundAudio".equals(invocation) && arguments.length == 3) {
                    realResult = ((ForeGroundAudioBridgeExtension)extension).playForegroundAudio((String)arguments[0], (org.json.JSONObject)arguments[1], (BridgeCallback)arguments[2]);
                }
                if ("pauseForegroundAudio".equals(invocation) && arguments.length == 3) {
                    realResult = ((ForeGroundAudioBridgeExtension)extension).pauseForegroundAudio((String)arguments[0], (org.json.JSONObject)arguments[1], (BridgeCallback)arguments[2]);
                }
                if ("stopForegroundAudio".equals(invocation) && arguments.length == 3) {
                    realResult = ((ForeGroundAudioBridgeExtension)extension).stopForegroundAudio((String)arguments[0], (org.json.JSONObject)arguments[1], (BridgeCallback)arguments[2]);
                }
                // Index 1 is cast to Integer. An autoboxed int literal passes, while a Long or a
                // Double such as 1.0 throws ClassCastException.
                if ("seekForegroundAudio".equals(invocation) && arguments.length == 4) {
                    realResult = ((ForeGroundAudioBridgeExtension)extension).seekForegroundAudio((String)arguments[0], (Integer)arguments[1], (org.json.JSONObject)arguments[2], (BridgeCallback)arguments[3]);
                }
                if ("destroyForegroundAudio".equals(invocation) && arguments.length == 3) {
                    realResult = ((ForeGroundAudioBridgeExtension)extension).destroyForegroundAudio((String)arguments[0], (org.json.JSONObject)arguments[1], (BridgeCallback)arguments[2]);
                }
                return realResult;
            }
        });
        // No branch in this optimizer assigns realResult, so whenever it returns at all, it
        // returns null.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(BackGroundAudioBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public final Object doMethodInvoke(String invocation, Extension extension, Object[] arguments) {
                Object realResult = null;
                // The start and stop monitor calls here take a 1-element array holding only the
                // BridgeCallback. Extra elements make the length test fail and skip the call.
                if ("startMonitorBackgroundAudio".equals(invocation) && arguments.length == 1) {
                    ((BackGroundAudioBridgeExtension)extension).startMonitorBackgroundAudio((BridgeCallback)arguments[0]);
                }
                if ("stopMonitorBackgroundAudio".equals(invocation) && arguments.length == 1) {
                    ((BackGroundAudioBridgeExtension)extension).stopMonitorBackgroundAudio((BridgeCallback)arguments[0]);
                }
                // The option getter and setter share the 3-element (String, org.json.JSONObject,
                // BridgeCallback) layout, so only the name separates them.
                if ("getBackgroundAudioOption".equals(invocation) && arguments.length == 3) {
                    ((BackGroundAudioBridgeExtension)extension).getBackgroundAudioOption((String)arguments[0], (org.json.JSONObject)arguments[1], (BridgeCallback)arguments[2]);
                }
                if ("setBackgroundAudioOption".equals(invocation) && arguments.length == 3) {
                    ((BackGroundAudioBridgeExtension)extension).setBackgroundAudioOption((String)arguments[0], (org.json.JSONObject)arguments[1], (BridgeCallback)arguments[2]);
                }
                // playBackgroundAudio needs 14 elements, and indexes 2 through 9 are all cast to
                // String. Swapping two string arguments passes every cast and silently hands
                // values to the wrong parameters, so the array must follow the declared order.
                if ("playBackgroundAudio".equals(invocation) && arguments.length == 14) {
                    ((BackGroundAudioBridgeExtension)extension).playBackgroundAudio((String)arguments[0], (Boolean)arguments[1], (String)arguments[2], (String)arguments[3], (String)arguments[4], (String)arguments[5], (String)arguments[6], (String)arguments[7], (String)arguments[8], (String)arguments[9], (Boolean)arguments[10], (Boolean)arguments[11], (org.json.JSONObject)arguments[12], (BridgeCallback)arguments[13]);
                }
                if ("pauseBackgroundAudio".equals(invocation) && arguments.length == 2) {
                    ((BackGroundAudioBridgeExtension)extension).pauseBackgroundAudio((org.json.JSONObject)arguments[0], (BridgeCallback)arguments[1]);
                }
                if ("stopBackgroundAudio".equals(invocation) && arguments.length == 2) {
                    ((BackGroundAudioBridgeExtension)extension).stopBackgroundAudio((org.json.JSONObject)arguments[0], (BridgeCallback)arguments[1]);
                }
                // Index 0 is a boxed Integer here, while the foreground seek takes it at index 1,
                // after a String.
                if ("seekBackgroundAudio".equals(invocation) && arguments.length == 3) {
                    ((BackGroundAudioBridgeExtension)extension).seekBackgroundAudio((Integer)arguments[0], (org.json.JSONObject)arguments[1], (BridgeCallback)arguments[2]);
                }
                // The player-state query takes only the JSON object and callback, in a 2-element
                // array.
                if ("getBackgroundAudioPlayerState".equals(invocation) && arguments.length == 2) {
                    ((BackGroundAudioBridgeExtension)extension).getBackgroundAudioPlayerState((org.json.JSONObject)arguments[0], (BridgeCallback)arguments[1]);
                }
                if ("getAudioPlayStateRecord".equals(invocation) && arguments.length == 3) {
                    ((BackGroundAudioBridgeExtension)extension).getAudioPlayStateRecord((String)arguments[0], (org.json.JSONObject)arguments[1], (BridgeCallback)arguments[2]);
                }
                return realResult;
            }
        });
        // This optimizer also dispatches the name "startMonitorBackgroundAudio". It does not clash
        // with the branch of the same name above, because each sits in its own optimizer
        // registered with its own class, and the lengths differ (12 here, 1 there).
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(AudioRecordBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public final Object doMethodInvoke(String invocation, Extension extension, Object[] arguments) {
                Object realResult = null;
                // Layout of the 12 elements: Integers at 0, 1, 2 and 4 through 7; Strings at 3, 8
                // and 9; then org.json.JSONObject and the callback. A single mistyped numeric
                // element throws before the method is called.
                if ("startMonitorBackgroundAudio".equals(invocation) && arguments.length == 12) {
                    ((AudioRecordBridgeExtension)extension).startMonitorBackgroundAudio((Integer)arguments[0], (Integer)arguments[1], (Integer)arguments[2], (String)arguments[3], (Integer)arguments[4], (Integer)arguments[5], (Integer)arguments[6], (Integer)arguments[7], (String)arguments[8], (String)arguments[9], (org.json.JSONObject)arguments[10], (BridgeCallback)arguments[11]);
                }
                // This and the next three branches all take [org.json.JSONObject, BridgeCallback].
                // Their return values are discarded, so this optimizer only ever returns null.
                if ("stopAudioRecord".equals(invocation) && arguments.length == 2) {
                    ((AudioRecordBridgeExtension)extension).stopAudioRecord((org.json.JSONObject)arguments[0], (BridgeCallback)arguments[1]);
                }
                if ("pauseAudioRecord".equals(invocation) && arguments.length == 2) {
                    ((AudioRecordBridgeExtension)extension).pauseAudioRecord((org.json.JSONObject)arguments[0], (BridgeCallback)arguments[1]);
                }
                if ("resumeAudioRecord".equals(invocation) && arguments.length == 2) {
                    ((AudioRecordBridgeExtension)extension).resumeAudioRecord((org.json.JSONObject)arguments[0], (BridgeCallback)arguments[1]);
                }
                if ("getAvailableAudioSources".equals(invocation) && arguments.length == 2) {
                    ((AudioRecordBridgeExtension)extension).getAvailableAudioSources((org.json.JSONObject)arguments[0], (BridgeCallback)arguments[1]);
                }
                return realResult;
            }
        });
        // Same single-method, 3-element shape as the video-saving optimizer, with
        // org.json.JSONObject at index 1.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(SaveImageToAlbumBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public final Object doMethodInvoke(String invocation, Extension extension, Object[] arguments) {
                Object realResult = null;
                if ("saveImageToPhotosAlbum".equals(invocation) && arguments.length == 3) {
                    ((SaveImageToAlbumBridgeExtension)extension).saveImageToPhotosAlbum((String)arguments[0], (org.json.JSONObject)arguments[1], (BridgeCallback)arguments[2]);
                }
                return realResult;
            }
        });
        // imageViewer and mediaBrowser take identical 4-element layouts (String[], Integer,
        // org.json.JSONObject, BridgeCallback). Only the invocation name chooses between them, and
        // neither return value is kept.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(PreviewImageBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public final Object doMethodInvoke(String invocation, Extension extension, Object[] arguments) {
                Object realResult = null;
                if ("imageViewer".equals(invocation) && arguments.length == 4) {
                    ((PreviewImageBridgeExtension)extension).imageViewer((String[])arguments[0], (Integer)arguments[1], (org.json.JSONObject)arguments[2], (BridgeCallback)arguments[3]);
                }
                if ("mediaBrowser".equals(invocation) && arguments.length == 4) {
                    ((PreviewImageBridgeExtension)extension).mediaBrowser((String[])arguments[0], (Integer)arguments[1], (org.json.JSONObject)arguments[2], (BridgeCallback)arguments[3]);
                }
                return realResult;
            }
        });
        // compressImage needs 10 elements: a String[] at 0, boxed Integers at 1 through 4, Strings
        // at 5 through 7, then org.json.JSONObject and the callback.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(CompressImageBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public final Object doMethodInvoke(String invocation, Extension extension, Object[] arguments) {
                Object realResult = null;
                if ("compressImage".equals(invocation) && arguments.length == 10) {
                    ((CompressImageBridgeExtension)extension).compressImage((String[])arguments[0], (Integer)arguments[1], (Integer)arguments[2], (Integer)arguments[3], (Integer)arguments[4], (String)arguments[5], (String)arguments[6], (String)arguments[7], (org.json.JSONObject)arguments[8], (BridgeCallback)arguments[9]);
                }
                return realResult;
            }
        });
        // A single 3-element method whose return value is not kept, so this optimizer returns null
        // on every non-throwing path.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(ImageInfoBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public final Object doMethodInvoke(String invocation, Extension extension, Object[] arguments) {
                Object realResult = null;
                if ("getImageInfo".equals(invocation) && arguments.length == 3) {
                    ((ImageInfoBridgeExtension)extension).getImageInfo((String)arguments[0], (org.json.JSONObject)arguments[1], (BridgeCallback)arguments[2]);
                }
                return realResult;
            }
        });
        // chooseImage takes two String[] arrays and an Integer ahead of the JSON object and
        // callback, 5 elements in all.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(ChooseImageBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public final Object doMethodInvoke(String invocation, Extension extension, Object[] arguments) {
                Object realResult = null;
                if ("chooseImage".equals(invocation) && arguments.length == 5) {
                    ((ChooseImageBridgeExtension)extension).chooseImage((String[])arguments[0], (String[])arguments[1], (Integer)arguments[2], (org.json.JSONObject)arguments[3], (BridgeCallback)arguments[4]);
                }
                return realResult;
            }
        });
        // This method takes the fastjson JSONObject at index 3, unlike the media optimizers above
        // that use org.json.JSONObject. Callers must supply the matching JSON type for each
        // extension.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(ChooseLocationBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public final Object doMethodInvoke(String invocation, Extension extension, Object[] arguments) {
                Object realResult = null;
                if ("beehiveGetPOI".equals(invocation) && arguments.length == 5) {
                    ((ChooseLocationBridgeExtension)extension).beehiveGetPOI((ApiContext)arguments[0], (App)arguments[1], (Page)arguments[2], (JSONObject)arguments[3], (BridgeCallback)arguments[4]);
                }
                return realResult;
            }
        });
        // This is one of the few optimizers whose every branch keeps its result:
        // getPermissionConfig receives a 1-element array holding the App, and its return value is
        // passed back unchanged.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(PermissionConfigExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public final Object doMethodInvoke(String invocation, Extension extension, Object[] arguments) {
                Object realResult = null;
                if ("getPermissionConfig".equals(invocation) && arguments.length == 1) {
                    realResult = ((PermissionConfigExtension)extension).getPermissionConfig((App)arguments[0]);
                }
                return realResult;
            }
        });
        // All six branches here discard their method's return value. getAuthorize, getBusinessAuth
        // and getComponentAuth share one 10-element layout, so only the name separates them.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(OpenAuthExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public final Object doMethodInvoke(String invocation, Extension extension, Object[] arguments) {
                Object realResult = null;
                if ("getAuthorize".equals(invocation) && arguments.length == 10) {
                    ((OpenAuthExtension)extension).getAuthorize((String)arguments[0], (JSONArray)arguments[1], (JSONObject)arguments[2], (String)arguments[3], (String)arguments[4], (Boolean)arguments[5], (App)arguments[6], (Page)arguments[7], (BridgeCallback)arguments[8], (ApiContext)arguments[9]);
                }
                // getAuthCode needs 13 elements, with fastjson JSONObjects at both index 2 and
                // index 11 and the ApiContext last, at 12. The callback sits at index 10, not at
                // the end.
                if ("getAuthCode".equals(invocation) && arguments.length == 13) {
                    ((OpenAuthExtension)extension).getAuthCode((String)arguments[0], (JSONArray)arguments[1], (JSONObject)arguments[2], (String)arguments[3], (String)arguments[4], (Boolean)arguments[5], (String)arguments[6], (String)arguments[7], (App)arguments[8], (Page)arguments[9], (BridgeCallback)arguments[10], (JSONObject)arguments[11], (ApiContext)arguments[12]);
                }
                // getAuthUserInfo uses a different order from its siblings: the JSONArray comes
                // first and the callback last, at index 7.
                if ("getAuthUserInfo".equals(invocation) && arguments.length == 8) {
                    ((OpenAuthExtension)extension).getAuthUserInfo((JSONArray)arguments[0], (JSONObject)arguments[1], (Boolean)arguments[2], (App)arguments[3], (Page)arguments[4], (String)arguments[5], (ApiContext)arguments[6], (BridgeCallback)arguments[7]);
                }
                if ("getBusinessAuth".equals(invocation) && arguments.length == 10) {
                    ((OpenAuthExtension)extension).getBusinessAuth((String)arguments[0], (JSONArray)arguments[1], (JSONObject)arguments[2], (String)arguments[3], (String)arguments[4], (Boolean)arguments[5], (App)arguments[6], (Page)arguments[7], (BridgeCallback)arguments[8], (ApiContext)arguments[9]);
                }
                if ("getComponentAuth".equals(invocation) && arguments.length == 10) {
                    ((OpenAuthExtension)extension).getComponentAuth((String)arguments[0], (JSONArray)arguments[1], (JSONObject)arguments[2], (String)arguments[3], (String)arguments[4], (Boolean)arguments[5], (App)arguments[6], (Page)arguments[7], (BridgeCallback)arguments[8], (ApiContext)arguments[9]);
                }
                // showAuthGuide takes five Strings, then the App and the callback, 7 elements in
                // all.
                if ("showAuthGuide".equals(invocation) && arguments.length == 7) {
                    ((OpenAuthExtension)extension).showAuthGuide((String)arguments[0], (String)arguments[1], (String)arguments[2], (String)arguments[3], (String)arguments[4], (App)arguments[5], (BridgeCallback)arguments[6]);
                }
                return realResult;
            }
        });
        // A single 7-element method starting with ApiContext and Page; its return value is not
        // kept.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(ActionSheetBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public final Object doMethodInvoke(String invocation, Extension extension, Object[] arguments) {
                Object realResult = null;
                if ("actionSheet".equals(invocation) && arguments.length == 7) {
                    ((ActionSheetBridgeExtension)extension).actionSheet((ApiContext)arguments[0], (Page)arguments[1], (String)arguments[2], (String)arguments[3], (JSONArray)arguments[4], (JSONArray)arguments[5], (BridgeCallback)arguments[6]);
                }
                return realResult;
            }
        });
        // This branch expects an empty array. A null array would still throw on .length once the
        // name matches; any non-empty array yields null without calling the method.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(GetClientInfoBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public final Object doMethodInvoke(String invocation, Extension extension, Object[] arguments) {
                Object realResult = null;
                if ("getClientInfo".equals(invocation) && arguments.length == 0) {
                    realResult = ((GetClientInfoBridgeExtension)extension).getClientInfo();
                }
                return realResult;
            }
        });
        // The array holds only the ApiContext, and the method's result is returned.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(NetworkBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public final Object doMethodInvoke(String invocation, Extension extension, Object[] arguments) {
                Object realResult = null;
                if ("getNetworkType".equals(invocation) && arguments.length == 1) {
                    realResult = ((NetworkBridgeExtension)extension).getNetworkType((ApiContext)arguments[0]);
                }
                return realResult;
            }
        });
        // datePicker takes the ApiContext, a boxed Integer at index 1, three Strings and a Boolean
        // before the callback.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(DatePickerBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public final Object doMethodInvoke(String invocation, Extension extension, Object[] arguments) {
                Object realResult = null;
                if ("datePicker".equals(invocation) && arguments.length == 7) {
                    ((DatePickerBridgeExtension)extension).datePicker((ApiContext)arguments[0], (Integer)arguments[1], (String)arguments[2], (String)arguments[3], (String)arguments[4], (Boolean)arguments[5], (BridgeCallback)arguments[6]);
                }
                return realResult;
            }
        });
        // Every branch in this block keeps its result. All three have different lengths, so an
        // array of the wrong size for the named method simply returns null.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(EngineBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public final Object doMethodInvoke(String invocation, Extension extension, Object[] arguments) {
                Object realResult = null;
                // Index 0 is cast to Float. A boxed Double such as 12.0 fails the cast, while
                // 12.0f passes.
                if ("measureText".equals(invocation) && arguments.length == 3) {
                    realResult = ((EngineBridgeExtension)extension).measureText((Float)arguments[0], (String)arguments[1], (String)arguments[2]);
                }
                if ("checkJSAPI".equals(invocation) && arguments.length == 2) {
                    realResult = ((EngineBridgeExtension)extension).checkJSAPI((Page)arguments[0], (String)arguments[1]);
                }
                if ("h5PageReload".equals(invocation) && arguments.length == 1) {
                    realResult = ((EngineBridgeExtension)extension).h5PageReload((ApiContext)arguments[0]);
                }
                return realResult;
            }
        });
        // showSoftInput and inputFocus4Android both take 3 elements but in different type orders
        // (Boolean, String, ApiContext versus ApiContext, String, String). Sending one method's
        // array under the other's name throws ClassCastException.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(InputBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public final Object doMethodInvoke(String invocation, Extension extension, Object[] arguments) {
                Object realResult = null;
                if ("toggleSoftInput".equals(invocation) && arguments.length == 1) {
                    realResult = ((InputBridgeExtension)extension).toggleSoftInput((ApiContext)arguments[0]);
                }
                if ("showSoftInput".equals(invocation) && arguments.length == 3) {
                    realResult = ((InputBridgeExtension)extension).showSoftInput((Boolean)arguments[0], (String)arguments[1], (ApiContext)arguments[2]);
                }
                if ("inputFocus4Android".equals(invocation) && arguments.length == 3) {
                    realResult = ((InputBridgeExtension)extension).inputFocus4Android((ApiContext)arguments[0], (String)arguments[1], (String)arguments[2]);
                }
                return realResult;
            }
        });
        // The getter takes only the Page. The setter takes a String, a Boolean and the Page, in
        // that order, and both results are returned.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(OrientationBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public final Object doMethodInvoke(String invocation, Extension extension, Object[] arguments) {
                Object realResult = null;
                if ("getScreenOrientation".equals(invocation) && arguments.length == 1) {
                    realResult = ((OrientationBridgeExtension)extension).getScreenOrientation((Page)arguments[0]);
                }
                if ("setScreenOrientation".equals(invocation) && arguments.length == 3) {
                    realResult = ((OrientationBridgeExtension)extension).setScreenOrientation((String)arguments[0], (Boolean)arguments[1], (Page)arguments[2]);
                }
                return realResult;
            }
        });
        // registerWorker's return value is discarded, while postMessage and loadPlugin pass theirs
        // back. registerWorker and loadPlugin both have 4 elements but different names and types.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(WorkerBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public final Object doMethodInvoke(String invocation, Extension extension, Object[] arguments) {
                Object realResult = null;
                if ("registerWorker".equals(invocation) && arguments.length == 4) {
                    ((WorkerBridgeExtension)extension).registerWorker((Page)arguments[0], (ApiContext)arguments[1], (BridgeCallback)arguments[2], (String)arguments[3]);
                }
                if ("postMessage".equals(invocation) && arguments.length == 3) {
                    realResult = ((WorkerBridgeExtension)extension).postMessage((Page)arguments[0], (JSONObject)arguments[1], (String)arguments[2]);
                }
                if ("loadPlugin".equals(invocation) && arguments.length == 4) {
                    realResult = ((WorkerBridgeExtension)extension).loadPlugin((String)arguments[0], (String)arguments[1], (App)arguments[2], (ApiContext)arguments[3]);
                }
                return realResult;
            }
        });
        // Both methods take the same [App, Page] array, so the name alone picks the result that
        // comes back.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(AppRunTimeInfoBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public final Object doMethodInvoke(String invocation, Extension extension, Object[] arguments) {
                Object realResult = null;
                if ("getLocaleInfo".equals(invocation) && arguments.length == 2) {
                    realResult = ((AppRunTimeInfoBridgeExtension)extension).getLocaleInfo((App)arguments[0], (Page)arguments[1]);
                }
                if ("getLayoutDirection".equals(invocation) && arguments.length == 2) {
                    realResult = ((AppRunTimeInfoBridgeExtension)extension).getLayoutDirection((App)arguments[0], (Page)arguments[1]);
                }
                return realResult;
            }
        });
        // toast discards its return value, so a toast call always yields null. hideToast's result,
        // from a 1-element [Page] array, is returned.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(ToastBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public final Object doMethodInvoke(String invocation, Extension extension, Object[] arguments) {
                Object realResult = null;
                if ("toast".equals(invocation) && arguments.length == 7) {
                    ((ToastBridgeExtension)extension).toast((String)arguments[0], (Integer)arguments[1], (String)arguments[2], (Integer)arguments[3], (Integer)arguments[4], (Page)arguments[5], (BridgeCallback)arguments[6]);
                }
                if ("hideToast".equals(invocation) && arguments.length == 1) {
                    realResult = ((ToastBridgeExtension)extension).hideToast((Page)arguments[0]);
                }
                return realResult;
            }
        });
        // Index 3 is cast to Long, so an Integer time value fails the cast. The cast to raw Map at
        // index 4 checks only that the object is a Map, not its key or value types.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(AppPerformanceBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public final Object doMethodInvoke(String invocation, Extension extension, Object[] arguments) {
                Object realResult = null;
                if ("onAppPerfEvent".equals(invocation) && arguments.length == 5) {
                    realResult = ((AppPerformanceBridgeExtension)extension).onAppPerfEvent((Page)arguments[0], (String)arguments[1], (Integer)arguments[2], (Long)arguments[3], (Map)arguments[4]);
                }
                if ("onCubeAppPerfEvent".equals(invocation) && arguments.length == 5) {
                    realResult = ((AppPerformanceBridgeExtension)extension).onCubeAppPerfEvent((Page)arguments[0], (String)arguments[1], (Integer)arguments[2], (Long)arguments[3], (Map)arguments[4]);
                }
                // onBizPerfEvent takes the Page, a fastjson JSONObject and the ApiContext, and its
                // result is returned like the two events above.
                if ("onBizPerfEvent".equals(invocation) && arguments.length == 3) {
                    realResult = ((AppPerformanceBridgeExtension)extension).onBizPerfEvent((Page)arguments[0], (JSONObject)arguments[1], (ApiContext)arguments[2]);
                }
                return realResult;
            }
        });
        // A single 3-element method whose result is discarded, so this optimizer returns null
        // whenever it returns.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(HandleLoggingActionBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public final Object doMethodInvoke(String invocation, Extension extension, Object[] arguments) {
                Object realResult = null;
                if ("handleLoggingAction".equals(invocation) && arguments.length == 3) {
                    ((HandleLoggingActionBridgeExtension)extension).handleLoggingAction((JSONObject)arguments[0], (Page)arguments[1], (BridgeCallback)arguments[2]);
                }
                return realResult;
            }
        });
        // showLoading takes 6 elements (App, Page, String, Integer, Boolean, Boolean) and
        // hideLoading takes 2 (App, Page). Both results are returned.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(LoadingBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public final Object doMethodInvoke(String invocation, Extension extension, Object[] arguments) {
                Object realResult = null;
                if ("showLoading".equals(invocation) && arguments.length == 6) {
                    realResult = ((LoadingBridgeExtension)extension).showLoading((App)arguments[0], (Page)arguments[1], (String)arguments[2], (Integer)arguments[3], (Boolean)arguments[4], (Boolean)arguments[5]);
                }
                if ("hideLoading".equals(invocation) && arguments.length == 2) {
                    realResult = ((LoadingBridgeExtension)extension).hideLoading((App)arguments[0], (Page)arguments[1]);
                }
                return realResult;
            }
        });
        // sendMessage and render both take 6 elements, with the callback at index 4 and the Page
        // last. Their return values are discarded, while remove's is kept.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(EmbedViewBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public final Object doMethodInvoke(String invocation, Extension extension, Object[] arguments) {
                Object realResult = null;
                if ("sendMessage".equals(invocation) && arguments.length == 6) {
                    ((EmbedViewBridgeExtension)extension).sendMessage((String)arguments[0], (String)arguments[1], (JSONObject)arguments[2], (String)arguments[3], (BridgeCallback)arguments[4], (Page)arguments[5]);
                }
                if ("render".equals(invocation) && arguments.length == 6) {
                    ((EmbedViewBridgeExtension)extension).render((String)arguments[0], (JSONObject)arguments[1], (JSONObject)arguments[2], (String)arguments[3], (BridgeCallback)arguments[4], (Page)arguments[5]);
                }
                if ("remove".equals(invocation) && arguments.length == 4) {
                    realResult = ((EmbedViewBridgeExtension)extension).remove((String)arguments[0], (String)arguments[1], (BridgeCallback)arguments[2], (Page)arguments[3]);
                }
                return realResult;
            }
        });
        // getCities and getCustomCities share one 9-element layout. Only the invocation name
        // chooses between them, and neither return value is kept.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(ChooseCityBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public final Object doMethodInvoke(String invocation, Extension extension, Object[] arguments) {
                Object realResult = null;
                if ("getCities".equals(invocation) && arguments.length == 9) {
                    ((ChooseCityBridgeExtension)extension).getCities((ApiContext)arguments[0], (App)arguments[1], (Page)arguments[2], (Boolean)arguments[3], (Boolean)arguments[4], (JSONArray)arguments[5], (JSONArray)arguments[6], (JSONObject)arguments[7], (BridgeCallback)arguments[8]);
                }
                if ("getCustomCities".equals(invocation) && arguments.length == 9) {
                    ((ChooseCityBridgeExtension)extension).getCustomCities((ApiContext)arguments[0], (App)arguments[1], (Page)arguments[2], (Boolean)arguments[3], (Boolean)arguments[4], (JSONArray)arguments[5], (JSONArray)arguments[6], (JSONObject)arguments[7], (BridgeCallback)arguments[8]);
                }
                return realResult;
            }
        });
        // None of the four dialog branches keeps a return value. agreementConfirm starts with App,
        // while the other three start with Page.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(DialogBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public final Object doMethodInvoke(String invocation, Extension extension, Object[] arguments) {
                Object realResult = null;
                if ("agreementConfirm".equals(invocation) && arguments.length == 10) {
                    ((DialogBridgeExtension)extension).agreementConfirm((App)arguments[0], (String)arguments[1], (String)arguments[2], (String)arguments[3], (String)arguments[4], (String)arguments[5], (String)arguments[6], (String)arguments[7], (JSONArray)arguments[8], (BridgeCallback)arguments[9]);
                }
                if ("alert".equals(invocation) && arguments.length == 8) {
                    ((DialogBridgeExtension)extension).alert((Page)arguments[0], (String)arguments[1], (String)arguments[2], (String)arguments[3], (String)arguments[4], (String)arguments[5], (String)arguments[6], (BridgeCallback)arguments[7]);
                }
                // confirm and prompt share the same 9-element layout: Page, seven Strings,
                // callback. alert has one String fewer, so a confirm-sized array sent as "alert"
                // fails the length test and returns null.
                if ("confirm".equals(invocation) && arguments.length == 9) {
                    ((DialogBridgeExtension)extension).confirm((Page)arguments[0], (String)arguments[1], (String)arguments[2], (String)arguments[3], (String)arguments[4], (String)arguments[5], (String)arguments[6], (String)arguments[7], (BridgeCallback)arguments[8]);
                }
                if ("prompt".equals(invocation) && arguments.length == 9) {
                    ((DialogBridgeExtension)extension).prompt((Page)arguments[0], (String)arguments[1], (String)arguments[2], (String)arguments[3], (String)arguments[4], (String)arguments[5], (String)arguments[6], (String)arguments[7], (BridgeCallback)arguments[8]);
                }
                return realResult;
            }
        });
        // tinyRpc takes the ApiContext at index 5 and the callback at index 6.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(TinyRpcBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public final Object doMethodInvoke(String invocation, Extension extension, Object[] arguments) {
                Object realResult = null;
                if ("tinyRpc".equals(invocation) && arguments.length == 7) {
                    ((TinyRpcBridgeExtension)extension).tinyRpc((String)arguments[0], (JSONObject)arguments[1], (JSONObject)arguments[2], (App)arguments[3], (Page)arguments[4], (ApiContext)arguments[5], (BridgeCallback)arguments[6]);
                }
                return realResult;
            }
        });
        // appxrpc has the same length as tinyRpc but swaps the last two positions, putting the
        // callback at 5 and the ApiContext at 6. Reusing one array layout for both throws
        // ClassCastException.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(TinyAppxRpcBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public final Object doMethodInvoke(String invocation, Extension extension, Object[] arguments) {
                Object realResult = null;
                if ("appxrpc".equals(invocation) && arguments.length == 7) {
                    ((TinyAppxRpcBridgeExtension)extension).appxrpc((String)arguments[0], (JSONObject)arguments[1], (JSONObject)arguments[2], (App)arguments[3], (Page)arguments[4], (BridgeCallback)arguments[5], (ApiContext)arguments[6]);
                }
                return realResult;
            }
        });
        // rpc needs 15 elements, interleaving Strings, Booleans and fastjson JSONObjects, with a
        // boxed Integer at index 9, then App, Page and callback at 12 through 14.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(RpcBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public final Object doMethodInvoke(String invocation, Extension extension, Object[] arguments) {
                Object realResult = null;
                if ("rpc".equals(invocation) && arguments.length == 15) {
                    ((RpcBridgeExtension)extension).rpc((String)arguments[0], (Boolean)arguments[1], (Boolean)arguments[2], (String)arguments[3], (JSONObject)arguments[4], (String)arguments[5], (JSONObject)arguments[6], (Boolean)arguments[7], (Boolean)arguments[8], (Integer)arguments[9], (Boolean)arguments[10], (String)arguments[11], (App)arguments[12], (Page)arguments[13], (BridgeCallback)arguments[14]);
                }
                return realResult;
            }
        });
        // Both methods lead with the Page. The message variant adds a fastjson JSONObject, and
        // both results are returned.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(EmbedWebViewBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public final Object doMethodInvoke(String invocation, Extension extension, Object[] arguments) {
                Object realResult = null;
                if ("getEmbedWebViewEnv".equals(invocation) && arguments.length == 1) {
                    realResult = ((EmbedWebViewBridgeExtension)extension).getEmbedWebViewEnv((Page)arguments[0]);
                }
                if ("postWebViewMessage".equals(invocation) && arguments.length == 2) {
                    realResult = ((EmbedWebViewBridgeExtension)extension).postWebViewMessage((Page)arguments[0], (JSONObject)arguments[1]);
                }
                return realResult;
            }
        });
        // addNotifyListener's return value is discarded. removeNotifyListener takes a 1-element
        // [String] array, and postNotification takes String, JSONObject and Page; their results
        // are returned.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(NotificationBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public final Object doMethodInvoke(String invocation, Extension extension, Object[] arguments) {
                Object realResult = null;
                if ("addNotifyListener".equals(invocation) && arguments.length == 4) {
                    ((NotificationBridgeExtension)extension).addNotifyListener((String)arguments[0], (Boolean)arguments[1], (ApiContext)arguments[2], (BridgeCallback)arguments[3]);
                }
                if ("removeNotifyListener".equals(invocation) && arguments.length == 1) {
                    realResult = ((NotificationBridgeExtension)extension).removeNotifyListener((String)arguments[0]);
                }
                if ("postNotification".equals(invocation) && arguments.length == 3) {
                    realResult = ((NotificationBridgeExtension)extension).postNotification((String)arguments[0], (JSONObject)arguments[1], (Page)arguments[2]);
                }
                return realResult;
            }
        });
        // getStartupParams takes a String[] at index 2, which must be a genuine String[] for the
        // cast to succeed.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(StartParamsBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public final Object doMethodInvoke(String invocation, Extension extension, Object[] arguments) {
                Object realResult = null;
                if ("setStartParam".equals(invocation) && arguments.length == 2) {
                    realResult = ((StartParamsBridgeExtension)extension).setStartParam((String)arguments[0], (Page)arguments[1]);
                }
                if ("getStartupParams".equals(invocation) && arguments.length == 3) {
                    realResult = ((StartParamsBridgeExtension)extension).getStartupParams((Page)arguments[0], (App)arguments[1], (String[])arguments[2]);
                }
                return realResult;
            }
        });
        // addPkgRes and checkApp both take 2 elements but with different types, [App, String]
        // versus [String, String]. installApp discards its return value.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(ResourceJsApiBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public final Object doMethodInvoke(String invocation, Extension extension, Object[] arguments) {
                Object realResult = null;
                if ("addPkgRes".equals(invocation) && arguments.length == 2) {
                    realResult = ((ResourceJsApiBridgeExtension)extension).addPkgRes((App)arguments[0], (String)arguments[1]);
                }
                if ("checkApp".equals(invocation) && arguments.length == 2) {
                    realResult = ((ResourceJsApiBridgeExtension)extension).checkApp((String)arguments[0], (String)arguments[1]);
                }
                if ("installApp".equals(invocation) && arguments.length == 2) {
                    ((ResourceJsApiBridgeExtension)extension).installApp((String)arguments[0], (BridgeCallback)arguments[1]);
                }
                return realResult;
            }
        });
        // getAppInfo takes two Strings and its result is returned.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(GetAppInfoBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public final Object doMethodInvoke(String invocation, Extension extension, Object[] arguments) {
                Object realResult = null;
                if ("getAppInfo".equals(invocation) && arguments.length == 2) {
                    realResult = ((GetAppInfoBridgeExtension)extension).getAppInfo((String)arguments[0], (String)arguments[1]);
                }
                return realResult;
            }
        });
        // All three branches keep their results, including getSnapshotConfig, which also receives
        // a BridgeCallback at index 1.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(SnapshotBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public final Object doMethodInvoke(String invocation, Extension extension, Object[] arguments) {
                Object realResult = null;
                if ("saveSnapshot".equals(invocation) && arguments.length == 3) {
                    realResult = ((SnapshotBridgeExtension)extension).saveSnapshot((App)arguments[0], (String)arguments[1], (String)arguments[2]);
                }
                if ("deleteSnapshot".equals(invocation) && arguments.length == 2) {
                    realResult = ((SnapshotBridgeExtension)extension).deleteSnapshot((App)arguments[0], (String)arguments[1]);
                }
                if ("getSnapshotConfig".equals(invocation) && arguments.length == 2) {
                    realResult = ((SnapshotBridgeExtension)extension).getSnapshotConfig((App)arguments[0], (BridgeCallback)arguments[1]);
                }
                return realResult;
            }
        });
        // internalAPI takes the JSON payload first and a String last, with the callback at index
        // 1; its return value is not kept.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(InternalApiBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public final Object doMethodInvoke(String invocation, Extension extension, Object[] arguments) {
                Object realResult = null;
                if ("internalAPI".equals(invocation) && arguments.length == 5) {
                    ((InternalApiBridgeExtension)extension).internalAPI((JSONObject)arguments[0], (BridgeCallback)arguments[1], (Page)arguments[2], (ApiContext)arguments[3], (String)arguments[4]);
                }
                return realResult;
            }
        });
        // The only branch takes [App, Page] and returns the method's result.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(AppBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public final Object doMethodInvoke(String invocation, Extension extension, Object[] arguments) {
                Object realResult = null;
                if ("getSceneStackInfo".equals(invocation) && arguments.length == 2) {
                    realResult = ((AppBridgeExtension)extension).getSceneStackInfo((App)arguments[0], (Page)arguments[1]);
                }
                return realResult;
            }
        });
        // pushWindow takes a java.util.concurrent.Executor at index 4, and popTo a boxed Integer
        // at index 4. popWindow's return value is discarded; the other four results are returned.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(WindowBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public final Object doMethodInvoke(String invocation, Extension extension, Object[] arguments) {
                Object realResult = null;
                if ("getRunScene".equals(invocation) && arguments.length == 1) {
                    realResult = ((WindowBridgeExtension)extension).getRunScene((App)arguments[0]);
                }
                if ("pushWindow".equals(invocation) && arguments.length == 6) {
                    realResult = ((WindowBridgeExtension)extension).pushWindow((String)arguments[0], (JSONObject)arguments[1], (Page)arguments[2], (App)arguments[3], (Executor)arguments[4], (BridgeCallback)arguments[5]);
                }
                if ("popTo".equals(invocation) && arguments.length == 5) {
                    realResult = ((WindowBridgeExtension)extension).popTo((App)arguments[0], (String)arguments[1], (String)arguments[2], (JSONObject)arguments[3], (Integer)arguments[4]);
                }
                if ("popWindow".equals(invocation) && arguments.length == 2) {
                    ((WindowBridgeExtension)extension).popWindow((App)arguments[0], (JSONObject)arguments[1]);
                }
                if ("setBackPrevented".equals(invocation) && arguments.length == 3) {
                    realResult = ((WindowBridgeExtension)extension).setBackPrevented((App)arguments[0], (Page)arguments[1], (Boolean)arguments[2]);
                }
                return realResult;
            }
        });
        // All twelve branches keep their results. Seven of them take a single Page, and
        // getTitleAndStatusbarHeight takes a single App, so for 1-element arrays the element's
        // type must match the named method.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(TitleBarBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public final Object doMethodInvoke(String invocation, Extension extension, Object[] arguments) {
                Object realResult = null;
                if ("getTitleAndStatusbarHeight".equals(invocation) && arguments.length == 1) {
                    realResult = ((TitleBarBridgeExtension)extension).getTitleAndStatusbarHeight((App)arguments[0]);
                }
                // setTitle takes four Strings, a Boolean and the Page, 6 elements in all.
                if ("setTitle".equals(invocation) && arguments.length == 6) {
                    realResult = ((TitleBarBridgeExtension)extension).setTitle((String)arguments[0], (String)arguments[1], (String)arguments[2], (String)arguments[3], (Boolean)arguments[4], (Page)arguments[5]);
                }
                // The color at index 0 must be a boxed Integer. A Long holding the same value
                // fails the cast.
                if ("setTitleColor".equals(invocation) && arguments.length == 4) {
                    realResult = ((TitleBarBridgeExtension)extension).setTitleColor((Integer)arguments[0], (Boolean)arguments[1], (Boolean)arguments[2], (Page)arguments[3]);
                }
                if ("setBarBottomLineColor".equals(invocation) && arguments.length == 2) {
                    realResult = ((TitleBarBridgeExtension)extension).setBarBottomLineColor((Integer)arguments[0], (Page)arguments[1]);
                }
                if ("setTransparentTitle".equals(invocation) && arguments.length == 2) {
                    realResult = ((TitleBarBridgeExtension)extension).setTransparentTitle((String)arguments[0], (Page)arguments[1]);
                }
                if ("getTitleColor".equals(invocation) && arguments.length == 1) {
                    realResult = ((TitleBarBridgeExtension)extension).getTitleColor((Page)arguments[0]);
                }
                if ("showTitleLoading".equals(invocation) && arguments.length == 1) {
                    realResult = ((TitleBarBridgeExtension)extension).showTitleLoading((Page)arguments[0]);
                }
                if ("hideTitleLoading".equals(invocation) && arguments.length == 1) {
                    realResult = ((TitleBarBridgeExtension)extension).hideTitleLoading((Page)arguments[0]);
                }
                if ("showOptionMenu".equals(invocation) && arguments.length == 1) {
                    realResult = ((TitleBarBridgeExtension)extension).showOptionMenu((Page)arguments[0]);
                }
                if ("hideOptionMenu".equals(invocation) && arguments.length == 1) {
                    realResult = ((TitleBarBridgeExtension)extension).hideOptionMenu((Page)arguments[0]);
                }
                if ("showBackButton".equals(invocation) && arguments.length == 1) {
                    realResult = ((TitleBarBridgeExtension)extension).showBackButton((Page)arguments[0]);
                }
                if ("hideBackButton".equals(invocation) && arguments.length == 1) {
                    realResult = ((TitleBarBridgeExtension)extension).hideBackButton((Page)arguments[0]);
                }
                return realResult;
            }
        });
        // setTabBar ends with App, while the other three tab methods end with Page. Every branch
        // returns its method's result.
        ExtensionOpt.setupMethodInvokeOptimizerForBridge(TabBarBridgeExtension.class, new ExtensionOpt.MethodInvokeOptimizer() {
            @Override
            public final Object doMethodInvoke(String invocation, Extension extension, Object[] arguments) {
                Object realResult = null;
                // Layout: two Strings, an Integer, a fastjson JSONObject and the App, 5 elements.
                if ("setTabBar".equals(invocation) && arguments.length == 5) {
                    realResult = ((TabBarBridgeExtension)extension).setTabBar((String)arguments[0], (String)arguments[1], (Integer)arguments[2], (JSONObject)arguments[3], (App)arguments[4]);
                }
                if ("addTabBarItem".equals(invocation) && arguments.length == 6) {
                    realResult = ((TabBarBridgeExtension)extension).addTabBarItem((String)arguments[0], (String)arguments[1], (String)arguments[2], (String)arguments[3], (Integer)arguments[4], (Page)arguments[5]);
                }
                // Index 0 is a boxed Integer and index 1 the Page.
                if ("removeTabBarItem".equals(invocation) && arguments.length == 2) {
                    realResult = ((TabBarBridgeExtension)extension).removeTabBarItem((Integer)arguments[0], (Page)arguments[1]);
                }
                // switchTab takes a String, a Boolean and the Page, and returns the method's
                // result.
                if ("switchTab".equals(invocation) && arguments.length == 3) {
                    realResult = ((TabBarBridgeExtension)extension).switchTab((String)arguments[0], (Boolean)arguments[1], (Page)arguments[2]);
                }
                return realResult;
            }
        });
    }

    public static void opt3() {
    }
}
