// Stand-in for the Ariver map SDK wrapper type IMapView (not served): the calls the tree's SDK adapters implement and its RV wrappers make.
package com.alibaba.ariver.commonability.map.sdk.api;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

public interface IMapView<T> extends IMapSDKNode<T> {
    void addView(View child, ViewGroup.LayoutParams params);
    View getChildAt(int index);
    int getChildCount();
    IAMap getMap();
    View getMapView();
    void loadWorldVectorMap(boolean enabled);
    void onCreate(Bundle bundle);
    void onDestroy();
    void onPause();
    void onResume();
    void onSaveInstanceState(Bundle bundle);
    void removeView(View view);
}
