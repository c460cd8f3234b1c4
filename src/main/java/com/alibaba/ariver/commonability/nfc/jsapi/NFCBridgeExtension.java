/*
 * Exposes NFC tag access to mini-app pages as bridge calls, and forwards tag discovery intents
 * from the activity to the active page as render events. Each bridge method builds a Workflow
 * whose shared units run first and whose last unit does the work. Those shared units are created
 * once in onInitialized, so it must run before any bridge call. State is shared across calls:
 * onNewIntent records the last discovered Tag, getNFCTag turns it into a TagConnection stored
 * under the caller's instanceId, and later calls look that connection up. The discovering and
 * dispatching flags track whether discovery was started.
 */
package com.alibaba.ariver.commonability.nfc.jsapi;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.MifareClassic;
import android.nfc.tech.MifareUltralight;
import android.nfc.tech.Ndef;
import android.nfc.tech.NfcA;
import android.nfc.tech.NfcB;
import android.nfc.tech.NfcF;
import android.nfc.tech.NfcV;
import android.nfc.tech.TagTechnology;
import android.os.Build;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.point.activity.ActivityOnNewIntentPoint;
import com.alibaba.ariver.commonability.core.workflow.InterceptWorkflowUnit;
import com.alibaba.ariver.commonability.core.workflow.SimpleWorkflowUnit;
import com.alibaba.ariver.commonability.core.workflow.Workflow;
import com.alibaba.ariver.commonability.core.workflow.WorkflowUnit;
import com.alibaba.ariver.commonability.nfc.error.NfcErrors;
import com.alibaba.ariver.commonability.nfc.impl.NfcService;
import com.alibaba.ariver.commonability.nfc.impl.NfcServiceImpl;
import com.alibaba.ariver.commonability.nfc.impl.OnNFCSettingListener;
import com.alibaba.ariver.commonability.nfc.jsapi.unit.NfcEnvironmentUnit;
import com.alibaba.ariver.commonability.nfc.jsapi.unit.NfcStateUnit;
import com.alibaba.ariver.commonability.nfc.jsapi.unit.TagConnectionUnit;
import com.alibaba.ariver.commonability.nfc.jsapi.unit.TagLookupUnit;
import com.alibaba.ariver.commonability.nfc.jsapi.unit.TechFilterUnit;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.ReflectUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Serves as a bridge extension for the NFC API calls and as an activity new-intent hook that
 * receives NFC discovery intents.
 */
public class NFCBridgeExtension implements
        ActivityOnNewIntentPoint,
        BridgeExtension {

    private static final String TAG = "CommonAbility#NFCBridgeExtension";

    /**
     * Created in onInitialized and handed to the state and environment units, so every workflow
     * checks the same service instance.
     */
    private NfcService nfcService;
    private WorkflowUnit stateUnit;
    private WorkflowUnit environmentUnit;
    /**
     * Built from techEntries, so the tech names it accepts come from the same table that
     * techClassOf searches.
     */
    private TechFilterUnit techFilterUnit;
    private TagConnectionUnit connectionUnit;
    private TagLookupUnit tagLookupUnit;
    /**
     * Maps each caller's instanceId to the connection made by getNFCTag; the same map instance is
     * passed to connectionUnit and tagLookupUnit, so their lookups see entries put here.
     */
    private Map<String, TagConnection> tagConnections;
    /**
     * Set from a tech-discovered intent on the IO executor and cleared by startNFCDiscovery;
     * getNFCTag reads it to build a connection.
     */
    private Tag currentTag;
    /**
     * Set by startNFCDiscovery and cleared by stopNFCDiscovery and by every accepted new intent,
     * so a tag arrival allows discovery to be started again.
     */
    private boolean discovering;
    /**
     * Unlike discovering, this is only cleared by stopNFCDiscovery, so it stays true after a tag
     * arrives.
     */
    private boolean dispatching;
    /**
     * Pairs each public tech name used by callers with its Android TagTechnology class;
     * techClassOf and techNameOf are the two lookups over this list.
     */
    private static List<TechEntry> techEntries;

    static {
        techEntries = new ArrayList<>();
        techEntries.add(new TechEntry("NFC-A", NfcA.class));
        techEntries.add(new TechEntry("NFC-V", NfcV.class));
        techEntries.add(new TechEntry("ISO-DEP", IsoDep.class));
        techEntries.add(new TechEntry("NDEF", Ndef.class));
        techEntries.add(new TechEntry("NFC-B", NfcB.class));
        techEntries.add(new TechEntry("NFC-F", NfcF.class));
        techEntries.add(new TechEntry("MIFARE Classic", MifareClassic.class));
        techEntries.add(new TechEntry("MIFARE Ultralight", MifareUltralight.class));
    }

    /**
     * Linear search from a public tech name to its class; returns null for a name not in the
     * table, such as a misspelled one.
     */
    private static Class<? extends TagTechnology> techClassOf(String tech) {
        for (TechEntry techEntry : techEntries) {
            if (TextUtils.equals(techEntry.name, tech)) {
                return techEntry.techClass;
            }
        }
        return null;
    }

    /**
     * Turns the tag's Android tech class names into public tech names, and records the tag in
     * currentTag as a side effect.
     */
    private Object[] collectTechs(Intent intent) {
        Tag tag = intent.getExtras().getParcelable(NfcAdapter.EXTRA_TAG);
        List<String> techs = new ArrayList<>();
        // A tag with no tech list is not stored, so currentTag keeps whatever value it had before
        // and the result is empty.
        if (tag != null && tag.getTechList() != null && tag.getTechList().length != 0) {
            currentTag = tag;
            String[] techClasses = tag.getTechList();
            for (String techClass : techClasses) {
                String techName = techNameOf(techClass);
                // Classes missing from techEntries map to "" and are dropped; for example a tech
                // list of NfcA and NdefFormatable yields only "NFC-A", because NdefFormatable has
                // no table entry.
                if (!TextUtils.isEmpty(techName)) {
                    techs.add(techName);
                }
            }
        }
        // Returns an Object array so it can be placed directly into the event JSON.
        return techs.toArray();
    }

    /**
     * Reverse lookup by full class name, such as "android.nfc.tech.NfcA"; the empty string signals
     * no match to collectTechs.
     */
    private static String techNameOf(String techClass) {
        for (TechEntry techEntry : techEntries) {
            if (TextUtils.equals(techEntry.techClass.getName(), techClass)) {
                return techEntry.name;
            }
        }
        return "";
    }

    /**
     * Converts the intent's NDEF messages into an array with one inner array per message and one
     * JSON object per record, carrying tnf, type, id and payload.
     */
    private static Object[] ndefMessagesJson(Intent intent) {
        JSONArray messagesJson = new JSONArray();
        Parcelable[] msgs = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
        // With no NDEF extra the event still gets an empty array rather than null.
        if (msgs == null || msgs.length == 0) {
            return messagesJson.toArray();
        }
        int len = msgs.length;
        NdefMessage[] ndefMessages = new NdefMessage[len];
        for (int i = 0; i < len; i++) {
            JSONArray messageJson = new JSONArray();
            // The parcelables in this extra are expected to be NdefMessage; a different type would
            // make this cast throw.
            ndefMessages[i] = (NdefMessage) msgs[i];
            // A message without records still adds an empty inner array, so the output index
            // matches the message index; for example two messages with three and zero records give
            // [[r, r, r], []].
            if (ndefMessages[i].getRecords() != null && ndefMessages[i].getRecords().length != 0) {
                for (NdefRecord record : ndefMessages[i].getRecords()) {
                    JSONObject recordJson = new JSONObject();
                    recordJson.put("tnf", record.getTnf());
                    recordJson.put("type", record.getType());
                    recordJson.put("id", record.getId());
                    recordJson.put("payload", record.getPayload());
                    messageJson.add(recordJson);
                }
            }
            messagesJson.add(messageJson);
        }
        return messagesJson.toArray();
    }

    /**
     * Closes the caller's tag connection; it runs on the IO thread because closing talks to the
     * tag.
     */
    @ActionFilter
    @ThreadType(ExecutorType.IO)
    public void closeNFC(
            @BindingApiContext ApiContext apiContext,
            @BindingRequest JSONObject request,
            @BindingParam("instanceId") String instanceId,
            @BindingCallback BridgeCallback callback) {
        // Shared units run first, in this order, before the close-specific check, and each call
        // builds a fresh chain.
        Workflow.create(callback)
                .analyse("1010461", apiContext.getAppId(), request)
                .addUnit(environmentUnit)
                .addUnit(stateUnit)
                .addUnit(connectionUnit.forInstance(instanceId))
                .addUnit(tagLookupUnit.forInstance(instanceId))
                .addUnit(new InterceptWorkflowUnit() {
                    @Override
                    public boolean onIntercept() {
                        // Returns true when the stored connection is not connected, the case
                        // paired with the NOT_CONNECTED reply below.
                        return !tagConnections.get(instanceId)
                                .technology.isConnected();
                    }

                    @Override
                    public void onError(BridgeCallback callback) {
                        callback.sendBridgeResponse(NfcErrors.NOT_CONNECTED);
                    }
                })
                .addUnit(new SimpleWorkflowUnit() {
                    @Override
                    public void onProcess(BridgeCallback callback) {
                        // Reads the connection again at process time rather than capturing it, so
                        // it uses the entry present after the earlier units ran.
                        TagConnection connection = tagConnections.get(instanceId);
                        BridgeResponse response;
                        if (connection.technology.isConnected()) {
                            try {
                                // If closing throws, the caller gets INVOKE_FAILED rather than
                                // SUCCESS; on success the method returns early, so only one
                                // response is sent.
                                connection.technology.close();
                                response = BridgeResponse.SUCCESS;
                                callback.sendBridgeResponse(response);
                                return;
                            } catch (Exception ex) {
                                RVLogger.e(TAG, "closeNFC", ex);
                                response = NfcErrors.INVOKE_FAILED;
                            }
                        } else {
                            response = BridgeResponse.SUCCESS;
                        }
                        callback.sendBridgeResponse(response);
                    }
                })
                .onTrigger();
    }

    /**
     * Opens the I/O link to the tag held for instanceId; runs on the IO thread because connect can
     * block until the tag answers.
     */
    @ActionFilter
    @ThreadType(ExecutorType.IO)
    public void connectNFC(
            @BindingApiContext ApiContext apiContext,
            @BindingParam("instanceId") String instanceId,
            @BindingRequest JSONObject request,
            @BindingCallback BridgeCallback callback) {
        Workflow.create(callback)
                .analyse("1010461", apiContext.getAppId(), request)
                .addUnit(environmentUnit)
                .addUnit(stateUnit)
                .addUnit(connectionUnit.forInstance(instanceId))
                .addUnit(tagLookupUnit.forInstance(instanceId))
                .addUnit(new InterceptWorkflowUnit() {
                    @Override
                    public boolean onIntercept() {
                        // Returns true when already connected, which is paired with the
                        // ALREADY_CONNECTED reply, so a second connect does not reach connect().
                        return tagConnections.get(instanceId)
                                .technology.isConnected();
                    }

                    @Override
                    public void onError(BridgeCallback callback) {
                        callback.sendBridgeResponse(NfcErrors.ALREADY_CONNECTED);
                    }
                })
                .addUnit(new SimpleWorkflowUnit() {
                    @Override
                    public void onProcess(BridgeCallback callback) {
                        TagConnection connection = tagConnections.get(instanceId);
                        try {
                            // Any exception from connect, for example the tag leaving the field,
                            // is reported as CONNECT_FAILED.
                            connection.technology
                                    .connect();
                            callback.sendBridgeResponse(BridgeResponse.SUCCESS);
                        } catch (Exception ex) {
                            RVLogger.e(TAG, "connectNFC", ex);
                            callback.sendBridgeResponse(NfcErrors.CONNECT_FAILED);
                        }
                    }
                })
                .onTrigger();
    }

    /**
     * Turns the NFC radio on, or asks for it, and runs on the UI thread because it may have to
     * involve the activity.
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void enableNFC(
            @BindingApiContext ApiContext apiContext,
            @BindingCallback BridgeCallback callback) {
        // Binds the service to the current activity before the workflow runs; getNFCAdapter and
        // startNFCDiscovery do the same.
        nfcService.onCreate(apiContext.getActivity());
        // Omits the state unit that other calls use, so this call is not rejected by it before it
        // can try to enable NFC.
        Workflow.create(callback)
                .analyse("1010461", apiContext.getAppId())
                .addUnit(environmentUnit)
                .addUnit(new SimpleWorkflowUnit() {
                    @Override
                    public void onProcess(BridgeCallback unitCallback) {
                        if (nfcService.isEnabled()) {
                            // Responses go through the method's own callback, not the unit's
                            // parameter, including from the asynchronous listener below.
                            callback.sendBridgeResponse(BridgeResponse.SUCCESS);
                        } else {
                            // When NFC is off, the answer is deferred until the service reports
                            // the outcome of the enable request.
                            nfcService.enableNFC(new OnNFCSettingListener() {
                                @Override
                                public void onCompleted(boolean success) {
                                    if (success) {
                                        callback.sendBridgeResponse(BridgeResponse.SUCCESS);
                                    } else {
                                        // A refusal is sent as a raw JSON object with an error
                                        // code and the message "user denied" instead of a shared
                                        // BridgeResponse constant.
                                        JSONObject response = new JSONObject();
                                        response.put("error", 62001);
                                        response.put("message", "user denied");
                                        callback.sendJSONResponse(response);
                                    }
                                }
                            });
                        }
                    }
                })
                .onTrigger();
    }

    /**
     * Returns the IsoDep historical bytes of the stored tag as the "histBytes" field.
     */
    @ActionFilter
    @ThreadType(ExecutorType.IO)
    public void getIsoDepHistoricalBytes(
            @BindingApiContext ApiContext apiContext,
            @BindingParam("instanceId") String instanceId,
            @BindingRequest JSONObject request,
            @BindingCallback BridgeCallback callback) {
        // The connection is read once when the call starts, before the workflow's units run, and
        // the unit below uses that value.
        TagConnection connection = tagConnections.get(instanceId);
        Workflow.create(callback)
                .analyse("1010461", apiContext.getAppId(), request)
                .addUnit(environmentUnit)
                .addUnit(stateUnit)
                .addUnit(connectionUnit.forInstance(instanceId))
                .addUnit(tagLookupUnit.forInstance(instanceId))
                .addUnit(new SimpleWorkflowUnit() {
                    @Override
                    public void onProcess(BridgeCallback callback) {
                        // Only an IsoDep connection has historical bytes; any other technology
                        // gets TECH_NOT_SUPPORTED.
                        if (!(connection.technology instanceof IsoDep)) {
                            callback.sendBridgeResponse(NfcErrors.TECH_NOT_SUPPORTED);
                            return;
                        }
                        byte[] bytes = ((IsoDep) connection.technology)
                                .getHistoricalBytes();
                        JSONObject response = new JSONObject();
                        response.put("histBytes", bytes);
                        callback.sendJSONResponse(response);
                    }
                })
                .onTrigger();
    }

    /**
     * Reports success when the environment and state units let the call through, so callers can
     * use it to check that NFC is usable.
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void getNFCAdapter(
            @BindingApiContext ApiContext apiContext,
            @BindingCallback BridgeCallback callback) {
        nfcService.onCreate(apiContext.getActivity());
        Workflow.create(callback)
                .analyse("1010461", apiContext.getAppId())
                .addUnit(environmentUnit)
                .addUnit(stateUnit)
                .addUnit(new SimpleWorkflowUnit() {
                    @Override
                    public void onProcess(BridgeCallback callback) {
                        callback.sendBridgeResponse(BridgeResponse.SUCCESS);
                    }
                })
                .onTrigger();
    }

    /**
     * Reports the largest payload a transceive can send on the stored tag, as the "length" field;
     * this call is annotated for the UI thread.
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void getNFCMaxTransceiveLength(
            @BindingApiContext ApiContext apiContext,
            @BindingParam("instanceId") String instanceId,
            @BindingRequest JSONObject request,
            @BindingCallback BridgeCallback callback) {
        TagConnection connection = tagConnections.get(instanceId);
        Workflow.create(callback)
                .analyse("1010461", apiContext.getAppId(), request)
                .addUnit(environmentUnit)
                .addUnit(stateUnit)
                .addUnit(connectionUnit.forInstance(instanceId))
                .addUnit(tagLookupUnit.forInstance(instanceId))
                .addUnit(new SimpleWorkflowUnit() {
                    @Override
                    public void onProcess(BridgeCallback callback) {
                        try {
                            // getMaxTransceiveLength is declared on each concrete tech class but
                            // not on TagTechnology, so it is called by reflection on the runtime
                            // class; the Integer result is unboxed by the cast.
                            int ret = (int) ReflectUtils.invokeMethod(
                                    connection.technology.getClass().getName(), connection.technology,
                                    "getMaxTransceiveLength", null, null);
                            JSONObject response = new JSONObject();
                            response.put("length", ret);
                            callback.sendJSONResponse(response);
                        } catch (Exception ex) {
                            RVLogger.e(TAG, "getMaxTransceiveLengthNFC", ex);
                            callback.sendBridgeResponse(NfcErrors.INVOKE_FAILED);
                        }
                    }
                })
                .onTrigger();
    }

    /**
     * Binds the last discovered tag to instanceId through the requested tech; this call is what
     * creates the entries the other per-instance calls need.
     */
    @ActionFilter
    @ThreadType(ExecutorType.IO)
    public void getNFCTag(
            @BindingApiContext ApiContext apiContext,
            @BindingParam("instanceId") String instanceId,
            @BindingParam("tech") String tech,
            @BindingRequest JSONObject request,
            @BindingCallback BridgeCallback callback) {
        // A new connection per call; it is stored only on success, so a failed call leaves any
        // earlier entry for the same instanceId as it was.
        TagConnection connection = new TagConnection(instanceId);
        Workflow.create(callback)
                .analyse("1010461", apiContext.getAppId(), request)
                .addUnit(environmentUnit)
                .addUnit(stateUnit)
                .addUnit(techFilterUnit.forTech(tech))
                .addUnit(new InterceptWorkflowUnit() {
                    @Override
                    protected boolean onIntercept() {
                        // Returns true when no tag has arrived since discovery started, which is
                        // paired with TAG_NOT_DISCOVERED.
                        return currentTag == null;
                    }

                    @Override
                    public void onError(BridgeCallback callback) {
                        callback.sendBridgeResponse(NfcErrors.TAG_NOT_DISCOVERED);
                    }
                })
                .addUnit(new SimpleWorkflowUnit() {
                    @Override
                    public void onProcess(BridgeCallback callback) {
                        // Null for a tech name missing from techEntries; calling getName on it
                        // throws, which the catch turns into UNKNOWN_ERROR.
                        Class<? extends TagTechnology> clazz = techClassOf(tech);
                        try {
                            // Calls the static get(Tag) factory of the chosen class, for example
                            // NfcA.get(tag); it yields null when the tag lacks that technology,
                            // which is answered with TECH_NOT_SUPPORTED.
                            connection.technology = (TagTechnology) ReflectUtils
                                    .invokeStaticMethod(clazz.getName(), "get",
                                            new Class<?>[] {Tag.class}, new Object[] {currentTag});
                            if (connection.technology == null) {
                                callback.sendBridgeResponse(NfcErrors.TECH_NOT_SUPPORTED);
                                return;
                            }
                            // Replaces any previous connection for the same instanceId without
                            // closing it.
                            tagConnections.put(instanceId, connection);
                            callback.sendBridgeResponse(
                                    BridgeResponse.SUCCESS);
                        } catch (Exception ex) {
                            RVLogger.e(TAG, "getNFCTag", ex);
                            callback.sendBridgeResponse(
                                    BridgeResponse.UNKNOWN_ERROR);
                        }
                    }
                })
                .onTrigger();
    }

    /**
     * Returns the NfcA ATQA bytes of the stored tag as the "atqa" field, and works only when the
     * stored technology is NfcA.
     */
    @ActionFilter
    @ThreadType(ExecutorType.IO)
    public void getNfcAAtqa(
            @BindingApiContext ApiContext apiContext,
            @BindingParam("instanceId") String instanceId,
            @BindingRequest JSONObject request,
            @BindingCallback BridgeCallback callback) {
        // Looked up before the workflow runs, like the other per-instance getters.
        TagConnection connection = tagConnections.get(instanceId);
        Workflow.create(callback)
                .analyse("1010461", apiContext.getAppId(), request)
                .addUnit(environmentUnit)
                .addUnit(stateUnit)
                .addUnit(connectionUnit.forInstance(instanceId))
                .addUnit(tagLookupUnit.forInstance(instanceId))
                .addUnit(new SimpleWorkflowUnit() {
                    @Override
                    public void onProcess(BridgeCallback callback) {
                        if (!(connection.technology instanceof NfcA)) {
                            callback.sendBridgeResponse(NfcErrors.TECH_NOT_SUPPORTED);
                            return;
                        }
                        byte[] bytes = ((NfcA) connection.technology)
                                .getAtqa();
                        JSONObject response = new JSONObject();
                        response.put("atqa", bytes);
                        callback.sendJSONResponse(response);
                    }
                })
                .onTrigger();
    }

    /**
     * Returns the NfcA SAK value of the stored tag as the "sak" field; any other technology gets
     * TECH_NOT_SUPPORTED.
     */
    @ActionFilter
    @ThreadType(ExecutorType.IO)
    public void getNfcASak(
            @BindingApiContext ApiContext apiContext,
            @BindingParam("instanceId") String instanceId,
            @BindingRequest JSONObject request,
            @BindingCallback BridgeCallback callback) {
        TagConnection connection = tagConnections.get(instanceId);
        Workflow.create(callback)
                .analyse("1010461", apiContext.getAppId(), request)
                .addUnit(environmentUnit)
                .addUnit(stateUnit)
                .addUnit(connectionUnit.forInstance(instanceId))
                .addUnit(tagLookupUnit.forInstance(instanceId))
                .addUnit(new SimpleWorkflowUnit() {
                    @Override
                    public void onProcess(BridgeCallback callback) {
                        if (!(connection.technology instanceof NfcA)) {
                            callback.sendBridgeResponse(NfcErrors.TECH_NOT_SUPPORTED);
                            return;
                        }
                        // getSak returns a short, which goes into the JSON as a plain number.
                        short sak = ((NfcA) connection.technology)
                                .getSak();
                        JSONObject response = new JSONObject();
                        response.put("sak", sak);
                        callback.sendJSONResponse(response);
                    }
                })
                .onTrigger();
    }

    @Override
    public void onFinalized() {

    }

    /**
     * Builds the service, the shared connection map and the units before any bridge call, since
     * every workflow refers to these fields.
     */
    @Override
    public void onInitialized() {
        nfcService = new NfcServiceImpl();
        tagConnections = new ArrayMap<>();
        stateUnit = new NfcStateUnit(nfcService);
        environmentUnit = new NfcEnvironmentUnit(nfcService);
        // The connection and lookup units both get the same map instance that the bridge methods
        // read and write.
        connectionUnit = new TagConnectionUnit(tagConnections);
        tagLookupUnit = new TagLookupUnit(tagConnections);
        techFilterUnit = new TechFilterUnit(techEntries);
    }

    /**
     * Called with each new activity intent; only NDEF-discovered and tech-discovered actions
     * produce an event, and any other action is ignored.
     */
    @Override
    public void onNewIntent(
            final App app, Activity activity, final Intent intent) {
        // Without an active page and render there is nowhere to send an event, so the intent is
        // dropped.
        if (app == null || app.getActivePage() == null
                || app.getActivePage().getRender() == null) {
            return;
        }
        RVLogger.d(TAG, "onNewIntent:" + intent.getAction());
        // Cleared on the calling thread before the work is queued, so startNFCDiscovery is no
        // longer rejected as already discovering once a tag has arrived.
        discovering = false;
        // Parsing and sending run on the IO executor; the page's render is read again there, when
        // the event is sent.
        RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.IO).execute(new Runnable() {
            @Override
            public void run() {
                // An NDEF-discovered intent sends only the messages, under the "NdefMessage" event
                // name, and does not change currentTag.
                if (TextUtils.equals(intent.getAction(), NfcAdapter.ACTION_NDEF_DISCOVERED)) {
                    JSONObject message = new JSONObject();
                    message.put("messages", ndefMessagesJson(intent));

                    JSONObject param = new JSONObject();
                    param.put("data", message);
                    EngineUtils.sendToRender(app.getActivePage().getRender(), "NdefMessage",
                            param, null);
                } else if (TextUtils.equals(intent.getAction(),
                        NfcAdapter.ACTION_TECH_DISCOVERED)) {
                    JSONObject message = new JSONObject();
                    // collectTechs also stores the intent's tag in currentTag, which is what
                    // getNFCTag later uses.
                    message.put("techs", collectTechs(intent));
                    message.put("messages", ndefMessagesJson(intent));

                    JSONObject param = new JSONObject();
                    param.put("data", message);
                    // The event data carries both the tech names and any NDEF messages, for
                    // example {"techs": ["NFC-A", "NDEF"], "messages": [[...]]}.
                    EngineUtils.sendToRender(app.getActivePage().getRender(), "NFCDiscovered",
                            param, null);
                }
            }
        });
    }

    @Override
    public Permission permit() {
        return null;
    }

    /**
     * Sets the transceive timeout of the stored tag to the given timeout value, using the tag
     * technology's own timeout method.
     */
    @ActionFilter
    @ThreadType(ExecutorType.IO)
    public void setNFCTimeout(
            @BindingApiContext ApiContext apiContext,
            @BindingParam("instanceId") String instanceId,
            @BindingParam("timeout") final Integer timeout,
            @BindingRequest JSONObject request,
            @BindingCallback BridgeCallback callback) {
        TagConnection connection = tagConnections.get(instanceId);
        Workflow.create(callback)
                .analyse("1010461", apiContext.getAppId(), request)
                .addUnit(environmentUnit)
                .addUnit(stateUnit)
                .addUnit(connectionUnit.forInstance(instanceId))
                .addUnit(tagLookupUnit.forInstance(instanceId))
                .addUnit(new InterceptWorkflowUnit() {
                    // Tag types that do not support a timeout
                    @Override
                    protected boolean onIntercept() {
                        // Returns true for the listed types, which leads to TECH_NOT_SUPPORTED
                        // before any reflective call.
                        return connection.technology instanceof NfcB
                                || connection.technology instanceof NfcV
                                || connection.technology instanceof Ndef;
                    }

                    @Override
                    public void onError(BridgeCallback callback) {
                        callback.sendBridgeResponse(NfcErrors.TECH_NOT_SUPPORTED);
                    }
                })
                .addUnit(new SimpleWorkflowUnit() {
                    @Override
                    public void onProcess(BridgeCallback callback) {
                        try {
                            // setTimeout is declared per concrete class, not on TagTechnology, so
                            // it is found by name with an int parameter on the runtime class.
                            ReflectUtils.invokeMethod(connection.technology.getClass().getName(),
                                    connection.technology, "setTimeout", new Class<?>[] {int.class},
                                    new Object[] {timeout});
                            callback.sendBridgeResponse(BridgeResponse.SUCCESS);
                        } catch (Exception ex) {
                            // Any failure of the reflective call is reported as INVOKE_FAILED.
                            RVLogger.e(TAG, "setTimeoutNFC", ex);
                            callback.sendBridgeResponse(NfcErrors.INVOKE_FAILED);
                        }
                    }
                })
                .onTrigger();
    }

    /**
     * Starts tag discovery for every tech listed here; a second start is rejected until a tag
     * arrives or discovery is stopped.
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void startNFCDiscovery(
            @BindingApiContext ApiContext apiContext,
            @BindingCallback BridgeCallback callback) {
        nfcService.onCreate(apiContext.getActivity());
        Workflow.create(callback)
                .analyse("1010461", apiContext.getAppId())
                .addUnit(environmentUnit)
                .addUnit(stateUnit)
                .addUnit(new InterceptWorkflowUnit() {
                    @Override
                    protected boolean onIntercept() {
                        // Returns true while discovery is marked active, which is paired with
                        // ALREADY_DISCOVERING.
                        return NFCBridgeExtension.this.discovering;
                    }

                    @Override
                    public void onError(BridgeCallback callback) {
                        callback.sendBridgeResponse(NfcErrors.ALREADY_DISCOVERING);
                    }
                })
                .addUnit(new SimpleWorkflowUnit() {
                    @Override
                    public void onProcess(BridgeCallback unitCallback) {
                        // Each inner array holds a single tech class name, built from the same
                        // classes as techEntries.
                        String[][] techFilters = new String[][] {
                                new String[] {IsoDep.class.getName()},
                                new String[] {NfcV.class.getName()},
                                new String[] {NfcF.class.getName()},
                                new String[] {MifareUltralight.class.getName()},
                                new String[] {MifareClassic.class.getName()},
                                new String[] {NfcA.class.getName()},
                                new String[] {NfcB.class.getName()},
                                new String[] {Ndef.class.getName()}
                        };
                        // Stopping first means a start always replaces any earlier discovery
                        // session instead of adding a second one.
                        nfcService.stopDiscovery();
                        nfcService.startDiscovery(techFilters);

                        NFCBridgeExtension.this.discovering = true;
                        NFCBridgeExtension.this.dispatching = true;
                        // Clearing the tag means getNFCTag answers TAG_NOT_DISCOVERED until a new
                        // tech-discovered intent arrives.
                        NFCBridgeExtension.this.currentTag = null;

                        // Replies through the method's callback, not unitCallback.
                        callback.sendBridgeResponse(BridgeResponse.SUCCESS);
                    }
                })
                .onTrigger();
    }

    /**
     * Ends discovery started by startNFCDiscovery; it is allowed even after a tag arrival has
     * cleared discovering.
     */
    @ActionFilter
    @ThreadType(ExecutorType.UI)
    public void stopNFCDiscovery(
            @BindingApiContext ApiContext apiContext,
            @BindingCallback BridgeCallback callback) {
        Workflow.create(callback)
                .analyse("1010461", apiContext.getAppId())
                .addUnit(environmentUnit)
                .addUnit(stateUnit)
                .addUnit(new InterceptWorkflowUnit() {
                    @Override
                    public boolean onIntercept() {
                        // Stopping when discovery was never started or already stopped answers
                        // NOT_DISCOVERING; an incoming intent does not affect this check.
                        return !NFCBridgeExtension.this.dispatching;
                    }

                    @Override
                    public void onError(BridgeCallback callback) {
                        callback.sendBridgeResponse(NfcErrors.NOT_DISCOVERING);
                    }
                })
                .addUnit(new SimpleWorkflowUnit() {
                    @Override
                    public void onProcess(BridgeCallback unitCallback) {
                        // Both flags are cleared before the service is stopped, so a start that
                        // follows is not rejected as already discovering.
                        NFCBridgeExtension.this.discovering = false;
                        NFCBridgeExtension.this.dispatching = false;
                        nfcService.stopDiscovery();

                        callback.sendBridgeResponse(BridgeResponse.SUCCESS);
                    }
                })
                .onTrigger();
    }

    /**
     * Sends raw bytes to the connected tag and returns the tag's reply as the "data" field.
     */
    @ActionFilter
    @ThreadType(ExecutorType.IO)
    public void transceiveNFC(
            @BindingApiContext ApiContext apiContext,
            @BindingParam("instanceId") String instanceId,
            @BindingParam("data") final byte[] data,
            @BindingRequest JSONObject request,
            @BindingCallback BridgeCallback callback) {
        TagConnection connection = tagConnections.get(instanceId);
        Workflow.create(callback)
                .analyse("1010461", apiContext.getAppId(), request)
                .addUnit(environmentUnit)
                .addUnit(stateUnit)
                .addUnit(connectionUnit.forInstance(instanceId))
                .addUnit(tagLookupUnit.forInstance(instanceId))
                .addUnit(new InterceptWorkflowUnit() {
                    @Override
                    public boolean onIntercept() {
                        // Returns true for a connection that is not open, which is paired with
                        // NOT_CONNECTED, so transceive is only tried on a connected tag.
                        return !connection.technology.isConnected();
                    }

                    @Override
                    public void onError(BridgeCallback callback) {
                        callback.sendBridgeResponse(NfcErrors.NOT_CONNECTED);
                    }
                })
                .addUnit(new SimpleWorkflowUnit() {
                    @Override
                    public void onProcess(BridgeCallback callback) {
                        BridgeResponse response;
                        // Null or empty data is answered with INVALID_PARAM without touching the
                        // tag.
                        if (data == null || data.length == 0) {
                            response = BridgeResponse.INVALID_PARAM;
                        } else {
                            try {
                                // transceive is declared on each concrete tech class rather than
                                // on TagTechnology, so it is called by reflection with a byte[]
                                // parameter.
                                byte[] ret = (byte[]) ReflectUtils.invokeMethod(
                                        connection.technology.getClass().getName(),
                                        connection.technology, "transceive", new Class<?>[] {byte[].class},
                                        new Object[] {data});
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("data", ret);
                                callback.sendJSONResponse(jsonObject);
                                // Returning here keeps the single sendBridgeResponse at the end
                                // for the error paths only.
                                return;
                            } catch (Exception ex) {
                                RVLogger.e(TAG, "transceiveNFC", ex);
                                // Any failure during the exchange, including tag loss, is reported
                                // as IO_FAILED.
                                response = NfcErrors.IO_FAILED;
                            }
                        }
                        callback.sendBridgeResponse(response);
                    }
                })
                .onTrigger();
    }

    /**
     * Writes one NDEF message built from text, URI and raw records to the stored tag.
     */
    @ActionFilter
    @ThreadType(ExecutorType.IO)
    public void writeNdefMessage(
            @BindingApiContext ApiContext apiContext,
            @BindingParam("instanceId") String instanceId,
            @BindingParam("texts") final String[] texts,
            @BindingParam("uris") final String[] uris,
            @BindingParam("records") final JSONArray records,
            @BindingRequest JSONObject request,
            @BindingCallback BridgeCallback callback) {
        // Read once at call start and used by both checks and the write below.
        TagConnection connection = tagConnections.get(instanceId);
        Workflow.create(callback)
                .analyse("1010461", apiContext.getAppId(), request)
                .addUnit(environmentUnit)
                .addUnit(stateUnit)
                .addUnit(connectionUnit.forInstance(instanceId))
                .addUnit(tagLookupUnit.forInstance(instanceId))
                .addUnit(new InterceptWorkflowUnit() {
                    @Override
                    protected boolean onIntercept() {
                        // Returns true for a technology that is not Ndef or a tag that is
                        // read-only; this check runs before the connection check, so an
                        // unconnected read-only tag gets TECH_NOT_SUPPORTED.
                        return !(connection.technology instanceof Ndef)
                                || !((Ndef) connection.technology).isWritable();
                    }

                    @Override
                    public void onError(BridgeCallback callback) {
                        callback.sendBridgeResponse(NfcErrors.TECH_NOT_SUPPORTED);
                    }
                })
                .addUnit(new InterceptWorkflowUnit() {
                    @Override
                    public boolean onIntercept() {
                        return !connection.technology.isConnected();
                    }

                    @Override
                    public void onError(BridgeCallback callback) {
                        callback.sendBridgeResponse(NfcErrors.NOT_CONNECTED);
                    }
                })
                .addUnit(new SimpleWorkflowUnit() {
                    @Override
                    public void onProcess(BridgeCallback callback) {
                        // Records are added in a fixed order: all texts, then all URIs, then raw
                        // records; for example texts ["a"] and uris ["u1", "u2"] give three
                        // records in the order a, u1, u2.
                        List<NdefRecord> ndefRecords = new ArrayList<>();
                        BridgeResponse response;
                        try {
                            // createTextRecord exists only from API 21, so on older devices the
                            // texts are skipped without an error.
                            if (texts != null && texts.length != 0
                                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                for (String text : texts) {
                                    // A null language makes Android use the default locale's
                                    // language for the record.
                                    NdefRecord textRecord = NdefRecord.createTextRecord(null, text);
                                    ndefRecords.add(textRecord);
                                }
                            }

                            if (uris != null && uris.length != 0) {
                                for (String uri : uris) {
                                    NdefRecord uriRecord = NdefRecord.createUri(uri);
                                    ndefRecords.add(uriRecord);
                                }
                            }

                            if (records != null && records.size() != 0) {
                                for (Object object : records) {
                                    // Only elements that are byte arrays are parsed; other
                                    // elements of records are skipped.
                                    if (object instanceof byte[]) {
                                        // A byte array that does not parse as an NDEF record
                                        // throws, and the catch below answers INVALID_RECORDS.
                                        ndefRecords.add(new NdefRecord((byte[]) object));
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            RVLogger.e(TAG, "writeNdefMessage", ex);
                            response = NfcErrors.INVALID_RECORDS;
                            callback.sendBridgeResponse(response);
                            return;
                        }

                        try {
                            // If no records were built, the NdefMessage constructor throws, which
                            // the catch reports as IO_FAILED.
                            NdefMessage ndefMessage = new NdefMessage(ndefRecords.toArray(
                                    new NdefRecord[ndefRecords.size()]));
                            ((Ndef) connection.technology).writeNdefMessage(ndefMessage);
                            // Success returns early; every failure of building the message or
                            // writing it falls through to IO_FAILED.
                            callback.sendBridgeResponse(BridgeResponse.SUCCESS);
                            return;
                        } catch (Exception ex) {
                            RVLogger.e(TAG, "writeNdefMessage", ex);
                            response = NfcErrors.IO_FAILED;
                        }
                        callback.sendBridgeResponse(response);
                    }
                })
                .onTrigger();
    }
}
