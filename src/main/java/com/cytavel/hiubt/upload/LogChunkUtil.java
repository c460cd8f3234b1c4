/*
 * Turns a stored chunk into one DataRequest payload: each raw record is parsed as a LoggerModel
 * and added to the request's info list, then the request is serialized.
 */
package com.cytavel.hiubt.upload;

import com.google.protobuf.InvalidProtocolBufferException;
import com.cytavel.hiubt.proto.JYUbtPb;
import com.cytavel.hiubt.storage.UbtLogChunk;

import java.util.List;

/**
 * 将日志块编码为DataRequest协议数据
 */
public class LogChunkUtil {

    public static byte[] encodeChunk(UbtLogChunk chunk) {
        List<byte[]> logs = chunk.getLogs();
        JYUbtPb.DataRequest.Builder dataRequestBuilder =
                JYUbtPb.DataRequest.newBuilder();
        for (int i = 0; i < logs.size(); i++) {
            try {
                dataRequestBuilder.addInfo(JYUbtPb.LoggerModel.parseFrom(logs.get(i)));
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }
        }

        // If no record parses, this returns the serialization of an empty DataRequest.
        return dataRequestBuilder.build().toByteArray();
    }
}
