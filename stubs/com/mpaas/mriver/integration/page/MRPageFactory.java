// Stand-in for the Mriver page factory (not served): the registered RVPageFactory; pages are MRPages.
package com.mpaas.mriver.integration.page;

import com.alibaba.ariver.app.proxy.RVPageFactory;

public class MRPageFactory implements RVPageFactory {
}
