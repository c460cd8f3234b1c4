/*
 * Debug helpers that render logging protobufs as readable text. toDebugString copies a
 * LoggerModel's header fields into a map and, when its info field unpacks as a TrackModel, adds
 * the track fields under "info". logUploadedData parses an encoded DataRequest, such as the bytes
 * LogChunkUtil produces, and writes one debug line per entry.
 */
package com.cytavel.hiubt.utils;

import android.util.Log;

import com.google.protobuf.InvalidProtocolBufferException;
import com.cytavel.android.component.logger.core.HiLogger;
import com.cytavel.hiubt.proto.JYUbtPb;

import java.util.HashMap;
import java.util.List;

public class DebugUtil {

    public static String toDebugString(JYUbtPb.LoggerModel loggerModel) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("logerType", loggerModel.getLogerType());
        map.put("logid", loggerModel.getLogid());
        map.put("baseparams", loggerModel.getBaseparamsMap());
        map.put("timestamp",
                loggerModel.getTimestamp().getSeconds() + "." + loggerModel.getTimestamp().getNanos());
        // If info holds another message type, unpack throws; the result then lacks "info" but
        // keeps the header fields.
        try {
            JYUbtPb.TrackModel trackModel =
                    loggerModel.getInfo().unpack(JYUbtPb.TrackModel.class);
            HashMap<String, Object> infoMap = new HashMap<>();
            infoMap.put("sessionId", trackModel.getSessionId());
            infoMap.put("sequenceId", trackModel.getSequenceId());
            infoMap.put("eventId", trackModel.getEventId());
            infoMap.put("detailProperties", trackModel.getDetailPropertiesMap());
            infoMap.put("businessInfo", trackModel.getBusinessInfoMap());
            infoMap.put("extraProperties", trackModel.getExtraPropertiesMap());
            infoMap.put("ptm", trackModel.getPtmMap());
            infoMap.put("utm", trackModel.getUtmMap());
            map.put("info", infoMap);
        } catch (InvalidProtocolBufferException e) {
            Log.e("HiUBT", "loggerModel as String error , cause by" + e.getMessage());
            e.printStackTrace();
        }
        // HashMap does not keep a fixed order, so the keys can print in any order.
        return map.toString();
    }

    public static void logUploadedData(byte[] logData) {
        try {
            JYUbtPb.DataRequest dataRequest =
                    JYUbtPb.DataRequest.parseFrom(logData);
            List<JYUbtPb.LoggerModel> list = dataRequest.getInfoList();
            for (int i = 0; i < list.size(); i++) {
                HiLogger.debug("UBTLog_UPLOAD", toDebugString(list.get(i)));
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
    }
}
