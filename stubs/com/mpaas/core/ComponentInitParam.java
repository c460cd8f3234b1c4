// Stand-in for the mPaaS component init param base (not served): each component's param names itself.
package com.mpaas.core;

public abstract class ComponentInitParam {
    public abstract String getName();
}
