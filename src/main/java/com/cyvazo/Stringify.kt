@file:JvmName("StringifyKt")

package com.cyvazo

import org.json.JSONObject

/**
 * A value of the recording SDK that can be written as JSON (for storage, job extras and logs).
 */
interface JsonSerializable {
    fun toJson(): JSONObject
}

/**
 * Text form of a value for log lines: the JSON of a [JsonSerializable], "null" for null, otherwise
 * toString().
 */
fun Any?.stringify(): String = when (this) {
    null -> "null"
    is JsonSerializable -> toJson().toString()
    else -> toString()
}
