/*
 * Plain data holder whose accessors, equals, hashCode and toString come from Lombok's @Data; it
 * holds logging, version, channel, release and permission values.
 */
package com.cytavel.corebundle.net.model.data;

import lombok.Data;

@Data
public class InitData {
    private boolean     hasEnableLog;
    private String      versionName;
    private int         versionCode;
    private String      systemCode;
    private String      channel;
    private boolean     isRelease;
    private String      __sysTag;
    private String      tcpReceiverPermission;

}
