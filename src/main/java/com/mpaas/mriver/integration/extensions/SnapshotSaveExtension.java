/*
 * Saves a page snapshot each time a page pauses, unless the snapshot-on-pause config holds
 * something other than YES. The work is posted to the IO executor, so the pause callback returns
 * at once.
 */
package com.mpaas.mriver.integration.extensions;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.point.page.PagePausePoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.snapshot.RVSnapshotUtils;

public class SnapshotSaveExtension
  implements PagePausePoint
{
  private void saveSnapshot(final Page page)
  {
    ExecutorUtils.execute(ExecutorType.IO, new Runnable()
    {
      @Override
      public final void run()
      {
        try
        {
          RVSnapshotUtils.handleSnapshotEvent(page);
          return;
        }
        catch (Throwable throwable)
        {
          // Any throwable from snapshot handling is logged as a warning and swallowed, so a
          // failure does not propagate out of the IO task.
          RVLogger.w("AriverRes:SnapshotSaveExtension", "handleSnapshotEvent exception!", throwable);
        }
      }
    });
  }
  
  @Override
  public void onFinalized() {}
  
  @Override
  public void onInitialized() {}
  
  @Override
  public void onPagePause(Page page)
  {
    // The default "YES" means snapshots are on when the key is absent. The value is read through
    // the process cache, and the match ignores case.
    if ("YES".equalsIgnoreCase(RVProxy.get(RVConfigService.class).getConfigWithProcessCache("mr_enable_snapshot_when_pause", "YES"))) {
      saveSnapshot(page);
    }
  }
}
