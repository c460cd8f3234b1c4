// Stand-in for the Youku anti-theft chain SDK (not served): who asks for the anti-theft key.
package com.youku.antitheftchain.interfaces;

public enum AntiTheftChainClientType {
    Internal,
    External
}
