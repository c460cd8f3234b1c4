/*
 * Builder for tile overlay settings, covering disk and memory caching, drawing order and the
 * source of tile data. It forwards each call to an options node from the context's SDK factory.
 * Setters return this for chaining and do nothing when no node was created.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

public class RVTileOverlayOptions extends RVMapSDKNode<ITileOverlayOptions> {
    private static final String TAG = "RVTileOverlayOptions";

    public RVTileOverlayOptions(MapSDKContext context) {
        super(context);
        // Without a context no factory is looked up, so every setter below becomes a no-op.
        if (context == null) {
            RVLogger.w(TAG, "sdk context is null for default");
            return;
        }

        IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(context);
        mSDKNode = factory != null ? factory.newTileOverlayOptions() : null;
    }

    /**
     * The path here and the cache sizes below are forwarded unchecked, with no range test in this
     * class.
     */
    public RVTileOverlayOptions diskCacheDir(String dir) {
        if (mSDKNode != null) {
            mSDKNode.diskCacheDir(dir);
        }
        return this;
    }

    public RVTileOverlayOptions diskCacheEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.diskCacheEnabled(enabled);
        }
        return this;
    }

    public RVTileOverlayOptions diskCacheSize(int size) {
        if (mSDKNode != null) {
            mSDKNode.diskCacheSize(size);
        }
        return this;
    }

    public RVTileOverlayOptions memCacheSize(int size) {
        if (mSDKNode != null) {
            mSDKNode.memCacheSize(size);
        }
        return this;
    }

    public RVTileOverlayOptions memoryCacheEnabled(boolean enabled) {
        if (mSDKNode != null) {
            mSDKNode.memoryCacheEnabled(enabled);
        }
        return this;
    }

    public RVTileOverlayOptions tileProvider(RVBinaryTileProvider provider) {
        if (mSDKNode != null) {
            // The cast picks the binary overload of the SDK method, which a bare null could not
            // select; a null provider is forwarded as an explicit null.
            if (provider == null) {
                mSDKNode.tileProvider((ITileOverlayOptions.IBinaryTileProvider) null);
            } else {
                mSDKNode.tileProvider(provider);
            }
        }
        return this;
    }

    /**
     * Dispatches on the runtime type to the matching overload. Binary is checked first, so a
     * provider that is both kinds goes the binary way, and any other subtype is only logged and
     * left unset.
     */
    public RVTileOverlayOptions tileProvider(RVTileProvider provider) {
        if (mSDKNode != null) {
            if (provider == null) {
                // A null of the general type is sent through the binary overload.
                mSDKNode.tileProvider((ITileOverlayOptions.IBinaryTileProvider) null);
            } else if (provider instanceof RVBinaryTileProvider) {
                tileProvider((RVBinaryTileProvider)provider);
            } else if (provider instanceof RVUrlTileProvider) {
                tileProvider((RVUrlTileProvider)provider);
            } else {
                RVLogger.w(TAG, "provider is not found " + provider.getClass());
            }
        }
        return this;
    }

    public RVTileOverlayOptions tileProvider(RVUrlTileProvider provider) {
        if (mSDKNode != null) {
            if (provider == null) {
                mSDKNode.tileProvider((ITileOverlayOptions.IUrlTileProvider) null);
            } else {
                mSDKNode.tileProvider(provider);
            }

        }
        return this;
    }

    public RVTileOverlayOptions zIndex(float zIndex) {
        if (mSDKNode != null) {
            mSDKNode.zIndex(zIndex);
        }
        return this;
    }
}
