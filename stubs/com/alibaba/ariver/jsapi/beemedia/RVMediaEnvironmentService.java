// Stand-in for the Ariver media environment proxy (not served): the host's audio settings
// (audio_foreground_mix) for the mini-program audio; none registered means the defaults.
package com.alibaba.ariver.jsapi.beemedia;

import android.os.Bundle;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface RVMediaEnvironmentService extends Proxiable {
    Bundle getAudioEnvParams();
}
