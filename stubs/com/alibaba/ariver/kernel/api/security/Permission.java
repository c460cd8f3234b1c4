// Stand-in for the Ariver JS API permission type (not served): the permission a bridge extension asks for.
package com.alibaba.ariver.kernel.api.security;

public interface Permission {
    String authority();
}
