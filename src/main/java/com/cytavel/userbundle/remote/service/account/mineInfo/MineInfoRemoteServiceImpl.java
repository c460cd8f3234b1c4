/*
 * Serves data for the "mine" page in two ways. getUnreadCount reads a count synchronously from
 * MessageReposity, with no request. requestMineInfo fetches the profile through MenuService and
 * copies the response field by field into a MineInfoRemote, which reaches the listener on the main
 * thread. onApiFailed is not overridden, so failures are left to ApiObserver's own handling and
 * the listener hears only about success.
 */
package com.cytavel.userbundle.remote.service.account.mineInfo;

import android.content.Context;

import com.cytavel.networking.http.core.callback.ApiObserver;
import com.cytavel.user.service.services.account.mineInfo.IMineInfoRemoteService;
import com.cytavel.user.service.services.account.mineInfo.listener.IMineInfoRemoteServiceListener;
import com.cytavel.user.service.services.account.mineInfo.model.MineInfoRemote;
import com.cytavel.userbundle.business.menu.MenuService;
import com.cytavel.userbundle.business.menu.model.api.MineInfoAction;
import com.cytavel.userbundle.business.menu.model.entity.MineInfo;
import com.cytavel.userbundle.business.unreadmessage.MessageReposity;
import com.cytavel.userbundle.net.UserNetClient;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class MineInfoRemoteServiceImpl implements IMineInfoRemoteService {


    /**
     * Returns at once and makes no network call.
     */
    @Override
    public int getUnreadCount(Context context) {
        // The message centre's last known unread count; MessageReposity refreshes it.
        return MessageReposity.getUnreadCount();
    }

    @Override
    public void requestMineInfo(final Context context, final IMineInfoRemoteServiceListener listener) {
        // Each call sends a fresh MineInfoAction. Results are observed on the main thread so the
        // listener can update views directly.
        UserNetClient.INSTANCE.createPlatformService(MenuService.class)
                .fetchMineInfo(new MineInfoAction())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<MineInfo>() {
                    @Override
                    public void onApiSuccess(MineInfo data) {
                        // The base ApiObserver handling runs before mapping.
                        super.onApiSuccess(data);
                        // With a null listener the response is ignored and no mapping is done.
                        if (listener!=null){
                            // Twenty fields are copied one by one. A field added to MineInfoRemote
                            // stays unset unless a matching setter call is added here.
                            MineInfoRemote mineInfoRemote = new MineInfoRemote();
                            mineInfoRemote.setAccountStatus(data.getAccountStatus());
                            mineInfoRemote.setAccountType(data.getAccountType());
                            mineInfoRemote.setCertStatus(data.getCertStatus());
                            mineInfoRemote.setStudentCertStatus(data.getStudentCertStatus());
                            mineInfoRemote.setStuCertFailedReason(data.getStuCertFailedReason());
                            mineInfoRemote.setCityName(data.getCityName());
                            mineInfoRemote.setMobilePhone(data.getMobilePhone());
                            mineInfoRemote.setSex(data.getSex());
                            mineInfoRemote.setSumCal(data.getSumCal());
                            mineInfoRemote.setSumCarbon(data.getSumCarbon());
                            mineInfoRemote.setSumCreditScore(data.getSumCreditScore());
                            mineInfoRemote.setSumRideDistance(data.getSumRideDistance());
                            mineInfoRemote.setSumRideNumber(data.getSumRideNumber());
                            mineInfoRemote.setSumRideTime(data.getSumRideTime());
                            mineInfoRemote.setHeadPortrait(data.getHeadPortrait());
                            mineInfoRemote.setRealName(data.getRealName());
                            mineInfoRemote.setCreateDate(data.getCreateDate());
                            mineInfoRemote.setVipStatus(data.getVipStatus());
                            mineInfoRemote.setVipExpireDate(data.getVipExpireDate());
                            mineInfoRemote.setNickName(data.getNickName());
                            // Each response produces a new MineInfoRemote, so listeners never
                            // receive a shared object.
                            listener.onMineInfoLoaded(mineInfoRemote);
                        }
                    }
                });
    }
}
