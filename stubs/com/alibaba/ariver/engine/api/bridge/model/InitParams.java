// Stand-in for the Ariver engine init parameters (not served): the app's start params and the URL of
// its main resource.
package com.alibaba.ariver.engine.api.bridge.model;

import android.os.Bundle;

public class InitParams {
    public Bundle startParams;
    public String mainResourceUrl;
}
