package com.cytavel.thirdpartyauth.module

/**
 * 按 META-INF/services/<接口全名> 中登记的类名加载实现类（只加载类，不创建实例），
 * hl-serviceloader 未取到时使用
 */
class ThirdPartyServiceLoader<S> private constructor(
    private val service: Class<S>,
    private val loader: ClassLoader
) : Iterable<Class<S>> {

    override fun iterator(): Iterator<Class<S>> {
        val names = loader.getResources("META-INF/services/" + service.name).toList().flatMap { url ->
            url.openStream().bufferedReader().useLines { lines ->
                lines.map { it.substringBefore('#').trim() }.filter { it.isNotEmpty() }.toList()
            }
        }
        @Suppress("UNCHECKED_CAST")
        return names.distinct().map { Class.forName(it, false, loader).asSubclass(service) as Class<S> }.iterator()
    }

    companion object {
        @JvmStatic
        fun <S> load(service: Class<S>, loader: ClassLoader?): ThirdPartyServiceLoader<S> {
            return ThirdPartyServiceLoader(service, loader ?: ClassLoader.getSystemClassLoader())
        }
    }
}
