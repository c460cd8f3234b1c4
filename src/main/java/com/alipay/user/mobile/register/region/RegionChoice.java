/*
 * Fetches the country code list, turns it into a flat, letter-grouped view model and opens the
 * region picker activity. chooseRegion reuses a cached model when present. Otherwise it calls
 * preRpc, runs the country code RPC synchronously on the calling thread, calls postRpc and either
 * opens the picker or reports onFail. getViewModel hands the cached model over and clears it, so
 * the next chooseRegion fetches again.
 */
package com.alipay.user.mobile.register.region;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alipay.inside.mobile.common.rpc.RpcException;
import com.alipay.user.mobile.context.AliuserLoginContext;
import com.alipay.user.mobile.register.ui.AliUserRegisterChoiceRegionActivity;
import com.alipay.user.mobile.rpc.vo.mobilegw.register.CountryCodeInfo;
import com.alipay.user.mobile.rpc.vo.mobilegw.register.CountryCodeRes;
import com.alipay.user.mobile.rpc.vo.mobilegw.register.RegMixRes;
import com.alipay.user.mobile.security.ui.R;
import com.alipay.user.mobile.service.UserRegisterService;
import com.alipay.user.mobile.utils.ResourceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 国家选择
 */
public class RegionChoice {

    public interface RegionCallback {

        void preRpc();

        void postRpc();

        void onFail(int status, String memo);

        void onSelect(RegionInfo info);
    }
    
    private final UserRegisterService userRegisterService;
    
    private RegionViewModel viewModel;

    private static RegionChoice instance = null;

    private RegionChoice() {
        userRegisterService = AliuserLoginContext.getUserRegisterService();
    }
    
    /**
     * Flattens the groups in order. For example, group A with two entries and group B with three
     * give five rows, with A mapped to 0 and B to 2, and only rows 0 and 2 flagged to show a
     * letter. A group with an empty list adds no rows and no letter.
     */
    private RegionViewModel buildViewModel(List<CountryCodeRes> list) {
        List<RegionInfo> allRegionInfo = new ArrayList<RegionInfo>();
        Map<String, Integer> mapIndex = new HashMap<String, Integer>();
        List<String> listIndex = new ArrayList<String>();

        int regionPosition = 0;
        for (int j = 0; j < list.size(); j++) {
            CountryCodeRes resData = list.get(j);
            List<CountryCodeInfo> countryCodeList = resData.countryCodeList;
            for (int k = 0; k < countryCodeList.size(); k++) {
                CountryCodeInfo itemData = countryCodeList.get(k);
                RegionInfo regionInfo = new RegionInfo();
                
                // The first row of a "#" group takes the localized shortcut label, and then the
                // group's index is rewritten to "★" in the response itself. Later rows of that
                // group therefore get "★" as their character, and the letter list and map use "★".
                if ("#".equals(resData.index)) {
                    regionInfo.mCharacter = ResourceUtil.getString(R.string.alipay_choice_region_shortcut);
                    resData.index = "★";
                } else {
                    regionInfo.mCharacter = resData.index;
                }
                if (k == 0) {
                    regionInfo.isDisplayLetter = true;
                    mapIndex.put(resData.index, regionPosition);
                    listIndex.add(resData.index);
                } else {
                    regionInfo.isDisplayLetter = false;
                }
                regionInfo.mRegionName = itemData.country;
                regionInfo.mRegionNumber = itemData.countryCode + "";
                regionInfo.mDomain = itemData.domain;
                regionInfo.mRegularExpression = itemData.regular;
                regionPosition++;
                allRegionInfo.add(regionInfo);
            }
        }
        RegionViewModel viewModel = new RegionViewModel();
        viewModel.setRegionInfos(allRegionInfo);
        viewModel.setLetterList(listIndex);
        viewModel.setLetterMap(mapIndex);
        
        return viewModel;
    }
    
    private void openRegionActivity(Context context, RegionCallback callback) {
        // The callback is handed over through a static setter before the activity starts.
        AliUserRegisterChoiceRegionActivity.setRegionCallback(callback);
        Intent intent = new Intent(context, AliUserRegisterChoiceRegionActivity.class);
        boolean isActivity = context instanceof Activity;
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!isActivity) {
            // application实例需要添加
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        if (isActivity) {
            // 动画
            ((Activity) context).overridePendingTransition(R.anim.alipay_anim_choice_enter, 0);
        }

        context.startActivity(intent);
    }
    
    private void handleRegionResult(Context context, RegMixRes res, RegionCallback callback) {
        if (callback != null) {
            callback.postRpc();
        }
        // Success needs status 200 and a non-null group list; a successful but empty model opens
        // nothing and calls neither onSelect nor onFail.
        if (res != null && res.resultStatus == 200 && res.countryCodeResList != null) {
            viewModel = buildViewModel(res.countryCodeResList);
            if (hasRegionData()) {
                openRegionActivity(context, callback);
            }
        } else {
            if (callback != null) {
                if (res != null) {
                    callback.onFail(res.resultStatus, res.memo);
                } else {
                    // A null response is reported as status -1.
                    callback.onFail(-1, "system error");
                }
            }
        }
    }
    
    private boolean hasRegionData() {
        return viewModel != null && !viewModel.isEmpty();
    }
    
    public static RegionChoice getInstance() {
        if (instance == null) {
            synchronized (RegionChoice.class) {
                if (instance == null) {
                    instance = new RegionChoice();
                }
            }
        }
        return instance;
    }
    
    public void chooseRegion(final Context context, final RegionCallback callback) throws RpcException {
        // The cached path calls neither preRpc nor postRpc. If the RPC throws, the exception
        // propagates and postRpc is not called.
        if (hasRegionData()) {
            openRegionActivity(context, callback);
        } else {
            if (callback != null) {
                callback.preRpc();
            }
            final RegMixRes res = userRegisterService.countryCodeRes();
            handleRegionResult(context, res, callback);
        }
    }
    
    public RegionViewModel getViewModel() {
        RegionViewModel viewModel = this.viewModel;
        this.viewModel = null;
        return viewModel;
    }
}
