/*
 * Holds static helpers for the mini-app popup menu: a fixed table of JavaScript callback sources
 * keyed by menu id, a lookup of a menu item by id, a screen-based scale factor, and three boolean
 * switches read from the config service with process caching. The callback scripts contain
 * placeholders such as {%APP_ID%}, {%APP_NAME%}, {%APP_URL%}, {%APP_DESC%} and {%APP_ICON%}, which
 * nothing in this class replaces, so a caller must substitute them before the script runs. The
 * only state is the private static map, filled once in the static initializer and afterwards only
 * read through getCallbackScript.
 */
package com.mpaas.mriver.integration.view.menu;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.DimensionUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TinyMenuUtils {
    /**
     * Maps a menu id to the source text of a JS function that receives the bridge call result;
     * only the static block below writes it.
     */
    private static final Map<String/* mid*/, String/* script */> callbackScripts = new HashMap<String, String>();
    static {
        // Callback for "1004": on user agents without 'iPhone' it reads a per-app stored flag; the
        // first time (flag not '1') it stores '1' and shows an explanatory alert, or only the
        // toast when res.showDetailDialog is set and needShowToast is true; on later runs
        // showToast picks a message by res.error 6, res.error 7 or res.success. On 'iPhone' user
        // agents the function does nothing.
        callbackScripts.put("1004",   "function (res) {\n" +
                "  var tipKey = 'tip{%APP_ID%}'\n" +
                "  function showToast(res) {\n" +
                "    if (res && res.error == 6) {\n" +
                "      AlipayJSBridge.call('toast', {\n" +
                "        content: '{%APP_NAME%}快捷方式已存在',\n" +
                "        duration: 2000\n" +
                "      }, function () {\n" +
                "\n" +
                "      });\n" +
                "    } else if (res && res.error == 7) {\n" +
                "      AlipayJSBridge.call('toast', {\n" +
                "        content: '已取消添加',\n" +
                "        duration: 2000\n" +
                "      }, function () {\n" +
                "\n" +
                "      });\n" +
                "    } else if (res && res.success) {\n" +
                "      AlipayJSBridge.call('toast', {\n" +
                "        content: '已添加',\n" +
                "        duration: 2000\n" +
                "      }, function () {\n" +
                "\n" +
                "      });\n" +
                "    }\n" +
                "  }\n" +
                "  if (navigator.userAgent && navigator.userAgent.indexOf('iPhone') < 0) {\n" +
                "    AlipayJSBridge.call('getAPDataStorage', {\n" +
                "      type: \"user\",\n" +
                "      business: \"setShortCut\",\n" +
                "      key: tipKey,\n" +
                "    }, function (result) {\n" +
                "      if (result.data != '1') {\n" +
                "        AlipayJSBridge.call('setAPDataStorage', {\n" +
                "          type: \"user\",\n" +
                "          business: \"setShortCut\",\n" +
                "          key: tipKey,\n" +
                "          value: '1'\n" +
                "        }, function (result) {\n" +
                "        });\n" +
                "\n" +
                "        if (res && res.showDetailDialog) {\n" +
                "          if (res.needShowToast) {\n" +
                "            showToast(res)\n" +
                "          }\n" +
                "          return;\n" +
                "        }\n" +
                "\n" +
                "        AlipayJSBridge.call('alert', {\n" +
                "          title: '提示',\n" +
                "          message: '已尝试添加到桌面，如果在桌面未能找到该小程序的图标，请检查系统权限设置中是否开启了“创建桌面快捷方式”功能 ',\n" +
                "          button: '确定'\n" +
                "        }, function (e) {\n" +
                "        });\n" +
                "      } else {\n" +
                "        if (res && res.showDetailDialog) {\n" +
                "          if (res.needShowToast) {\n" +
                "            showToast(res)\n" +
                "          }\n" +
                "          return;\n" +
                "        }\n" +
                "        showToast(res)\n" +
                "      }\n" +
                "    });\n" +
                "  }\n" +
                "}");

        // Callback for "1002": returns early when the message contains 'canceled', builds share
        // options whose URL carries the encoded page and a channel-info suffix, replaces them for
        // several channel names, and for the contact channel first snapshots the screen and
        // uploads it, using the returned id as iconUrl before shareToChannel. compareAlipayVersion
        // compares the first three numeric parts of the client version in the user agent with the
        // target, missing parts counting as 0; for example 10.2 against 10.1.0 gives 1 at the
        // second part. The '{%APP_DESC%}' || fallback only applies when substitution leaves an
        // empty string.
        callbackScripts.put("1002",  "function(res){\n" +
                " var msg=res[\"message\"]||\"\";\n" +
                " if(msg.indexOf('canceled')>=0){return;}\n" +
                " var enableTabBar = AlipayJSBridge.startupParams.enableTabBar === true || AlipayJSBridge.startupParams.enableTabBar === 'YES' ? '&enableTabBar=YES' : '';\n" +
                " var schema = 'alipays://platformapi/startapp?appId={%APP_ID%}' + enableTabBar;\n" +
                " var href = '{%APP_URL%}';\n" +
                " var supportAndroidSnapshot = (compareAlipayVersion('10.1.0') > -1);\n" +
                " var isAndroid = /android/i.test(window.navigator.userAgent);\n" +
                " var opts = {\n" +
                " name: res.channelName,\n" +
                " param: {\n" +
                " contentType: 'url',\n" +
                " title: '{%APP_NAME%}',\n" +
                " content: '{%APP_DESC%}' || '支付宝小程序-{%APP_NAME%}',\n" +
                " imageUrl: '{%APP_ICON%}',\n" +
                " iconUrl: '{%APP_ICON%}',\n" +
                " url: 'alipays://platformapi/startapp?appId={%APP_ID%}&page='+encodeURIComponent(href)+'&chInfo=ch_share__chsub_'+res.channelName\n" +
                " }\n" +
                " }; \n" +
                " if (res.channelName === 'Weibo') {\n" +
                " opts.param.url = 'https://ds.alipay.com/?scheme=' + encodeURIComponent(opts.param.url);\n" +
                " }\n" +
                " if (res.channelName === 'Weixin' ||\n" +
                " res.channelName === 'QQ' ||\n" +
                " res.channelName === 'WeixinTimeLine' ||\n" +
                " res.channelName === 'QQZone') {\n" +
                " opts = {\n" +
                " name: res.channelName,\n" +
                " param: {\n" +
                " title: '{%APP_NAME%}',\n" +
                " content: '{%APP_DESC%}' || '支付宝小程序-{%APP_NAME%}',\n" +
                " url: '',\n" +
                " imageUrl: '{%APP_ICON%}',\n" +
                " otherParams: {\n" +
                " bizType: 'COMMON_CONFIG',\n" +
                " shareTitle: '',\n" +
                " iconURL: '{%APP_ICON%}',\n" +
                " btn1: '取消',\n" +
                " btn1A: '',\n" +
                " btn2: '去看看',\n" +
                " btn2A: 'alipays://platformapi/startapp?appId={%APP_ID%}&page='+encodeURIComponent(href)+'&chInfo=ch_share__chsub_'+res.channelName,\n" +
                " preContent: '#吱口令#长按复制此条消息，打开支付宝即可使用[{%APP_NAME%}]小程序',\n" +
                " endContent: ''\n" +
                " }\n" +
                " }\n" +
                " };\n" +
                " }\n" +
                " if (res.channelName === 'ALPTimeLine' && '{%APP_DESC%}') {\n" +
                " opts.param.title += ' - {%APP_DESC%}'\n" +
                " }\n" +
                " if (res.channelName === 'ALPContact' && (!isAndroid || (isAndroid && supportAndroidSnapshot))) {\n" +
                " opts = {\n" +
                " name: res.channelName,\n" +
                " param: {\n" +
                " contentType: 'tinyApp',\n" +
                " title: '{%APP_NAME%}',\n" +
                " content: '{%APP_DESC%}' || '支付宝小程序-{%APP_NAME%}',\n" +
                " url: 'alipays://platformapi/startapp?appId={%APP_ID%}&page='+encodeURIComponent(href)+'&chInfo=ch_share__chsub_'+res.channelName,\n" +
                " otherParams: {\n" +
                " appName:'{%APP_NAME%}',\n" +
                " appIcon:'{%APP_ICON%}',\n" +
                " appType:'小程序'\n" +
                " }\n" +
                " }\n" +
                " };\n" +
                " AlipayJSBridge.call('snapshot', {\n" +
                " range: isAndroid ? 'embedview' : 'screen',\n" +
                " dataType: 'fileURL',\n" +
                " saveToGallery: false\n" +
                " }, function (result) {\n" +
                " console.log('snapshot>>>>> ', result);\n" +
                " if(result.fileURL) {\n" +
                " AlipayJSBridge.call('uploadImage', {\n" +
                " data: result.fileURL, // base64编码过的图片字节流 或 图片的文件URL“file://xxxx”\n" +
                " dataType: 'fileURL',\n" +
                " compress: 3,\n" +
                " business: \"multiMedia\" // 可选， 默认为“NebulaBiz”\n" +
                " }, function (result) {\n" +
                " console.log('uploadImage>>>>> ', result);\n" +
                " if(result.multimediaID) {\n" +
                " opts.param.iconUrl = result.multimediaID;\n" +
                " }\n" +
                " shareToChannel();\n" +
                " });\n" +
                " } else {\n" +
                " shareToChannel();\n" +
                " }\n" +
                " });\n" +
                " } else {\n" +
                " shareToChannel();\n" +
                " }\n" +
                " function shareToChannel() {\n" +
                " console.log('opts>>>>', opts);\n" +
                " AlipayJSBridge.call('shareToChannel', opts , function(data){\n" +
                "\n" +
                " var appId = AlipayJSBridge.startupParams.appId;\n" +
                " AlipayJSBridge.call('remoteLog', {\n" +
                " spmId: 'MiniApp_' + appId + '.' + location.hash.replace(/\\./g, '_DOT_'),\n" +
                " bizType: 'TinyAppBiz-' + appId,\n" +
                " actionId: 'auto_share',\n" +
                " param4: 'channel=' + data.channelName + '^shareResult=' + data.shareResult\n" +
                " });\n" +
                " });\n" +
                " }\n" +
                " function compareAlipayVersion(targetVersion) {\n" +
                " var ver = navigator.userAgent.match(/AlipayClient\\/([\\d.]+) /i) || [];\n" +
                " var tar = targetVersion.split('.');\n" +
                " var result = 0;\n" +
                " if (ver[1]) {\n" +
                " ver = ver[1].split('.');\n" +
                " }\n" +
                "\n" +
                " for (var _v, _t, i = 0; i < 3; i++) {\n" +
                " _v = ver[i] || 0;\n" +
                " _t = tar[i] || 0;\n" +
                "\n" +
                " if (+_t < +_v) {\n" +
                " result = 1;\n" +
                " break;\n" +
                " } else if (+_t > +_v) {\n" +
                " result = -1;\n" +
                " break;\n" +
                " }\n" +
                " }\n" +
                " return result;\n" +
                " }\n" +
                "}");
        // Callback for "1015": shows a one-second toast only when res.error is truthy; otherwise
        // does nothing.
        callbackScripts.put("1015", "function(res){if(res&&res.error){AlipayJSBridge.call(\"toast\",{content:\"系统异常，请检查网络后重试\",duration:1000},function(){})}}");
    }

    /**
     * Returns null for any id other than "1004", "1002" and "1015".
     */
    public static String getCallbackScript(String mid) {
        return callbackScripts.get(mid);
    }

    /**
     * Linear scan returning the first non-null item whose getMid() equals id, so with duplicate
     * ids the earliest wins; returns null for a null or empty list, an empty id, or no match.
     */
    public static TinyMenuItemData getItemDataById(List<TinyMenuItemData> DataList, String id) {
        if (DataList == null || DataList.isEmpty() || TextUtils.isEmpty(id)) {
            return null;
        }

        for (TinyMenuItemData data : DataList) {
            if (data != null && id.equals(data.getMid())) {
                return data;
            }
        }
        return null;
    }

    /**
     * A missing or empty "ta_menuPaddingTopComp" value falls back to true below API level 26 (O)
     * and false from it on; any other value is true only when it equals "yes" ignoring case, so
     * "YES" gives true and "no" gives false.
     */
    public static boolean getMenuPaddingTopSwitch() {
        boolean defaultValue = Build.VERSION.SDK_INT < Build.VERSION_CODES.O;
        String config = RVProxy.get(RVConfigService.class).getConfigWithProcessCache("ta_menuPaddingTopComp", null);
        if (TextUtils.isEmpty(config)) {
            return defaultValue;
        } else {
            return "yes".equalsIgnoreCase(config);
        }
    }

    /**
     * Divides the shorter screen side in dp by 375 and clamps the result to [0.9, 1.3]; using the
     * shorter side keeps it the same in both orientations.
     */
    public static float getMenuScale(Context context){
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The 1.0f factor turns the int minimum into a float before dividing; for 1080x2340 px at
        // density 3.0 this gives 360 / 375 = 0.96, while a 1600 px short side at density 2.0 gives
        // about 2.13 and is clamped to 1.3.
        float scale = 1.0f * Math.min(dm.widthPixels, dm.heightPixels) / DimensionUtil.getDensity(context) / 375;
        if(scale < 0.9f){
            return 0.9f;
        } else if(scale > 1.3f){
            return 1.3f;
        }

        return scale;
    }

    /**
     * An empty or missing config defaults to true; here the comparison is case-sensitive, so only
     * exactly "yes" yields true.
     */
    public static boolean modalMenuLayoutMatchParent() {
       String config = RVProxy.get(RVConfigService.class).getConfigWithProcessCache("ta_modalMenuLayoutMatchParent", null);
       if (TextUtils.isEmpty(config)) {
           config = "yes";
       }
       return "yes".equals(config);
    }

    /**
     * An empty or missing config defaults to true; otherwise true only for "yes" ignoring case.
     */
    public static boolean supportTinyClosePreventEvent() {
        String config = RVProxy.get(RVConfigService.class).getConfigWithProcessCache("ta_supportTinyClosePreventEvent", null);
        if (TextUtils.isEmpty(config)) {
            config = "yes";
        }
        return "yes".equalsIgnoreCase(config);
    }
}
