// Stand-in for the Ariver tools start mode (not served): with an IDE connection or on the device only.
package com.alibaba.ariver.tools.core;

public enum RVToolsStartMode {
    NETWORK,
    OFFLINE
}
