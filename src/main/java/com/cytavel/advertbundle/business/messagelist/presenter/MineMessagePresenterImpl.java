/*
 * Pages through the user's messages five at a time. loadMessages requests offset pageIndex × 5 and
 * delivers the response on the main thread to appendMessages. appendMessages adds it to messages,
 * updates the view, and advances pageIndex only for a full page. openMessage opens the message URL
 * in a web page for logged-in users; otherwise it shows a toast and calls Advert.notifyAppExit.
 * onDestroy drops the list and the view reference.
 */
package com.cytavel.advertbundle.business.messagelist.presenter;

import android.content.Context;

import com.hello.pet.R;
import com.cytavel.advertbundle.Advert;
import com.cytavel.advertbundle.business.messagelist.model.api.MineMessageRequest;
import com.cytavel.advertbundle.business.messagelist.model.entity.MineMessage;
import com.cytavel.advertbundle.business.messagelist.model.entity.MineMessageList;
import com.cytavel.advertbundle.netapi.client.AdvertNetClient;
import com.cytavel.advertbundle.netapi.service.AdRequestService;
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractPresenter;
import com.cytavel.bundlelibrary.util.WebStarter;
import com.cytavel.networking.http.core.callback.ApiObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;

public class MineMessagePresenterImpl extends AbstractPresenter implements MineMessagePresenter {

    private static final int PAGE_SIZE = 5;

    private MineMessagePresenter.View view;

    private ArrayList<MineMessage> messages;

    /**
     * Zero-based index of the next page to request. It advances only after a full page arrives.
     */
    private int pageIndex;

    public MineMessagePresenterImpl(Context context, MineMessagePresenter.View view) {
        super(context, view);
        this.view = view;
    }

    private void appendMessages(ArrayList<MineMessage> messages){
        if (this.messages == null){
            // The first page's list object becomes the accumulated list itself, so later pages are
            // added into it.
            this.messages = messages;
        }else{
            this.messages.addAll(messages);
        }

        boolean loaded = true;
        // A short or empty page stops paging. For example, 3 items against PAGE_SIZE 5 calls
        // showLoadError and leaves pageIndex unchanged, so the next loadMessages requests the same
        // offset again.
        if (messages == null || messages.size() == 0 || messages.size() < PAGE_SIZE){
            view.showLoadError();
            loaded = false;
        }

        // The empty state reflects the whole accumulated list, while showMessages receives only
        // the page just received.
        view.showEmptyState(this.messages == null || this.messages.size() == 0);

        view.showMessages(messages);

        if (!loaded){
            return;
        }

        pageIndex++;
    }

    @Override
    public void loadMessages() {
        AdRequestService requestService = AdvertNetClient.INSTANCE.getPlatformService(AdRequestService.class);
        // The offset is pageIndex × PAGE_SIZE. After two full pages, this requests offset 10 with
        // a count of 5.
        MineMessageRequest request = new MineMessageRequest(pageIndex * PAGE_SIZE, PAGE_SIZE);
        requestService.loadMineMessageList(request)
                .observeOn(AndroidSchedulers.mainThread())
                .as(autoDispose())
                .subscribe(new ApiObserver<MineMessageList>(this){

                    @Override
                    public void onApiSuccess(MineMessageList mineMessageList) {
                        super.onApiSuccess(mineMessageList);
                        appendMessages(mineMessageList);
                    }
                });
    }

    @Override
    public void openMessage(MineMessage message) {
        if (!isLogin()) {
            view.showMessage(getString(R.string.ad_message_nologin_toast));
            Advert.notifyAppExit(context);
            return;
        }

        WebStarter.with(context)
                .url(message.getUrl())
                .source("hdzx")
                .start();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        messages = null;
        view = null;
    }
}
