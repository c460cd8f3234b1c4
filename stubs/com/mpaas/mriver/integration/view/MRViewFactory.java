// Stand-in for the Mriver view factory (not served): the registered RVViewFactory.
package com.mpaas.mriver.integration.view;

import com.alibaba.ariver.app.api.ui.RVViewFactory;

public class MRViewFactory implements RVViewFactory {
}
