/*
 * Handles share type 6 by handing the stored content and title to a QrShareHelper and showing it,
 * then relays the helper's save outcome to the inherited resultListener, always as type 6. Content
 * and title come from the constructor or setContent and must be set before handleShare, because
 * the helper receives them only when saveQrImage runs.
 */
package com.cytavel.bundlelibrary.share.shareView.sharehandler;

import android.content.Context;
import android.text.TextUtils;

import com.cytavel.bundlelibrary.share.helper.QrShareHelper;
import com.cytavel.bundlelibrary.share.shareView.BaseShareItemHandler;

/**
 * 二维码分享
 */

public class QrShareHandler extends BaseShareItemHandler {

    private QrShareHelper helper;

    private String title;

    private String content;


    public QrShareHandler(Context context){
        this(context, null, null);
    }

    public QrShareHandler(Context context, String content, String title) {

        this.content = content;

        this.title = title;

        helper = new QrShareHelper(context);
    }

    private void saveQrImage(){

        // With null or empty content nothing is shown and no result is reported, so the listener
        // never hears of the attempt.
        if (TextUtils.isEmpty(content)){

            return;
        }

        helper.setQrData(content, title);

        // A new listener is set on every call, replacing the previous one; results reach
        // resultListener only when it is non-null at callback time.
        helper.setOnQrSaveListener(new QrShareHelper.OnQrSaveListener() {
            @Override
            public void onSaveSuccess() {

                if (resultListener != null){

                    resultListener.OnShareResult(6, true);
                }
            }

            @Override
            public void onSaveFail() {


                if (resultListener != null){

                    resultListener.OnShareResult(6, false);
                }
            }
        });
        helper.show();
    }

    /**
     * 生成二维码需要用的信息
     */
    public void setContent(String content, String title){

        this.content = content;

        this.title = title;
    }

    @Override
    public boolean handleShare(int shareType) {
        if (!canHandle(shareType)){
            return false;
        }

        // Returns false here as well as for other types, so the return value does not tell whether
        // the helper was shown.
        saveQrImage();

        return false;
    }

    @Override
    public void clear() {

    }

    @Override
    public boolean canHandle(int shareType) {

        return shareType == 6;
    }
}
