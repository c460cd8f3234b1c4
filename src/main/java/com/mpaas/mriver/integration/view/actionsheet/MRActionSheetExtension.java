/*
 * Builds an action-sheet dialog for a bridge call. Each string in the list becomes a popup row.
 * Tapping a row sends its zero-based index through the callback, and cancelling sends -1; both
 * responses set success to true. getActionSheet unpacks the param object and passes it to
 * createDialog. The most recently built sheet is kept in mSelf so the row listener can dismiss it,
 * and onRelease clears it.
 */
package com.mpaas.mriver.integration.view.actionsheet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.ariver.app.api.point.dialog.ActionSheetPoint;
import com.alibaba.ariver.app.api.point.dialog.CreateActionSheetParam;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.antui.dialog.AUActionSheet;
import com.alipay.mobile.antui.iconfont.model.MessagePopItem;
import com.cytavel.atlas.utils.DoubleTapCheck;

import java.util.ArrayList;
import java.util.List;

/**
 * ActionSheet 实现类。
 */
public class MRActionSheetExtension implements ActionSheetPoint {

    /**
     * Reassigned on every createDialog call; the row listener reads it at tap time, not at build
     * time.
     */
    private Dialog mSelf;

    private Dialog createDialog(Context context, final BridgeCallback callback, final String title, final ArrayList<String> list) {
        // A non-Activity context, such as the application context, yields null and no dialog.
        if (!(context instanceof Activity)) {
            return null;
        }

        List<MessagePopItem> items = new ArrayList<>(list.size());
        for (String item : list) {
            items.add(new MessagePopItem(item));
        }

        AUActionSheet actionSheet = new AUActionSheet(context, title, null, items, new AdapterView.OnItemClickListener() {
            private final DoubleTapCheck doubleTap = new DoubleTapCheck();
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When checkNotDoubleTap rejects a tap, the method returns without responding or
                // dismissing.
                if (!this.doubleTap.checkNotDoubleTap()) {
                    return;
                }

                JSONObject resp = new JSONObject();
                resp.put("success", true);
                // position is zero-based, so tapping the third row sends index 2.
                resp.put("index", position);
                callback.sendJSONResponse(resp);
                // mSelf is null after onRelease, and the sheet may already be closed, so dismiss
                // only when it is still showing.
                if (mSelf != null && mSelf.isShowing()) {
                    mSelf.dismiss();
                }

            }
        },null, null);
        // Assigned after construction, which works because the listener only reads mSelf when a
        // row is tapped.
        mSelf = actionSheet;
        actionSheet.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                JSONObject resp = new JSONObject();
                resp.put("success", true);
                // -1 marks a cancel, such as the back key, rather than a row choice.
                resp.put("index", -1);
                callback.sendJSONResponse(resp);
            }
        });
        return actionSheet;
    }

    @Override
    public Dialog getActionSheet(CreateActionSheetParam createActionSheetParam) {
        return createDialog(createActionSheetParam.getContext(), createActionSheetParam.getBridgeContext(),
                createActionSheetParam.getTitle(), createActionSheetParam.getList());
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void onRelease() {
        // Drops the dialog reference; a later tap then responds but skips the dismiss.
        mSelf = null;
    }

    @Override
    public void updateActionSheetContent(ArrayList<String> list) {

    }
}
