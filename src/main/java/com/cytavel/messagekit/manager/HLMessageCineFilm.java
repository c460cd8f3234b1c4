/*
 * Holds one swappable HLMessageScene and forwards show, lifecycle-binding and lookup calls to it.
 * Every method returns null or false, or does nothing, while no scene is set. setScene returns
 * this so a caller can set a scene and act on it in one chain.
 */
package com.cytavel.messagekit.manager;

import android.app.Activity;

import com.cytavel.messagekit.engine.model.HLMessageModel;
import com.cytavel.messagekit.impl.HLMessageScene;
import com.cytavel.messagekit.view.HLMessagePusher;

public class HLMessageCineFilm {
    private HLMessageScene scene;

    public HLMessageCineFilm setScene(HLMessageScene scene) {
        this.scene = scene;
        return this;
    }

    public String getBusinessId() {
        if (scene != null) {
            return scene.getPageUrl();
        }
        return null;
    }

    /**
     * The parameter shadows the field: this.scene is the scene object, while scene is the id
     * string handed to bindLifecycle.
     */
    public void display(String scene) {
        if (this.scene != null) {
            this.scene.bindLifecycle(scene);
        }
    }

    public boolean showMessage(String key, HLMessageModel model,  HLMessagePusher.HLMessageStyleType styleType) {
        if (null != scene) {
            return scene.show(key, model, styleType);
        }
        return false;
    }

    /**
     * 获取Activity
     */
    public Activity getActivity() {
        if (scene != null) {
            return scene.getActivity();
        }
        return null;
    }
}
