// Stand-in for the mPaaS H5 title search bar provider (not served).
package com.alipay.mobile.nebula.search;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

public interface H5SearchView {

    /** Fills the given bar with the search field the params describe. */
    void showSearch(Context context, ViewGroup searchBar, Bundle params);

    void switchToWhiteTheme();

    void switchToOriginal();

    void setSearchBarColor(int color);
}
