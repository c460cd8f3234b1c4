/*
 * Serves two JS bridge actions for mini-program pages. beehiveMultilevelSelect forwards its
 * parameters to MultilevelSelectActivity as a new activity and answers through the static callback
 * field on that activity. beehiveOptionsPicker shows a one-wheel or two-wheel picker dialog on the
 * page's Activity. It chooses between showOptionPicker and showTwoWheelPicker after converting the
 * option lists with toStringArray. In every path the result or the cancellation becomes a
 * JSONObject sent through the caller's BridgeCallback. A cancelled picker sends the same keys as a
 * pick, with empty strings as values.
 */
package com.mpaas.mriver.jsapi;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ParamRequired;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.beehive.compositeui.multilevel.MultilevelSelectActivity;
import com.alipay.mobile.beehive.compositeui.multilevel.MultilevelSelectCallBack;
import com.alipay.mobile.beehive.compositeui.wheelview.picker.OptionPickerDialog;
import com.alipay.mobile.beehive.compositeui.wheelview.picker.TwoWheelOptionPickerDialog;
import com.cytavel.atlas.utils.DoubleTapCheck;
import com.mpaas.mriver.resource.api.util.MRAppUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MultiLevelSelectBridgeExtension implements BridgeExtension {
    @Override
    public Permission permit() {
        return null;
    }

    /**
     * Runs on the UI thread. The four parameters are copied unchanged into string extras under the
     * same key names, and nothing is parsed here.
     */
    @ActionFilter
    @ParamRequired
    @ThreadType(ExecutorType.UI)
    public void beehiveMultilevelSelect(
            @BindingParam(value = "title") final String title,
            @BindingParam(value = "defaultSegmentName") final String defaultSegmentName,
            @BindingParam(value = "list") final String list,
            @BindingParam(value = "result") final String result,
            @BindingCallback final BridgeCallback callback) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("defaultSegmentName", defaultSegmentName);
        bundle.putString("list", list);
        bundle.putString("result", result);

        // The application context is used, not the page's Activity. Android requires
        // FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity context, and
        // without the flag startActivity throws.
        Context context = MRAppUtil.getAppContext();
        Intent intent = new Intent(context, MultilevelSelectActivity.class);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        // The callback is stored in a static field, so only the most recent call's callback is
        // held. A second call made before the first screen reports back replaces the first
        // caller's callback. The assignment follows startActivity, which only queues the launch.
        MultilevelSelectActivity.multilevelSelectCallBack = new MultilevelSelectCallBack() {
            @Override
            public void onCancel() {
                // A cancel reply carries only success=false and has no result key.
                JSONObject bridgeParam = new JSONObject();
                bridgeParam.put("success", false);
                callback.sendJSONResponse(bridgeParam);
            }

            @Override
            public void onSuccess(JSONArray selectedList) {
                JSONObject bridgeParam = new JSONObject();
                bridgeParam.put("success", true);

                // Only the "name" of each selected entry is kept and all other fields are dropped.
                // For example, [{"name":"A","id":1},{"name":"B"}] gives
                // {"success":true,"result":[{"name":"A"},{"name":"B"}]}. This local list hides the
                // result parameter.
                List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();

                for(int i = 0; i < selectedList.size(); i++) {
                    JSONObject map = new JSONObject();
                    map.put("name", selectedList.getJSONObject(i).get("name"));
                    result.add(map);
                }

                bridgeParam.put("result", result);
                callback.sendJSONResponse(bridgeParam);
            }
        };
    }

    /**
     * Both button labels have string defaults when they are not passed. The two index parameters
     * are plain ints.
     */
    @ActionFilter
    @ParamRequired
    @ThreadType(ExecutorType.UI)
    public void beehiveOptionsPicker(
            @BindingParam(value = "title") final String title,
            @BindingParam(value = "optionsOne") final JSONArray optionsOneArray,
            @BindingParam(value = "optionsTwo") final JSONArray optionsTwoArray,
            @BindingParam(value = "positiveString", stringDefault="确认") final String positiveString,
            @BindingParam(value = "negativeString", stringDefault="取消") final String negativeString,
            @BindingParam(value = "selectedOneIndex") final int selectedOneIndex,
            @BindingParam(value = "selectedTwoIndex") final int selectedTwoIndex,
            @BindingCallback final BridgeCallback callback,
            @BindingNode(Page.class) Page page) {

        // The dialogs are built on the hosting page's Activity, so this action needs a page that
        // has a page context.
        Activity context = page.getPageContext().getActivity();

        // The single-wheel picker is used when either array is missing, and it shows only
        // optionsOne. An empty optionsTwo is not null, so it still takes the two-wheel path, but
        // toStringArray turns it into a null right-hand list.
        if (optionsOneArray == null || optionsTwoArray == null) {
            showOptionPicker(callback, title, positiveString, negativeString, toStringArray(optionsOneArray), selectedOneIndex, context);
        } else {
            showTwoWheelPicker(callback, title, toStringArray(optionsOneArray), toStringArray(optionsTwoArray), positiveString, negativeString, selectedOneIndex, selectedTwoIndex, context);
        }
    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void onInitialized() {

    }

    /**
     * A pick replies with selectedOneIndex as an int plus the chosen text. The negative button and
     * a dialog cancel both reply through cancelRunnable with empty strings, so callers tell a
     * cancel apart from a pick by the value's type.
     */
    private void showOptionPicker(final BridgeCallback callback,
                                  String title,
                                  String positiveString,
                                  String negativeString,
                                  String[] optionsOne,
                                  int selectedOneIndex,
                                  Activity context) {
        OptionPickerDialog optionPickerDialog = new OptionPickerDialog(context, title, positiveString, negativeString, optionsOne);
        optionPickerDialog.setOnOptionPickListener(new OptionPickerDialog.OnOptionPickListener() {
            @Override
            public void onOptionPicked(String selectedOneOption, int selectedOneIndex) {
                JSONObject bridgeParam = new JSONObject();
                bridgeParam.put("selectedOneIndex", selectedOneIndex);
                bridgeParam.put("selectedOneOption", selectedOneOption);
                callback.sendJSONResponse(bridgeParam);
            }
        });

        final Runnable cancelRunnable = new Runnable() {
            @Override
            public void run() {
                JSONObject bridgeParam = new JSONObject();
                bridgeParam.put("selectedOneIndex", "");
                bridgeParam.put("selectedOneOption", "");
                callback.sendJSONResponse(bridgeParam);
            }
        };

        // Each listener owns its own DoubleTapCheck. A click the check rejects is dropped, which
        // keeps a rapid double tap from sending two cancel responses.
        optionPickerDialog.setNegativeListener(new View.OnClickListener() {

            private final DoubleTapCheck doubleTapCheck = new DoubleTapCheck();

            @Override
            public void onClick(View v) {
                if (!doubleTapCheck.checkNotDoubleTap()) {
                    return;
                }

                cancelRunnable.run();
            }
        });

        // Covers dismissals that do not go through the negative button, such as cancelling the
        // dialog, so the caller still gets a reply.
        optionPickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancelRunnable.run();
            }
        });
        // The initial wheel position is applied before show so the dialog opens on it.
        optionPickerDialog.setSelectedIndex(selectedOneIndex);
        optionPickerDialog.show();
    }

    /**
     * Follows the same pattern as showOptionPicker, but reports both wheels. A pick sends two int
     * indices and two option strings, and a cancel sends all four keys as empty strings.
     */
    private void showTwoWheelPicker(final BridgeCallback callback,
                                    String title,
                                    String[] optionsOne,
                                    String[] optionsTwo,
                                    String positiveString,
                                    String negativeString,
                                    int selectedOneIndex,
                                    int selectedTwoIndex,
                                    Activity context) {
        TwoWheelOptionPickerDialog twoWheelOptionPickerDialog = new TwoWheelOptionPickerDialog(context, title, positiveString, negativeString, optionsOne, optionsTwo);
        twoWheelOptionPickerDialog.setOnOptionPickListener(new TwoWheelOptionPickerDialog.OnOptionPickListener() {

            @Override
            public void onOptionPicked(String selectedOneOption, int selectedOneIndex, String selectedTwoOption, int selectedTwoIndex) {
                JSONObject bridgeParam = new JSONObject();
                bridgeParam.put("selectedOneIndex", selectedOneIndex);
                bridgeParam.put("selectedTwoIndex", selectedTwoIndex);
                bridgeParam.put("selectedOneOption", selectedOneOption);
                bridgeParam.put("selectedTwoOption", selectedTwoOption);
                callback.sendJSONResponse(bridgeParam);
            }
        });

        final Runnable cancelRunnable = new Runnable() {
            @Override
            public void run() {
                JSONObject bridgeParam = new JSONObject();
                bridgeParam.put("selectedOneIndex", "");
                bridgeParam.put("selectedTwoIndex", "");
                bridgeParam.put("selectedOneOption", "");
                bridgeParam.put("selectedTwoOption", "");
                callback.sendJSONResponse(bridgeParam);
            }
        };

        twoWheelOptionPickerDialog.setNegativeListener(new View.OnClickListener() {

            private final DoubleTapCheck doubleTapCheck = new DoubleTapCheck();

            @Override
            public void onClick(View v) {
                if (!doubleTapCheck.checkNotDoubleTap()) {
                    return;
                }

                cancelRunnable.run();
            }
        });

        twoWheelOptionPickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancelRunnable.run();
            }
        });

        // The left wheel holds optionsOne and the right wheel holds optionsTwo, and each starts at
        // the matching passed index.
        twoWheelOptionPickerDialog.setLeftSelectedIndex(selectedOneIndex);
        twoWheelOptionPickerDialog.setRightSelectedIndex(selectedTwoIndex);
        twoWheelOptionPickerDialog.show();
    }

    /**
     * Returns null for both a null array and an empty one, so callers never receive a zero-length
     * array. Each element goes through String.valueOf, so [1,"a",null] becomes {"1","a","null"}.
     */
    private static String[] toStringArray(JSONArray jsonArray) {
        if (jsonArray != null && !jsonArray.isEmpty()) {
            String[] newArray = new String[jsonArray.size()];
            for (int i = 0; i < jsonArray.size(); i++) {
                newArray[i] = String.valueOf(jsonArray.get(i));
            }
            return newArray;
        } else {
            return null;
        }
    }
}
