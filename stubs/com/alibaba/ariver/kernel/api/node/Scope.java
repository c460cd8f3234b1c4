// Stand-in for the Ariver scope type (not served): what an extension or bridge extension is created
// for; every node (app, page) is one.
package com.alibaba.ariver.kernel.api.node;

public interface Scope {
}
