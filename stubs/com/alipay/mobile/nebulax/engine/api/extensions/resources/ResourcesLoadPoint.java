// Stand-in for the Nebula-X engine API (not served): the extension point that loads a resource of an
// app (from its package, or its fallback when the context allows).
package com.alipay.mobile.nebulax.engine.api.extensions.resources;

import com.alipay.mobile.nebulax.engine.api.extensions.resources.model.ResourcesLoadContext;
import com.alipay.mobile.nebulax.engine.api.extensions.resources.model.ResourcesLoadResponse;

public interface ResourcesLoadPoint {
    ResourcesLoadResponse load(ResourcesLoadContext context);
}
