package com.talrelia.cknetworking.tcp.channel;

/**
 * 一条 socket 连接：连接、断开、读写原始数据
 */
public interface ISocketConnection {

    void connect();

    void disconnect();

    /**
     * @return 读到的字节数；对端关闭连接时抛出异常
     */
    int readData(byte[] buffer, int offset, int length) throws Exception;

    /**
     * 写出一个包（连接负责加上帧长度）
     */
    void writeData(byte[] data) throws Exception;
}
