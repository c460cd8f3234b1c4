/*
 * Registers this module's components with the framework by filling a caller-supplied map that
 * groups description objects under a module id. `initDescriptionsWithMap` builds four service
 * descriptions, one broadcast-receiver description and one pipeline-valve description, all under
 * the same id. It passes each one to `insertDescription`, which appends it to that id's list. The
 * caller's map is mutated in place and nothing is returned.
 */
package android.phone.mobilecommon.lbs;

import com.alipay.mobile.framework.MetaInfoCfg;
import com.alipay.mobile.framework.MicroDescription;
import com.alipay.mobile.framework.msg.BroadcastReceiverDescription;
import com.alipay.mobile.framework.pipeline.ValveDescription;
import com.alipay.mobile.framework.service.ServiceDescription;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class android_phone_mobilecommon_lbs_FrameworkMetaInfo extends MetaInfoCfg {
    @Override
    public void initDescriptionsWithMap(Map<String, List<MicroDescription<?>>> microDescMap) {
        // Each service description pairs an implementation class name with the interface name it
        // is registered under. The lazy flag is set to false for all four services.
        ServiceDescription serviceDescription_0= new ServiceDescription();
        serviceDescription_0.setClassName("com.alipay.mobilelbs.biz.impl.GeocodeServiceImpl");
        serviceDescription_0.setInterfaceClass("com.alipay.mobile.framework.service.GeocodeService");
        serviceDescription_0.setLazy(false);
        insertDescription( microDescMap,"android-phone-mobilecommon-lbs", serviceDescription_0 );
        ServiceDescription serviceDescription_1= new ServiceDescription();
        serviceDescription_1.setClassName("com.alipay.mobilelbs.biz.impl.IndoorLocationServiceImpl");
        serviceDescription_1.setInterfaceClass("com.alipay.mobile.framework.service.IndoorLocationService");
        serviceDescription_1.setLazy(false);
        insertDescription( microDescMap,"android-phone-mobilecommon-lbs", serviceDescription_1 );
        ServiceDescription serviceDescription_2= new ServiceDescription();
        serviceDescription_2.setClassName("com.alipay.mobilelbs.biz.impl.LBSLocationManagerServiceImpl");
        serviceDescription_2.setInterfaceClass("com.alipay.mobile.framework.service.LBSLocationManagerService");
        serviceDescription_2.setLazy(false);
        insertDescription( microDescMap,"android-phone-mobilecommon-lbs", serviceDescription_2 );
        ServiceDescription serviceDescription_3= new ServiceDescription();
        serviceDescription_3.setClassName("com.alipay.mobilelbs.biz.mpaas.MPLocationProxyIml");
        serviceDescription_3.setInterfaceClass("com.alipay.mobile.mpaas.MPLocationProxy");
        serviceDescription_3.setLazy(false);
        insertDescription( microDescMap,"android-phone-mobilecommon-lbs", serviceDescription_3 );
        BroadcastReceiverDescription receiverDescription_4= new BroadcastReceiverDescription();
        receiverDescription_4.setClassName("com.alipay.mobilelbs.biz.core.LBSLocalReceiver");
        // The receiver is bound to two message codes at once, passed as a single array.
        receiverDescription_4 .setMsgCode(new String[]{ "com.alipay.mobile.framework.USERLEAVEHINT", "com.alipay.mobile.framework.BROUGHT_TO_FOREGROUND" });
        insertDescription( microDescMap,"android-phone-mobilecommon-lbs", receiverDescription_4 );
        // The valve names the pipeline it joins and the thread name it uses, and is given weight
        // 0.
        ValveDescription valveDescription_5= new ValveDescription();
        valveDescription_5.setClassName("com.alipay.mobilelbs.biz.mpaas.MPLBSUploadPipelineTask");
        valveDescription_5.setPipelineName("com.alipay.mobile.framework.INITED");
        valveDescription_5.setThreadName("MPLBSUploadPipelineTask");
        valveDescription_5.setWeight(0);
        insertDescription( microDescMap,"android-phone-mobilecommon-lbs", valveDescription_5 );
    }

    /**
     * Silently skips a null id or a null description. It never checks for duplicates, so adding
     * the same description twice stores it twice. The map must be mutable and must accept `put`.
     */
    private void insertDescription(Map<String, List<MicroDescription<?>>> microDescMap, String mpaasId, MicroDescription<?> description) {
        if (mpaasId == null || mpaasId.length() < 0 || description == null) {
            return;
        }
        // Gets or creates the list for the key. The first call for a key creates a one-element
        // list, and later calls append. After `initDescriptionsWithMap`, the key holds six entries
        // in insertion order.
        List<MicroDescription<?>> list = microDescMap.get(mpaasId);
        if (list == null) {
            list = new ArrayList<>();
            microDescMap.put(mpaasId, list);
        }
        list.add(description);
    }
}
