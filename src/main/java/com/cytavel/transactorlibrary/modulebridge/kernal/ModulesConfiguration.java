/*
 * Registry filled as modules register. It maps each module's package name to its declared actions
 * and its navigator, and each service type to a provider. getModuleName resolves an action to the
 * module that declared it, getNavigators looks up that module's navigator, and getService asks the
 * matching provider for an instance. Navigators and services keep the first registration and log
 * any later one, while actions are simply replaced.
 */
package com.cytavel.transactorlibrary.modulebridge.kernal;

import android.util.Log;

import com.cytavel.transactorlibrary.modulebridge.kernal.navigator.Navigator;
import com.cytavel.transactorlibrary.modulebridge.kernal.provider.ServiceProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ModulesConfiguration {
  private final Map<String, Navigator> mNavigators = new HashMap<>();
  private final Map<Class<?>, ServiceProvider<? extends Object>> mServiceProviders = new HashMap<>();
    private final Map<String,List<String>> mActions = new HashMap<>();

    /**
     * Scans modules in HashMap order and returns the first whose list contains the action. If two
     * modules declare the same action, which one wins is unspecified. Returns "" when no module
     * matches.
     */
    String getModuleName(String action){
        String moduleName="";
        if(mActions==null||mActions.size()==0)return moduleName;
        Set<String> keys=mActions.keySet();
        for(String key:keys){
            List<String> s=mActions.get(key);
            if(s!=null&&mActions.get(key).contains(action)){
                moduleName=key;
                break;
            }
        }
        return moduleName;
    }

  Navigator getNavigators(String moduleName) {
    return mNavigators.get(moduleName);
  }

  /**
   * 返回一个服务
   */
  <T> T getService(Class<T> service) {
    // An unregistered service type returns null without creating anything.
    final ServiceProvider<? extends Object> serviceProvider = mServiceProviders.get(service);
    //noinspection unchecked
    return serviceProvider != null ? (T) serviceProvider.get() : null;
  }

  /**
   * 模块注册时，保存action.
   */
  public void registerActions(String packageName, List<String> actions) {
        // A second call for the same package replaces its earlier action list.
        mActions.put(packageName, actions);
  }

  /**
   * 模块注册时,保存navigator
   *
   * @param packageName 模块的包名.
   * @param navigator 一个跳转入口.
   */
  public void registerNavigator(String packageName, Navigator navigator) {
    // A null navigator is ignored without logging.
    if (navigator == null) {
      return;
    }

    // The first navigator for a package is kept and later ones are only logged.
    if (mNavigators.containsKey(packageName)) {
      Log.e("Module", "Navigator "+navigator.getClass().getCanonicalName()+" already registered");
    }else {
        mNavigators.put(packageName, navigator);
    }
  }

  /**
   * 模块注册服务
   */
  @SuppressWarnings("unchecked")
  public <T> void registerService(Class<? super T> service, ServiceProvider<T> serviceProvider)
      throws NullPointerException, IllegalStateException {
    // The first provider for a service type is kept and later ones are only logged.
    if (mServiceProviders.containsKey(service)) {
      Log.e("Module", "Service "+service.getName()+" already registered");
    }else {
        mServiceProviders.put(service,serviceProvider);
    }
  }
}
