package com.cytavel.bundlelibrary.business.fragments.business.event;

import java.io.Serializable;

/**
 * The map's new top margin in pixels, carried by the "MAP_TOP_VIEW_HEIGHT_CHANGE" local broadcast
 * under the "INTENT_MARGIN_HEIGHT_KEY" extra.
 */
public class MapMarginChangEvent implements Serializable {
    public int marginTop;
}
