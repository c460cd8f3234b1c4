/*
 * Process-wide singleton that keeps, per appId, an in-memory map of direct config strings, plus a
 * static helper that persists an app's extend infos as direct configs through TaConfigDao.
 * saveDirectConfigsMem converts a JSON object with TaConfigBeanUtils and stores the result under
 * the appId.
 */
package com.mpaas.mriver.resource.biz.config;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONObject;
import com.mpaas.mriver.resource.storage.dbdao.TaConfigBeanUtils;
import com.mpaas.mriver.resource.storage.dbdao.TaConfigDao;

import java.sql.SQLException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

/**
 * TA配置管理
 */
public class TaConfigManager {

    private static final String TAG = "TaConfigManager";

    private Map<String, CountDownLatch> countDownLatches = new ConcurrentHashMap<>();

    private Map<String,Map<String,String>> directConfigs = new ConcurrentHashMap<>();

    private boolean enabled = true;

    private boolean inProgress = false;

    private static volatile TaConfigManager instance;

    private TaConfigManager() {

    }

    /**
     * Double-checked locking; the volatile field lets the unsynchronized first check see a fully
     * constructed instance.
     */
    public static TaConfigManager getInstance() {
        if (instance == null) {
            synchronized (TaConfigManager.class) {
                if (instance == null) {
                    instance = new TaConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * A SQLException is only logged, so callers cannot tell whether the save succeeded.
     */
    public static void saveDirectConfigs2(AppModel appModel) {
        try {
            TaConfigDao.getDao().saveDirectConfigs(appModel.getAppId(),appModel.getExtendInfos(),null);
        } catch (SQLException e) {
            RVLogger.e(TAG,e);
        }
    }
    /**
     * 将直接配置保存到内存缓存
     */
    public final void saveDirectConfigsMem(String appId, JSONObject directConfigs) {
        RVLogger.d(TAG,"saveDirectConfigsMem appid = "+ appId + "directConfigs = " + (directConfigs ==null?"": directConfigs.toString()));
        Map<String, String> memMap = TaConfigBeanUtils.TaJsonObject2MemMap(directConfigs);

        // A null or empty conversion result leaves any earlier map for that appId in place instead
        // of clearing it.
        if (memMap != null && !memMap.isEmpty()){
            this.directConfigs.put(appId,memMap);
        }
    }


}
