// Stand-in for the Ariver engine router (not served): the live renders of one engine, found by render id;
// the last one made is the top.
package com.alibaba.ariver.engine.api;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class EngineRouter {
    private final List<Render> renders = new ArrayList<>();

    public synchronized void addRender(Render render) {
        if (render != null && !renders.contains(render)) {
            renders.add(render);
        }
    }

    public synchronized void removeRender(Render render) {
        renders.remove(render);
    }

    public synchronized Render getRenderById(String renderId) {
        for (int i = renders.size() - 1; i >= 0; i--) {
            Render render = renders.get(i);
            if (TextUtils.equals(render.getRenderId(), renderId)) {
                return render;
            }
        }
        return null;
    }

    public synchronized Render getTopRender() {
        return renders.isEmpty() ? null : renders.get(renders.size() - 1);
    }
}
