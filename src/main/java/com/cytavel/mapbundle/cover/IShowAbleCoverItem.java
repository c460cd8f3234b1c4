/*
 * Adds a show step to a cover item, with a listener that can be registered for it.
 */
package com.cytavel.mapbundle.cover;

/***
 *描述 展示型图层
 *
 *
 */
public interface IShowAbleCoverItem extends ICoverItem {
    void setShowListener(IShowListener IShowListener);

    void show();
}
