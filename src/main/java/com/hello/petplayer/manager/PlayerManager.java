package com.hello.petplayer.manager;

import com.hello.petplayer.LogUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 记录当前未回收的播放器：创建时登记（带创建处的调用栈），reset 时注销，便于排查播放器泄漏。
 */
public class PlayerManager {

    private static final PlayerManager INSTANCE = new PlayerManager();

    private final Map<Integer, String> players = new LinkedHashMap<>();

    public static PlayerManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerPlayer(int playerId, String createStack) {
        players.put(playerId, createStack);
        LogUtils.debug("播放器创建--" + playerId + "--当前播放器数量:" + players.size());
    }

    public synchronized void unregisterPlayer(int playerId) {
        players.remove(playerId);
        LogUtils.debug("播放器释放--" + playerId + "--当前播放器数量:" + players.size());
    }

    public synchronized int getPlayerCount() {
        return players.size();
    }

    /**
     * 仍未释放的播放器及其创建处调用栈。
     */
    public synchronized Map<Integer, String> getAlivePlayers() {
        return new LinkedHashMap<>(players);
    }
}
