/*
 * Describes one entry of the open menu: an immutable id plus a name, an icon given as a Drawable
 * or a URI, and an optional click listener. The two static factories produce the built-in share
 * and back-to-home entries with fixed ids and no listener. Builder produces custom entries whose
 * id is the caller's id prefixed with "#", so a custom id can never equal either built-in id. All
 * fields are set only at creation, and no setters are exposed.
 */
package com.mpaas.mriver.base.view.menu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * 开放菜单定义类
 * 
 */

public class MriverMenuItem {
	
	/** 分享到...菜单的ID. */
	private static String SHARE_MENU_ID = "1002";
	
	/** 返回主屏的ID. */
	private static String BACK_TO_HOME_MENU_ID = "BACK_TO_HOME";
	
	/** 菜单ID. */
	private final String id;
	
	/** 菜单名称. */
	private String name;
	
	/** 菜单图标（推荐使用）. */
	private Drawable icon;
	
	/** 菜单图标的uri. */
	private String iconUrl;
	
	/** 点击事件监听. */
	private ClickListener listener;
	
	/**
	 * Private so that items come only from the two factories or from Builder, which controls the
	 * id format.
	 */
	private MriverMenuItem(String id) {
		this.id = id;
	}
	
	/**
	 * 创建一个返回主屏菜单.
	 * 
	 * @param name 菜单title
	 * @param iconUrl 菜单icon的uri
	 * @param icon 直接提供的图标，推荐使用
	 */
	public static MriverMenuItem createBack2HomeMenu(String name, String iconUrl, Drawable icon) {
		// Leaves the listener null, so getListener returns null for this item.
		MriverMenuItem item = new MriverMenuItem(BACK_TO_HOME_MENU_ID);
		item.icon = icon;
		item.iconUrl = iconUrl;
		item.name = name;
		return item;
	}
	
	/**
	 * 创建一个分享菜单.
	 * 
	 * @param name 菜单title
	 * @param iconUrl 菜单icon的uri
	 * @param icon 直接提供的图标，推荐使用
	 */
	public static MriverMenuItem createShareMenu(String name, String iconUrl, Drawable icon) {
		MriverMenuItem item = new MriverMenuItem(SHARE_MENU_ID);
		item.iconUrl = iconUrl;
		item.name = name;
		item.icon = icon;
		return item;
	}
	
	public Drawable getIcon() {
		return icon;
	}
	
	public String getIconUrl() {
		return iconUrl;
	}
	
	public String getId() {
		return id;
	}
	
	public ClickListener getListener() {
		return listener;
	}
	
	public String getName() {
		return name;
	}
	
	public static class Builder {
		
		private String id;
		private String name;
		private Drawable icon;
		private String iconUrl;
		private ClickListener listener;
		/**
		 * A null or empty id yields null rather than an item, so callers must check the result.
		 */
		public MriverMenuItem build() {
			if (TextUtils.isEmpty(id)) {
				return null;
			}
			// The prefix keeps custom ids apart from built-in ones: setId("1002") yields "#1002",
			// not the share id "1002".
			MriverMenuItem item = new MriverMenuItem("#"+id);
			item.iconUrl = iconUrl;
			item.icon = icon;
			item.listener = listener;
			item.name = name;
			return item;
		}
		
		public Builder setIcon(Drawable icon) {
			this.icon = icon;
			return this;
		}
		
		public Builder setIconUrl(String iconUrl) {
			this.iconUrl = iconUrl;
			return this;
		}
		
		public Builder setId(String menuId) {
			this.id = menuId;
			return this;
		}
		
		public Builder setListener(ClickListener listener) {
			this.listener = listener;
			return this;
		}
		public Builder setName(String name) {
			this.name = name;
			return this;
		}
	}
	
	/**
	 * 开放菜单的点击事件监听.
	 */

	public interface ClickListener {
		
		/**
		 * 点击监听.
		 * @param context 使用此菜单的环境（一般为Activity）.
		 * @param params 菜单信息参数.
		 */
		public void onClick(Context context, Bundle params);
	}
}
