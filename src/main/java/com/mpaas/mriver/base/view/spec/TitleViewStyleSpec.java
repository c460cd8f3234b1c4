/*
 * Defines the title-bar colors: background, title text, and the back, home, menu-more and
 * menu-close icons. A spec is built only through Builder, which starts from a fresh dark preset
 * (every color 0xFF111111) or a fresh light preset (every color 0xFFFFFFFF). Every Builder setter
 * forces the alpha byte to 0xFF before storing, so colors set through the Builder are always fully
 * opaque. build returns the same instance the Builder keeps editing, so later setter calls still
 * change it.
 */
package com.mpaas.mriver.base.view.spec;

/**
 * TitleView样式定义.
 * 
 */

public class TitleViewStyleSpec {
	private int backButtonColor;                                    // 后退键图标
	private int homeButtonColor;                                    // 返回主页键图标
	/**
	 * TitleViewSpecProvider's default calculator compares actual bar colors against this value of
	 * the light spec.
	 */
	private int backgroundColor;                            
	private int titleTextColor;										// 标题字体颜色
	
	private int menuMoreButtonColor;								// 更多菜单按钮图标
    private int menuCloseButtonColor;                               // 更多菜单收起图标
	
	/**
	 * Private: presets come from createDarkSpec and createLightSpec, and changes go through
	 * Builder.
	 */
	private TitleViewStyleSpec() {
	}
	
	/**
	 * Background and all icon and text colors are the same opaque 0xFF111111.
	 */
	private static TitleViewStyleSpec createDarkSpec() {
		TitleViewStyleSpec spec = new TitleViewStyleSpec();
		spec.backgroundColor = 0xFF111111;
		
		spec.backButtonColor = 0xFF111111;
		spec.titleTextColor = 0xFF111111;
		spec.menuMoreButtonColor = 0xFF111111;
		spec.menuCloseButtonColor = 0xFF111111;
		spec.homeButtonColor = 0xFF111111;
		return spec;
	}
	
	/**
	 * Background and all icon and text colors are the same opaque white, 0xFFFFFFFF.
	 */
	private static TitleViewStyleSpec createLightSpec() {
		TitleViewStyleSpec spec = new TitleViewStyleSpec();
		spec.backgroundColor = 0xFFFFFFFF;
		
		spec.backButtonColor = 0xFFFFFFFF;
		spec.titleTextColor = 0xFFFFFFFF;
		spec.menuMoreButtonColor = 0xFFFFFFFF;
		spec.menuCloseButtonColor = 0xFFFFFFFF;
		spec.homeButtonColor = 0xFFFFFFFF;
		return spec;
	}
	
	public int getBackButtonColor() {
		return backButtonColor;
	}
	public int getBackgroundColor() {
		return backgroundColor;
	}
	public int getHomeButtonColor() {
		return homeButtonColor;
	}
	public int getMenuCloseButtonColor() {
		return menuCloseButtonColor;
	}
	public int getMenuMoreButtonColor() {
		return menuMoreButtonColor;
	}
	public int getTitleTextColor() {
		return titleTextColor;
	}
	public static class Builder {
		
		private final TitleViewStyleSpec spec;
		
		/**
		 * Private; builders are obtained only from the two static factories.
		 */
		private Builder(final TitleViewStyleSpec spec) {
			this.spec = spec;
		}
		
		/**
		 * 强制设置为完全不透明，否则可能会出现无效值导致绘制看不到.
		 */
		private static int toOpaqueColor(int color) {
			// Sets the alpha byte and keeps RGB: 0x00336699 becomes 0xFF336699, and 0x80FFFFFF
			// becomes 0xFFFFFFFF.
			return color | 0xFF000000;
		}
		
		/**
		 * Each call starts from a new preset spec, so builders from separate calls never share
		 * state.
		 */
		public static Builder createDarkSpecBuilder() {
			return new Builder(createDarkSpec());
		}
		
		public static Builder createLightSpecBuilder() {
			return new Builder(createLightSpec());
		}
		
		/**
		 * Returns the held spec without copying it.
		 */
		public TitleViewStyleSpec build() {
			return spec;
		}
		
		public Builder setBackButtonColor(int color) {
			spec.backButtonColor = toOpaqueColor(color);
			return this;
		}
		
		public Builder setBackgroundColor(int color) {
			spec.backgroundColor = toOpaqueColor(color);
			return this;
		}
		
		public Builder setHomeButtonColor(int color) {
			spec.homeButtonColor = toOpaqueColor(color);
			return this;
		}
		
		public Builder setMenuCloseButtonColor(int color) {
			spec.menuCloseButtonColor = toOpaqueColor(color);
			return this;
		}
		
		public Builder setMenuMoreButtonColor(int color) {
			spec.menuMoreButtonColor = toOpaqueColor(color);
			return this;
		}
		
		public Builder setTitleTextColor(int color) {
			spec.titleTextColor = toOpaqueColor(color);
			return this;
		}
	}
}
