package com.cyvazo.android.core.api.model

import org.json.JSONObject

/** String key-value properties sent with a tracked event; a later value for a key replaces the earlier. */
class Properties {

    private val values = LinkedHashMap<String, String?>()

    fun putString(key: String, value: String?): Properties {
        values[key] = value
        return this
    }

    fun getString(key: String): String? = values[key]

    fun toJson(): JSONObject {
        val json = JSONObject()
        values.forEach { (key, value) -> json.put(key, value ?: JSONObject.NULL) }
        return json
    }

    override fun toString(): String = toJson().toString()
}
