// Stand-in for the Ariver map tile provider (not served): tiles given as image bytes by the subclass.
package com.alibaba.ariver.commonability.map.sdk.api.model;

public abstract class RVBinaryTileProvider implements RVTileProvider, ITileOverlayOptions.IBinaryTileProvider {
}
