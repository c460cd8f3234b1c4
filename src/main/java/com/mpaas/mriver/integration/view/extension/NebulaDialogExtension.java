/*
 * Supplies native dialogs and an agreement-URL permission check to the app framework. The two
 * createDialog overloads wrap AUNoticeDialog and AUInputDialog and relay their button and cancel
 * events to the listeners carried in the param objects, each of which may be absent. hasPermission
 * reads a JSON array of regular expressions from the ta_agreementUrlRegex config key and grants
 * permission when the URL-decoded address matches any of them. With no config, an empty array or
 * no match it answers false.
 */
package com.mpaas.mriver.integration.view.extension;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.point.dialog.AgreementConfirmPoint;
import com.alibaba.ariver.app.api.point.dialog.CreateDialogParam;
import com.alibaba.ariver.app.api.point.dialog.CreatePromptParam;
import com.alibaba.ariver.app.api.point.dialog.DialogPoint;
import com.alibaba.ariver.app.api.point.dialog.PromptPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.PatternUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONArray;
import com.alipay.mobile.antui.dialog.AUInputDialog;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;

import java.net.URLDecoder;

public class NebulaDialogExtension implements AgreementConfirmPoint, DialogPoint, PromptPoint {

    public static final String TAG = "NebulaDialogExtension";

    private boolean match (String url, JSONArray matchRules) {
        boolean match = false;
        try {
            String realUrl = URLDecoder.decode(url);
            for (Object rule : matchRules) {
                if (rule != null && rule instanceof String) {
                    String matchRule = (String) rule;
                    try {
                        match = PatternUtils.matchRegex(matchRule, realUrl);
                        if (match) {
                            break;
                        }
                    }catch (Throwable th) {
                        RVLogger.e(TAG, th);
                    }
                }
            }

        }catch (Throwable th) {
            RVLogger.e(TAG, th);
        }
        return match;
    }

    private boolean matchRules (String url, JSONArray matchRules) {
        // A null list and an empty list both mean no match, before any decoding is attempted.
        if (matchRules == null) {
            return false;
        }
        if (matchRules.size() == 0) {
            return false;
        } else {
            return match(url, matchRules);
        }
    }

    @Override
    public Dialog createDialog(final Activity activity, final CreateDialogParam param) {
        final AUNoticeDialog dialog = new AUNoticeDialog(activity, param.getTitle(), param.getMessage(), param.getPositiveString(), param.getNegativeString(), param.cancelable);
        dialog.setPositiveTextColor(param.positiveTextColor);
        dialog.setNegativeTextColor(param.negativeTextColor);

        dialog.setPositiveListener(new AUNoticeDialog.OnClickPositiveListener() {
            @Override
            public void onClick() {
                if (param.positiveListener != null) {
                    // The positive button reports which = 0 and the negative button below reports
                    // 1, each passing this dialog as the DialogInterface.
                    param.positiveListener.onClick(dialog, 0);
                }
            }
        });

        dialog.setNegativeListener(new AUNoticeDialog.OnClickNegativeListener() {
            @Override
            public void onClick() {
                if (param.negativeListener != null) {
                    param.negativeListener.onClick(dialog, 1);
                }
            }
        });

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (param.cancelListener != null) {
                    // Cancel is relayed only when a cancel listener was supplied.
                    param.cancelListener.onCancel(dialogInterface);
                }
            }
        });
        return dialog;
    }

    @Override
    public Dialog createDialog(final Activity activity, final CreatePromptParam param) {
        final AUInputDialog dialog = new AUInputDialog(activity, param.getTitle(), param.getMessage(), param.getPositiveString(), param.getNegativeString(), param.cancelable);
        dialog.setPositiveTextColor(param.positiveTextColor);
        dialog.setNegativeTextColor(param.negativeTextColor);

        //等dialog show的时候再获取EditText对象
        dialog.show();
        // The hint is set after show(), so the returned prompt is already on screen when this
        // method returns.
        dialog.getInputContent().setHint(param.getPlaceHolder());

        dialog.setNegativeListener(new AUInputDialog.OnClickNegativeListener() {
            @Override
            public void onClick() {
                if (param.negativeListener != null) {
                    // In the prompt the negative button reports which = 0.
                    param.negativeListener.onClick(dialog, 0);
                }
            }
        });
        dialog.setPositiveListener(new AUInputDialog.OnClickPositiveListener() {
            @Override
            public void onClick(String inputContent) {
                if (param.positiveListener != null) {
                    // The text is read back from the dialog's input field rather than taken from
                    // the callback argument.
                    param.positiveListener.onClick(dialog, dialog.getInputContent().getText().toString());
                }
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (param.cancelListener != null) {
                    param.cancelListener.onCancel(dialog);
                }
            }
        });
        return dialog;
    }

    @Override
    public boolean hasPermission(App app, String url) {
        // A missing key gives null and leaves permission false; the value must parse as a JSON
        // array of regex strings.
        String agreementRegexes = RVProxy.get(RVConfigService.class).getConfig("ta_agreementUrlRegex", null);
        boolean ret = false;

        //如果未配置此参数需要自己再配置完善
        if (agreementRegexes != null) {
            JSONArray regexes = JSONUtils.parseArray(agreementRegexes);
            //url匹配加上
            boolean match = matchRules(url, regexes);
            if (match) {
                ret = true;
            }
        }

        if (!ret) {
            // Only refusals are logged, together with the URL.
            RVLogger.d("hasPermission  check result is false, url=" + url);
        }

        return ret;
    }

    @Override
    public void onAgreementClick(App app, String url) {
        // Logs the app id, or an empty string when app is null, along with the URL.
        RVLogger.d("onAgreementClick  check result is false, appId="+(app == null ? "":app.getAppId()) +" url=" + url);
        Bundle param = new Bundle();
        param.putString("url", url);
        param.putString("startMultApp", "YES");
    }

    @Override
    public void onInitialized() {
    }

    @Override
    public void onFinalized() {
    }
}
