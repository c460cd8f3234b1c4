/*
 * A single-method callback that hands a loaded ComponentData to its receiver.
 */
package com.cytavel.allpay.paycomponent.listener;

import com.cytavel.allpay.paycomponent.model.entity.ComponentData;

/**
 * 加载回调
 */
public interface AgentArearCallBackListener {

    void onLoadArear(ComponentData componentData);
}
