/*
 * Command the paging flow calls to fetch the list for a given page.
 */
package com.pet.circle.main.loadmore.core;

public interface IRequestListCommand {
  void requestList(IPage page);
}
