package com.cytavel.magiccube.v2.template

import java.util.regex.Pattern

/**
 * The style's expression grammar: "${a.b[0]}" binds a data path, text mixing bindings with
 * operators ("${count} > 0") is an expression evaluated by the card's script engine after its
 * bindings are replaced, and "js:name(arg, ...)" calls a function of the card's script.
 */
object Grammar {
    private val BINDING = Pattern.compile("\\$\\{\\s*([\\w.\\[\\]$]+)\\s*\\}")
    private val FUNCTION = Pattern.compile("^([\\w$.]+)\\s*\\((.*)$", Pattern.DOTALL)
    private val BOOLEAN_OPERATORS = arrayOf("==", "!=", ">", "<", "&&", "||")
    private const val JS_PREFIX = "js:"

    fun bindingPattern(): Pattern = BINDING

    fun functionPattern(): Pattern = FUNCTION

    /** The whole text is one binding. */
    fun isBinding(exp: String?): Boolean = exp != null && BINDING.matcher(exp.trim()).matches()

    /** The text holds a binding, alone or within an expression. */
    fun isExpression(exp: String?): Boolean = exp != null && exp.contains("\${") && exp.contains("}")

    fun isJsFunction(exp: String?): Boolean {
        val clean = exp?.trim() ?: return false
        return clean.startsWith(JS_PREFIX) && clean.endsWith(")") && clean.length > JS_PREFIX.length + 1
    }

    /** A comparison or logical expression, whose result is true or false. */
    fun isBooleanExpression(exp: String?): Boolean {
        val clean = exp?.trim() ?: return false
        return clean.startsWith("!") || BOOLEAN_OPERATORS.any { clean.contains(it) }
    }

    /** The data path of a binding: "${item.name}" gives "item.name"; other text comes back trimmed. */
    fun extractPath(exp: String): String {
        val matcher = BINDING.matcher(exp.trim())
        return if (matcher.matches()) matcher.group(1) ?: "" else exp.trim()
    }

    fun extractViewData(exp: String): String = extractPath(exp)

    /** The script of an expression, without a "${...}" around the whole of it. */
    fun transform(exp: String): String {
        val clean = exp.trim()
        if (clean.startsWith("\${") && clean.endsWith("}") && clean.indexOf("\${", 2) < 0) {
            return clean.substring(2, clean.length - 1).trim()
        }
        return clean
    }

    /** A key path of a list item without the item's alias: "item.count" with alias "item" gives "count". */
    fun removeAlias(key: String, alias: String): String {
        if (!key.startsWith(alias) || (key.length > alias.length && key[alias.length] != '.' && key[alias.length] != '[')) return key
        return key.substring(alias.length).trimStart('.')
    }
}
