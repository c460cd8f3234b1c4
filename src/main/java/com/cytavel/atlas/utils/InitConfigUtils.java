/*
 * Applies the server's client-initialisation result to local state. For each valid server entry,
 * it pushes the addresses into UpdateEnvironmentManager and UpdateGateWayEnvManager under that
 * entry's business type. It then saves the client id and flags it ready for PushTask, and writes
 * version info and a live-circle flag to shared preferences. saveInitData and saveInitConfig do
 * the same steps for two result shapes. clearLocalState wipes the version info and an award
 * preference file.
 */
package com.cytavel.atlas.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.cytavel.atlas.application.task.asyn.PushTask;
import com.cytavel.atlas.business.splash.model.entity.InitClientDataNew;
import com.cytavel.atlas.business.splash.model.entity.InitClientResult;
import com.cytavel.atlas.business.splash.model.entity.InitClientResultNew;
import com.cytavel.atlas.business.splash.model.entity.InitConfigData;
import com.cytavel.atlas.business.splash.model.entity.ServerEntity;
import com.cytavel.bundlelibrary.environment.UpdateEnvironmentManager;
import com.cytavel.bundlelibrary.util.ClientIdUtils;
import com.cytavel.gateway.basic.environment.UpdateGateWayEnvManager;
import com.cytavel.publicbundle.sp.SPHandle;
import com.cytavel.publicbundle.utils.FileUtils;
import com.cytavel.userbundle.business.versionupdate.model.sp.VersionCheckInfoUtils;

public class InitConfigUtils {


    private static String extractHost(String input) {
        if (TextUtils.isEmpty(input)) {
            return null;
        }

        if (!input.startsWith("http")) {
            return input;
        }

        Uri uri = Uri.parse(input);
        if (uri != null) {
            return uri.getHost();
        }

        return input;
    }

    /**
     * Errors are printed and swallowed, so a failure in the first clear skips the second but never
     * reaches the caller.
     */
    public static void clearLocalState(Context context) {
        try {
            VersionCheckInfoUtils.clear(context);
            SPHandle.getInstance(context,"sp_park_award_active").clear2();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Environments and the client id are applied before the version info is saved.
     * initClientDataNew must not be null, but a null clientInfoNew is tolerated by
     * applyServerEnvs.
     */
    public static void saveInitData(Context context, InitClientDataNew initClientDataNew) {
        applyServerEnvs(initClientDataNew.clientInfoNew, context);
        VersionCheckInfoUtils.save(context, initClientDataNew.versionInfo);
        SPHandle.getInstance(context).putBoolean2("is_show_hello_station", initClientDataNew.showLiveCircle);

    }

    /**
     * Same steps as saveInitData, reading the fields through InitConfigData's getters.
     */
    public static void saveInitConfig(Context context, InitConfigData initConfigData,String deviceValue,String host) {
        applyServerEnvs(initConfigData.getClientInfoNew(), context);
        VersionCheckInfoUtils.save(context, initConfigData.getVersionInfo());
        SPHandle.getInstance(context).putBoolean2("is_show_hello_station", initConfigData.isShowLiveCircle());
    }

    @Deprecated
    private static void applyLegacyEnv(InitClientResult initClientResult) {
        if (initClientResult != null) {
            UpdateEnvironmentManager.UpdateBuilder builder = new UpdateEnvironmentManager.UpdateBuilder();
            builder.setDefaultServerUrl(initClientResult.getApiServer())
                    .setTcpServer(initClientResult.getAuthServer())
                    .setLoggingUrl(initClientResult.getTcpServer())
                    .setTcpPort(initClientResult.getTcpPort())
                    .setTcpServer(initClientResult.getEnc());
            UpdateEnvironmentManager.getInstance().updateAll(builder);
            FileUtils.writeString(initClientResult.getClientId(), "systemid.cfg");
        }
    }

    /**
     * Does nothing for a null result. Each entry passing isInvalidServer is handed to both
     * managers keyed by getBusinessType.
     */
    private static void applyServerEnvs(InitClientResultNew initClientResult, Context context) {
        if (initClientResult != null) {
            // A null or empty server list skips the loop, yet the client id below is still saved.
            if (initClientResult.getServerInfo() != null && initClientResult.getServerInfo().size() > 0) {
                for (ServerEntity serverEntity : initClientResult.getServerInfo()) {
                    if (isInvalidServer(serverEntity)){
                        continue;
                    }
                    UpdateEnvironmentManager.UpdateBuilder builder = new UpdateEnvironmentManager.UpdateBuilder();
                    builder.setDefaultServerUrl(serverEntity.getApiServer())
                            .setTcpServer(serverEntity.getAuthServer())
                            .setLoggingUrl(serverEntity.getTcpServer())
                            .setTcpPort(serverEntity.getTcpPort())
                            .setTcpServer(initClientResult.getEnc());
                    UpdateEnvironmentManager.getInstance().updateBusiness(builder, serverEntity.getBusinessType());

                    UpdateGateWayEnvManager.UpdateBuilder gatewayBuilder = new UpdateGateWayEnvManager.UpdateBuilder();
                    gatewayBuilder.setApiServerUrl(serverEntity.getApiServer())
                            .setAuthServerUrl(serverEntity.getAuthServer())
                            .setTcpServer(serverEntity.getTcpServer())
                            .setTcpPort(serverEntity.getTcpPort())
                            .setAuthServerUrl(initClientResult.getEnc());
                    UpdateGateWayEnvManager.getInstance().updateEnvironment(gatewayBuilder, serverEntity.getBusinessType());
                }
            }
            saveClientId(initClientResult,context);

        }
    }

    /**
     * True for a null entry or one lacking an API or auth server address; the TCP fields are not
     * checked.
     */
    public static boolean isInvalidServer(ServerEntity serverEntity){
        return serverEntity == null || TextUtils.isEmpty(serverEntity.getApiServer()) || TextUtils.isEmpty(serverEntity.getAuthServer());
    }

    /**
     * The id is stored through ClientIdUtils before PushTask's static flag is raised, so code that
     * sees the flag finds the id already saved.
     */
    private static void saveClientId(InitClientResultNew initClientResult,Context context) {
        ClientIdUtils.saveClientId(context, initClientResult.getClientId());
        PushTask.isClientIdReady = true;
    }
}
