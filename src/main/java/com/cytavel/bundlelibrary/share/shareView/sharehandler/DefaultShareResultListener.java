/*
 * Turns a share result into user feedback: types 1 to 4 stay silent, and any other type shows a
 * short MidToast saying success or failure.
 */
package com.cytavel.bundlelibrary.share.shareView.sharehandler;

import android.content.Context;
import android.widget.Toast;

import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.view.MidToast;
import com.cytavel.bundlelibrary.share.shareView.IShareItemHandler;

public class DefaultShareResultListener implements IShareItemHandler.ShareResultListener {

    /**
     * Used both to resolve the tip string and to build the toast.
     */
    private Context context;

    public DefaultShareResultListener(Context context) {
        this.context = context;
    }

    @Override
    public void OnShareResult(int shareType, boolean isSuccess) {
        switch (shareType){

            // 微信和QQ分享不提示结果
            case 3:
            case 4:
            case 1:
            case 2:
                break;

            default: {
                // For example, type 6 with isSuccess false picks share_fail; makeText can return
                // null, so show is guarded.
                int tips = isSuccess ? R.string.share_success : R.string.share_fail;
                MidToast midToast = MidToast.makeText(context, context.getString(tips), Toast.LENGTH_SHORT);
                if (midToast != null) {
                    midToast.show();
                }
            }
            break;
        }
    }
}
