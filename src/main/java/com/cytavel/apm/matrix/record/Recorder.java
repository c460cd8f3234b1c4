package com.cytavel.apm.matrix.record;

import com.cytavel.apm.matrix.bean.HBLayerInfo;
import com.cytavel.apm.matrix.bean.NetMonitorBean;
import com.cytavel.apm.matrix.crash.APMException;
import com.cytavel.apm.matrix.crash.CatchException;
import com.cytavel.apm.nativemonitor.NativeCrashInfo;
import com.cytavel.apm.proto.Model;

import org.json.JSONObject;

import java.util.Map;

/**
 * Stores the APM events APMEventRecorder hands on, one method per kind of event.
 */
public interface Recorder {

    void saveANR(JSONObject anrMessage);

    void saveCatchException(CatchException catchException);

    void saveCustomLog(Map<String, String> logInfo);

    void saveEvilMethod(JSONObject evilMethodJson);

    void saveException(APMException aPMException);

    void saveFPS(String scene, Double fpsMean, String category);

    void saveHBNet(NetMonitorBean urlMonitorInfo);

    void saveLayerInfo(HBLayerInfo hbLayerInfo);

    void saveManualLaunchInfo(Model.StartupModel.Builder builder);

    void saveNativeCrash(NativeCrashInfo nativeCrashInfo);

    void saveNetDiagnose(String actionType, String action, String description);

    void saveOOM(String hprofUrl);

    void saveStartup(JSONObject startupInfo, boolean isColdboot);
}
