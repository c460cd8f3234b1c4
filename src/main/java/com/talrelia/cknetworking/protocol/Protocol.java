package com.talrelia.cknetworking.protocol;

import java.io.UnsupportedEncodingException;

/**
 * 长连接协议包的基类：每个包以 4 位命令码开头（如 "0001" 请求、"0002" 响应），
 * 子类在其后追加各自的字段。帧长度（8 字节）由连接在写出时加在最前面。
 */
public abstract class Protocol {

    public static final int COMMAND_LEN = 4;

    /**
     * 命令码，4 个 ASCII 字符
     */
    public abstract String getCommand();

    /**
     * 包内容（不含帧长度）：基类只写命令码，子类先取基类内容再追加字段。
     */
    public byte[] getContentData() {
        try {
            return getCommand().getBytes("US-ASCII");
        } catch (UnsupportedEncodingException e) {
            return getCommand().getBytes();
        }
    }

    /**
     * 校验命令码并返回其后的下标，子类从该下标继续解析。
     */
    public int parseBinary(byte[] raw) throws ProtocolException {
        String command = parseCommand(raw);
        if (command == null) {
            throw new ProtocolException("protocol data is shorter than the command");
        }
        if (!command.equals(getCommand())) {
            throw new ProtocolException("command " + command + " is not " + getCommand());
        }
        return COMMAND_LEN;
    }

    /**
     * 读取原始包的命令码；不足 4 字节时返回 null。
     */
    public static String parseCommand(byte[] raw) {
        if (raw == null || raw.length < COMMAND_LEN) {
            return null;
        }
        return new String(raw, 0, COMMAND_LEN);
    }
}
