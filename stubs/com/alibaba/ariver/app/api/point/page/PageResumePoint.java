// Stand-in for the Ariver page-resume extension point (not served).
package com.alibaba.ariver.app.api.point.page;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.Extension;

public interface PageResumePoint extends Extension {
    void onPageResume(Page page);
}
