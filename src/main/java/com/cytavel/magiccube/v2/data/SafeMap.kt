/*
 * Nullable wrapper for a queried value with lenient conversions. Numbers convert directly, other
 * values go through their string form, and a failed conversion gives null instead of throwing. The
 * collection accessors cast without copying, and the OrEmpty variants return a new empty
 * collection when the type does not match.
 */
package com.cytavel.magiccube.v2.data

class SafeMap(val value: Any?) {

	/**
	 * Any Throwable from a conversion is printed and turned into null.
	 */
	private fun <T> runSafely(function: () -> T?): T? {
		return try {
			function()
		} catch (e: Throwable) {
			e.printStackTrace()
			null
		}
	}

	fun asString(): String? {
		return run {
			when (value) {
				null -> null
				is String -> value
				else -> value.toString()
			}
		}
	}

	fun asLong(): Long? {
		// A Double 3.9 truncates to 3 here, while the string "3.9" gives null because toLongOrNull
		// rejects decimals.
		return runSafely { if (value is Number) this.getNumber()?.toLong() else this.asString()?.toLongOrNull() }
	}

	fun asInteger(): Int? {
		return runSafely { if (value is Number) this.getNumber()?.toInt() else this.asString()?.toIntOrNull() }
	}

	fun asFloat(): Float? {
		return runSafely { if (value is Number) this.getNumber()?.toFloat() else this.asString()?.toFloatOrNull() }
	}

	fun asDouble(): Double? {
		return runSafely { if (value is Number) this.getNumber()?.toDouble() else this.asString()?.toDoubleOrNull() }
	}

	fun asBoolean(): Boolean? {
		// For strings, only "true" in any letter case gives true; every other string, such as "1",
		// gives false, and a null value stays null.
		return runSafely { if (value is Boolean) value else this.asString()?.toBoolean() }
	}

	private fun getNumber(): Number? {
		return value as? Number
	}

	fun asMap(): Map<*, *>? {
		return value as? Map<*, *>
	}

	fun asList(): List<*>? {
		return value as? List<*>
	}

	fun asHashMap(): HashMap<*, *>? {
		return value as? HashMap<*, *>
	}

	fun asMutableMap(): Map<*, *>? {
		return value as? MutableMap<*, *>
	}

	fun asMapOrEmpty(): Map<*, *> {
		return (value as? Map<*, *>) ?: hashMapOf<Any, Any>()
	}

	fun asListOrEmpty(): List<*> {
		return (value as? List<*>) ?: arrayListOf<Any>()
	}

	override fun toString(): String {
		return "<SafeMap:$value>"
	}

}
