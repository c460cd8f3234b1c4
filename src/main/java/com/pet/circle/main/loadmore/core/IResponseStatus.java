/*
 * Callback reporting that a request ended, taking hasMore then success, the reverse of the order
 * in IRefreshLayoutFactory.loadFinish.
 */
package com.pet.circle.main.loadmore.core;

public interface IResponseStatus {
  void loadFinish(boolean hasMore, boolean success);
}
