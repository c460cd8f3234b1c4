/*
 * Core tracker that turns an event id and its maps into a protobuf LoggerModel and sends it along
 * one of two paths. trackEventSync builds the model on the calling thread and posts it straight
 * away. trackEvent queues a RecordTask on a single-thread executor that stores each record and, on
 * every tenth by default, flushes storage and uploads all stored logs as one chunk, deleting them
 * on success. Global extra, dynamic, utm and ptm values are read when a model is built, so changes
 * also reach events still waiting in the queue. Listeners see each model before it is stored or
 * uploaded.
 */
package com.cytavel.hiubt.impl;

import android.content.Context;

import com.google.protobuf.Any;
import com.google.protobuf.Timestamp;
import com.cytavel.android.component.logger.core.HiLogger;
import com.cytavel.hiubt.BasicInfoProvider;
import com.cytavel.hiubt.HiUBT;
import com.cytavel.hiubt.HiUbtAgent;
import com.cytavel.hiubt.IHiUBTConfiguration;
import com.cytavel.hiubt.UBTDynamicGlobalProperties;
import com.cytavel.hiubt.UBTExtraGlobalProperties;
import com.cytavel.hiubt.UBTListener;
import com.cytavel.hiubt.event.PTMContent;
import com.cytavel.hiubt.proto.JYUbtPb;
import com.cytavel.hiubt.storage.UbtLogChunk;
import com.cytavel.hiubt.storage.UbtLogStorage;
import com.cytavel.hiubt.support.HiUbtAppStartHelper;
import com.cytavel.hiubt.upload.LogChunkUtil;
import com.cytavel.hiubt.upload.UBTPostManager;
import com.cytavel.hiubt.utils.DebugUtil;
import com.cytavel.hiubt.utils.MapUtil;
import com.cytavel.hiubt.utils.NamedThreadFactory;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HiUBTImpl {
    private static final String LOGGER_TYPE = "ubt";
    /**
     * Static, so every instance shares one worker thread and one unbounded queue; records are
     * built, stored and counted one at a time in submission order.
     */
    private static final ThreadPoolExecutor recordExecutor = new ThreadPoolExecutor(1, 1, 5, TimeUnit.MINUTES, new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory("HiUbtRecordExecutor"));
    private Context context;
    private UbtLogStorage logStorage;
    private UBTPostManager postManager;
    private IHiUBTConfiguration configuration;

    private UBTExtraGlobalProperties extraGlobalProperties;
    private UBTDynamicGlobalProperties dynamicGlobalProperties;
    private HashMap<String, String> utmParams;
    private HashMap<String, String> ptmParams;
    private boolean enabled = true;
    private boolean debugMode;

    /**
     * Records stored since the last threshold was reached; RecordTask increments and resets it,
     * and the upload failure callback can also reset it.
     */
    private int eventCounter = 0;
    /**
     * With 10, records one to nine return early after storing, and the tenth resets the counter to
     * 0 and starts the flush and upload.
     */
    private int uploadThreshold = 10;
    /**
     * Copy-on-write, so notifyListeners can iterate while listeners are added or removed on other
     * threads.
     */
    private List<UBTListener> listeners = new CopyOnWriteArrayList<>();

    public HiUBTImpl(IHiUBTConfiguration configuration) {
        this.init(configuration);
    }

    /**
     * Builds the track model from the session id, the next sequence number, the event id and
     * copies of the detail, business and extra maps plus utm and ptm. It packs that model into a
     * LoggerModel along with the given timestamp, a new log id and the composed base params.
     */
    private JYUbtPb.LoggerModel buildLoggerModel(String eventID, HashMap<String, String> basicParams, HashMap<String, String> properties, HashMap<String, String> businessParams, long timestamp) {
        long t1 = System.currentTimeMillis();
        // getSessionId is evaluated before nextSequence in this chain, so when a session times out
        // the sequence is reset first, and the first event of the new session gets sequence 1.
        JYUbtPb.TrackModel.Builder trackModelBuilder = JYUbtPb.TrackModel.newBuilder()
                .setSessionId(UBTIDManager.INSTANCE.getSessionId())
                .setSequenceId(UBTIDManager.INSTANCE.nextSequence())
                .setEventId(eventID);
        // 设置detailProperties
        Map<String, String> detailProps = properties == null ? Collections.<String, String>emptyMap() : MapUtil.copy(properties);
        trackModelBuilder.putAllDetailProperties(detailProps);
        // 设置businessInfo
        Map<String, String> bizInfo = businessParams == null ? Collections.<String, String>emptyMap() : MapUtil.copy(businessParams);
        trackModelBuilder.putAllBusinessInfo(bizInfo);

        // composedBaseInfo: info provider提供的base + event base
        Map<String, String> composedBaseInfo;
        BasicInfoProvider basicInfoProvider = configuration.getBasicInfoProvider();
        if (basicInfoProvider != null) {
            HashMap<String, String> providedBasicInfo = basicInfoProvider.getBasicInfo();
            if (providedBasicInfo != null) {
                composedBaseInfo = MapUtil.copy(providedBasicInfo);
            } else {
                composedBaseInfo = new HashMap<>();
            }
        } else {
            composedBaseInfo = new HashMap<>();
        }

        // Event base params are applied after the provider's basic info, so on a shared key the
        // event value replaces the provider value.
        if (basicParams != null && basicParams.size() > 0) {
            composedBaseInfo.putAll(basicParams);
        }

        // extraProps
        HashMap<String, String> temp = collectExtraProperties();
        // collectExtraProperties returns null when neither global source is set; that case becomes
        // an empty map here.
        Map<String, String> extraProps = temp == null ? Collections.<String, String>emptyMap() : MapUtil.copy(temp);
        trackModelBuilder.putAllExtraProperties(extraProps);

        // utm and ptm are read from the current fields at build time; the builder's putAll copies
        // the entries into the model.
        if (utmParams != null) {
            trackModelBuilder.putAllUtm(utmParams);
        }

        if (ptmParams != null) {
            trackModelBuilder.putAllPtm(ptmParams);
        }

        // track model
        JYUbtPb.TrackModel trackModel = trackModelBuilder.build();

        // Epoch millis are split into seconds and nanos: 5234 ms gives 5 seconds and (int)(234) ×
        // 1,000,000 = 234,000,000 nanos. The cast applies to the remainder before the multiply,
        // and the product stays below one billion, so it fits in an int.
        JYUbtPb.LoggerModel loggerModel = JYUbtPb.LoggerModel.newBuilder()
                .setLogerType(LOGGER_TYPE)
                .setTimestamp(Timestamp.newBuilder().setSeconds(timestamp / 1000).setNanos((int) (timestamp % 1000) * 1000000).build())
                .setLogid(UBTIDManager.INSTANCE.newLogId())
                .setInfo(Any.pack(trackModel))
                .putAllBaseparams(composedBaseInfo)
                .build();

        long t2 = System.currentTimeMillis();

        if (HiUBT.getInstance().isDebug()) {
            HiLogger.debug("UBTLog_PERFORMANCE", "构造loggerModel耗时" + (t2 - t1));
        }
        return loggerModel;
    }

    /**
     * Storage is created before the post manager because UBTPostManager receives it. debugMode
     * comes from the configuration's log flag and gates RecordTask's debug output.
     */
    private void init(IHiUBTConfiguration configuration) {
        this.context = configuration.getContext();
        this.logStorage = new HLogStorageImpl(configuration.getContext());
        this.configuration = configuration;
        this.postManager = new UBTPostManager(context, configuration.getAppKey(), logStorage);
        this.debugMode = configuration.isLogEnabled();
    }

    /**
     * Runs on the thread that built the model, which is the caller for sync tracking and the
     * record thread otherwise.
     */
    private void notifyListeners(JYUbtPb.LoggerModel loggerModel) {
        for (UBTListener listener : listeners) {
            listener.onLog(loggerModel);
        }
    }

    private void dispatchEvent(String eventID, HashMap<String, String> basicParams, HashMap<String, String> properties, HashMap<String, String> businessParams, boolean imm) {
        // enabled is checked only here, at dispatch, so tasks already queued still run after
        // setEnabled(false).
        if (!enabled) {
            return;
        }
        if (imm) {
            writeLog(eventID, basicParams, properties, businessParams);
        } else {
            // The timestamp is captured at submit time, so a queued event keeps the time it was
            // tracked rather than the time the worker builds it.
            recordExecutor.submit(new RecordTask(eventID, System.currentTimeMillis(), basicParams, properties, businessParams));
        }
    }

    /**
     * Sync path: builds the model with the current time, logs timings and the model, notifies
     * listeners, then posts this single record's bytes. It never touches eventCounter, so sync
     * events do not bring the next batch upload forward.
     */
    private void writeLog(String eventID, HashMap<String, String> basicParams, HashMap<String, String> properties, HashMap<String, String> businessParams) {
        long t0 = System.currentTimeMillis();

        JYUbtPb.LoggerModel loggerModel = buildLoggerModel(eventID, basicParams, properties, businessParams, System.currentTimeMillis());
        long t1 = System.currentTimeMillis();
        HiLogger.debug("UBTLog_PERFORMANCE", "构造loggerModel耗时" + (t1 - t0));

        // final so the upload callback can append the same bytes to storage.
        final byte[] bytes = loggerModel.toByteArray();

        long t2 = System.currentTimeMillis();
        HiLogger.debug("UBTLog_PERFORMANCE", "转成字节耗时" + (t2 - t1));

        HiLogger.debug("UBTLog", "写入日志==============>\n" + DebugUtil.toDebugString(loggerModel) + "\n" +
                "                                                                 <================");

        notifyListeners(loggerModel);

        // upload directly, keep the log in storage only when the upload fails
        postManager.upload(bytes, new UBTPostManager.UploadCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure3(int throwable) {
                // The record joins the stored logs, where a later batched upload from RecordTask
                // can include it.
                logStorage.append(bytes);
            }
        });
    }

    /**
     * Starts from a copy of the extra global properties and then overlays the dynamic properties,
     * so a dynamic value wins on a shared key. Returns null only when neither source is set.
     */
    private HashMap<String, String> collectExtraProperties() {
        if (this.extraGlobalProperties == null && dynamicGlobalProperties == null) {
            return null;
        }
        HashMap<String, String> extraProperties = this.extraGlobalProperties != null ?
                new HashMap<>(this.extraGlobalProperties) : new HashMap<String, String>();
        if (dynamicGlobalProperties != null) {
            // getProperties is called on every build, so dynamic values are read fresh for each
            // event.
            extraProperties.putAll(dynamicGlobalProperties.getProperties());
        }
        return extraProperties;
    }

    private Context getContext() {
        return context;
    }

    /**
     * Tracks an install event only when the helper reports first activation for this context.
     */
    public void onAppStart() {
        if (HiUbtAppStartHelper.isFirstActivation(context)) {
            HiUbtAgent.trackAppInstall(context);
        }
    }

    public void setDynamicGlobalProperties(UBTDynamicGlobalProperties dynamicGlobalProperties) {
        this.dynamicGlobalProperties = dynamicGlobalProperties;
    }

    public void setExtraGlobalProperties(UBTExtraGlobalProperties extraGlobalProperties) {
        this.extraGlobalProperties = extraGlobalProperties;
    }

    public void addListener(UBTListener listener) {
        this.listeners.add(listener);
    }

    /**
     * A non-null content is written as PTMContent.toJson text; a null content leaves ptm_content
     * out.
     */
    public void setPtmParams(String category, String page, String block, String point, PTMContent content) {
        setPtmParams(category, page, block, point, content == null ? null : content.toJson());
    }

    /**
     * Reuses the same map but clears it first, so all five utm entries come from this call only.
     */
    public void setUtmParams(String utmMedium, String utmSource, String utmContent, String
            utmCampaign, String utmTerm) {
        if (this.utmParams == null) {
            this.utmParams = new LinkedHashMap<>();
        } else {
            this.utmParams.clear();
        }
        this.utmParams.put("utm_medium", utmMedium);
        this.utmParams.put("utm_source", utmSource);
        this.utmParams.put("utm_content", utmContent);
        this.utmParams.put("utm_campaign", utmCampaign);
        this.utmParams.put("utm_term", utmTerm);
    }

    /**
     * Passes no event base params, so the model's base params hold only the provider's basic info.
     */
    public void trackEventSync(String eventID, HashMap<String, String> properties, HashMap<String, String> businessParams) {
        dispatchEvent(eventID, null, properties, businessParams, true);
    }

    /**
     * Returns once the task is queued. The maps are held by reference until the worker builds the
     * model, so changes made to them in the meantime show up in the record.
     */
    public void trackEvent(String eventID, HashMap<String, String> basicParams, HashMap<String, String> properties, HashMap<String, String> businessParams) {
        dispatchEvent(eventID, basicParams, properties, businessParams, false);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void removeListener(UBTListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * Clears before filling, so a ptm_content from an earlier call is dropped when this call's
     * content is null.
     */
    public void setPtmParams(String category, String page, String block, String point, String content) {
        if (this.ptmParams == null) {
            this.ptmParams = new LinkedHashMap<>();
        } else {
            this.ptmParams.clear();
        }

        this.ptmParams.put("ptm_category", category);
        this.ptmParams.put("ptm_page", page);
        this.ptmParams.put("ptm_block", block);
        this.ptmParams.put("ptm_point", point);
        if (content != null) {
            this.ptmParams.put("ptm_content", content);
        }
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public boolean isDebugMode() {
        return this.debugMode;
    }

    public UBTExtraGlobalProperties getExtraGlobalProperties() {
        return this.extraGlobalProperties;
    }

    /**
     * Async path for one event: builds and stores the record, then counts it. When the threshold
     * is reached, it flushes storage, reads all stored logs into one chunk and uploads it, but
     * only if no upload is in progress and the chunk has records.
     */
    private class RecordTask implements Runnable {
        private String eventName;
        private long timestamp;
        private HashMap<String, String> baseParams;
        private HashMap<String, String> detailProperties;
        private HashMap<String, String> businessInfo;

        public RecordTask(String eventName, long timestamp, HashMap<String, String> baseParams, HashMap<String, String> detailProperties, HashMap<String, String> businessInfo) {
            this.eventName = eventName;
            this.timestamp = timestamp;
            this.baseParams = baseParams;
            this.detailProperties = detailProperties;
            this.businessInfo = businessInfo;
        }

        @Override
        public void run() {
            // The timestamp comes from dispatch, but session and sequence are assigned here, in
            // the order the worker runs tasks.
            JYUbtPb.LoggerModel loggerModel = buildLoggerModel(eventName, baseParams, detailProperties, businessInfo, timestamp);

            final byte[] bytes = loggerModel.toByteArray();

            if (HiUBT.getInstance().isDebug()) {
                HiLogger.debug("UBTLog", "写入日志==============>\n" + DebugUtil.toDebugString(loggerModel) + "\n" +
                        "                                                                 <================");
            }

            notifyListeners(loggerModel);

            // always write chunk to db
            logStorage.append(bytes);

            // Not synchronized; it relies on the single record thread for ordering among tasks.
            eventCounter++;
            if (eventCounter < uploadThreshold) {
                return;
            }

            eventCounter = 0;

            // Closes the current pool file before getChunk reads the bundles.
            logStorage.flush();

            // HLogStorageImpl puts every current bundle into this chunk.
            UbtLogChunk chunk = logStorage.getChunk(-1);

            int chunkCount = chunk.getCount();

            if (debugMode) {
                HiLogger.debug("UBTLog", "当前日志数量" + chunkCount);
            }

            // The counter is already 0 here, so if the upload is skipped, the stored logs wait for
            // another full threshold of records.
            final long startTime = System.currentTimeMillis();

            // post all chunk data to server end
            if (!postManager.isUploading() && chunkCount > 0) {
                byte[] postBytes = LogChunkUtil.encodeChunk(chunk);
                if (debugMode) {
                    HiLogger.debug("UBTLog", "开始上传--》字节大小" + postBytes.length);
                    DebugUtil.logUploadedData(postBytes);
                }
                postManager.upload(postBytes, new UBTPostManager.UploadCallback() {
                    @Override
                    public void onSuccess() {
                        if (debugMode) {
                            HiLogger.debug("UBTLog", "上传成功，删除chunk");
                            HiLogger.debug("UBTLog_PERFORMANCE", "上传日志api调用耗时" + (System.currentTimeMillis() - startTime));
                        }
                        // Deletes only the bundles captured in this chunk.
                        chunk.delete();
                    }

                    @Override
                    public void onFailure3(int throwable) {
                        // reset counter once rate limited by server
                        if (throwable == 429) {
                            // Setting 0 again also discards records counted while the upload ran,
                            // so the next attempt waits a full threshold. On any failure the chunk
                            // is not deleted, so its logs stay stored.
                            eventCounter = 0;
                        }
                        if (debugMode) {
                            HiLogger.debug("UBTLog", "上传失败");
                        }
                    }
                });
            }
        }
    }

    /**
     * Source retention, so this annotation is not present at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EVENT_LEVEL {
    }

    public static final int
            EVENT_LEVEL_NONE = 0;
    public static final int EVENT_LEVEL_BASIC = 1;
    public static final int EVENT_LEVEL_DETAIL = 2;

}
