// Stand-in for the Ariver map SDK factory type (not served): the factory of the web map SDK, looked up by this type.
package com.alibaba.ariver.commonability.map.api.sdk.web;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;

public interface IWebMapSDKFactory extends IMapSDKFactory {
}
