/*
 * Tracks a processor's lifecycle state and accepts a change only if the constructor's transition
 * table lists the target for the current state. Every public method is synchronized on the
 * instance, so reads and switches from different threads see one current state. Rejected changes
 * are logged and reported by a false return.
 */
package com.alipay.mediaflow.framework.state;

import com.alipay.mediaflow.utils.LogProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description:  MFJ State Machine
 */ 
public class MFJStateMachine {
    private static final String TAG = "MFJStateMachine";

    private String mName;
    private MFJState mState;
    /**
     * Allowed targets per source state; STATE_DESTROYED, STATE_BUFFERING and
     * STATE_BUFFERING_FINISHED have no entry, so once one of them is current no switch out of it
     * succeeds.
     */
    private Map<MFJState, List<MFJState>> mStateMap = new HashMap<MFJState, List<MFJState>>();

    /**
     * Starts in STATE_CREATED. To run, a caller must go CREATED, PREPARING, PREPARED, RUNNING;
     * after STOPPED or ERROR it must pass through PREPARING again. No list contains either
     * buffering state, so SwitchState can never enter them.
     */
    public MFJStateMachine(String name){
        mName = name;
        mState = MFJState.STATE_CREATED;

        List<MFJState> listCreated = new ArrayList<MFJState>();
        listCreated.add(MFJState.STATE_PREPARING);
        listCreated.add(MFJState.STATE_DESTROYED);
        listCreated.add(MFJState.STATE_STOPPED);
        listCreated.add(MFJState.STATE_ERROR);
        mStateMap.put(MFJState.STATE_CREATED, listCreated);

        List<MFJState> listPreparing = new ArrayList<MFJState>();
        listPreparing.add(MFJState.STATE_STOPPED);
        listPreparing.add(MFJState.STATE_PREPARED);
        listPreparing.add(MFJState.STATE_ERROR);
        listPreparing.add(MFJState.STATE_DESTROYED);
        mStateMap.put(MFJState.STATE_PREPARING, listPreparing);

        List<MFJState> listPrepared = new ArrayList<MFJState>();
        listPrepared.add(MFJState.STATE_STOPPED);
        listPrepared.add(MFJState.STATE_ERROR);
        listPrepared.add(MFJState.STATE_RUNNING);
        listPrepared.add(MFJState.STATE_DESTROYED);
        mStateMap.put(MFJState.STATE_PREPARED, listPrepared);

        List<MFJState> listRunning = new ArrayList<MFJState>();
        listRunning.add(MFJState.STATE_STOPPED);
        listRunning.add(MFJState.STATE_ERROR);
        // PAUSED is reachable only from RUNNING, and PAUSED may return to RUNNING without
        // preparing again.
        listRunning.add(MFJState.STATE_PAUSED);
        listRunning.add(MFJState.STATE_DESTROYED);
        mStateMap.put(MFJState.STATE_RUNNING, listRunning);

        List<MFJState> listPaused = new ArrayList<MFJState>();
        listPaused.add(MFJState.STATE_STOPPED);
        listPaused.add(MFJState.STATE_ERROR);
        listPaused.add(MFJState.STATE_RUNNING);
        listPaused.add(MFJState.STATE_DESTROYED);
        mStateMap.put(MFJState.STATE_PAUSED, listPaused);

        List<MFJState> listStopped = new ArrayList<MFJState>();
        listStopped.add(MFJState.STATE_PREPARING);
        listStopped.add(MFJState.STATE_ERROR);
        listStopped.add(MFJState.STATE_DESTROYED);
        mStateMap.put(MFJState.STATE_STOPPED, listStopped);

        // ERROR can only be left toward PREPARING or DESTROYED.
        List<MFJState> listError = new ArrayList<MFJState>();
        listError.add(MFJState.STATE_PREPARING);
        listError.add(MFJState.STATE_DESTROYED);
        mStateMap.put(MFJState.STATE_ERROR, listError);
    }

    public synchronized boolean IsRunning() {
        return MFJState.STATE_RUNNING == mState;
    }

    public synchronized MFJState GetState() {
        return mState;
    }

    public synchronized String GetStateDesc() {
        return State2String(mState);
    }

    /**
     * Names each enum constant; the STATE_UNKNOWN fallback is returned only for a constant not
     * covered by a case.
     */
    private String State2String(MFJState state) {
        String strState = "STATE_UNKNOWN";
        switch (state) {
            case STATE_CREATED:
                strState = "STATE_CREATED";
                break;
            case STATE_PREPARING:
                strState = "STATE_PREPARING";
                break;
            case STATE_PREPARED:
                strState = "STATE_PREPARED";
                break;
            case STATE_RUNNING:
                strState = "STATE_RUNNING";
                break;
            case STATE_PAUSED:
                strState = "STATE_PAUSED";
                break;
            case STATE_STOPPED:
                strState = "STATE_STOPPED";
                break;
            case STATE_DESTROYED:
                strState = "STATE_DESTROYED";
                break;
            case STATE_ERROR:
                strState = "STATE_ERROR";
                break;
            case STATE_BUFFERING:
                strState = "STATE_BUFFERING";
                break;
            case STATE_BUFFERING_FINISHED:
                strState = "STATE_BUFFERING_FINISHED";
                break;
        }
        return strState;
    }

    /**
     * Returns true only when the state actually changed. For example, from PREPARED a switch to
     * RUNNING succeeds, while PAUSED fails because it is not in PREPARED's list, and switching to
     * the current state fails too.
     */
    public synchronized boolean SwitchState(MFJState newState) {
        MFJState oldState = mState;
        if (oldState == newState) {
            LogProxy.e(TAG, "SwitchState error, same state changed, state=" + State2String(oldState));
            return false;
        }
        List<MFJState> listCan = mStateMap.get(oldState);
        // Covers states without a table entry, so a machine in STATE_DESTROYED logs this message
        // for every later request.
        if (null == listCan || listCan.size() == 0) {
            LogProxy.e(TAG,"SwitchSate error, current state invalid, currState=" +
                    State2String(oldState) + ", newState=" + State2String(newState));
            return false;
        }

        if (listCan.contains(newState)) {
            mState = newState;
            return true;
        } else {
            LogProxy.e(TAG,"SwitchSate error, invalid state, oldState=" +
                    State2String(oldState) + ", newState=" + State2String(newState));
            return false;
        }
    }
}
