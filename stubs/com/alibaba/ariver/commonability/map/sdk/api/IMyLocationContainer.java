// Stand-in for the Ariver map SDK type (not served): a map that shows its own "my location" button.
package com.alibaba.ariver.commonability.map.sdk.api;

public interface IMyLocationContainer {
    void setOnMyLocationButtonClickListener(IOnMyLocationButtonClickListener listener);

    interface IOnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }
}
