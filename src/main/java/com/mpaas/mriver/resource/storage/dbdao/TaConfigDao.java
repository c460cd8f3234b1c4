/*
 * Reads and writes TaConfigBean rows keyed by app id, each query scoped by
 * DBUtils.buildWhereWithUserId, with the reserved app id globalConfig holding the shared global
 * row. Reads never return null: a missing row or a SQLException yields a new bean.
 * saveDirectConfigs loads the app's existing row, lets TaConfigBeanUtils.infoToDirectBean merge
 * and encrypt the new direct configs into it, then updates that row or creates one.
 */
package com.mpaas.mriver.resource.storage.dbdao;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.j256.ormlite.dao.Dao;
import com.alibaba.j256.ormlite.stmt.QueryBuilder;
import com.mpaas.mriver.resource.api.util.MRAccountUtil;
import com.mpaas.mriver.resource.storage.dbbean.TaConfigBean;
import com.mpaas.mriver.resource.storage.utils.DBUtils;

import java.sql.SQLException;

/**
 * tinyApp config information dao
 */
public class TaConfigDao {

    //注意，globalConfig不是globalConfigs
    public static final String GLOBAL_CONFIG_DEFAULT_APPID = "globalConfig";

    private volatile static TaConfigDao instance = new TaConfigDao();

    public synchronized static TaConfigDao getDao() {
        if (instance == null) {
            instance = new TaConfigDao();
        }
        return instance;
    }


    public TaConfigBean getConfigs(String appId) {
        // An empty app id gets a bean from the no-argument constructor, whereas a missing row for
        // a real app id gets one built with that id.
        if (TextUtils.isEmpty(appId)) {
            return new TaConfigBean();
        }

        try {
            Dao<TaConfigBean, Integer> dao = DBUtils.getDBHelper().getDao(TaConfigBean.class);
            QueryBuilder<TaConfigBean, Integer> qb = dao.queryBuilder();
            DBUtils.buildWhereWithUserId(qb).eq("app_id", appId);

            TaConfigBean taConfigBean = qb.queryForFirst();
            if (taConfigBean != null) {
                return taConfigBean;
            }
        } catch (SQLException e) {
            RVLogger.w("TaConfigDao", "SQLException "+e);
        }

        return new TaConfigBean(appId);
    }


    public TaConfigBean getGlobalConfigs() {
        try {
            Dao<TaConfigBean, Integer> dao = DBUtils.getDBHelper().getDao(TaConfigBean.class);
            QueryBuilder<TaConfigBean, Integer> qb = dao.queryBuilder();
            DBUtils.buildWhereWithUserId(qb).eq("app_id", GLOBAL_CONFIG_DEFAULT_APPID);

            TaConfigBean taConfigBean = qb.queryForFirst();
            if(taConfigBean != null) {
                return taConfigBean;
            }
        } catch (SQLException e) {
            RVLogger.w("TaConfigDao", "SQLException "+e);
        }

        // Not-found and error both fall back to a no-argument bean, not one carrying
        // GLOBAL_CONFIG_DEFAULT_APPID.
        return new TaConfigBean();
    }

    public void saveDirectConfigs(String appId, JSONObject header, String cdnMd5) throws SQLException {
        // Returns without touching the database when the app id is null or the header has no
        // configInfo key; database errors are thrown to the caller, not logged.
        if(appId == null || !TaConfigBeanUtils.containsConfigInfo(header)) return;
        long start = System.currentTimeMillis();
        Dao<TaConfigBean, Integer> dao = DBUtils.getDBHelper().getDao(TaConfigBean.class);
        QueryBuilder<TaConfigBean, Integer> qb1 = dao.queryBuilder();
        DBUtils.buildWhereWithUserId(qb1).eq("app_id", appId);
        // The existing row, if any, goes into the merge so its stored direct configs can be
        // compared by dataVersion with the incoming ones.
        TaConfigBean oldConfigs = qb1.queryForFirst();
        QueryBuilder<TaConfigBean, Integer> qb2 = dao.queryBuilder();
        DBUtils.buildWhereWithUserId(qb2).eq("app_id", GLOBAL_CONFIG_DEFAULT_APPID);
        TaConfigBean globalConfig = qb2.queryForFirst();
        if(globalConfig == null) {
            globalConfig = new TaConfigBean(GLOBAL_CONFIG_DEFAULT_APPID);
        }
        // An existing row is updated in place; otherwise a new bean for the app id is filled by
        // the same merge and created.
        if(oldConfigs != null) {
            dao.update(TaConfigBeanUtils.infoToDirectBean(oldConfigs, appId, header, globalConfig, cdnMd5));
        } else {
            dao.create(TaConfigBeanUtils.infoToDirectBean(new TaConfigBean(appId), appId, header, globalConfig, cdnMd5));
        }
        long cost = System.currentTimeMillis() - start;
        RVLogger.d("TaConfigDao", "saveDirectConfigsMem " + MRAccountUtil.getUserId() + " " + appId + " cost : " + cost);
    }
}
