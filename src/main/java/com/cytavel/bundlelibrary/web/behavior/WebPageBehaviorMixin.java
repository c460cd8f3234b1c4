/*
 * Merges both web-page contracts into one type; the shared setNavBarRightShare is implemented
 * once.
 */
package com.cytavel.bundlelibrary.web.behavior;

public interface WebPageBehaviorMixin extends HybridNavBarBehavior, HybridShareBehavior
{
}
