/*
 * Describes the font icons for the title bar's back, home, menu-more and menu-close buttons, each
 * as a Typeface paired with the text that draws the glyph. Builder fills one shared spec instance
 * through its setters, and build returns that same instance. A button that was never set stays
 * null, so callers must handle a missing icon. Each entry rejects a null typeface or text when it
 * is created.
 */
package com.mpaas.mriver.base.view.spec;

import android.graphics.Typeface;

import java.util.Map;

/**
 * TitleView的图标使用规范.
 * 
 */

public class TitleViewIconSpec {

	/**
	 * All four start null and are assigned only through Builder.
	 */
	private IconSpecEntry backButton;								// 返回键图标
	private IconSpecEntry homeButton;								// 主页键图标
	private IconSpecEntry menuCloseButton;                          // 更多菜单关闭键图标
	private IconSpecEntry menuMoreButton;							// 更多菜单按钮图标
	
	public IconSpecEntry getBackButton() {
		return backButton;
	}
	public IconSpecEntry getHomeButton() {
		return homeButton;
	}
	public IconSpecEntry getMenuCloseButton() {
		return menuCloseButton;
	}
	public IconSpecEntry getMenuMoreButton() {
		return menuMoreButton;
	}
	
	public static class Builder {
		
		/**
		 * One instance per Builder: build returns it without copying, so setters called after
		 * build still change the spec already handed out.
		 */
		private final TitleViewIconSpec spec;
		
		public Builder() {
			spec = new TitleViewIconSpec();
		}
		
		public TitleViewIconSpec build() {
			return spec;
		}
		
		/**
		 * Throws IllegalArgumentException from IconSpecEntry if either argument is null.
		 */
		public Builder setBackButton(Typeface typeface, String iconText) {
			spec.backButton = new IconSpecEntry(typeface, iconText);
			return this;
		}
		public Builder setHomeButton(Typeface typeface, String iconText) {
			spec.homeButton = new IconSpecEntry(typeface, iconText);
			return this;
		}
		public Builder setMenuCloseButton(Typeface typeface, String iconText) {
			spec.menuCloseButton = new IconSpecEntry(typeface, iconText);
			return this;
		}
		public Builder setMenuMoreButton(Typeface typeface, String iconText) {
			spec.menuMoreButton = new IconSpecEntry(typeface, iconText);
			return this;
		}
	}
	
	/**
	 * Exposes the icon as a Map.Entry with the typeface as key and the glyph text as value.
	 */
	public static class IconSpecEntry implements Map.Entry<Typeface, String> {
		
		private final Typeface typeface;
		private final String text;
		
		public IconSpecEntry(Typeface typeface, String text) {
			this.typeface = typeface;
			this.text = text;
			
			// Checked after the fields are assigned, but the exception still stops construction,
			// so callers never receive an entry with a null part.
			if (typeface == null || text == null) {
				throw new IllegalArgumentException("IconSpecEntry doesn't accept null args.");
			}
		}
		@Override
		public Typeface getKey() {
			return typeface;
		}
		@Override
		public String getValue() {
			return text;
		}
		/**
		 * Ignores the argument and returns null; the text is final, so the entry never changes.
		 */
		@Override
		public String setValue(String object) {
			return null;
		}
	}
}
