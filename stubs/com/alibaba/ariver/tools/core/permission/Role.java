// Stand-in for the Ariver tools role (not served): who runs the debug tools (the assistant's inner user or
// a third-party developer).
package com.alibaba.ariver.tools.core.permission;

public enum Role {
    INNER_USER,
    THIRD_PART_USER,
    THIRD_PART_KEY_USER
}
