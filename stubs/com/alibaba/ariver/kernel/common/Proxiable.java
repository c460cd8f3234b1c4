// Stand-in for the Ariver kernel's proxy marker type (not served): the types RVProxy hands out.
package com.alibaba.ariver.kernel.common;

public interface Proxiable {
}
