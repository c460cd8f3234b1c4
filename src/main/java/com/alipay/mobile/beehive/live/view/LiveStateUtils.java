/*
 * Tracks one live state as a LiveState code and allows a change only along the edges of a fixed
 * transition table built in the constructor. switchState checks the current state against that
 * table and logs a warning for each change it refuses. isRunning tests for 1003, and the state
 * starts at 1000.
 */
package com.alipay.mobile.beehive.live.view;

import com.alipay.mobile.beehive.live.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveStateUtils {
    // state codes as named by LiveState.getStateName
    private Map<Integer, List<Integer>> transitions = new HashMap<>();

    /**
     * volatile, so a read in isRunning sees the last value that switchState wrote from any thread.
     */
    private volatile int state = 1000;

    public LiveStateUtils() {
        List<Integer> list;

        list = new ArrayList<>();
        list.add(1001);
        list.add(1006);
        list.add(-1);
        list.add(1005);
        transitions.put(1000, list);

        list = new ArrayList<>();
        list.add(1002);
        list.add(1006);
        list.add(-1);
        list.add(1005);
        transitions.put(1001, list);

        list = new ArrayList<>();
        list.add(1003);
        list.add(1004);
        list.add(1006);
        list.add(-1);
        list.add(1005);
        transitions.put(1002, list);

        list = new ArrayList<>();
        list.add(1004);
        list.add(1006);
        list.add(-1);
        list.add(1005);
        transitions.put(1003, list);

        list = new ArrayList<>();
        list.add(1003);
        list.add(1006);
        list.add(-1);
        list.add(1005);
        transitions.put(1004, list);

        list = new ArrayList<>();
        list.add(1005);
        list.add(-1);
        transitions.put(1006, list);

        list = new ArrayList<>();
        list.add(1005);
        transitions.put(-1, list);

        list = new ArrayList<>();
        list.add(1001);
        list.add(1003);
        transitions.put(1005, list);

    }

    public final boolean isRunning() {
        return (state == 1003);
    }

    /**
     * Updates state and returns true only when newState is listed for the current state. For
     * example, from 1000 a switch to 1001 succeeds, while a switch to 1002 fails with the default
     * warning; asking for the current state always fails.
     */
    public final boolean switchState(int newState) {
        int oldState = state;
        LogUtils.debug("LiveStateUtils", "switchState, oldState=" + LiveState.getStateName(oldState) + ", newState=" + LiveState.getStateName(newState));
        boolean result = false;
        String errorMsgNotChanged = "switchState, switch failed for state not changed";
        String errorMsgNoExist = "switchState, switch failed for no state in status-map";
        String errorMsgDef = "switchState, switch failed for default";
        if (oldState == newState) {
            LogUtils.warn("LiveStateUtils", errorMsgNotChanged);
        } else if (transitions.containsKey(oldState) == false) {
            LogUtils.warn("LiveStateUtils", errorMsgNoExist);
        } else {
            List<Integer> nextStateList = transitions.get(oldState);
            // The null check also covers a key that is mapped to null, which counts as a refused
            // change.
            if (nextStateList != null && nextStateList.contains(newState)) {
                state = newState;
                result = true;
            } else {
                LogUtils.warn("LiveStateUtils", errorMsgDef);
            }
        }

        return result;
    }
}
