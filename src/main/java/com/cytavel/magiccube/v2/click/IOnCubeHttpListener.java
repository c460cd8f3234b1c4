package com.cytavel.magiccube.v2.click;

import com.cytavel.magiccube.v2.click.net.IResponseAdapter;
import java.util.HashMap;

/**
 * Told about a card's own requests: the card data a response replaced, and each response.
 */
public interface IOnCubeHttpListener {

    void onDataUpdated(HashMap<String, Object> data);

    void onResponse(IResponseAdapter adapter);

    /**
     * Ignores both events; hosts override the ones they need.
     */
    class OnCubeHttpListenerWrapper implements IOnCubeHttpListener {

        @Override
        public void onDataUpdated(HashMap<String, Object> data) {
        }

        @Override
        public void onResponse(IResponseAdapter adapter) {
        }
    }
}
