// Stand-in for the Ariver action sheet request (not served): the context, title and rows of a sheet,
// and the bridge callback that gets the chosen row.
package com.alibaba.ariver.app.api.point.dialog;

import android.content.Context;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;

import java.util.ArrayList;

public class CreateActionSheetParam {
    private final Context context;
    private final BridgeCallback bridgeContext;
    private final String title;
    private final ArrayList<String> list;

    public CreateActionSheetParam(Context context, BridgeCallback bridgeContext, String title, ArrayList<String> list) {
        this.context = context;
        this.bridgeContext = bridgeContext;
        this.title = title;
        this.list = list;
    }

    public Context getContext() {
        return context;
    }

    public BridgeCallback getBridgeContext() {
        return bridgeContext;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<String> getList() {
        return list;
    }
}
