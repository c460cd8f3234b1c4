// Stand-in for the Ariver V8 worker proxy type (not served): the V8 engine a JSI worker runs mini-program
// logic in. No JS engine is packaged here, and no caller asks it anything: workers are web workers
// (MRWebWorker).
package com.alibaba.ariver.v8worker;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface V8Proxy extends Proxiable {
}
