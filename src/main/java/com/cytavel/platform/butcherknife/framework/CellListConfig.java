package com.cytavel.platform.butcherknife.framework;

import java.util.Map;

/**
 * The cells a card shows, by key: either full cell infos or bare cell classes. A card uses the
 * info map when it is set, else the class map.
 */
public interface CellListConfig {

  Map<String, Class> getCellClassMap();

  Map<String, CellInfo> getCellInfoMap();
}
