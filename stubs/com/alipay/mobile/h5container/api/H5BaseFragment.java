// Stand-in for the mPaaS H5 container (not served): the fragment that shows one page of the container.
package com.alipay.mobile.h5container.api;

import androidx.fragment.app.Fragment;

public abstract class H5BaseFragment extends Fragment {
    public abstract H5Page getH5Page();
}
