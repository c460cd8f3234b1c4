/*
 * Finds address-book contacts who are not yet registered, working in batches. The first load reads
 * the device contacts once through LoadPhoneContactsCommandImpl, caches them in allContacts and
 * starts inviteNextBatch; later loads reuse the cache. Each batch sends up to pageSize contacts to
 * the server and keeps those flagged FLAG_UN_REGISTERED. Batches chain until maxRounds requests
 * have been made, maxInvites contacts have been found, or the list runs out, and then the
 * collected list is shown. processedCount survives between loads, so each load continues where the
 * previous one stopped.
 */
package com.cytavel.userbundle.business.contact.presenter;

import android.content.Context;

import com.hello.pet.R;
import com.cytavel.bundlelibrary.business.presenter.impl.AbstractMustLoginPresenter;
import com.cytavel.bundlelibrary.ubt.UbtUtil;
import com.cytavel.networking.http.core.callback.ApiObserver;
import com.cytavel.userbundle.business.contact.ContactService;
import com.cytavel.userbundle.business.contact.command.LoadPhoneContactsCommand;
import com.cytavel.userbundle.business.contact.model.api.UnRegistryPersonAction;
import com.cytavel.userbundle.business.contact.model.entity.ContactInfo;
import com.cytavel.userbundle.business.contact.model.entity.UnRegistryPersonResult;
import com.cytavel.userbundle.net.UserNetClient;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InvitePhoneContactsPresenterImpl extends AbstractMustLoginPresenter implements InvitePhoneContactsPresenter {

    private InvitePhoneContactsPresenter.View view;

    /**
     * 网络请求的分页大小
     */
    private int pageSize = 40;
    /**
     * 最多请求的页数
     */
    private int maxRounds = 5;
    /**
     * 最大的邀请数量
     */
    private int maxInvites;
    /**
     * 已经处理的手机联系人个数
     */
    private int processedCount = 0;
    /**
     * 手机联系人总的个数
     */
    private int totalCount = 0;
    /**
     * 已经请求轮数
     */
    private int requestRounds = 0;
    /**
     * 记录所有原始的联系人数据
     */
    private List<ContactInfo> allContacts;
    /**
     * 已经请求到的未注册的联系人
     */
    private List<ContactInfo> unregisteredContacts;
    /**
     * 联系人数据是否已经拉取过
     */
    private boolean contactsLoaded = false;

    /**
     * These arguments override the field defaults. pageSize should be positive so that each batch
     * covers at least one contact.
     */
    public InvitePhoneContactsPresenterImpl(Context context, InvitePhoneContactsPresenter.View view, int pageSize,
            int maxRounds, int maxInviteCount) {
        super(context, view);
        this.view = view;
        allContacts = new ArrayList<>();
        unregisteredContacts = new ArrayList<>();

        this.pageSize = pageSize;
        this.maxRounds = maxRounds;
        this.maxInvites = maxInviteCount;
    }

    @Override
    public void loadPhoneContacts() {
        // Without permission, nothing is read and only the permission notice is shown.
        if (!hasContactPermission()) {
            view.showPermissionDenied();
            return;
        }

        //如果没有拉去过当前的联系人，则走拉取数据逻辑
        if (!contactsLoaded) {
            // Each callback returns early once the presenter is destroyed, since onDestroy clears
            // view.
            LoadPhoneContactsCommandImpl loadPhoneContactsCommand = new LoadPhoneContactsCommandImpl(context,
                    new LoadPhoneContactsCommand.Callback() {
                        @Override
                        public void onContactsLoaded(List<ContactInfo> list) {

                            if (isDestroy()) {
                                return;
                            }

                            // Set even for an empty list. A later call then skips the read and
                            // goes to inviteNextBatch, where totalCount 0 leads straight to the
                            // finished notice.
                            contactsLoaded = true;

                            if (list == null || list.size() == 0) {
                                view.hideLoading();
                                view.showNoContacts();
                                return;
                            }

                            // Replaces any earlier contents; totalCount fixes the range that
                            // inviteNextBatch walks through.
                            allContacts.clear();
                            allContacts.addAll(list);
                            totalCount = list.size();
                            // 自动执行第一次邀请
                            inviteNextBatch();

                            // The address book size is logged after the first batch request has
                            // been started.
                            HashMap<String, String> map = new HashMap<>();
                            map.put("platform", "Android");
                            map.put("appType", getString(R.string.str_app_type));
                            map.put("mobileCount", Integer.toString(list.size()));
                            UbtUtil.addPlatformCustomEvent("addressList", map);
                        }

                        // Cancel and failure only hide the loading indicator. contactsLoaded stays
                        // false, so the next call reads the contacts again.
                        @Override
                        public void onCanceled() {
                            if (isDestroy()) {
                                return;
                            }
                            view.hideLoading();
                        }

                        @Override
                        public void onFailed(int errorCode, String errorTip) {
                            if (isDestroy()) {
                                return;
                            }
                            view.hideLoading();
                        }
                    });
            loadPhoneContactsCommand.execute();
        } else {
            //已经拉取过联系人，则同样走分页 + 限制最大请求次数的策略
            inviteNextBatch();
        }
    }

    /**
     * Sends one batch and, through handleResult, either chains the next batch or shows what has
     * been collected so far.
     */
    private void inviteNextBatch() {
        // Also reached when an earlier load already checked every contact; that case ends with the
        // finished notice instead of a list.
        if (processedCount >= totalCount) {
            //所有联系人遍历完毕了。
            view.hideLoading();
            view.showInviteFinished();
            return;
        }

        // The batch end is clamped to totalCount. With 100 contacts and pageSize 40, starting at
        // 80 gives 80 to 100, not 80 to 120.
        int targetProcessedCount = processedCount + pageSize;

        if (targetProcessedCount > totalCount) {
            //越界检查
            targetProcessedCount = totalCount;
        }

        //0 ，40   40,80   80,120  ...
        UnRegistryPersonAction unRegistryPersonAction = new UnRegistryPersonAction(allContacts.subList(processedCount,
                targetProcessedCount));
        // The request is bound to the presenter lifecycle by autoDispose, and its result is
        // handled on the main thread.
        UserNetClient.INSTANCE.createPlatformService(ContactService.class)
                .getUnRegistryPersons(unRegistryPersonAction)
                .observeOn(AndroidSchedulers.mainThread())
                .as(this.autoDispose())
                .subscribe(new ApiObserver<UnRegistryPersonResult>(this) {

                    @Override
                    public void onApiSuccess(UnRegistryPersonResult data) {
                        handleResult(data);
                    }

                    @Override
                    public void onApiFailed(int code, String msg) {
                        // A failure ends the chain without touching the counters. The next load
                        // resends the same batch, and unregisteredContacts still holds what
                        // earlier rounds of this load found.
                        super.onApiFailed(code, msg);
                        if (isDestroy()) {
                            return;
                        }

                        view.hideLoading();
                        view.showInviteFailed();
                    }

                    private void handleResult(UnRegistryPersonResult data) {
                        // The base observer handles success first; after that the result is
                        // ignored if the presenter was destroyed.
                        super.onApiSuccess(data);
                        if (isDestroy()) {
                            return;
                        }

                        // processedCount then advances by the number of entries returned, not by
                        // the number sent.
                        List<ContactInfo> tmpContacts = data.getInviterList();
                        //已经请求的轮数
                        requestRounds++;
                        //累加对应的已经处理过的数量
                        processedCount += tmpContacts.size();

                        //将未注册的联系人添加到对应的集合里
                        for (int i = 0; i < tmpContacts.size(); i++) {
                            // Only entries the server flags as unregistered are kept; registered
                            // and unknown ones are dropped.
                            if (tmpContacts.get(i).getFlag() == ContactInfo.FLAG_UN_REGISTERED) {
                                unregisteredContacts.add(tmpContacts.get(i));
                            }
                        }
                        //1.如果已经达到了最大的请求轮数
                        //2.如果已经获取到了最大的可邀请数量
                        //3.遍历完了所有的手机联系人
                        //满足上所述任一条件则停止请求
                        //否则，一直去请求更多未注册好友用户
                        if (requestRounds >= maxRounds || unregisteredContacts.size() >= maxInvites || processedCount >= totalCount) {
                            //分批拉取完毕了
                            view.hideLoading();
                            // Example with pageSize 40, maxRounds 5 and maxInvites 20: if the
                            // first two replies flag 12 and then 9 contacts, the total of 21 stops
                            // the chain after round two and all 21 are shown, so the list can
                            // exceed maxInvites.
                            view.showContacts(unregisteredContacts);
                            //重置内部计数器，以支持二次拉取邀请好友操作
                            //同时 已经请求过的全部手机联系人数据依然存在
                            requestRounds = 0;
                            // processedCount is not reset, so the next load starts after the last
                            // contact checked rather than at the beginning.
                            unregisteredContacts.clear();
                        } else {
                            //否则继续我们的分页查询逻辑
                            inviteNextBatch();
                        }
                    }
                });
    }

    private boolean hasContactPermission() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // view is cleared after the base cleanup; the callbacks above check isDestroy before they
        // use it.
        view = null;
    }
}
