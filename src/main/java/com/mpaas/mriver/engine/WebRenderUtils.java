/*
 * Builds the JavaScript bridge that MRWebViewClient injects once a page finishes loading.
 * loadJsBridge reads the h5_bridge.js asset and replaces its placeholders with the startup params,
 * render ID, bridge token and plugin lists. When the custom keyboard config is on, it also puts
 * keyboard event listeners in front of the script. Each substitution is a plain string replace, so
 * a placeholder missing from the asset is simply left unfilled.
 */
package com.mpaas.mriver.engine;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;

import java.util.List;
import java.util.Map;

public class WebRenderUtils {
    private static final String TAG = "WebRenderUtils";

    /**
     * JS expression for the focused element's data-keyboard attribute; the && guards make it
     * evaluate falsy when there is no active element or attribute getter.
     */
    private static final String GET_INPUT_TYPE_JS = "document.activeElement && document.activeElement.getAttribute && document.activeElement.getAttribute(\"data-keyboard\")" ;
    private static final String GET_IF_RANDOM_JS = "document.activeElement && document.activeElement.getAttribute && document.activeElement.getAttribute(\"data-randomnumber\")" ;
    /**
     * Derived from the page node ID, e.g. node 5 gives "bridge_token_5".
     */
    public static String getBridgeToken(Page page) {
        return "bridge_token_" + page.getNodeId();
    }

    /**
     * Returns an empty string unless the custom keyboard is enabled. When it is, capture-phase
     * listeners are registered for clicks on input elements and for focus. Capture is used because
     * focus events do not bubble. Both listeners send setKeyboardType with the focused element's
     * type and randomnumber attributes.
     */
    private static String getInjectJS() {
        String callbackJs = "";
        if (isCustomKeyboardEnabled()) {
            String callNativeJS1 = "AlipayJSBridge.call(\"setKeyboardType\", {\n" +
                    "  type: " + GET_INPUT_TYPE_JS + "  ," +
                    "randomnumber: " + GET_IF_RANDOM_JS + "})";
            callbackJs += "document.addEventListener('click', function(event){" +
                    "if(event.target&&event.target.tagName.toLowerCase()=='input'){" + callNativeJS1 + ";}}, true);";

            String callNativeJS2 = "AlipayJSBridge.call(\"setKeyboardType\", {\n" +
                    "  type: " + GET_INPUT_TYPE_JS + "  ," +
                    "randomnumber: " + GET_IF_RANDOM_JS + "})";
            callbackJs += "document.addEventListener('focus', function(event){" +
                    callNativeJS2 + ";}, true);";
        }

        return callbackJs;
    }

    private static boolean isCustomKeyboardEnabled() {
        String customKeyboardSwitch = RVProxy.get(RVConfigService.class).getConfig("custom_keyboard", "");
        // Needs exactly "YES" and is case-sensitive.
        return TextUtils.equals(customKeyboardSwitch, "YES");
    }

    public static String loadJsBridge(Map<String, String> values, Page page, String renderID) {
        // A missing or empty asset is returned as is, with no substitutions.
        String bridgeScript = IOUtils.readAsset(RVProxy.get(RVEnvironmentService.class).getResources(null), "h5_bridge.js");
        if (TextUtils.isEmpty(bridgeScript)) {
            RVLogger.d(TAG, "no bridge data defined!");
            return bridgeScript;
        }
        StringBuilder builder = new StringBuilder();
        // Each entry becomes ";AlipayJSBridge.key=value;" with the value inserted raw, so values
        // must already be valid JavaScript, such as a JSON literal.
        for (String key : values.keySet()) {
            String value = values.get(key);
            builder.append(";AlipayJSBridge.");
            builder.append(key);
            builder.append("=");
            builder.append(value);
            builder.append(";");
        }
        if (TextUtils.isEmpty(builder.toString())) {
            RVLogger.d(TAG, "no params data defined!");
        } else {
            // The params replace this exact placeholder text; if the asset lacks it, the params
            // are silently dropped.
            bridgeScript = bridgeScript.replace("AlipayJSBridge.startupParams='{startupParams}'", builder.toString());
        }
        String rawScript = "console.log(\"begin load AlipayJSBridge\");";
        String sourceScript = "console.log(\"begin load AlipayJSBridge from core raw\");";
        bridgeScript = bridgeScript.replace(rawScript, sourceScript);
        // The quoted placeholder, quotes included, is replaced by the render ID without quotes.
        bridgeScript = bridgeScript.replace("'{APVIEWID}'", renderID);
        // A null page leaves the token placeholder empty.
        bridgeScript = bridgeScript.replace("{bridge_token}", page != null ? getBridgeToken(page) : "");
        bridgeScript = replacePluginInfo(page, bridgeScript);
        String injectJS = getInjectJS();
        if (!TextUtils.isEmpty(injectJS)) {
            // The keyboard listener code is placed before the bridge script, so it runs first.
            bridgeScript = injectJS + bridgeScript;
        }

        return bridgeScript;
    }

    /**
     * A null page gives no plugins; any other page must have an app. It inserts plugin paths and per-plugin extras before every
     * "window.APVIEWID". Plugin "p1" at version "1.0" yields 'p1/index.js' under __plugins__/ and
     * 'p1':{'version':'1.0','componentContext':[]}.
     */
    public static String replacePluginInfo(Page page, String bridgeScript) {
        StringBuilder plugins = new StringBuilder();
        StringBuilder pluginsExtra = new StringBuilder();
        AppModel appModel = page != null ? page.getApp().getData(AppModel.class) : null;
        if (null != appModel && null != appModel.getAppInfoModel() && null != appModel.getAppInfoModel().getPlugins()) {
            List<PluginModel> pluginModels = appModel.getAppInfoModel().getPlugins();
            for (PluginModel pluginModel : pluginModels) {
                if (plugins.length() > 0) {
                    plugins.append(",");
                }

                plugins.append("'");
                plugins.append("__plugins__/");
                plugins.append(pluginModel.getAppId());
                plugins.append("/index.js");
                plugins.append("'");

                if (pluginsExtra.length() > 0) {
                    pluginsExtra.append(",");
                }

                // componentContext is always written as an empty array.
                StringBuilder pluginScriptStr = new StringBuilder().append("[");
                pluginScriptStr.append("]");

                pluginsExtra.append("'");
                pluginsExtra.append(pluginModel.getAppId());
                pluginsExtra.append("':");

                pluginsExtra.append("{");

                pluginsExtra.append("'");
                pluginsExtra.append("version");
                pluginsExtra.append("':");
                pluginsExtra.append("'");
                pluginsExtra.append(pluginModel.getVersion());
                pluginsExtra.append("'");
                pluginsExtra.append(",");

                pluginsExtra.append("'");
                pluginsExtra.append("componentContext");
                pluginsExtra.append("':");
                pluginsExtra.append(pluginScriptStr);

                pluginsExtra.append("}");
            }
        }

        // The second replacement hits the "window.APVIEWID" that the first one inserted. Each
        // occurrence therefore becomes
        // ";window.__appxPlugins=[...];;window.__appxPluginsExtra={...};window.APVIEWID", and with
        // no plugins the values are [] and {}.
        String tmp = ";window.__appxPlugins=[" + plugins + "];" + "window.APVIEWID";
        bridgeScript = bridgeScript.replace("window.APVIEWID", tmp);
        tmp = ";window.__appxPluginsExtra={" + pluginsExtra + "};" + "window.APVIEWID";
        bridgeScript = bridgeScript.replace("window.APVIEWID", tmp);
        return bridgeScript;
    }
}
