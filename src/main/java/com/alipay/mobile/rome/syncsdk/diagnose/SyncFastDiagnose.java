/*
 * Keeps sync monitoring records in one shared static map and reports them through MonitorInfoUtil.
 * addTraceIdAndType creates a record under a trace id, stores that id as param2, and tags it with
 * the calling thread's id. Later calls find a record either by that key or by the current thread.
 * A record is reported and removed once both its dispatch and ack halves are flagged
 * (checkDoMonitor and updateFlags), or directly by doMonitor and doMonitorByThreadId. Each method
 * that touches the map returns at once when SyncConfigStrategy.isNoNeedRecordLog() is true.
 */
package com.alipay.mobile.rome.syncsdk.diagnose;

import android.text.TextUtils;

import com.alipay.mobile.common.netsdkextdependapi.monitorinfo.MonitorInfoUtil;
import com.alipay.mobile.rome.syncsdk.SyncConfigStrategy;
import com.alipay.mobile.rome.syncsdk.util.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 
 * 业务监控上报工具类
 */
public class SyncFastDiagnose {

	/** traceId -> 监控记录 **/
	private static final ConcurrentHashMap<String, DiagnoseModel> itemMap = new ConcurrentHashMap<String, DiagnoseModel>();

	/**
	 * Prefix meant for buildTraceId; see the example there.
	 */
	public static final String TRACE_ID_KEY = "TRACEID";


	/** 登录 **/
	public static final String PARAM2_LOGIN = "login";
	/** 登出 **/
	public static final String PARAM2_LOGOUT = "logout";
	/** 手势同步 **/
	public static final String PARAM2_GESTURE = "gesture";
	/** 事件异常 **/
	public static final String PARAM2_EVENT_EXP = "event_exp";
    /** 短连接 **/
    public static final String PARAM2_SHORT_LINK = "short";

	/** 上行 **/
	public static final String SUB_TYPE_UP = "up";
	/** 下行 **/
	public static final String SUB_TYPE_DOWN = "down";
	/** 分发 **/
	public static final String SUB_TYPE_DISPATCH = "disp";
	/** cmd **/
	public static final String SUB_TYPE_CMD = "cmd";

	/** 统计类监控 **/
    public static final String SUB_TYPE_STATISTIC = "statistic";
    /** Event统计 **/
	public static final String SUB_TYPE_EVENT = "event";

	/** (扩展参数)追加信息 **/
	public static final String PARAM_APPEND_INFO = "info";

	/** 清除账号数据 **/
    public static final String PARAM2_CLEAR_ACCOUNT = "clear";
    
	/** 分发成功 **/
	public static final String PARAM3_DISPATCH_OK = "success";
	/** 分发失败 **/
	public static final String PARAM3_DISPATCH_FAIL = "fail";
	/** 发送的数据为空 **/
	public static final String PARAM3_EMPTY_SEND_DATA = "emptySendData";
	/** 获取PrincipalId为空 **/
	public static final String PARAM3_EMPTY_ID = "nullPrincipalId";
	/** 发送的业务包个数异常 **/
	public static final String PARAM3_SEND_NUM_ERROR = "sendNumError";
	/** 发送的业务包超长 **/
	public static final String PARAM3_EXCEED_PACKET_SIZE = "exceedPacketSize";
	/** pb编码异常 **/
	public static final String PARAM3_PB_ENCODE_ERROR = "pbEncodeError";
	/** PrincipalId不匹配 **/
	public static final String PARAM3_ID_NOT_MATCH = "principalIdNotMatch";
	/** 事件查询异常 **/
    public static final String PARAM3_DB_QUERY_EXP = "dbQueryExp";
    /** 事件插入异常 **/
    public static final String PARAM3_DB_INSERT_EXP = "dbInsertExp";

	/** 已分发 **/
	public static final String PARAM3_DISPATCHED = "dispatched";
	/** 处理失败 **/
	public static final String PARAM3_HANDLED_FAIL = "handleFailed";
	/** 未知业务 **/
	public static final String PARAM3_UNKNOWN_BIZ = "unknownBiz";
	/** 未知的业务code **/
	public static final String PARAM3_UNKNOWN_BIZ_CODE = "unknownCode";
	/** 业务不存在 **/
	public static final String PARAM3_BIZ_NOT_EXISTED = "bizNotExisted";
    /** 未知异常 **/
	public static final String PARAM3_UNKNOWN_EXCEPTION = "unknownException";
    /** msg或cmd为空 **/
	public static final String PARAM3_OBJECT_NULL = "msgOrCmdNull";
	/** 非当前App **/
	public static final String PARAM3_NOT_CURRENT_APP = "notCurrentApp";
    /** 处理错误 **/
	public static final String PARAM3_TACKLE_ERROR = "tackleError";
    /** 长连接回调为空 **/
    public static final String PARAM3_NO_LONGLINK_CALLBACK = "longlinkCallback_null";
	/** 业务分发中 **/
	public static final String PARAM3_BIZ_DISPATCHING = "bizDispatching";
	/** 无需分发 **/
    public static final String PARAM3_NO_NEED_DISPATCH = "noNeedDispatch";

	/** ACK成功 **/
	public static final String PARAM3_ACK_SUCCESS = "ack";

	/** pb解析异常 **/
	public static final String PARAM3_PB_DECODE_ERROR = "pbDataError";
	/** 数据为空 **/
	public static final String PARAM3_NO_DATA = "noData";
	/** 数据异常 **/
	public static final String PARAM3_DATA_ERROR = "dataError";
	/** 没有同步包 **/
	public static final String PARAM3_NO_SYNC_PACKET = "noSyncPacket";
	/** sync转push异常 **/
	public static final String PARAM3_SYNC_TO_PUSH_ERROR = "sync2pushError";
	/** cmd已存在 **/
	public static final String PARAM3_CMD_EXISTED = "cmdExisted";
	/** 没有注册回调 **/
	public static final String PARAM3_NO_CALLBACK = "noRegisterCallback";

	/** (扩展参数)后台APP **/
	public static final String PARAM2_BACKGROUND = "background";
	/** (扩展参数)前台APP **/
	public static final String PARAM2_FOREGROUND = "foreground";

	/**
	 * Values for updateStatus/flag in updateFlags, checkDoMonitor and checkDoMonitorByThreadId.
	 * Any other value leaves the record unchanged.
	 */
	public static final int FLAG_DISPATCHED = 0;
	public static final int FLAG_ACKED = 1;

	/**
	 * 更新 ackFlag,dispatchFlag ,追加参数; 另一标记已设置时上报并移除记录
	 * 
	 * @param updateStatus
	 *            0 更新dispatchFlag 1 更新ackFlag
	 * @param model
	 *            监控记录
	 * @param key
	 *            追加参数
	 * @param value
	 *            追加参数
	 */
	private static void updateFlags(int updateStatus, DiagnoseModel model, String key, String value) {
		if (null == model) {
			return;
		}

		// Example: a record added with needsDispatch true starts with both flags false.
		// checkDoMonitor(FLAG_DISPATCHED, id, ...) sets dispatched. A later FLAG_ACKED call then
		// finds dispatched true and reports the record. The extra key/value is stored only on the
		// first of the two calls; on the completing call it is dropped.
		switch (updateStatus) {
		case FLAG_DISPATCHED:
			if (!model.ackSended) {
				model.dispatched = true;
				if (!TextUtils.isEmpty(key)) {
					model.addExtParam(key, value);
				}
			} else {
				// The record is looked up again by param2, which addTraceIdAndType sets equal to
				// the map key. Only a model stored under that key is reported.
				recordAndRemove(model.getParam2());
			}
			break;
		case FLAG_ACKED:
			if (!model.dispatched) {
				model.ackSended = true;
				if (!TextUtils.isEmpty(key)) {
					model.addExtParam(key, value);
				}
			} else {
				recordAndRemove(model.getParam2());
			}
			break;
		default:
			break;
		}
	}

	/**
	 * remove on the ConcurrentHashMap is atomic. If two threads complete the same record, only the
	 * one that gets it back reports it, so it is recorded once.
	 */
	private static void recordAndRemove(String key) {
	    if(SyncConfigStrategy.isNoNeedRecordLog()){
	        return;
	    }
		DiagnoseModel model = itemMap.remove(key);
        if (null == model) {
            return;
        }
		model.setBizType("network");
		MonitorInfoUtil.record(model);
	}

	public static void addExtParamByThreadId(String key, String value) {
		addParamByThreadId(null, key, value);
	}

	public static void addExtParamByTraceId(String traceId, String key, String value) {
	    if(SyncConfigStrategy.isNoNeedRecordLog()){
            return;
        }
	    if(TextUtils.isEmpty(traceId)) {
			return;
		}
		DiagnoseModel model = itemMap.get(traceId);
		if (model == null) {
			model = new DiagnoseModel();
			model.setSubType("SYNC");
		}
		model.addExtParam(key, value);
		// threadId is reassigned to the caller, so the by-thread methods on this thread can match
		// this record afterwards.
		model.threadId = Thread.currentThread().getId();
	}

	public static void addParam3(String key, String param3) {
	    if(SyncConfigStrategy.isNoNeedRecordLog()){
            return;
        }
	    if(TextUtils.isEmpty(key)) {
			return;
		}
		DiagnoseModel model = itemMap.get(key);
		if (model == null) {
			model = new DiagnoseModel();
		    model.setParam2(key); 
			model.setSubType("SYNC");
            model.threadId = Thread.currentThread().getId();
		}
		// A later call overwrites any param3 set earlier on the same record.
		model.setParam3(param3);
	}

	public static void addParam3ByThreadId(String param3) {
		addParamByThreadId(param3, null, null);
	}
	
	public static void addParam3ByTraceIdCheck(String traceId,String param3){
        if(SyncConfigStrategy.isNoNeedRecordLog()){
            return;
        }
        if(TextUtils.isEmpty(traceId)){
            return;
        }
        // Matches on param1 rather than on the map key. Only the first match in iteration order is
        // updated, and an empty param3 changes nothing.
        for (Map.Entry<String, DiagnoseModel> entry : itemMap.entrySet()) {
            DiagnoseModel model = entry.getValue();
            if (null == model || !traceId.equals(model.getParam1())) {
                continue;
            }
            if(!TextUtils.isEmpty(param3)) {
                model.setParam3(param3);
            }
            break;
        }
	}

	/**
	 * 为当前线程的第一条记录设置param3或追加参数
	 * 
	 * @param param3
	 * @param key
	 * @param value
	 */
	public static void addParamByThreadId(String param3, String key, String value) {
	    if(SyncConfigStrategy.isNoNeedRecordLog()){
            return;
        }
        // When several records share this thread id, the one updated is whichever the
        // ConcurrentHashMap iterator yields first, which is not insertion order.
        long currentThreadId = Thread.currentThread().getId();
		for (Map.Entry<String, DiagnoseModel> entry : itemMap.entrySet()) {
			DiagnoseModel model = entry.getValue();
			if(null == model){
				continue;
			}
			if (model.threadId != currentThreadId) {
	            continue;
	        }
			if (!TextUtils.isEmpty(param3)) {
				model.setParam3(param3);
			}
			if (!TextUtils.isEmpty(key)) {
				model.addExtParam(key, value);
			}
			break;
		}
	}

	public static void addTraceIdAndType(String key, String param1) {
	    addTraceIdAndType(key, param1, false);
	}
	
	/**
	 * When needsDispatch is false, dispatched is preset to true, so a later ack alone completes and
	 * reports the record. put replaces any record already stored under the same key.
	 */
	public static void addTraceIdAndType(String key, String param1, boolean needsDispatch) {
	    if(SyncConfigStrategy.isNoNeedRecordLog()){
            return;
        }    
	    if(TextUtils.isEmpty(key)) {
		    return;
	    }
		// A fresh record is built on every call. Its threadId ties it to the calling thread for
		// the by-thread lookups.
		DiagnoseModel model = new DiagnoseModel();
		model.setParam1(param1);
		model.setParam2(key);
		model.setSubType("SYNC");
		model.threadId = Thread.currentThread().getId();
		// needsDispatch true leaves dispatched false until a dispatch is flagged.
		model.dispatched = !needsDispatch;
		itemMap.put(key, model);
	}

	/**
	 * Example: buildTraceId(7, TRACE_ID_KEY) returns "TRACEID_7".
	 */
	public static String buildTraceId(long id, String traceIdKey) {
		return traceIdKey + "_" + id;
	}

	public static String buildTraceId(String id, String traceIdKey) {
		return traceIdKey + "_" + id;
	}

	/**
	 * 设置后台分发/在线ack次序逻辑
	 * 
	 * @param flag
	 *            0 分发 1 ack
	 * @param traceId
	 * @param result
	 *            可以为空
	 * @param extKey
	 *            追加参数
	 * @param extValue
	 *            追加参数
	 */
	public static void checkDoMonitor(int flag, String traceId, String result, String extKey, String extValue) {
	    if(SyncConfigStrategy.isNoNeedRecordLog()){
            return;
        }
	    if(TextUtils.isEmpty(traceId)){
            return;
        }
	    
		// With no stored record, a new one is built with both flags already true. updateFlags then
		// goes straight to recordAndRemove(traceId) for either flag instead of setting one. A
		// non-empty result overwrites param3 before the flag update in both branches.
		DiagnoseModel model = itemMap.get(traceId);
		if (model == null) {
			model = new DiagnoseModel();
			model.setSubType("SYNC");
			if(!TextUtils.isEmpty(result)){
			    model.setParam3(result);
			}
			model.setParam1(SUB_TYPE_DOWN);
		    model.setParam2(traceId);
			model.dispatched = true;
			model.ackSended = true;
		}else{
		    if(!TextUtils.isEmpty(result)){
		        model.setParam3(result);
            }
		}
		updateFlags(flag, model, extKey, extValue);
	}

	  /**
     * 设置后台分发/在线ack次序逻辑
     * 
     * @param flag
     *            0 分发 1 ack
     * @param result
     *            可以为空
     * @param extKey
     *            追加参数
     * @param extValue
     *            追加参数
     */
	public static void checkDoMonitorByThreadId(int flag, String result, String extKey, String extValue) {
	    if(SyncConfigStrategy.isNoNeedRecordLog()){
            return;
        }
	    long currentThreadId = Thread.currentThread().getId();
        // Only the first record of this thread in iteration order is updated and, if its other
        // half is flagged, reported.
        for (Map.Entry<String, DiagnoseModel> entry : itemMap.entrySet()) {
            DiagnoseModel model = entry.getValue();
            if(null == model ){
                continue;
            }
            if (model.threadId != currentThreadId) {
                continue;
            }
            if(!TextUtils.isEmpty(result)){
                model.setParam3(result);
            }
            updateFlags(flag, model, extKey, extValue);
            break;
        }
    }
	
	public static void doMonitor(String param1, String traceIdKey, String param3) {
		doMonitor(param1, traceIdKey, param3, null, null);
	}

	public static void doMonitor(String param1, String traceIdKey, String param3, String extKey, String extValue) {
	    if(SyncConfigStrategy.isNoNeedRecordLog()){
            return;
        }
	    // Only null is rejected; an empty traceIdKey still produces a report.
	    if (traceIdKey == null) {
			LogUtils.e("SyncFastDiagnose",
					String.format("doMonitor: can't perform, because of traceId(param2) is null, with(param1[%s], param3[%s], key[%s], value[%s])",
					param1,param3,extKey,extValue));
			return;
		}
		// The stored record is removed before reporting, so its earlier params go out once and it
		// can't be completed again. Without one, a bare record is built from the arguments. param1
		// and param2 are always overwritten; param3 and the extra param only when non-empty.
		DiagnoseModel model = itemMap.remove(traceIdKey);
		if (model == null) {
			model = new DiagnoseModel();
		}
		model.setBizType("network");
		model.setSubType("SYNC");
		model.setParam1(param1);
		model.setParam2(traceIdKey);
		if (!TextUtils.isEmpty(param3)) {
			model.setParam3(param3);
		}
		if (!TextUtils.isEmpty(extKey)) {
			model.addExtParam(extKey, extValue);
		}
		MonitorInfoUtil.record(model);
	}

	public static void doMonitorByThreadId() {
		doMonitorByThreadId(null, null, null);
	}

	/**
	 * @param result
	 *            可为null
	 * @param key
	 *            可为null
	 * @param value
	 *            可为null
	 */
	public static void doMonitorByThreadId(String result, String key, String value) {
	    if(SyncConfigStrategy.isNoNeedRecordLog()){
            return;
        }
	    ConcurrentHashMap<String, DiagnoseModel> itemMap2 = itemMap;
	    
		if (itemMap2.isEmpty()) {
			LogUtils.i("SyncFastDiagnose", "[doMonitorByThreadId] itemMap is empty.");
			return;
		}

		// At most one key is ever collected, because the loop breaks after the first match. So
		// each call reports and removes at most one record of this thread.
		List<String> waitForRemoval = new ArrayList<String>(itemMap2.size());
		long currentThreadId = Thread.currentThread().getId();
		for (Map.Entry<String, DiagnoseModel> entry : itemMap2.entrySet()) {
			DiagnoseModel model = entry.getValue();
			if(null == model){
				continue;
			}
			if (model.threadId != currentThreadId) {
                continue;
            }
			
			model.setBizType("network");

			if (!TextUtils.isEmpty(result)) {
				model.setParam3(result);
			}

			if (!TextUtils.isEmpty(key)) {
				model.addExtParam(key, value);
			}

			LogUtils.d("SyncFastDiagnose", model.toString());
	        MonitorInfoUtil.record(model);
			waitForRemoval.add(entry.getKey());
			break;
		}

		if (waitForRemoval.isEmpty()) {
			return;
		}

		// Removal happens after iteration has finished. Any failure is logged with only the method
		// tag.
		try {
			for (String traceId : waitForRemoval) {
				itemMap.remove(traceId);
			}
			waitForRemoval.clear();
		} catch (Throwable t) {
			LogUtils.e("SyncFastDiagnose", "[doMonitorByThreadId] ");
		}
	}

	/**
	 * Returns param2, the trace id set by addTraceIdAndType, of the first record of the current
	 * thread in iteration order. Returns null when none matches or recording is off.
	 */
	public static String getTraceIdByTreadId() {
	    if(SyncConfigStrategy.isNoNeedRecordLog()){
	        return null;
	    }
        for (Map.Entry<String, DiagnoseModel> entry : itemMap.entrySet()) {
            DiagnoseModel model = entry.getValue();
            if(null == model){
                continue;
            }
            if (Thread.currentThread().getId() != model.threadId) {
                continue;
            }
            return model.getParam2();
        }
        return null;
    }

	/**
	 * Overwrites dispatched without reporting anything, so it can preset or undo the dispatch half
	 * of the pair that updateFlags checks. A traceId with no record is ignored.
	 */
	public static void setDispatchedFlag(String traceId, boolean dispatched) {
	    if(SyncConfigStrategy.isNoNeedRecordLog()){
            return;
        }
	    
		DiagnoseModel model = itemMap.get(traceId);
		if (null == model) {
			return;
		}
		model.dispatched = dispatched;
	}
}
