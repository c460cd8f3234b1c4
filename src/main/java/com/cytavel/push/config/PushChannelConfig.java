/*
 * Process-wide list of (firm, channel list) pairs that JPushRegister reads to create notification
 * channels. getInstance creates it lazily with double-checked locking on the volatile field;
 * peekInstance returns null until then, and resetInstance drops it so the next getInstance starts
 * with an empty list.
 */
package com.cytavel.push.config;

import com.cytavel.push.model.PushChannelPair;

import java.util.ArrayList;

/**
 * 推送相关的自定义频道配置
 */
public class PushChannelConfig
{
	
	private static volatile PushChannelConfig instance;
	
	public static PushChannelConfig peekInstance()
	{
		return instance;
	}
	
	public static PushChannelConfig getInstance()
	{
		if (instance == null)
		{
			synchronized (PushChannelConfig.class)
			{
				if (instance == null)
				{
					instance = new PushChannelConfig();
				}
			}
		}
		return instance;
	}

	public static void resetInstance() {
		instance = null;
	}
	
	private final ArrayList<PushChannelPair> channelPairs = new ArrayList<>();
	
	private PushChannelConfig()
	{
		super();
	}
	
	public void addChannelPair(PushChannelPair pair)
	{
		channelPairs.add(pair);
	}
	
	public PushChannelConfig appendChannelPair(PushChannelPair pair)
	{
		channelPairs.add(pair);
		return instance;
	}
	
	public ArrayList<PushChannelPair> getChannelPairs()
	{
		// Returns the backing list itself, so changes made by callers affect later reads.
		return channelPairs;
	}
	
}
