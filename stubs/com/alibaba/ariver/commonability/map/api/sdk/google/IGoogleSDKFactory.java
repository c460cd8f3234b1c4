// Stand-in for the Ariver map SDK factory type (not served): the factory of the Google map SDK, looked up by this type.
package com.alibaba.ariver.commonability.map.api.sdk.google;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;

public interface IGoogleSDKFactory extends IMapSDKFactory {
}
