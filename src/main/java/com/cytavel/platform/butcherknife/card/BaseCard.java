/*
 * Builds a set of cells from a CellListConfig, orders them and forwards a LifecycleOwner's events
 * to them. setup calls loadCells, which fills two shared collections: the cells map holds one
 * instance per key, and the entries list holds sorted slots. setup then registers the card as an
 * observer. On ON_CREATE each cell is reset, given a view from the subclass's createCellView,
 * bound and handed to attachCell. Later events reach the cells in the same slot order.
 */
package com.cytavel.platform.butcherknife.card;

import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.cytavel.platform.butcherknife.cell.CellInterface;
import com.cytavel.platform.butcherknife.framework.CellInfo;
import com.cytavel.platform.butcherknife.framework.CellListConfig;
import com.cytavel.platform.butcherknife.framework.DriverInterface;
import com.cytavel.platform.butcherknife.framework.WhiteBoard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseCard implements LifecycleObserver, DriverInterface {

  public static final String PATH_SEPARATOR = "/";
  private static final String TAG            = "ButcherKnife";
  /**
   * Sorts by index, then by key, comparing both as strings, so index "10" sorts before "2"; slots
   * with equal index "" fall back to key order.
   */
  protected static final Comparator<CellSlot> ENTRY_COMPARATOR = new Comparator<CellSlot>() {
    @Override public int compare(CellSlot a1, CellSlot a2) {
      if (a1.index.equals(a2.index)) {
        return a1.key.compareTo(a2.key);
      }
      return a1.index.compareTo(a2.index);
    }
  };

  private final WhiteBoard                     board;
  /**
   * Rebuilt on every load; slots whose cell failed to construct stay here, but the loops skip them
   * because their map lookup returns null.
   */
  protected final ArrayList<CellSlot>          entries       = new ArrayList<>();
  /**
   * Never cleared here, so on a repeated setup a key that is already present keeps its existing
   * instance instead of being rebuilt.
   */
  protected final HashMap<String, CellInterface> cells         = new HashMap<>();

  protected Fragment fragment;
  private LifecycleOwner owner;

  public BaseCard(Fragment fragment, WhiteBoard board, LifecycleOwner owner) {
    this.fragment = fragment;
    this.board = board;
    this.owner = owner;
  }

  /**
   * Tries public constructors in a fixed order: (Object) with the fragment, then (Fragment,
   * DriverInterface) with the fragment and this card, then the no-arg one. Each failure is
   * swallowed, and the method returns null only if all three fail.
   */
  private CellInterface createCell(CellInfo agentInfo) {
    if (agentInfo == null) {
      Log.e(TAG, "Failed to construct a null cell");
      return null;
    }

    Class<CellInterface<? extends View>> agentCls = (Class<CellInterface<? extends View>>) agentInfo.cellCalss;

    CellInterface<? extends View> agent = null;

    // try constructing the cell with cell( Object iCtx ) constructor
    try {
      // getConstructor needs an exact match, so only a constructor declared with a single Object
      // parameter is found here.
      agent = agentCls.getConstructor(
          Object.class).newInstance(fragment);
    } catch (Exception e) {
      // ignore error
    }

    // try constructing the cell with cell( Fragment fragment, DriverInterface iBoard ) constructor
    if (agent == null) {
      try {
        Class[] paramsType   = {Fragment.class, DriverInterface.class};
        Object[] paramValues = {fragment, this};
        agent = agentCls.getConstructor(
            paramsType).newInstance(paramValues);
      } catch (Exception e) {
        // ignore error
      }
    }

    // try constructing the cell with default constructor
    if (agent == null) {
      try {
        agent = agentCls.newInstance();
      } catch (Exception e) {
        // ignore error
      }
    }

    if (agent == null) {
      Log.e(
          "Shield",
          agentCls.getCanonicalName() + ":" + "Failed to construct Agent");
    }
    return agent;
  }

  /**
   * A null cell is not stored, so later lookups for its key return null.
   */
  private void bindCell(CellInterface agent, String key, Map.Entry<String, CellInfo> agentEntity) {
    if (agent != null) {
      agent.setCellId(agentEntity.getValue().index);
      agent.setKey(key);
      cells.put(key, agent);
    }
  }

  private void loadCells(CellListConfig config) {
    // Cleared first so calling setup again does not duplicate slots; if no config resolves,
    // entries stays empty.
    entries.clear();
    Map<String, CellInfo> entityMap = resolveConfig(config);

    if (entityMap == null) {
      Log.e(TAG, "Failed to find a useful config");
      return;
    }

    for (Map.Entry<String, CellInfo> agentEntity : entityMap.entrySet()) {
      try {
        CellInterface agent;
        // construct agent for entry
        String key = agentEntity.getKey();

        // Both branches add a slot; only the instance source differs: new by reflection, or the
        // one already mapped to this key.
        if (!cells.containsKey(key)) {
          entries.add(new CellSlot(agentEntity.getValue().index, key));
          agent = createCell(agentEntity.getValue());
        } else {
          entries.add(new CellSlot(agentEntity.getValue().index, key));
          agent = cells.get(key);
        }

        bindCell(agent, key, agentEntity);

      } catch (Exception e) {
        Log.e(TAG, e.toString());
      }
    }

    Collections.sort(entries, ENTRY_COMPARATOR);
  }


  /**
   * Prefers the info map; otherwise wraps each class in a CellInfo with index "". For example,
   * classes keyed "b" and "a" end up ordered "a", "b". Returns null only when both maps are null;
   * an empty map is returned and only logged.
   */
  private Map<String, CellInfo> resolveConfig(CellListConfig config) {
    if (config.getCellClassMap() != null || config.getCellInfoMap() != null) {
      try {
        Map<String, CellInfo> entityMap = config.getCellInfoMap();
        if (entityMap == null) {
          entityMap = new LinkedHashMap<>();

          for (Map.Entry<String, Class> clsEntry : config.getCellClassMap()
              .entrySet()) {
            entityMap.put(
                clsEntry.getKey(),
                new CellInfo(clsEntry.getValue(), ""));
          }
        }

        if (entityMap.size() == 0) {
          Log.e(TAG, " agentListConfig no one should be shown?");
        }
        return entityMap;
      } catch (Exception e) {
        Log.e("butcherKnfie", e.toString());
      }
    }
    return null;
  }


  @Override public WhiteBoard getWhiteBoard() {
    return board;
  }

  /**
   * Target of LightCell.requestUpdate; does nothing here.
   */
  @Override public void updateCell(CellInterface agent) {

  }

  public void setup(CellListConfig config){
    loadCells(config);

    // build agent list
    List<CellInterface> result = new ArrayList<>();
    for (CellSlot slot : entries) {
      CellInterface agent = cells.get(slot.key);
      if (agent != null) {
        result.add(agent);
      }
    }
    Log.d(TAG, "setupAgents size = " + result.size());
    // Registered last so events only reach cells after loading; an owner already past CREATED
    // replays the missed events to the new observer.
    owner.getLifecycle().addObserver(this);
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
  public void onCreateCells() {
    for (CellSlot slot : entries) {
      CellInterface agent = cells.get(slot.key);
      if (agent != null) {
        // reset runs before binding, so a cell marked destroyed by an earlier ON_DESTROY is live
        // again.
        agent.reset();
        View cellView = createCellView(agent);
        agent.bindView(cellView, null);
        attachCell( slot.key, agent);
      }
    }
  }

  /**
   * Empty hook called once per cell after binding on ON_CREATE.
   */
  public void attachCell(String key, CellInterface cell){

  }

  public abstract View createCellView(CellInterface cellInterface);

  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  public void startCells() {
    for (CellSlot slot : entries) {
      CellInterface agent = cells.get(slot.key);
      if (agent != null) {
        agent.onStart();
      }
    }
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
  public void stopCells() {
    for (CellSlot slot : entries) {
      CellInterface agent = cells.get(slot.key);
      if (agent != null) {
        agent.onStop();
      }
    }
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  public void resumeCells() {
    for (CellSlot slot : entries) {
      CellInterface agent = cells.get(slot.key);
      if (agent != null) {
        agent.onResume();
      }
    }
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
  public void pauseCells() {
    for (CellSlot slot : entries) {
      CellInterface agent = cells.get(slot.key);
      if (agent != null) {
        agent.onPause();
      }
    }
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  public void destroyCells() {
    for (CellSlot slot : entries) {
      CellInterface agent = cells.get(slot.key);
      if (agent != null) {
        agent.onDestroy();
      }
    }
  }

  private static class CellSlot {
    public CellSlot(String index, String key) {
      this.index = index;
      this.key = key;
    }

    public String index;
    public String key;
  }

}
