/*
 * One Gson instance, made with the service, serves every call; init ignores its context.
 */
package com.miritix.skdy.android.base.core

import android.content.Context
import com.alibaba.android.arouter.facade.service.SerializationService
import com.google.gson.Gson
import java.lang.reflect.Type

/**
 * /service/json: turns objects handed between screens to JSON and back, with Gson.
 */
class JsonServiceImpl : SerializationService {
    private val gson = Gson()

    override fun init(context: Context?) {}

    override fun object2Json(instance: Any?): String = gson.toJson(instance)

    /**
     * Gson gives null for a null or empty input, so T may come back null.
     */
    override fun <T : Any?> json2Object(input: String?, clazz: Class<T>?): T = gson.fromJson(input, clazz)

    override fun <T : Any?> parseObject(input: String?, clazz: Type?): T = gson.fromJson(input, clazz)
}
