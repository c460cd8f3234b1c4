/*
 * A Proxiable lookup that maps an embed view type string to its implementing class.
 */
package com.mpaas.mriver.integration.embed;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface RVEmbedProxy extends Proxiable {
    Class<?> getEmbedViewClass(String viewType);
}
