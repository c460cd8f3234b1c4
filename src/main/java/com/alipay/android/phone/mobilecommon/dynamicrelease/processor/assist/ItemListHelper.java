/*
 * Builds a set of resource ids from one item list, filtered by whether each id appears among the
 * ids of a second list.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.assist;

import com.alipay.mobileappcommon.biz.rpc.dynamic.model.AbsResourceItem;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Helper class for rollback item list & apply item list
 */
public class ItemListHelper {

	private ItemListHelper() {
	}

	/**
	 * With isContained true, returns the ids of list also found in keys, otherwise those not
	 * found; duplicates collapse. E.g. list [a, b, c] and keys [b] give {b} or {a, c}. Null or
	 * empty keys yield an empty set or every id of list.
	 */
	public static Set<String> collect(List<? extends AbsResourceItem> list, List<? extends AbsResourceItem> keys, boolean isContained) {
		Set<String> filterSet = new HashSet<String>();
		if (keys != null && !keys.isEmpty()) {
			for (AbsResourceItem item : keys) {
				filterSet.add(item.resId);
			}
		}

		Set<String> result = new HashSet<String>();
		if (list != null && !list.isEmpty()) {
			for (AbsResourceItem item : list) {
				if (isContained && filterSet.contains(item.resId)) {
					result.add(item.resId);
				} else if (!isContained && !filterSet.contains(item.resId)) {
					result.add(item.resId);
				}
			}
		}

		return result;
	}

}
