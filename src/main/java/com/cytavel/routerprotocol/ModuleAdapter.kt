/*
 * Base class for modules that implement both IModule and ILazyModule. It gives them protected
 * helpers that register actions, navigators and services into the shared ModulesConfiguration. It
 * also has a helper that builds an Intent from a Bundle and a flag. The two lazy callbacks are
 * left empty for subclasses to override.
 */
package com.cytavel.routerprotocol

import android.app.Application
import android.content.Intent
import android.os.Bundle
import com.cytavel.routerprotocol.service.IModule
import com.cytavel.transactorlibrary.modulebridge.kernal.navigator.Navigator
import com.cytavel.transactorlibrary.modulebridge.kernal.provider.ServiceProvider
import com.cytavel.transactorlibrary.modulebridge.kernal.provider.SimpleServiceProvider

/**
 *
 * desc   : 模块的适配器
 */
abstract class ModuleAdapter:
    ILazyModule,
    IModule {

    /**
     * Resolved when the adapter is created; ModuleConfigurationInstance fetches it lazily from
     * ModuleManager.CONFIGURATION.
     */
    private val mTempConfiguration = ModuleConfigurationInstance.configuration

    /**
     * 注册action
     */
    protected open fun registerActions(module: String?, actions: List<String>?) {
        mTempConfiguration.registerActions(module, actions)
    }

    /**
     * 注册intent的生产类
     */
    protected open fun registerNavigator(module: String?, navigator: Navigator?) {
        mTempConfiguration.registerNavigator(module, navigator)
    }

    /**
     * 服务相关的注册函数
     */
    @Throws(NullPointerException::class, IllegalStateException::class)
    protected open fun <T> registerService(serviceClass: Class<in T>?, serviceFactory: ServiceProvider<T>?) {
        mTempConfiguration.registerService(serviceClass, serviceFactory)
    }

    /**
     * 单个模块的service相关的注册函数
     */
    @Throws(NullPointerException::class, IllegalStateException::class)
    protected open fun <T> registerService(serviceClass: Class<in T>?, serviceInstance: T) {
        // Wraps the single instance in a SimpleServiceProvider and goes through the provider
        // overload, so a subclass override of that overload also applies here.
        registerService(
            serviceClass,
            SimpleServiceProvider<T>(serviceInstance)
        )
    }

    /**
     * 生成intent的方法
     */
    protected open fun assembleIntent(params: Bundle?, intentFlag: Int): Intent {
        val intent = Intent()
        if (params != null) {
            intent.putExtras(params)
        }
        // A value of -1 skips addFlags; any other value is OR'd into the intent's flags.
        if (intentFlag != -1) {
            intent.addFlags(intentFlag)
        }
        return intent
    }

    /**
     * 模块的acivity的finish回调，空函数，使用方可重载
     */
    override fun onActivityFinish() {

    }

    /**
     * 延迟初始化，空函数，使用方可重载
     */
    override fun onLazyInitialize(app: Application, args: Bundle?) {

    }
}
