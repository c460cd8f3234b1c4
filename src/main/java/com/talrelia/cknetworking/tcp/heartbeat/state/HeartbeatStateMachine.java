/*
 * Holds the current heartbeat state and forwards success and failure reports to it, letting that
 * state pick the next one through changeState.
 */
package com.talrelia.cknetworking.tcp.heartbeat.state;

/**
 * 管理心跳状态转换
 */
public class HeartbeatStateMachine {
    /**
     * These states are static, so one AbnormalState and its failure count are shared by every
     * machine in the process.
     */
    public static final IHeartbeatState INIT_STATE = new InitState();
    public static final IHeartbeatState ABNORMAL_STATE = new AbnormalState();
    public static final IHeartbeatState FAILED_STATE = new FailedState();

    private IHeartbeatState curState;//当前的状态
    private IHeartbeatState oldState;//原来的状态

    private StateChangeListener stateChangeListener;//状态改变的监听

    public void changeState(IHeartbeatState heartbeatState){
        oldState=curState;
        // Switching to the state already current is neither applied nor reported, though oldState
        // is still overwritten.
        if(!heartbeatState.equals(oldState)) {
            this.curState = heartbeatState;
            if(stateChangeListener!=null)
                stateChangeListener.onStateChange(oldState,heartbeatState);
        }
    }

    public void initState(IHeartbeatState heartbeatState){
        // Clearing both fields makes the next change always fire the listener. markFailed and
        // markSuccess need this first, since curState starts null.
        oldState=null;
        curState=null;
        changeState(heartbeatState);
    }

    public void markFailed(){
        curState.markFailed(this);
    }

    public void markSuccess(){
        curState.markSuccess(this);
    }

    public void setStateChangeListener(StateChangeListener stateChangeListener) {
        this.stateChangeListener = stateChangeListener;
    }

    public interface StateChangeListener{
        /**
         * 状态发生变化 后 回调的
         */
        void onStateChange(IHeartbeatState oldState, IHeartbeatState newState);
    }
}
