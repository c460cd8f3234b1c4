// Stand-in for the Mriver V8 proxy (not served): the registered V8Proxy; no V8 engine is packaged.
package com.mpaas.mriver.integration.engine;

import com.alibaba.ariver.v8worker.V8Proxy;

public class AriverV8Proxy implements V8Proxy {
}
