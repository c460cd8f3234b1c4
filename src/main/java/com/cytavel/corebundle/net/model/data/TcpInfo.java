/*
 * Lombok bean pairing a server string with an int port; setters chain.
 */
package com.cytavel.corebundle.net.model.data;

import lombok.Data;
import lombok.experimental.Accessors;

@Data
@Accessors(chain = true)
public class TcpInfo {
    private String tcpServer;
    private int tcpPort;
}
