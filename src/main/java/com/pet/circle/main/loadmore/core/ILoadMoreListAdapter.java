/*
 * List adapter contract for paged loading: replaceData swaps the contents, addData appends a page,
 * and notifyDataSetChanged redraws.
 */
package com.pet.circle.main.loadmore.core;

import java.util.Collection;
import java.util.List;

public interface ILoadMoreListAdapter<T> {
  void notifyDataSetChanged();

  void replaceData(Collection<? extends T> data);

  void addData(Collection<? extends T> data);

  List getData();
}
