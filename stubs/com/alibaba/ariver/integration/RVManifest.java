// Stand-in for the Ariver project manifest type (not served): the bridge extensions, extensions,
// proxies and embed views a project brings; the app's MriverManifest is one.
package com.alibaba.ariver.integration;

import com.alibaba.ariver.kernel.api.extension.registry.EmbedViewMetaInfo;
import com.alibaba.ariver.kernel.api.extension.registry.ExtensionMetaInfo;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.multiinstance.InstanceType;
import com.alibaba.ariver.resource.api.appinfo.AppUpdaterFactory;

import java.util.List;
import java.util.Map;

public interface RVManifest {
    List<BridgeExtensionManifest> getBridgeExtensions();

    List<ExtensionMetaInfo> getExtensions();

    List<IProxyManifest> getProxies();

    Map<String, EmbedViewMetaInfo> getEmbedViews();

    /** The rules that find an app's updater (AppUpdaterFactory). */
    List<AppUpdaterFactory.Rule> getAppUpdaterRules();

    /** A bridge extension class with the JS API actions it serves and its scope. */
    class BridgeExtensionManifest {
        public final String bundleName;
        public final String extensionClass;
        public final List<String> actions;
        public final Class<? extends Node> scope;
        private InstanceType instanceType;

        private BridgeExtensionManifest(String bundleName, String extensionClass, List<String> actions, Class<? extends Node> scope) {
            this.bundleName = bundleName;
            this.extensionClass = extensionClass;
            this.actions = actions;
            this.scope = scope;
        }

        /** Limits the extension to hosts of this instance type. */
        public BridgeExtensionManifest instanceType(InstanceType instanceType) {
            this.instanceType = instanceType;
            return this;
        }

        public InstanceType getInstanceType() {
            return instanceType;
        }

        public static BridgeExtensionManifest makeRaw(String bundleName, String extensionClass, List<String> actions) {
            return new BridgeExtensionManifest(bundleName, extensionClass, actions, null);
        }

        public static BridgeExtensionManifest makeRaw(String bundleName, String extensionClass, List<String> actions, Class<? extends Node> scope) {
            return new BridgeExtensionManifest(bundleName, extensionClass, actions, scope);
        }
    }

    /** A proxy registration. */
    interface IProxyManifest {
        void register();
    }

    /** A proxy created on first use, by a getter or from a class name. */
    class LazyProxyManifest<T> implements IProxyManifest {
        private final Class<T> type;
        private final RVProxy.LazyGetter<T> getter;
        private InstanceType instanceType;

        public LazyProxyManifest(Class<T> type, RVProxy.LazyGetter<T> getter) {
            this.type = type;
            this.getter = getter;
        }

        public LazyProxyManifest(Class<T> type, String bundleName, final String className) {
            this(type, new RVProxy.LazyGetter<T>() {
                @Override
                @SuppressWarnings("unchecked")
                public T get() {
                    try {
                        return (T) Class.forName(className).newInstance();
                    } catch (Exception e) {
                        return null;
                    }
                }
            });
        }

        public LazyProxyManifest<T> instanceType(InstanceType instanceType) {
            this.instanceType = instanceType;
            return this;
        }

        @Override
        public void register() {
            RVProxy.setLazy(instanceType, type, getter);
        }
    }
}
