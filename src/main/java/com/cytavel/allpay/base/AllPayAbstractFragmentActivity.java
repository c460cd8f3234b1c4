package com.cytavel.allpay.base;

import androidx.fragment.app.FragmentActivity;

/**
 * The fragment-capable screen the pay component's activities build on.
 */
public abstract class AllPayAbstractFragmentActivity extends FragmentActivity {
}
