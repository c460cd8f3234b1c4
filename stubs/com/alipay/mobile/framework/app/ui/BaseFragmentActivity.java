// Stand-in for the mPaaS framework fragment activity base (not served): the framework's BaseActivity
// (a FragmentActivity with its progress dialog).
package com.alipay.mobile.framework.app.ui;

public class BaseFragmentActivity extends BaseActivity {
}
