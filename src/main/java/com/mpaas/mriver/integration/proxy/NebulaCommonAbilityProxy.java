/*
 * Supplies the common-ability layer with host-specific answers. These are a list dialog for adding
 * phone contacts, the product name and language from the current setup composer with fallbacks,
 * and fixed values for font size, device performance, root status permission and the clipboard
 * handler.
 */
package com.mpaas.mriver.integration.proxy;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.AdapterView;

import com.alibaba.ariver.commonability.device.jsapi.clipboard.ClipboardTextHandler;
import com.alibaba.ariver.commonability.device.jsapi.contact.AddPhoneContactView;
import com.alibaba.ariver.commonability.device.proxy.RVCommonAbilityProxy;
import com.alipay.mobile.antui.dialog.AUListDialog;
import com.mpaas.mriver.base.setup.MRSetupComposer;

import java.util.ArrayList;
import java.util.Locale;

public class NebulaCommonAbilityProxy implements RVCommonAbilityProxy {

    /**
     * Returned unchanged by getFontSizeSetting, and no user setting is read.
     */
    public static final float DEFAULT_FONT_SIZE = 16.0f;

    @Override
    public AddPhoneContactView getAddPhoneContactDialog() {
        return new AddPhoneContactView() {
            // Created only in initView, so initView must be called before the listener setters or
            // show.
            AUListDialog dialog;

            @Override
            public void initView(Context context, ArrayList<String> items) {
                dialog = new AUListDialog(context, items);
            }

            @Override
            public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
                dialog.setOnItemClickListener(onItemClickListener);
            }

            @Override
            public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
                dialog.setOnCancelListener(onCancelListener);
            }

            @Override
            public void show() {
                dialog.show();
            }
        };
    }

    @Override
    public String getAppAlias() {
        // Falls back to "mpaas" when the configured product name is null or empty.
        String productName = MRSetupComposer.current().getProductName();
        if (!TextUtils.isEmpty(productName)) {
            return productName;
        }
        return "mpaas";
    }

    @Override
    public float getFontSizeSetting() {
        return DEFAULT_FONT_SIZE;
    }

    @Override
    public ClipboardTextHandler getClipboardTextHandler() {
        // No handler is provided, so callers receive null.
        return null;
    }

    @Override
    public boolean hasRootStatusPermission(String s) {
        return false;
    }

    @Override
    public String getLocalLanguage() {
        String language = MRSetupComposer.current().getLanguage();
        if (!TextUtils.isEmpty(language)) {
            return language;
        }
        // With no language configured, the default locale's string form is used, for example
        // "en_US".
        return Locale.getDefault().toString();
    }

    @Override
    public String getDevicePerformance() {
        return "unknown";
    }

}
