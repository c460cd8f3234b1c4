// Stand-in for the Ariver common ability callback type (not served): what a service registers to
// hear; the tree names the type only (SensorService.register), no member of it.
package com.alibaba.ariver.commonability.core.adapter;

public interface Callback {
}
