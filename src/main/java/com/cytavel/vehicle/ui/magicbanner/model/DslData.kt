/*
 * Defines a HashMap with String keys and non-null Any values; each override only forwards to
 * HashMap, so it behaves exactly like its parent.
 */
package com.cytavel.vehicle.ui.magicbanner.model

class DslData : HashMap<String, Any>() {

    override fun containsKey(key: String): Boolean {
        return super.containsKey(key)
    }

    override fun get(key: String): Any? {
        return super.get(key)
    }

    /**
     * Returns the stored value if the key is present, and defaultValue only if it is absent.
     */
    override fun getOrDefault(key: String, defaultValue: Any): Any {
        return super.getOrDefault(key, defaultValue)
    }

    override fun remove(key: String): Any? {
        return super.remove(key)
    }

    override val entries: MutableSet<MutableMap.MutableEntry<String, Any>>
        get() = super.entries
    override val keys: MutableSet<String>
        get() = super.keys
    override val size: Int
        get() = super.size
    override val values: MutableCollection<Any>
        get() = super.values

    /**
     * Removes the entry only if the key currently maps to a value equal to value, and reports
     * whether it did.
     */
    override fun remove(key: String, value: Any): Boolean {
        return super.remove(key, value)
    }
}
