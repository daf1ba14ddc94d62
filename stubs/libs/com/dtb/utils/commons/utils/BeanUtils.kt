// Stand-in for the dtb utils library (com.dtb.utils), written from the app's callers.
package com.dtb.utils.commons.utils

import com.google.gson.Gson
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.util.Objects

object BeanUtils {

    /**
     * Copies the fields of [source] into [target] (same-named fields of a fitting type), so
     * [target] stays the same instance. Nothing happens when either is null. Returns true when a
     * field of [target] changed.
     */
    @JvmStatic
    fun mergeObject(target: Any?, source: Any?): Boolean = target?.mergeObject(source) ?: false
}

/** [BeanUtils.mergeObject] with this object as the target. */
fun Any.mergeObject(source: Any?): Boolean {
    if (source == null) return false
    val targetFields = beanFields(javaClass).associateBy { it.name }
    var changed = false
    for (from in beanFields(source.javaClass)) {
        val to = targetFields[from.name] ?: continue
        val value = from.get(source)
        if (value == null && to.type.isPrimitive) continue
        if (value != null && !to.type.kotlin.javaObjectType.isInstance(value)) continue
        if (!Objects.deepEquals(to.get(this), value)) {
            to.set(this, value)
            changed = true
        }
    }
    return changed
}

/** Stores every field of this object in [pre], as JSON under the field's name; null removes it. */
fun Any.putObjectInPre(pre: PreTools) {
    val editor = pre.editor()
    for (field in beanFields(javaClass)) {
        val value = field.get(this)
        if (value == null) editor.remove(field.name) else editor.putString(field.name, gson.toJson(value))
    }
    editor.apply()
}

/** Reads back into this object every field that [putObjectInPre] stored in [pre]. */
fun Any.getObjectPre(pre: PreTools) {
    for (field in beanFields(javaClass)) {
        val json = pre.getString(field.name) ?: continue
        gson.fromJson<Any?>(json, field.genericType)?.let { field.set(this, it) }
    }
}

private val gson = Gson()

private fun beanFields(type: Class<*>): List<Field> =
    generateSequence(type) { it.superclass }
        .takeWhile { it != Any::class.java }
        .flatMap { it.declaredFields.asSequence() }
        .filter { !Modifier.isStatic(it.modifiers) && !Modifier.isTransient(it.modifiers) && !it.isSynthetic }
        .onEach { it.isAccessible = true }
        .toList()
